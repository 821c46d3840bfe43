/*
 * Supplies a fixed column of index cells: a folder entry, then A to Z, then "#". Each cell is
 * styled by findPosition, which scans the attached FileBrowserAdapter for the first pending item
 * whose extra matches the cell text, ignoring case. Matched cells get white text on the normal
 * background. Unmatched cells get grey text on a different background color. Until setListAdapter
 * is called, every cell renders as unmatched.
 */
package app.letterindex;

import app.common.BookFile;
import app.filebrowser2.FileBrowserAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;

public class LetterIndexAdapter extends BaseAdapter {
    /**
     * 28 entries. getView gives index 0 a smaller text size than the single-character entries.
     */
    public static final String[] LETTERS = {"文件夹", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q","R","S","T","U","V","W","X","Y","Z","#" };
    public Context mContext;
    public FileBrowserAdapter listAdapter;

    public LetterIndexAdapter(Context context) {
        mContext = context;
    }

    public void setListAdapter(FileBrowserAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public int getCount() {
        return LETTERS.length;
    }

    @Override
    public Object getItem(int position) {
        return LETTERS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textview = null;
        View v = null;
        // A recycled view's tag is the TextView stored at the end of getView. Without that setTag,
        // textview would be null for reused cells.
        if (convertView == null) {
            textview = new TextView(mContext);
            v = textview;
        } else {
            v = convertView;
            textview = (TextView) convertView.getTag();
        }
        String s = LETTERS[position];
        if (s.equals(LETTERS[0])) {//文件夹
            textview.setTextSize(15);
        } else {
            textview.setTextSize(25);
        }
        textview.setText(s);
        textview.setGravity(Gravity.CENTER);
        v.setBackgroundResource(R.drawable.local_fast_item_s);
        textview.setTextColor(0xffb8b8b8);
        // A non-negative value means some pending item in the list carries this letter as its
        // extra.
        int indexPos = findPosition(s);
        if (indexPos >= 0) {
            // v and textview are the same object here, so the two branches set the clickable state
            // on one view.
            textview.setClickable(false);
            textview.setTextColor(APP.getResources().getColor(R.color.public_white));
        } else {
            v.setClickable(true);
            v.setBackgroundResource(R.color.color_dialog_fast_enabled_no);
        }
        textview.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        // Each cell is a fixed 60dp high by 50dp wide, converted to pixels for this context.
        textview.setHeight(Util.dipToPixel(mContext, 60));
        textview.setWidth(Util.dipToPixel(mContext, 50));
        v.setTag(textview);
        return v;
    }


    /**
     * Returns -1 when no list adapter is set, when the list is empty or when nothing matches.
     * Otherwise it returns the index of the first pending match. For example, with items [null,
     * {extra "a", not pending}, {extra "A", pending}], "A" gives 2: the null is skipped and the
     * non-pending match doesn't stop the search.
     */
    public int findPosition(String extraStr) {
        int letterIndex = -1;
        if (listAdapter == null || listAdapter.getCount() <= 0) {
            return letterIndex;
        }
        ArrayList<BookFile> bookFiles = listAdapter.getItems();
        for (int i = 0; i < bookFiles.size(); i++) {
            BookFile mData = bookFiles.get(i);
            if (mData == null) {
                continue;
            }
            if (mData.extra != null && (mData.extra.equalsIgnoreCase(extraStr))) {
                if (mData.isPending()) {
                    letterIndex = i;
                    break;
                }
            }
        }
        return letterIndex;
    }

}
