/*
 * Subclass of GroupButtonDialog that adds no behavior of its own: each constructor passes its
 * arguments unchanged to the superclass constructor with the same signature, so it can stand in
 * wherever a GroupButtonDialog is expected.
 */
package ui.bookdetail;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.dialog.GroupButtonDialog;

public class ThemedDialog extends GroupButtonDialog {

    public ThemedDialog(Context context) {
        super(context);
    }

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }

    public ThemedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener, theme);
    }

    public ThemedDialog(Context context, int theme, int whichOnly) {
        super(context, theme, whichOnly);
    }

    public ThemedDialog(Context context, int theme, int whichL, int whichR) {
        super(context, theme, whichL, whichR);
    }
}
