/*
 * RecyclerView with nested scrolling turned off and a fixed height supplied through setHeight. On
 * every intercept check it turns off both of APP's left and right scroll flags, and nothing here
 * turns them back on.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;

public class ZaldaVanUserRecyclerView extends RecyclerView {
    /**
     * Zero until setHeight is called; onMeasure applies it in EXACTLY mode.
     */
    public int height;

    public ZaldaVanUserRecyclerView(Context context) {
        super(context);
        disableNestedScrolling();
    }

    public ZaldaVanUserRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableNestedScrolling();
    }

    private void disableNestedScrolling() {
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        APP.setEnableScrollToLeft(false);
        APP.setEnableScrollToRight(false);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes only from the height field and not from the parent's spec.
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
