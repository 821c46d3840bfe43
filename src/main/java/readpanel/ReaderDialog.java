package readpanel;

import android.app.Dialog;
import android.content.Context;

/** A dialog the reader keeps open over the page (one at a time). */
public class ReaderDialog extends Dialog {
    public ReaderDialog(Context context) {
        super(context);
    }
}
