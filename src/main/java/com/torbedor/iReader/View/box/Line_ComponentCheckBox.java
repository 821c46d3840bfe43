/*
 * Builds a row in code, from left to right: an icon that stays hidden until setIcon, a title that
 * takes the free width, and an action text with its own padding and optional background. No click
 * handling is set here; callers read isRightTextEnable to see whether the action is currently
 * offered. Both setTitle and setText write the title, not the action text.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting row with an icon, a title and an action text on the right (e.g. "bind"). The action
 * text can be enabled or disabled; a disabled action is shown dimmed.
 */
public class Line_ComponentCheckBox extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView rightTextView;

    public Line_ComponentCheckBox(Context context) {
        this(context, null);
    }

    public Line_ComponentCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line_ComponentCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);

        iconView = new ImageView(context);
        // GONE rather than INVISIBLE, so a row without an icon starts its title right at the left
        // padding.
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.CENTER);
        // With pad at 32 px (density 2), the action text gets 16 px on the left and right and 8 px
        // on the top and bottom.
        rightTextView.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Row height and the left inset of its content, in pixels.
     */
    public void setItemHeightAndMargin(int height, int marginLeft) {
        setMinimumHeight(height);
        // Only the left padding is replaced; the other three sides keep their current padding.
        setPadding(marginLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * Space between the icon and the title, in pixels.
     */
    public void setIconPaddingRight(int padding) {
        // The padding sits inside the wrap-content icon, so the icon view grows by this amount and
        // pushes the title to the right.
        iconView.setPadding(0, 0, padding, 0);
    }

    public void setRightText(int resId) {
        rightTextView.setText(resId);
    }

    public void setRightTextBackground(int resId) {
        rightTextView.setBackgroundResource(resId);
    }

    public void setRightTextEnable(boolean enable) {
        // Alpha 0.4 dims a disabled action, and enabling restores full opacity, so the look always
        // matches the enabled flag.
        rightTextView.setEnabled(enable);
        rightTextView.setAlpha(enable ? 1f : 0.4f);
    }

    public boolean isRightTextEnable() {
        // Reads the view's enabled flag, which only setRightTextEnable changes here.
        return rightTextView.isEnabled();
    }
}
