/*
 * Dialog whose show always opens full screen through showFullScreen. As a result, the width,
 * height and gravity settings are ignored, and the cancel and dismiss listeners that the base show
 * installs are never added.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class ImmediateDialog extends ZyBaseDialog {

    public ImmediateDialog(Context context, int theme, int windowAnimations) {
        super(context, theme, windowAnimations);
    }

    public ImmediateDialog(Context context, int theme, int windowAnimations, int gravity) {
        super(context, theme, windowAnimations, gravity);
    }

    public ImmediateDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImmediateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener, theme);
    }

    @Override
    public void show() {
        showFullScreen();
    }

}
