/*
 * Draws a one-line pager label made of two strings joined by a separator, centered across the
 * device display width. setPagerText stores the pair and computes the start positions and ascent
 * that onDraw uses, so it must be called before the view draws. The first string uses the title
 * paint, and the separator plus the second string use the content paint; both paints are the same
 * size.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class PagerTextView extends View {

    public static final String PAGER_SEPARATOR = " / ";     // 序号分隔符
    public static final int TEXT_SIZE_SP = 14;
    public Paint titlePaint, textPaint;    // 标题paint, 内容paint
    public String[] texts;                 // 显示文字
    public float textWidth;                // 文字宽度
    /**
     * Centering uses the display width read once at construction, not the view's own measured
     * width.
     */
    public int screenWidth;                // 屏幕宽度
    public float startX;                   // 第一个文字的开始坐标
    public float secondStartX;             // 第二个文字的开始坐标
    public float ascent;                   // Text ascent

    public PagerTextView(Context context) {
        super(context);
        initPaints(context);
    }

    public PagerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PagerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        texts = new String[2];
        screenWidth = DeviceInfor.DisplayWidth();

        // 标题文字画笔
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(getResources().getColor(R.color.cloud_item_name_text_color));
        // Both paints have the same text size, so widths measured with titlePaint also hold for
        // text drawn with textPaint.
        titlePaint.setTextSize(Util.sp2px(context, TEXT_SIZE_SP));
        // 序号文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.book_detail_text_color));
        textPaint.setTextSize(Util.sp2px(context, TEXT_SIZE_SP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ascent is negative, so a baseline at -ascent puts the top of the text at the view's top
        // edge.
        canvas.drawText(texts[0], startX, -ascent, titlePaint);
        canvas.drawText(PAGER_SEPARATOR + texts[1], secondStartX, -ascent, textPaint);
    }

    public void setPagerText(String[] pager) {
        texts = pager;
        // Width of the whole label, which centers it. For example, with a display width of 1080
        // and a label 100 pixels wide, startX is 490.
        textWidth = titlePaint.measureText(texts[0] + PAGER_SEPARATOR + texts[1]);
        startX = (screenWidth - textWidth) / 2;
        // The second part starts right after the first string's width, and its text begins with
        // the separator.
        secondStartX = startX + titlePaint.measureText(texts[0]);
        // Values are only stored here; the new text appears on the next draw pass.
        ascent = titlePaint.ascent();
    }

}
