/*
 * Draws a title bar whose bitmap background, bottom shadow and white title text fade in with the
 * value given to setAlpha, all painted beneath the FrameLayout's children. setBitmap and setText
 * supply the content, and setAlpha drives the fade and requests the redraw. The shadow appears
 * only once alpha reaches 1.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class BookDetailTitleView extends FrameLayout
{
    public BitmapDrawable background;
    public Bitmap shadowBitmap;
    public TextPaint textPaint;
    /**
     * Text longer than this is cut by setText to 11 characters plus an ellipsis.
     */
    public final int maxLength = 12;
    public String text;
    /**
     * Cached text baseline. It is computed on the first draw that has text and then reused, so
     * later changes to height or padding do not move it.
     */
    public float baseline;
    public final int textX = Util.dipToPixel(getContext(), 55);
    public final int shadowHeight = Util.dipToPixel(getContext(), 10);
    public float alpha = 0;


    public BookDetailTitleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint();
    }

    public BookDetailTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public BookDetailTitleView(Context context)
    {
        super(context);
        initPaint();
    }

    private void initPaint()
    {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Util.sp2px(getContext(), 17));
        shadowBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.bookshelf_header_shadow);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        int intAlpha = (int) (alpha * 255);
        if (alpha > 0 && background != null && !background.getBitmap().isRecycled())
        {
            background.setAlpha(intAlpha);
            // The bottom shadowHeight pixels are kept free for the shadow bitmap.
            background.setBounds(0, 0, getWidth(), getHeight() - shadowHeight);
            background.draw(canvas);
        }
        if (alpha >= 1 && shadowBitmap != null && !shadowBitmap.isRecycled())
        {
            canvas.drawBitmap(shadowBitmap, null, new Rect(0, getHeight() - shadowHeight, getWidth(), getHeight()), null);
        }
        if (!TextUtils.isEmpty(text))
        {
            if (baseline <= 0)
            {
                // Centres the text box between the top padding and the shadow. Example: height
                // 100, shadow 10, padding 20, ascent -16 and descent 4 give (70 + 20) / 2 + 20 - 4
                // = 61. The glyphs then span 45 to 65, centred at 55, which is also the centre of
                // the 20 to 90 area.
                baseline = (getHeight() - shadowHeight - getPaddingTop() - (textPaint.ascent() - textPaint.descent())) / 2f + getPaddingTop() - textPaint.descent();
            }
            textPaint.setARGB(intAlpha, 255, 255, 255);
            canvas.drawText(text, textX, baseline, textPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap)
    {
        background = new BitmapDrawable(bitmap);
        invalidate();
    }

    public void setText(String text)
    {
        // Example: a 15-character title becomes its first 11 characters plus three dots. There is
        // no invalidate here, so the new text shows at the next redraw.
        if (text.length() > maxLength)
        {
            this.text = text.substring(0, maxLength - 1) + "...";
        } else
        {
            this.text = text;
        }
    }
}
