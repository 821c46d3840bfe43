package readpanel;

import android.content.Context;
import android.widget.PopupWindow;

/** A popup the reader keeps open over the page (one at a time). */
public class ReaderPopup extends PopupWindow {
    public ReaderPopup(Context context) {
        super(context);
    }
}
