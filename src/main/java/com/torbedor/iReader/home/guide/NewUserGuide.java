/*
 * Dims its whole area and cuts a clear rounded window over one chosen view, then removes itself on
 * the first finished tap. startGuide converts the chosen view's window position into this view's
 * coordinates, so setRelateView must come first, and both views must already be laid out. Without
 * a chosen view the window stays empty and everything is dimmed.
 */
package com.torbedor.iReader.home.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-run hint over the home screen: the screen is dimmed except for a clear window around
 * the related view (the bottom tabs); a tap anywhere closes it. Starts hidden until startGuide().
 */
public class NewUserGuide extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final int[] location = new int[2];
    private View relateView;

    public NewUserGuide(Activity activity) {
        super(activity);
        setWillNotDraw(false);
        // Gives the view its own buffer, so the CLEAR paint erases only the dim drawn here.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setRelateView(View view) {
        relateView = view;
    }

    public void startGuide() {
        if (relateView != null) {
            int[] own = new int[2];
            getLocationInWindow(own);
            relateView.getLocationInWindow(location);
            float left = location[0] - own[0];
            float top = location[1] - own[1];
            hole.set(left, top, left + relateView.getWidth(), top + relateView.getHeight());
        }
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        // The rect stays empty before a chosen view is measured, and then nothing is cut.
        if (!hole.isEmpty()) {
            // Rounds by a quarter of the shorter side, e.g. a 1080x168 tab bar gets radius 42.
            float radius = Math.min(hole.width(), hole.height()) / 4f;
            canvas.drawRoundRect(hole, radius, radius, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes on the lifting finger only. Returning true for every event keeps the whole
        // gesture here and away from the views beneath.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
        return true;
    }
}
