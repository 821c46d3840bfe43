/*
 * Keeps a short list of integer book ids in shared preferences under one key, stored as text
 * encoded with the account data key and Base64. load must run first because it creates the list
 * that add, remove and contains use. save joins the ids with "|" and encodes the bytes in place.
 * load reverses these steps and discards everything if any piece fails to parse.
 */
package app.backup;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.Common;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import codec.Base64Codec;

public class LocalOrderRecord {

    /**
     * The cap is applied only when saving, so the in-memory list can grow past it.
     */
    public static final int MAX_RECORDS = 10;

    public static final LocalOrderRecord INSTANCE = new LocalOrderRecord();

    public ArrayList<Integer> records;

    public static LocalOrderRecord getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are ignored, so add keeps each id at most once.
     */
    public void add(int recordBookId) {
        if (!contains(recordBookId)) {
            records.add(recordBookId);
        }
    }

    public void load() {
        records = new ArrayList<Integer>();

        String str = SPHelper.getInstance().getString("ReadRecord", "");
        // An empty stored string leaves an empty list.
        if (str.length() <= 0)
            return;

        byte[] buffer = Base64Codec.decode(str);
        // Decodes the bytes in place with the current account's data key, mirroring the encode
        // step in save.
        Common.DataDecode(buffer, buffer.length, Account.getInstance().getDataKey());
        try {
            str = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            str = "";
            LOG.E("ireader2",
                    "LocalOrderRecord init error:1");
        }

        // Saved text ends with "|", and split drops the trailing empty piece, so "12|34|" yields
        // two ids.
        String[] fractions = str.split("\\|");

        try {
            for (int i = 0; i < fractions.length; ++i)
                records.add(Integer.parseInt(fractions[i]));
        } catch (NumberFormatException e) {
            // A single unparsable piece empties the whole list and erases the stored value. This
            // also covers the empty string left by a failed charset lookup, because splitting it
            // gives one empty piece.
            records.clear();
            SPHelper.getInstance().setString("ReadRecord", "");
        }
    }

    public void save() {
        // A null or empty list stores an empty string, which load treats as no records.
        if (records == null
                || (records != null && records.size() == 0)) {
            SPHelper.getInstance().setString("ReadRecord", "");
            return;
        }

        StringBuffer sb = new StringBuffer();
        int startIndex = 0;
        // Only the last MAX_RECORDS entries are written. With 13 ids, startIndex is 3 and
        // positions 3 to 12 are saved.
        if (records.size() > MAX_RECORDS) {
            startIndex = records.size() - MAX_RECORDS;
        }
        for (int i = startIndex; i < records.size(); i++) {
            LOG.I("ireader2", "" + records.get(i));
            sb.append(records.get(i));
            sb.append("|");

        }

        byte[] buffer;
        try {
            buffer = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.E("ireader2",
                    "LocalOrderRecord save error:1");
            return;
        }

        // Encodes in place before Base64, so the stored text does not hold the plain list.
        Common.DataEncode(buffer, buffer.length, Account.getInstance().getDataKey());

        String str = Base64Codec.encode(buffer);
        SPHelper.getInstance().setString("ReadRecord", str);
    }

    public void clear() {
        if (records != null) {
            records.clear();
        }
        SPHelper.getInstance().setString("ReadRecord", "");
    }

    /**
     * Removes only the first matching entry.
     */
    public void remove(int recordBookId) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).intValue() == recordBookId) {
                records.remove(i);
                break;
            }
        }
    }

    public boolean contains(int recordBookId) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).intValue() == recordBookId) {
                return true;
            }
        }
        return false;
    }
}
