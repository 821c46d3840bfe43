/*
 * The constructor stacks one TextView per item name, adds "…" when hasMore is set, and makes that
 * stack the center view. It then calls addActionButtons, the static helper that
 * ProcessingEmptyDialog also uses with an empty item array.
 */
package app.processing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.read.R;

import app.ui.dialog.ZyBaseDialog;

/**
 * Lists the items of a batch and offers one button per action name; "…" follows the list when
 * more items exist than were loaded. A button hands the items to the listener and closes.
 */
public class ProcessingDialog extends ZyBaseDialog {

    public ProcessingDialog(Activity activity, final ProcessingItem[] items, String[] names,
                            boolean hasMore, final ProcessingListener listener) {
        super(activity, R.style.DialogYesDimEnabled);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // items must not be null, because the loop reads its length.
        for (ProcessingItem item : items) {
            TextView text = new TextView(activity);
            text.setText(item.name);
            list.addView(text);
        }
        if (hasMore) {
            TextView more = new TextView(activity);
            more.setText("…");
            list.addView(more);
        }
        setCenterView(list);
        addActionButtons(activity, this, names, items, listener);
    }

    static void addActionButtons(Activity activity, final ZyBaseDialog dialog, String[] names,
                                 final ProcessingItem[] items, final ProcessingListener listener) {
        // With no names, or no bottom layout on the dialog, no buttons are added and the bottom
        // area keeps its visibility.
        if (names == null || dialog.bottomLayout == null) {
            return;
        }
        dialog.bottomLayout.setVisibility(View.VISIBLE);
        for (final String name : names) {
            Button button = new Button(activity);
            button.setText(name);
            // The dialog is dismissed before the listener runs, and the listener gets the same
            // items array that was passed in.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onProcess(name, items);
                }
            });
            // Each button has width 0 and weight 1, so the buttons share the row equally; three
            // buttons get a third each.
            dialog.bottomLayout.addView(button, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
