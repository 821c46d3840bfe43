/*
 * Builds its own content in initContent: a padded vertical layout holding the message and an OK
 * text that dismisses, placed in the base dialog's center area while the base bottom area is
 * hidden.
 */
package dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import app.ui.dialog.ZyBaseDialog;

/**
 * Notice that coins can be bought with LINE Pay: a title, the notice text and a button that
 * closes it.
 */
public class AdLinePayDialog extends ZyBaseDialog {

    public AdLinePayDialog(Context context) {
        super(context, R.style.DialogYesDimEnabled);
    }

    @Override
    public void initContent(Context context) {
        setTitle(R.string.ad_line_pay_title);
        // Sides get 20 dp; top and bottom get half of that, 10 dp.
        int pad = Util.dipToPixel(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, pad / 2);

        TextView message = new TextView(context);
        message.setText(R.string.ad_line_pay_content);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(message);

        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setGravity(Gravity.END);
        ok.setPadding(0, pad, 0, 0);
        ok.setOnClickListener(v -> dismiss());
        // Full width is what lets Gravity.END push the OK text to the right edge; with wrap
        // content it would have no spare room.
        content.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        replaceCenterViewChildren(content);
        // The bottom area is hidden because the OK text already closes the dialog.
        setBottomVisibility(android.view.View.GONE);
    }
}
