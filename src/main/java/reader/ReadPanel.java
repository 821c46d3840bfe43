package reader;

import android.content.Context;
import android.widget.PopupWindow;

/** A panel popped over the page while reading (a note, a bookmark list). */
public class ReadPanel extends PopupWindow {
    public ReadPanel(Context context) {
        super(context);
    }
}
