/*
 * Keeps the read history as one JSON array string under the "records" key of the "read_history"
 * preferences. getRecords parses the whole array into new Record objects, and saveRecords rebuilds
 * and stores the whole array, so callers read the list, change it and save it back. Both methods
 * lock the one shared instance, so a read and a write from this class never interleave.
 */
package history;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of books the user has read, kept as a JSON array in the "read_history" preferences.
 * Each record names the book by its store id (0 for a local file) and its file path.
 */
public class HistoryManager {

    public static final String PREFS_NAME = "read_history";
    public static final String KEY_RECORDS = "records";

    private static final HistoryManager INSTANCE = new HistoryManager();

    public static class Record {
        public int bookId;
        public String filePath;

        public Record(int bookId, String filePath) {
            this.bookId = bookId;
            this.filePath = filePath;
        }
    }

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized List<Record> getRecords() {
        List<Record> records = new ArrayList<>();
        try {
            // A missing key reads as "[]", giving an empty list; text that is not a JSON array
            // throws, is caught below, and also gives an empty list.
            JSONArray array = new JSONArray(prefs().getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped; a record without bookId gets 0, and
                // one without filePath gets null through optString's null fallback.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    records.add(new Record(item.optInt("bookId"), item.optString("filePath", null)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    public synchronized void saveRecords(List<Record> records) {
        JSONArray array = new JSONArray();
        try {
            for (Record record : records) {
                // Null records are dropped rather than stored.
                if (record == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("bookId", record.bookId);
                // With a null filePath, org.json leaves the key out, which getRecords reads back
                // as null.
                item.put("filePath", record.filePath);
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the stored list with whatever array was built; apply writes it in the
        // background.
        prefs().edit().putString(KEY_RECORDS, array.toString()).apply();
    }
}
