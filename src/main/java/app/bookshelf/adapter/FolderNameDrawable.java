/*
 * setName stores the text and asks for a redraw. draw sizes the text to the bounds on every call,
 * cuts it to the bounds width with an ellipsis, and centres it both ways. Alpha and colour filter
 * are passed on to the paint.
 */
package app.bookshelf.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * The name of a shelf folder, drawn centred in its bounds and shortened to fit.
 */
public class FolderNameDrawable extends Drawable {
    public String name = "";
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public FolderNameDrawable() {
        paint.setColor(Color.DKGRAY);
    }

    public void setName(String name) {
        // Null becomes "" so that draw's emptiness check never meets null.
        this.name = name == null ? "" : name;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || name.isEmpty()) {
            return;
        }
        // Recomputed on each draw so a change of bounds rescales the text; 40 px high bounds give
        // 24 px text.
        paint.setTextSize(bounds.height() * 0.6f);
        CharSequence text = TextUtils.ellipsize(name, paint, bounds.width(), TextUtils.TruncateAt.END);
        float width = paint.measureText(text, 0, text.length());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so this centres the glyph box on centerY;
        // ascent -20 and descent 6 give y = centerY + 7.
        float y = bounds.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, 0, text.length(), bounds.centerX() - width / 2, y, paint);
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
        // Only the text pixels are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
