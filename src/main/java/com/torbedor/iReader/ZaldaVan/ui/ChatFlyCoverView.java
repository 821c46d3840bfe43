/*
 * Draws one bitmap flying between a small on-screen rectangle and the whole display. A single
 * progress value from 0 to 1 drives dispatchDraw: the clip grows from startRect to the full
 * display while the bitmap's rectangle moves from targetRect to cropRect, the display-filling fit.
 * startFly sets both rectangles and runs FlyAnimation forward. startFlyOut reuses them and runs it
 * backward, because FlyAnimation reads the flying flag to pick the direction. computeCropRect must
 * run for the current bitmap before progress above 0 is drawn.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class ChatFlyCoverView extends View {
    /**
     * Subtracted on both sides from defaultWidth when startFly gets no positive start width.
     */
    public static final int shadowPadding = Util.dipToPixel2(APP.getAppContext(), 4);
    public static final int defaultWidth = Util.dipToPixel(APP.getAppContext(), 100);
    public final long animationDuration = 400;
    public Bitmap bitmap;
    /**
     * 0 means the start rectangles and 1 means full display; isAnimating treats exactly these two
     * values as idle.
     */
    public float progress;
    public FlyAnimation flyAnimation;
    public RectF bitmapRect = new RectF();
    /**
     * Clip window at progress 0; at that same progress the bitmap is drawn in targetRect.
     */
    public RectF startRect = new RectF();
    public RectF cropRect = new RectF();
    public RectF targetRect = new RectF();
    public RectF clipRect = new RectF();
    public Paint paint;
    public boolean visible;
    /**
     * True from startFly until startFlyOut; FlyAnimation maps it to forward or reverse progress.
     */
    public boolean flying;
    public Drawable shadeDrawable;
    public int displayWidth, displayHeight;
    public float scale;

    public ChatFlyCoverView(Context context) {
        super(context);
        initView();
    }

    public ChatFlyCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatFlyCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Centre-crop fit to the display. For a 1080x1920 display and a 600x1200 bitmap, the ratio 2.0
     * exceeds 1.78, so scale = 1.8 and the scaled height is 2160. That gives top = (1920 - 2160) /
     * 2 = -120 and bottom 2040, with the overflow falling off-screen.
     */
    private void computeCropRect(Bitmap bm) {
        boolean scaleByWidth = (bm.getHeight() * 1.0f / bm.getWidth()) > (displayHeight * 1.0f / displayWidth);
        if (scaleByWidth) {
            scale = displayWidth * 1.0f / bm.getWidth();
            cropRect.left = 0;
            cropRect.right = displayWidth;
            // The int cast truncates toward zero before the offset is stored.
            cropRect.top = (int) ((displayHeight - scale * bm.getHeight()) / 2.0f);
            cropRect.bottom = displayHeight - cropRect.top;

        } else {
            scale = displayHeight * 1.0f / bm.getHeight();
            cropRect.top = 0;
            cropRect.bottom = displayHeight;
            cropRect.left = (int) ((displayWidth - scale * bm.getWidth()) / 2.0f);
            cropRect.right = displayWidth - cropRect.left;
        }
    }

    private void initView() {
        shadeDrawable = getContext().getResources().getDrawable(R.drawable.chat_story_shade_cover);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        displayWidth = DeviceInfor.DisplayWidth();
        displayHeight = DeviceInfor.DisplayHeight();
    }

    /**
     * Children are not drawn. The background set by setBitmapNoAnimation is still painted before
     * this method runs, so it shows while visible is false.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        if ((bitmap != null) && !bitmap.isRecycled()) {

            // Linear blend toward the display edges; for example, startRect.left 100 at progress
            // 0.5 gives 50.
            clipRect.left = startRect.left + (0.0f - startRect.left) * progress;
            clipRect.top = startRect.top + (0.0f - startRect.top) * progress;
            clipRect.right = startRect.right + (displayWidth - startRect.right) * progress;
            clipRect.bottom = startRect.bottom + (displayHeight - startRect.bottom) * progress;

            bitmapRect.left = targetRect.left + (cropRect.left - targetRect.left) * progress;
            bitmapRect.top = targetRect.top + (cropRect.top - targetRect.top) * progress;
            bitmapRect.right = targetRect.right + (cropRect.right - targetRect.right) * progress;
            bitmapRect.bottom = targetRect.bottom + (cropRect.bottom - targetRect.bottom) * progress;

            LOG.I("ZaldaVanFly", "clipRect left=" + clipRect.left + " top=" + clipRect.top + " right=" + clipRect.right + " bottom=" + clipRect.bottom);
            LOG.I("ZaldaVanFly", "bitmapRect left=" + bitmapRect.left + " top=" + bitmapRect.top + " right=" + bitmapRect.right + " bottom=" + bitmapRect.bottom);

            // The clip limits the bitmap, which can be larger than the window, to the growing
            // rectangle.
            canvas.clipRect(clipRect);
            shadeDrawable.setBounds(new Rect((int) bitmapRect.left, (int) bitmapRect.top, (int) bitmapRect.right, (int) bitmapRect.bottom));
            canvas.drawBitmap(bitmap, null, bitmapRect, paint);
            shadeDrawable.draw(canvas);
        }
    }

    /**
     * Shows the bitmap as the view background and hides the animated layer, so nothing is drawn
     * over it.
     */
    public void setBitmapNoAnimation(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.visible = false;
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Works only after a startFly that created an animation and left the view visible. Clearing
     * flying before starting makes applyTransformation use 1 - t, so progress runs from 1 to 0. It
     * returns false otherwise, and the listener is then not attached.
     */
    public boolean startFlyOut(Animation.AnimationListener listener) {
        if (!flying) return false;
        if (flyAnimation != null && visible) {
            flying = false;
            flyAnimation = new FlyAnimation();
            clearAnimation();
            flyAnimation.setDuration(animationDuration);
            flyAnimation.setAnimationListener(listener);
            startAnimation(flyAnimation);
            return true;
        }
        return false;
    }

    public void startFly(Bitmap bitmap, int startX, int startY, float startWidth, float startHeight,
                         int coverX, int coverY, float coverWidth, float coverHeight, Animation.AnimationListener listener) {
        flying = true;
        this.bitmap = bitmap;
        // A start width of zero or less falls back to defaultWidth minus padding on both sides;
        // the start height is used as given.
        float sw = startWidth <= 0.0f ? defaultWidth - shadowPadding * 2 : startWidth;
        visible = true;
        startRect.left = startX;
        startRect.top = startY;
        startRect.right = startRect.left + sw;
        startRect.bottom = startRect.top + startHeight;
        targetRect.left = coverX;
        targetRect.top = coverY;
        targetRect.right = targetRect.left + coverWidth;
        targetRect.bottom = targetRect.top + coverHeight;

        if ((bitmap != null) && !bitmap.isRecycled()) {
            computeCropRect(bitmap);
            flyAnimation = new FlyAnimation();
            flyAnimation.setDuration(animationDuration);
            flyAnimation.setAnimationListener(listener);
            startAnimation(flyAnimation);
        } else {
            progress = 1;
            invalidate();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAnimating() {
        return !(progress == 0 || progress == 1);
    }

    /**
     * Jumps to the full-display state and removes any background left by setBitmapNoAnimation. The
     * bitmap must be non-null, because computeCropRect reads its size.
     */
    public void showBitmapStatic(Bitmap bitmap) {
        visible = true;
        progress = 1;
        this.bitmap = bitmap;
        computeCropRect(bitmap);
        setBackgroundDrawable(null);
        invalidate();
    }

    /**
     * Applies no transform to the view. Each frame it only writes progress and invalidates, so
     * dispatchDraw repaints.
     */
    public class FlyAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (isFlyingIn(ChatFlyCoverView.this)) {
                setFlyProgress(ChatFlyCoverView.this, interpolatedTime);
            } else {
                setFlyProgress(ChatFlyCoverView.this, 1.0f - interpolatedTime);
            }
            ChatFlyCoverView.this.invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Decelerate shaping is applied to interpolatedTime before applyTransformation sees
            // it.
            setInterpolator(new DecelerateInterpolator());
        }

    }

    public static float setFlyProgress(ChatFlyCoverView flyCoverView, float progress) {
        flyCoverView.progress = progress;
        return progress;
    }

    public static boolean isFlyingIn(ChatFlyCoverView flyCoverView) {
        return flyCoverView.flying;
    }
}
