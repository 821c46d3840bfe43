/*
 * Text view that draws a solid bar from the given rectangle, with one label above it and one
 * below, all in local coordinates; ExpReadRelativeLayout positions these views as columns. Only
 * the five-argument constructor sets it up. It must run setParams, initPaints, then setOffSet,
 * because the text positions measure with the paints and read barRect.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.tools.Util;

public class ExperienceRetcView extends AppCompatTextView {

    public int topTextOffset;
    public int bottomTextOffset;
    public int topPadding;
    public RectF barRect;
    public String bottomText;
    public String topText;
    public int barColor;
    public Paint barPaint;
    public Paint topTextPaint;
    public Paint bottomTextPaint;
    public float topTextX;
    public float bottomTextX;

    public ExperienceRetcView(Context context, int barColor, String bottomText, String topText, RectF barRect) {
        super(context);
        setParams(barColor, bottomText, topText, barRect);
        initPaints(context);
        setOffSet(context);
    }

    public ExperienceRetcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceRetcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setParams(int barColor, String bottomText, String topText, RectF barRect) {
        this.barRect = barRect;
        this.barColor = barColor;
        this.bottomText = bottomText;
        this.topText = topText;
    }

    private void setOffSet(Context context) {
        topTextOffset = Util.dipToPixel(context, 10.0f);
        bottomTextOffset = Util.dipToPixel(context, 20.0f);
        topPadding = Util.dipToPixel(context, 30.0f);
        // Centres each text over a span of bar width + 30dp, the width ExpReadRelativeLayout gives
        // each column when the bar is itemWidth wide; with a 100px bar, 60px padding and a 40px
        // text, x is 60.
        topTextX = (topPadding + barRect.width() - topTextPaint.measureText(topText)) / 2;
        bottomTextX = (topPadding + barRect.width() - bottomTextPaint.measureText(bottomText)) / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height adds 30dp to the bar's height while the width is the bar's alone; the parent
        // layout assigns the final box.
        setMeasuredDimension((int) barRect.width(), (int) barRect.height() + topPadding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(barRect, barPaint);
        // The top label's baseline is 10dp above the bar and the bottom label's is 20dp below it.
        canvas.drawText(topText, topTextX, barRect.top - topTextOffset, topTextPaint);
        canvas.drawText(bottomText, bottomTextX, barRect.bottom + bottomTextOffset, bottomTextPaint);
    }

    private void initPaints(Context context) {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);

        topTextPaint = new Paint();
        topTextPaint.setAntiAlias(true);
        topTextPaint.setStyle(Paint.Style.FILL);
        topTextPaint.setColor(0xff000000);
        topTextPaint.setTextSize(Util.sp2px(context, 12.0f));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setColor(0xff718b60);
        bottomTextPaint.setTextSize(Util.sp2px(context, 14.0f));
    }
}
