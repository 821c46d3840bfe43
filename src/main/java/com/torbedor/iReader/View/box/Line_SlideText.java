/*
 * Builds a row in code: a title that takes the free width, a value text, and an arrow icon that
 * stays hidden until setRightIcon. A click anywhere on the row reaches slideTextListener, if one
 * is set, with the row itself as the view. One listener can therefore serve several rows and tell
 * them apart by view. Callers that need to restyle the value get its TextView from
 * getValueTextView.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.View.box.listener.ListenerSlideText;

/**
 * A setting row that opens something: title, a value on the right and an optional arrow icon.
 * A tap on the row is reported with the row as the view.
 */
public class Line_SlideText extends LinearLayout {
    public TextView titleView;
    public TextView valueView;
    public ImageView rightIconView;
    public ListenerSlideText slideTextListener;

    public Line_SlideText(Context context) {
        this(context, null);
    }

    public Line_SlideText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line_SlideText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        // The minimum height is three times the 16 dp padding, that is 48 dp.
        setMinimumHeight(pad * 3);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIconView = new ImageView(context);
        rightIconView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the padding, 8 dp, separates the arrow from the value text.
        lp.leftMargin = pad / 2;
        addView(rightIconView, lp);

        setOnClickListener(v -> {
            if (slideTextListener != null) {
                slideTextListener.onSlideClick(this);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets both texts in one call; setTitle alone leaves the value as it was.
     */
    public void setTitleAndValue(String title, String value) {
        titleView.setText(title);
        valueView.setText(value);
    }

    public TextView getValueTextView() {
        return valueView;
    }

    public void setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
    }

    public void setListenerSlideText(ListenerSlideText listener) {
        // Replaces any earlier listener. Null stops the reports, since the click handler checks
        // for it.
        slideTextListener = listener;
    }
}
