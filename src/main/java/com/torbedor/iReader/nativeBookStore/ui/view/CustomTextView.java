/*
 * Displays a block of wrapped text with 12dp padding on every side, using one shared 12dp paint.
 * setKeyedText stores the text and requests layout. onMeasure reuses the StaticLayout cached under
 * the key in BookViewCache.layoutMap, or builds and caches one. The view's height becomes the
 * layout height plus padding. onDraw offsets by the padding and draws the layout.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import app.dialog.BookViewCache;

public class CustomTextView extends View {
    public StaticLayout layout;
    public String text;
    public long cacheKey;
    public int padding;
    public static TextPaint sTextPaint = new TextPaint();

    static {
        sTextPaint.setTextSize(Util.dipToPixel(APP.getResources(), 12));
    }

    public CustomTextView(Context context) {
        super(context);
        initPadding();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    private void initPadding() {
        this.padding = Util.dipToPixel(APP.getResources(), 12);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(padding, padding);
        if (layout != null) {
            layout.draw(canvas);
        }
    }

    public void setKeyedText(long cacheKey, String text) {
        this.cacheKey = cacheKey;
        this.text = text;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Empty text gives a height of 0. Otherwise a cached layout wins even if the text or width
        // has changed since it was stored under the same key.
        if (TextUtils.isEmpty(this.text)) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            layout = BookViewCache.layoutMap.get(cacheKey);
            if(layout==null){
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                layout = new StaticLayout(text,
                        sTextPaint, widthSize - padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                BookViewCache.layoutMap.put(cacheKey, layout);
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layout.getHeight() + padding * 2, MeasureSpec.EXACTLY));
        }
    }
}
