/*
 * Draws a 24-hour area chart with a labelled horizontal axis, vertical lines at each six-hour
 * step, five dashed grid lines and a faint filled shape. The shape's height at each hour reflects
 * that hour's share of the summed values. All geometry comes from the ten-argument constructor,
 * which must run setParams, setOffSet, computeCurve and initPaints in that order, because
 * baseHeight needs viewHeight and the curve needs baseHeight, stepSize and topY. Curve points are
 * computed once, and onDraw only rebuilds the path from them.
 */
package com.torbedor.iReader.account.ui;

import account.NameValue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.tools.Util;

import util.FloatUtil;

import java.util.ArrayList;

public class ExperienceCurveView extends View {

    public int viewWidth;
    public int viewHeight;
    public int originX;
    public int originY;
    public int endX;
    public int bottomY;
    public float stepX;
    public float stepY;
    public ArrayList<NameValue> items;
    public Path curvePath;
    public Paint fillPaint;
    public int curveStartX;
    public int topY;
    public Paint gridPaint;
    public DashPathEffect dashEffect;
    public Paint axisPaint;
    public Paint labelPaint;
    public int firstLabelOffset;
    public int labelOffsetY;
    public int secondLabelOffset;
    public int midLabelOffset;
    public int lastLabelOffset;
    public int stepSize;
    /**
     * One screen y per hour, filled by computeCurve.
     */
    public float[] pointY = new float[24];
    public float totalValue;
    public int baseHeight;

    public String[] timeLabels = {"0:00", "6:00", "12:00", "18:00", "24:00"};

    public ExperienceCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExperienceCurveView(Context context, int wWidth, int wHeight, float stepX, float stepY, int originX, int originY, int endX, int bottomY, ArrayList<NameValue> items) {
        super(context);
        setParams(wWidth, wHeight, stepX, stepY, originX, originY, endX, bottomY, items);
        setOffSet(context);
        computeCurve(items);
        initPaints(context);
    }

    private void setParams(int wWidth, int wHeight, float stepX, float stepY, int originX, int originY, int endX, int bottomY, ArrayList<NameValue> items) {
        this.viewWidth = wWidth;
        this.viewHeight = wHeight;
        this.stepX = stepX;
        this.stepY = stepY;
        this.originX = originX;
        this.originY = originY;
        this.endX = endX;
        this.bottomY = bottomY;
        this.curveStartX = originX;
        this.topY = originY;
        this.items = items;
    }

    private void setOffSet(Context context) {
        midLabelOffset = Util.dipToPixel(context, 20.0f);
        firstLabelOffset = Util.dipToPixel(context, 8.0f);
        lastLabelOffset = Util.dipToPixel(context, 29.0f);
        secondLabelOffset = Util.dipToPixel(context, 12.0f);
        labelOffsetY = Util.dipToPixel(context, 20.0f);
        stepSize = Util.dipToPixel(context, 40.0f);
        // Plotting height: the view height minus 120dp.
        baseHeight = viewHeight - Util.dipToPixel(context, 120.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size from the constructor; the measure specs are ignored.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(originX, originY, endX, originY, axisPaint);
        for (int i = 1; i <= 3; i++) {
            // Vertical lines at one, two and three stepX; stepX spans six hours, so the full day
            // is four stepX wide.
            canvas.drawLine(originX + i * stepX, originY, originX + i * stepX, bottomY, axisPaint);
        }

        // Labels sit labelOffsetY below the axis at multiples of stepX, each shifted left by its
        // own offset (8, 12, 20, 20 and 29dp), which grows with the label's length.
        canvas.drawText(timeLabels[0], originX - firstLabelOffset, originY + labelOffsetY, labelPaint);
        canvas.drawText(timeLabels[1], originX - secondLabelOffset + stepX, originY + labelOffsetY, labelPaint);
        for (int i = 2; i < 4; i++) {
            canvas.drawText(timeLabels[i], originX - midLabelOffset + i * stepX, originY + labelOffsetY, labelPaint);
        }
        canvas.drawText(timeLabels[4], originX - lastLabelOffset + stepX * 4, originY + labelOffsetY, labelPaint);

        for (int i = 1; i <= 5; i++) {
            canvas.drawLine(originX, originY - i * stepY, endX, originY - i * stepY, gridPaint);
        }

        curvePath.reset();
        curvePath.moveTo(originX, originY);
        // The shape rises from the origin to hour 0, then advances stepX/6 per hour; stepX is a
        // float, so i / 6 keeps fractions. With stepX 120, hour 6 is at originX + 120 and hour 23
        // at originX + 460.
        curvePath.lineTo(originX, pointY[0]);
        for (int i = 1; i < 24; i++) {
            curvePath.lineTo(curveStartX + stepX * i / 6, pointY[i]);
        }
        // After hour 23 the edge goes to endX at hour 0's height before dropping to the axis, so
        // the right end repeats the first value.
        curvePath.lineTo(endX, pointY[0]);
        curvePath.lineTo(endX, originY);
        curvePath.close();
        canvas.drawPath(curvePath, fillPaint);
    }

    private void computeCurve(ArrayList<NameValue> items) {
        // items must hold at least 24 entries, since indexes 0 to 23 are read below; entries past
        // 23 still add to totalValue but are not plotted.
        for (int i = 0; i < items.size(); i++) {
            totalValue += FloatUtil.toFloat(this.items.get(i).value);
        }
        for (int i = 0; i < 24; i++) {
            // y = baseHeight times (1 minus value/total), then moved down by stepSize and clamped
            // so it never lies below the axis at topY; with baseHeight 360, stepSize 80, topY 400
            // and total 24, a value of 6 gives 270 + 80 = 350, while 0 gives 440, clamped to 400.
            pointY[i] = baseHeight - baseHeight * FloatUtil.divide(FloatUtil.toFloat(this.items.get(i).value), totalValue);
            pointY[i] = (pointY[i] + stepSize > topY) ? topY : pointY[i] + stepSize;
        }
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#f6debc"));
        // Overrides the colour's alpha with 10 out of 255, so the filled area is very faint.
        fillPaint.setAlpha(10);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1);
        float[] intervals = new float[]{3, 3, 3, 3};
        // Dashes of 3px on and 3px off, starting 3px into the pattern.
        dashEffect = new DashPathEffect(intervals, 3);
        gridPaint.setColor(Color.parseColor("#f6bb6d"));
        gridPaint.setPathEffect(dashEffect);

        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#f6bb6d"));
        axisPaint.setStrokeWidth(1);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(0xff000000);
        labelPaint.setTextSize(Util.sp2px(context, 14.0f));

        curvePath = new Path();
    }
}
