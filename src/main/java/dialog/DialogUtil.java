package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain confirmation dialogs.
 */
public class DialogUtil {

    /**
     * Title, message, OK and Cancel; the listener receives {@link DialogInterface#BUTTON_POSITIVE}
     * or {@link DialogInterface#BUTTON_NEGATIVE}. Nothing is shown without a live activity.
     */
    public static void showConfirm(Activity activity, String title, String message,
                                   DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
