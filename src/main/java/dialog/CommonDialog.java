package dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.torbedor.iReader.ui.extension.dialog.BaseDialog;

/**
 * A dialog whose content the caller sets with setContentView, placed at the edge of the screen
 * the caller chooses.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Places the dialog by gravity (e.g. Gravity.BOTTOM), as wide as the screen.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
