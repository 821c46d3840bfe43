/*
 * Draws a book cover bitmap that moves and scales between a start rectangle and a fixed target
 * near the top left, driven by FlyAnimation. When the bitmap is usable, flyFrom records the start
 * point and start width, then animates progress from 0 to 1. startFlyAnimation later plays the
 * same animation with progress running back from 1 to 0. Each frame, dispatchDraw places the
 * bitmap from progress, startX/startY and scaleStart, while flyingIn picks the direction inside
 * FlyAnimation. startFlyAnimation acts only while flyingIn is true and a start point other than
 * (0, 0) is stored.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class BookDetailFlyCoverView extends View
{

    public Bitmap coverBitmap;
    public Paint paint;
    /**
     * Ratio of the starting width to coverWidth. The drawn scale runs from this value at progress
     * 0 up to 1 at progress 1.
     */
    public float scaleStart;

    public final int coverWidth = Util.dipToPixel(getContext(), 123);
    public final int coverHeight = Util.dipToPixel(getContext(), 164);

    public Rect destRect;
    public final long duration = 300;
    /**
     * Animation position. At 0 the cover sits at its start point and start scale; at 1 it sits at
     * (originOffsetX, targetY) at full size.
     */
    public float progress;
    public int startX, startY;
    public int originOffsetX, targetY;
    public FlyAnimation flyAnimation;

    public boolean flyingIn;




    public BookDetailFlyCoverView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public BookDetailFlyCoverView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public BookDetailFlyCoverView(Context context)
    {
        super(context);
        initViews();
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        if (coverBitmap != null && !coverBitmap.isRecycled())
        {
            // At progress p the canvas shifts by p times the gap between start and target. The
            // scale is then applied around the start point, so at p = 1 the rect corner lands
            // exactly on (originOffsetX, targetY). Example at density 1: startWidth 92 gives
            // scaleStart 92/123 ≈ 0.748, and p = 0.5 gives a scale of 0.748 + 0.252 × 0.5 ≈ 0.874.
            canvas.translate((originOffsetX - startX) * progress, (targetY - startY) * progress);
            float scale = scaleStart + (1 - scaleStart) * progress;
            canvas.scale(scale, scale, startX, startY);
            canvas.drawBitmap(coverBitmap, null, destRect, null);
        }
    }

    private void initViews()
    {
        flyAnimation = new FlyAnimation();
        originOffsetX = Util.dipToPixel(getContext(), 15);
        if (Build.VERSION.SDK_INT >= 19)
        {
            // On API 19 and above the target is moved down by IMenu.MENU_HEAD_HEI.
            targetY = IMenu.MENU_HEAD_HEI + Util.dipToPixel(getContext(), 57.5f);
        } else
        {
            targetY = Util.dipToPixel(getContext(), 57.5f);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /**
     * 开始飞入动画
     * @param coverBitmap 动画封面图
     * @param hangPointX 开始缩放的点X
     * @param hangPointY 开始缩放的点Y
     * @param startWidth 开始缩放的width
     */
    public void flyFrom(Bitmap coverBitmap, int hangPointX, int hangPointY, float startWidth, Animation.AnimationListener listener)
    {
        if (startWidth <= 0)
        {
            // A width of zero or less falls back to the width_store_item dimension minus twice
            // StoreItemView.coverPadding.
            startWidth = getResources().getDimension(R.dimen.width_store_item) - 2 * StoreItemView.coverPadding;
        }
        scaleStart = startWidth / (float)coverWidth;
        // This is set before the bitmap check, so it becomes true even when no animation starts.
        flyingIn = true;
        if (coverBitmap != null && !coverBitmap.isRecycled())
        {
            progress = 0;
            this.coverBitmap = coverBitmap;
            startX = hangPointX;
            startY = hangPointY;
            destRect = new Rect(startX, startY, startX + coverWidth, startY + coverHeight);
            flyAnimation.setAnimationListener(listener);
            startAnimation(flyAnimation);
        } else
        {
            // Without a usable bitmap the view jumps straight to the end state. coverBitmap keeps
            // its previous value, and the listener is neither attached nor called.
            progress = 1;
            invalidate();

        }
    }

    public void startFlyAnimation(final Animation.AnimationListener animationListener)
    {
        if (flyingIn)
        {
            if (startX != 0 || startY != 0)
            {
                if (flyAnimation  == null)
                {
                    return;
                }
                // Clearing flyingIn makes FlyAnimation run progress from 1 back to 0. It also
                // makes a second call do nothing until flyFrom runs again.
                flyingIn = false;
                flyAnimation.setAnimationListener(animationListener);
                startAnimation(flyAnimation);
            }
        }
    }


    public class FlyAnimation extends Animation
    {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            if (flyingIn)
            {
                progress = interpolatedTime;
            } else
            {
                progress = 1 - interpolatedTime;
            }
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            // The framework initializes the animation before its first frame, which is when the
            // interpolator and the 300 ms duration are applied.
            setInterpolator(new DecelerateInterpolator());
            setDuration(duration);
        }

    }
}
