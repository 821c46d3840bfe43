package readwindow;

import android.content.Context;
import android.widget.FrameLayout;

/** A view laid over the page (a cover while the book opens, a tip). */
public class ReadOverlay extends FrameLayout {
    public ReadOverlay(Context context) {
        super(context);
    }
}
