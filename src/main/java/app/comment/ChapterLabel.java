/*
 * Draws a small text badge with a drawable background, right-aligned against a given width, onto a
 * canvas. The constructor measures the text once and, for a top label, fixes the box's vertical
 * extent and the text baseline. layout() then sets the horizontal box, centres the box vertically
 * in the given height for a bottom label, and sizes the background to the box. layout() has to run
 * before draw(), because draw() uses the background bounds and textX that it sets.
 */
package app.comment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class ChapterLabel {
    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 0;

    public static int paddingHorizontal = Util.dipToPixel(APP.getAppContext(), 5);
    public static int paddingTop = Util.dipToPixel(APP.getAppContext(), 3);
    public static int textHeight = Util.dipToPixel(APP.getAppContext(), 13.5f);
    public static int innerPadding = Util.dipToPixel(APP.getAppContext(), 2);

    public TextPaint textPaint;
    public Rect textBounds;
    public Rect boxRect;
    public Drawable background;
    public int textX;
    public int textY;
    public int position;
    public String text;

    public ChapterLabel(String text, int position) {
        this.text = text;
        this.position = position;
        init();
    }

    public static ChapterLabel create(String text, int position) {
        return new ChapterLabel(text, position);
    }

    public void init() {
        background = APP.getResources().getDrawable(R.drawable.chat_new_chapter_label_bg);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Util.sp2px(APP.getAppContext(), 10.0f));
        textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        boxRect = new Rect();
        if (position == POSITION_TOP) {
            boxRect.top = paddingTop;
            boxRect.bottom = boxRect.top + textHeight;
            // Centres the measured glyph bounds in the box. With box bottom 40, textHeight 14 and
            // bounds top -10, bottom 2 (height 12), the baseline is 40 - 1 - 2 = 37, leaving one
            // pixel above and below the glyphs.
            textY = boxRect.bottom - (textHeight - textBounds.height()) / 2 - textBounds.bottom;
        }
    }

    public void layout(int width, int height) {
        boxRect.left = width - textBounds.width() - innerPadding * 2 - paddingHorizontal;
        boxRect.right = width - paddingHorizontal;
        // Subtracting textBounds.left puts the glyphs' left edge exactly innerPadding inside the
        // box.
        textX = boxRect.left + innerPadding - textBounds.left;
        if (position == POSITION_BOTTOM) {
            boxRect.top = (height - textHeight) / 2;
            boxRect.bottom = boxRect.top + textHeight;
            textY = boxRect.bottom - (textHeight - textBounds.height()) / 2 - textBounds.bottom;
        }
        background.setBounds(boxRect);
    }

    /**
     * Equals width minus boxRect.left as computed in layout().
     */
    public int getWidth() {
        return textBounds.width() + innerPadding * 2 + paddingHorizontal;
    }

    public void draw(Canvas canvas) {
        background.draw(canvas);
        canvas.drawText(text, textX, textY, textPaint);
    }

}
