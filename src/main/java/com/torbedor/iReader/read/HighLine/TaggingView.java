/*
 * Measures a footnote's text once, at construction, with the view's own paint, and fixes the
 * view's width to the result so a caller can place it by mWidth and mHeight before it is laid out.
 */
package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/** The text of a footnote, laid out to at most the available width; mWidth/mHeight its size. */
public class TaggingView extends TextView {

    public final int mWidth;
    public final int mHeight;

    public TaggingView(Context context, String text, int availableWidth) {
        super(context);
        setText(text);
        setTextColor(Color.WHITE);
        // Size and colour are set before the paint is read, since the width and height below are
        // measured with this paint.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TextPaint paint = getPaint();
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // Example: text needing 300 px with 200 px available gives mWidth 200; the layout then
        // wraps the text onto more lines, and mHeight counts them.
        mWidth = Math.min(textWidth, availableWidth);
        // max(1, ...) keeps the wrap width positive when the text is empty or availableWidth is
        // zero or less.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, mWidth)).build();
        mHeight = layout.getHeight();
        setWidth(mWidth);
    }
}
