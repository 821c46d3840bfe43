package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import app.dialog.CoverDrawer;

/**
 * Book cover with a fixed-size body framed by four shadow bitmaps. The default cover fades out
 * while the loaded cover fades in.
 */
public class BookCoverImageView extends View
{
    public BitmapDrawable defaultCover;
    public BitmapDrawable coverDrawable;
    /**
     * Field initializers run after the View constructor, so getContext() is already set here.
     */
    public final int edgeWidth = Util.dipToPixel(getContext(), 4);
    public final int edgeHeight = Util.dipToPixel(getContext(), 2.5f);
    public final int bottomInset = Util.dipToPixel(getContext(), 6);
    public final int bodyWidth = Util.dipToPixel(getContext(), 123);
    public final int bodyHeight = Util.dipToPixel(getContext(), 164);

    public Bitmap shadowLeft;
    public Bitmap shadowRight;
    public Bitmap shadowTop;
    public Bitmap shadowBottom;
    public int coverWidth;
    public int coverHeight;
    public float progress;
    public FadeAnimation fadeAnimation;
    public int cornerType = -1;


    public BookCoverImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    public BookCoverImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBitmaps();
    }

    public BookCoverImageView(Context context)
    {
        super(context);
        initBitmaps();
    }

    private void initBitmaps()
    {
        defaultCover = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.drawable.book_detail_def_cover));
        fadeAnimation = new FadeAnimation();
        shadowLeft = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_left);
        shadowRight = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_right);
        shadowTop = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_top);
        shadowBottom = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_bottom);
    }


    @Override
    public void onDraw(Canvas canvas)
    {

        // Computed once from the laid-out size and then kept. With the size from onMeasure this
        // equals bodyWidth and bodyHeight, e.g. at density 2: 262 - 2*8 = 246.
        if (coverWidth == 0)
        {
            coverWidth = getWidth() - 2 * edgeWidth;
        }

        if (coverHeight == 0)
        {
            coverHeight = getHeight() - edgeHeight - bottomInset;
        }

        // The left and right strips span the full height. The top and bottom strips fill only the
        // gap between them.
        canvas.drawBitmap(shadowLeft, null, new Rect(0, 0, edgeWidth, getHeight()), null);
        canvas.drawBitmap(shadowRight, null, new Rect(edgeWidth + coverWidth, 0, edgeWidth * 2 + coverWidth, getHeight()), null);
        canvas.drawBitmap(shadowTop, null, new Rect(edgeWidth, 0, coverWidth + edgeWidth, edgeHeight), null);
        canvas.drawBitmap(shadowBottom, null, new Rect(edgeWidth, edgeHeight + coverHeight, coverWidth + edgeWidth, getHeight()), null);

        // Cross-fade: the default cover gets alpha (1 - progress) and the loaded one gets
        // progress. At 0.25 that is 191 and 63.
        if (progress < 1)
        {
            defaultCover.setAlpha((int) ((1 - progress) * 255));
            defaultCover.setBounds(edgeWidth, edgeHeight, edgeWidth + bodyWidth, edgeHeight + bodyHeight);
            defaultCover.draw(canvas);
        }

        // A recycled bitmap is skipped, so only the default cover shows.
        if (progress > 0 && coverDrawable != null && !coverDrawable.getBitmap().isRecycled())
        {

            coverDrawable.setAlpha((int) (progress * 255));
            coverDrawable.setBounds(edgeWidth, edgeHeight, edgeWidth + bodyWidth, edgeHeight + bodyHeight);
            coverDrawable.draw(canvas);
        }

        CoverDrawer.drawCorners(canvas, new Rect(0, edgeHeight, bodyWidth + edgeWidth, edgeHeight + bodyHeight), cornerType);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size ignores the parent's specs. At density 2 it is 246 + 2*8 = 262 wide and 328 + 5
        // + 12 = 345 high.
        setMeasuredDimension(bodyWidth + 2 * edgeWidth, bodyHeight + edgeHeight + bottomInset);
    }

    /**
     * Fades the new cover in over 500 ms, starting from progress 0.
     */
    public void setBitmap(Bitmap bitmap)
    {
        coverDrawable = new BitmapDrawable(bitmap);
        startAnimation(fadeAnimation);
        invalidate();
    }

    /**
     * Shows the cover at once. The default cover is not drawn at progress 1.
     */
    public void setBitmapNoAnim(Bitmap bitmap)
    {
        progress = 1;
        coverDrawable = new BitmapDrawable(bitmap);
        invalidate();
    }

    public void setCornerType(int cornerType)
    {
        this.cornerType = cornerType;
        invalidate();
    }

    /**
     * Returns to the default cover with no bitmap. clearAnimation stops a running fade so it
     * cannot raise progress again.
     */
    public void reset()
    {
        progress = 0;
        coverDrawable = null;
        clearAnimation();
        invalidate();
    }


    /**
     * Drives progress from 0 to 1. The duration is set in initialize, i.e. each time the animation
     * starts.
     */
    public class FadeAnimation extends Animation
    {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            progress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(500);
        }

    }
}
