/*
 * Reveals a background bitmap behind a LinearLayout's children. On API 19 and above it shows
 * through a circle that grows from a fixed point; on older versions it fades in instead. alpha and
 * radius are the shared state. BackgroundAnimation moves them from 0 to 1 and from 0 to
 * screenWidth over 600 ms, setBackgroundBitmapNoAnim sets the end values at once, and reset
 * returns both to 0. Each frame, dispatchDraw reads them, while a solid tint fades out as alpha
 * rises.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.Util;

public class BookDetailTopContainer extends LinearLayout
{

    public Bitmap background;
    public float radius;
    public float alpha;
    /**
     * Chooses between the circular reveal and the plain fade. initViews overwrites this initial
     * value based on the API level.
     */
    public boolean roundCorners = true;
    public Paint paint;
    public BackgroundAnimation backgroundAnimation = new BackgroundAnimation();
    public int screenWidth;
    /**
     * Circle centre for the reveal. On API 19 and above, initViews adds IMenu.MENU_HEAD_HEI to the
     * y value.
     */
    public int circleCenterX = Util.dipToPixel(getContext(), 84.5f);
    public int circleCenterY = Util.dipToPixel(getContext(), 142);

    public BookDetailTopContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public BookDetailTopContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public BookDetailTopContainer(Context context)
    {
        super(context);
        initViews();
    }

    @TargetApi(21)
    public BookDetailTopContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        //必须每次都清空背景色,否则背景会有渐变色过渡,出现重影问题
        paint.setARGB((int) (255 * (1-alpha)), 182, 168, 153);
        // The tint's opacity is 255 × (1 - alpha): at alpha 0.5 it is 127, and at alpha 1 it
        // disappears.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (background != null && !background.isRecycled())
        {
            canvas.save();
            if (roundCorners)
            {
                Path circlePath = new Path();
                circlePath.addOval(new RectF(circleCenterX - radius, circleCenterY - radius, circleCenterX + radius, circleCenterY + radius), Path.Direction.CW);
                circlePath.close();
                canvas.clipPath(circlePath);

                // Inside the clip the bitmap is drawn fully opaque, so only the growing circle
                // reveals it. The paint still holds the tint's alpha from above, which is why it
                // is reset here.
                paint.setARGB(255, 0, 0, 0);

            } else
            {
                // Without a clip the bitmap itself fades in, at the same alpha the tint loses.
                paint.setARGB((int)(255 * alpha), 0, 0, 0);
            }


            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background)
    {
        super.setBackground(background);
    }

    public void setBackgroundBitmap(Bitmap bitmap)
    {
        // alpha and radius are not reset here; the animation's first frame sets them from its
        // interpolated time.
        background = bitmap;
        startAnimation(backgroundAnimation);
    }

    public void setBackgroundBitmapNoAnim(Bitmap bitmap)
    {
        alpha = 1;
        // Jumps to the animation's end values. A radius equal to the screen width, around a centre
        // at positive x, reaches past the right edge.
        radius = 1 * screenWidth;
        background = bitmap;
        invalidate();
    }

    private void initViews()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 19)
        {
            circleCenterY += IMenu.MENU_HEAD_HEI;
        }
        screenWidth = DeviceInfor.DisplayWidth();
        if (Build.VERSION.SDK_INT >= 19)
        {
            roundCorners = true;
        } else
        {
            roundCorners = false;
        }
    }

    public void reset()
    {
        alpha = 0;
        radius = 0;
        background = null;
        invalidate();

    }

    public class BackgroundAnimation extends Animation
    {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            alpha = interpolatedTime;
            // Example: with screenWidth 1080 and interpolatedTime 0.5, radius becomes 540 and
            // alpha 0.5.
            radius = interpolatedTime * screenWidth;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(600);
        }

    }
}
