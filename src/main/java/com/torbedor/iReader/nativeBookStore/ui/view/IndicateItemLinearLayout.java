/*
 * Draws a filled triangle on the bottom edge of a horizontal row of equal-width items, and moves
 * it towards the selected item. The arrow's width and color come from XML attributes. setItemWidth
 * sets the column width and centers the arrow under the first column. selectIndex sets the target
 * column and starts a 300 ms linear animation, whose progress dispatchDraw uses to move the arrow.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torbedor.read.R;

public class IndicateItemLinearLayout extends LinearLayout {

    public int arrowWidth;
    public int arrowColor;
    public Paint paint;
    public Path path;

    /**
     * Left x of the arrow. dispatchDraw overwrites it each frame, so each frame covers a progress
     * fraction of the distance still left. For example, going from 0 to 100 with progress 0.5 and
     * then 0.6 gives 50 and then 80. It reaches 100 once progress is 1.
     */
    public int currentX;
    public int itemWidth;
    public int position = 0;
    public float progress;

    public static final int ANIMATION_DURATION = 300;

    /**
     * Does not transform the view. It writes progress and redraws. initialize sets the linear
     * interpolator and the duration before it calls super.
     */
    public Animation animation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            setInterpolator(new LinearInterpolator());
            setDuration(ANIMATION_DURATION);
            super.initialize(width, height, parentWidth, parentHeight);
        }
    };

    public IndicateItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public IndicateItemLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public IndicateItemLinearLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicateItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // If the attributes are missing, the width defaults to 0 and the color to 0, which is
        // fully transparent, so no arrow is visible.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicateItemLinearLayout, defStyleAttr,
                defStyleRes);

        arrowWidth = typedArray.getDimensionPixelSize(R.styleable.IndicateItemLinearLayout_indicator_arrow_width, 0);
        arrowColor = typedArray.getColor(R.styleable.IndicateItemLinearLayout_indicator_arrow_color, 0);

        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arrowColor);

        path = new Path();
    }

    /**
     * Centers the arrow in the first column. For example, itemWidth 200 and arrowWidth 20 give
     * currentX 90.
     */
    public void setItemWidth(int viewWidth) {
        itemWidth = viewWidth;
        currentX = (itemWidth - arrowWidth) / 2;
    }

    public void selectIndex(final int index) {
        position = index;
        clearAnimation();
        startAnimation(animation);
        animation.start();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Draws the children first, so the arrow is painted over them.
        super.dispatchDraw(canvas);
        // Left x that centers the arrow under the target column. For example, position 2 with
        // itemWidth 200 and arrowWidth 20 gives 490.
        int toX = itemWidth * position + (itemWidth - arrowWidth) / 2;
        currentX = (int) (currentX + (toX - currentX) * progress);
        path.reset();
        int startX = currentX;
        // 箭头底边位于布局底部
        int startY = getMeasuredHeight();

        path.moveTo(startX, startY);
        path.lineTo(startX + arrowWidth, startY);
        // The apex sits tan(40°) * arrowWidth / 2 above the base, so the base angles are 40°. An
        // arrow 20 wide has an apex about 8 px high.
        path.lineTo(startX + arrowWidth / 2, (int) (startY - Math.tan(Math.toRadians(40.0)) * arrowWidth / 2.0));
        path.close();

        canvas.drawPath(path, paint);
    }

}
