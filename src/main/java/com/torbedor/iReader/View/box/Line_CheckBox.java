/*
 * Builds the row in code: a title that takes the free width and a check box pinned to the right.
 * The box's own change listener is the single place that reports state, so a tap on the row, a tap
 * on the box and setChecked all end up there. checkListener may be null or set at any time;
 * changes made before it is set are not reported.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import listener.CheckedChangeListener;

/**
 * A setting row: title on the left, check box on the right. Tapping the row toggles the box;
 * every change of state, from a tap or from setChecked, is reported with this row as the view.
 */
public class Line_CheckBox extends LinearLayout {
    public TextView titleView;
    public AppCompatCheckBox checkBox;
    public CheckedChangeListener checkListener;

    public Line_CheckBox(Context context) {
        this(context, null);
    }

    public Line_CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line_CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels. At density 2 this gives 32 px of side padding and a 96 px (48 dp)
        // minimum row height.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(pad * 3);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title take all width the box leaves, which pushes the box
        // to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        checkBox = new AppCompatCheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkListener != null) {
                checkListener.onCheckedChanged(this, isChecked);
            }
        });
        // The row only toggles the box; the report comes from the box's listener, so each change
        // is sent once.
        setOnClickListener(v -> checkBox.toggle());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isOn() {
        return checkBox.isChecked();
    }

    public void setListenerCheck(CheckedChangeListener listener) {
        checkListener = listener;
    }
}
