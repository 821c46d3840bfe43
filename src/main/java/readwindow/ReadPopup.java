package readwindow;

import android.content.Context;
import android.widget.PopupWindow;

/** A small popup over the page (a word, an image tip). */
public class ReadPopup extends PopupWindow {
    public ReadPopup(Context context) {
        super(context);
    }
}
