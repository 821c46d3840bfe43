package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of buttons that can mark its first button with a small red tag at the top-right corner
 * (e.g. to point at the recharge button).
 */
public class TagChildLinearLayout extends LinearLayout {
    public boolean tagEnabled = false;
    public Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagChildLinearLayout(Context context) {
        this(context, null);
    }

    public TagChildLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        tagPaint.setColor(0xFFE8554D);
    }

    public void setEnableTag(boolean enable) {
        tagEnabled = enable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!tagEnabled || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        float r = 4 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(child.getRight() - r, child.getTop() + r, r, tagPaint);
    }
}
