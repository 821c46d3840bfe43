/*
 * Builds a dialog holding a five-column grid of index letters; a tap goes straight to the listener
 * given at construction, and a touch outside closes it.
 */
package app.bookshelf2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torbedor.iReader.tools.Util;

/**
 * The letter index over a list: a grid of letters, a tap goes to the item listener.
 */
public class DirectoryDialog extends Dialog {
    public final GridView grid;
    public LetterIndexAdapter letterAdapter;

    public DirectoryDialog(Activity activity, AdapterView.OnItemClickListener listener) {
        super(activity);
        grid = new GridView(activity);
        grid.setNumColumns(5);
        grid.setGravity(Gravity.CENTER);
        // 4 dp converted to pixels, used for both spacings and all padding.
        int gap = Util.dipToPixel(activity, 4);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setPadding(gap, gap, gap, gap);
        grid.setOnItemClickListener(listener);
        setContentView(grid);
        setCanceledOnTouchOutside(true);
    }

    public LetterIndexAdapter getLetterAdapter() {
        return letterAdapter;
    }

    /**
     * Use this rather than the field, because it also attaches the adapter to the grid;
     * getLetterAdapter is null until it is called.
     */
    public void setLetterAdapter(LetterIndexAdapter adapter) {
        letterAdapter = adapter;
        grid.setAdapter(adapter);
    }
}
