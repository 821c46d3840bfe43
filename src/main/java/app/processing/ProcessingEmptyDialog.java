package app.processing;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.read.R;

import app.ui.dialog.ZyBaseDialog;

/**
 * Shown when a batch found nothing to process: says so, and keeps the action buttons, which hand
 * an empty list to the listener.
 */
public class ProcessingEmptyDialog extends ZyBaseDialog {

    public ProcessingEmptyDialog(Activity activity, String[] names, ProcessingListener listener) {
        super(activity, R.style.DialogYesDimEnabled);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.processing_empty);
        setCenterView(text);
        ProcessingDialog.addActionButtons(activity, this, names, new ProcessingItem[0], listener);
    }
}
