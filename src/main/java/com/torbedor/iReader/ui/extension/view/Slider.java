package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over an integer range. The range may run backwards (min greater than max);
 * the left end always shows min. Every change of value, by dragging or from setValue, is
 * reported with the old and new position (0..1 along the track) and value.
 */
public class Slider extends View {
    public int minValue = 0;
    public int maxValue = 100;
    public int value = 0;
    public float position = 0f;
    public OnPositionChangeListener positionChangeListener;
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x33000000);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFE8554D);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFE8554D);
    }

    public void setValueRange(int min, int max) {
        setValueRange(min, max, false);
    }

    /**
     * Sets the range and keeps the current value inside it.
     */
    public void setValueRange(int min, int max, boolean animate) {
        minValue = min;
        maxValue = max;
        setValue(value, animate);
    }

    public void setValue(int newValue, boolean animate) {
        int low = Math.min(minValue, maxValue);
        int high = Math.max(minValue, maxValue);
        update(Math.max(low, Math.min(high, newValue)), false);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        positionChangeListener = listener;
    }

    private void update(int newValue, boolean fromUser) {
        float newPosition = maxValue == minValue ? 0f : (float) (newValue - minValue) / (maxValue - minValue);
        if (newValue == value && newPosition == position) {
            return;
        }
        int oldValue = value;
        float oldPosition = position;
        value = newValue;
        position = newPosition;
        invalidate();
        if (positionChangeListener != null) {
            positionChangeListener.onPositionChanged(this, fromUser, oldPosition, newPosition, oldValue, newValue);
        }
    }

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = thumbRadius();
                float left = getPaddingLeft() + r;
                float width = getWidth() - getPaddingRight() - r - left;
                float pos = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (event.getX() - left) / width));
                update(Math.round(minValue + pos * (maxValue - minValue)), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (right - left) * position;
        int alpha = isEnabled() ? 255 : 90;
        trackPaint.setAlpha(isEnabled() ? 0x33 : 0x1A);
        progressPaint.setAlpha(alpha);
        thumbPaint.setAlpha(alpha);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, r, thumbPaint);
    }
}
