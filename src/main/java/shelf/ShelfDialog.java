/*
 * Shows an alert dialog with a message and a check box below it, taking the button labels from a
 * string-array resource. The listener receives the user's choice together with the state of the
 * box.
 */
package shelf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;

/**
 * A question with a check box. The listener gets onEvent(1, confirmed, checked, 0) when a button
 * is pressed; the last button of the button array confirms.
 */
public class ShelfDialog {
    private static final ShelfDialog instance = new ShelfDialog();

    public static ShelfDialog getInstance() {
        return instance;
    }

    public void showCheckDialog(Context context, int buttonsRes, String message, String checkText,
                                final ListenerDialogEvent listener) {
        // With one label there is only a confirm button. With two or more, the first label becomes
        // the cancel button and the last becomes the confirm button; any labels in between are not
        // shown.
        String[] buttons = context.getResources().getStringArray(buttonsRes);
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkText);
        // 16 dp converted to pixels at the side edges, with half of that above and below the box.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        checkBox.setPadding(pad, pad / 2, pad, pad / 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setView(checkBox);
        // Pressing either button reads the box's state at that moment.
        builder.setPositiveButton(buttons[buttons.length - 1], (dialog, which) -> {
            if (listener != null) {
                listener.onEvent(1, Boolean.TRUE, checkBox.isChecked(), 0);
            }
        });
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[0], (dialog, which) -> {
                if (listener != null) {
                    listener.onEvent(1, Boolean.FALSE, checkBox.isChecked(), 0);
                }
            });
        }
        builder.show();
    }
}
