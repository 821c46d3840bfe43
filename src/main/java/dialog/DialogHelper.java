package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.read.R;

import app.ui.dialog.GroupButtonDialog;

/**
 * Shows the dialogs an activity is asked for through its handler (title and message, with a
 * button row from a string array), and reports the outcome to the listener set beforehand:
 * {@code onEvent(1, value, data, index)} when a button is pressed, where value is the button's
 * value (a single button is true; with two or more the first is false and the others true), and
 * {@code onEvent(2, false, data, -1)} when the dialog is closed without a choice.
 */
public class DialogHelper {
    public Object data;
    public ListenerDialogEvent listener;

    public void setData(Object data) {
        this.data = data;
    }

    public void setListener(ListenerDialogEvent listener) {
        this.listener = listener;
    }

    /**
     * Two buttons, cancel and confirm.
     */
    public void showDialog(Context context, String message, String title) {
        showDialog(context, message, title, R.array.alert_btn_d, Gravity.CENTER, true);
    }

    public void showDialog(Context context, String message, String title, int buttonsRes, int gravity) {
        showDialog(context, message, title, buttonsRes, gravity, true);
    }

    public void showDialog(Context context, String message, String title, int buttonsRes, int gravity,
                           boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final ListenerDialogEvent eventListener = listener;
        final Object eventData = data;
        final GroupButtonDialog dialog = new GroupButtonDialog(context);
        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.alert_delete_base, null);
        dialog.replaceCenterViewChildren(content);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }
        TextView messageView = content.findViewById(R.id.delete_source_show);
        messageView.setText(message);
        messageView.setGravity(gravity);
        content.findViewById(R.id.delete_source_checkbox).setVisibility(View.GONE);

        CharSequence[] labels = APP.getResources().getTextArray(buttonsRes);
        Boolean[] values = new Boolean[labels.length];
        for (int i = 0; i < labels.length; i++) {
            values[i] = labels.length == 1 || i > 0;
        }
        dialog.setupGroupButtons(labels, values,
                APP.getResources().getColor(R.color.color_font_default_title_dialog),
                APP.getResources().getColor(R.color.color_font_default_hint_dialog),
                APP.getResources().getColor(R.color.color_font_default_hint_dialog));
        dialog.setCompoundChangeListener((view, text, index, value) -> {
            dialog.dismiss();
            if (eventListener != null) {
                eventListener.onEvent(1, value, eventData, index);
            }
        });
        // Fires on cancel only (back key or outside touch), never after a button press.
        dialog.setDialogResultListener(result -> {
            if (eventListener != null) {
                eventListener.onEvent(2, Boolean.FALSE, eventData, -1);
            }
        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * A system alert with the message and OK / Cancel; the listener receives
     * {@link DialogInterface#BUTTON_POSITIVE} or {@link DialogInterface#BUTTON_NEGATIVE}.
     */
    public static void showConfirmDialog(Activity activity, int messageRes, DialogInterface.OnClickListener listener,
                                         DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnCancelListener(cancelListener)
                .show();
    }
}
