/*
 * Builds the row in code like the check-box row, but with a ZYSwitch on the right. The switch's
 * change listener is the one place that reports to checkListener, with the row as the view, so the
 * row's click handler only toggles. setTitle and setTitleRes do the same thing, and so do
 * isChecked and isOn.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.extension.view.ZYSwitch;

import listener.CheckedChangeListener;

/**
 * A setting row: title on the left, switch on the right. Tapping the row toggles the switch;
 * every change of state, from a tap or from setChecked, is reported with this row as the view.
 */
public class Line_SwitchButton extends LinearLayout {
    public TextView titleView;
    public ZYSwitch switchView;
    public CheckedChangeListener checkListener;

    public Line_SwitchButton(Context context) {
        this(context, null);
    }

    public Line_SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line_SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Same sizes as the other setting rows: 16 dp side padding and a 48 dp minimum height.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(pad * 3);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Weight 1 gives the title the free width and keeps the switch at the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switchView = new ZYSwitch(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkListener != null) {
                checkListener.onCheckedChanged(this, isChecked);
            }
        });
        // The row toggles the switch instead of reporting itself, so the switch listener above
        // sends the single report.
        setOnClickListener(v -> switchView.toggle());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public boolean isOn() {
        return switchView.isChecked();
    }

    public void setListenerCheck(CheckedChangeListener listener) {
        // Replaces any earlier listener. Null stops the reports, since the forwarding lambda
        // checks for it.
        checkListener = listener;
    }
}
