/*
 * Draws a shelf cover. It shows the cover bitmap scaled into the bounds, or a light gray box when
 * there is no usable bitmap. While decorated is on, it adds the name in white on a dark
 * translucent band over the bottom quarter. One paint serves the bitmap, box, band and text, so
 * draw sets color and alpha before each part, reapplying the alpha that setAlpha stored.
 */
package bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import book.CoverOptions;

/**
 * A shelf book cover: the cover bitmap filling the bounds and, when decorated, the book name
 * written on a band across its lower part (for books whose cover is a plain default).
 */
public class BookCoverDrawable extends Drawable {
    public final Context context;
    public final String bookName;
    public final Bitmap cover;
    public final CoverOptions options;
    public final boolean showName;
    public final boolean showShadow;
    public final byte style;
    public final int bookType;
    public boolean decorated = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BookCoverDrawable(Context context, String bookName, Bitmap cover, CoverOptions options, boolean showName,
                             boolean showShadow, byte style, int bookType) {
        this.context = context;
        this.bookName = bookName;
        this.cover = cover;
        this.options = options;
        this.showName = showName;
        this.showShadow = showShadow;
        this.style = style;
        this.bookType = bookType;
    }

    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Read first because setColor also replaces the paint's alpha. The saved value is
        // reapplied after each color change, so the paint ends draw with its alpha unchanged.
        int alpha = paint.getAlpha();
        if (cover != null && !cover.isRecycled()) {
            canvas.drawBitmap(cover, null, bounds, paint);
        } else {
            paint.setColor(Color.LTGRAY);
            paint.setAlpha(alpha);
            canvas.drawRect(bounds, paint);
        }
        if (decorated && !TextUtils.isEmpty(bookName)) {
            // The band is a quarter of the height. For a 200 px cover it is 50 px tall, and the
            // text size below is 50 / 2.5 = 20 px.
            float band = bounds.height() / 4f;
            paint.setColor(0x99000000);
            // Scales the band's 0x99 opacity by the drawable's alpha. At alpha 255 it stays 153;
            // at alpha 128 it is 153 * 128 / 255 = 76 in integer math.
            paint.setAlpha(0x99 * alpha / 255);
            canvas.drawRect(bounds.left, bounds.bottom - band, bounds.right, bounds.bottom, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            paint.setTextSize(band / 2.5f);
            // Names wider than 90% of the bounds are cut, with an ellipsis at the end.
            CharSequence name = TextUtils.ellipsize(bookName, new android.text.TextPaint(paint), bounds.width() * 0.9f,
                    TextUtils.TruncateAt.END);
            float width = paint.measureText(name, 0, name.length());
            // Centers the text across the width. The baseline is the band's middle plus a third of
            // the text size, which places the glyphs near the band's center.
            canvas.drawText(name, 0, name.length(), bounds.centerX() - width / 2, bounds.bottom - band / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so the drawable takes whatever bounds it is given.
        return cover == null ? -1 : cover.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return cover == null ? -1 : cover.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the band is only partly opaque and the bitmap may hold transparency.
        return PixelFormat.TRANSLUCENT;
    }
}
