/*
 * Draws a three-line guide callout: a dark box with a white outline, centred vertically on the
 * display and placed left of a cover near the right edge, with an arrow pointing right at the
 * cover. setDrawText sets the box width and must run before the first draw. onDraw computes the
 * box's left and top itself from the display size, the cover width and margins fixed in init. The
 * three lines are fixed text, with some segments in red, laid out with a shared baseline formula.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class GuideViewMagzineIntruduce extends View {
    /**
     * Despite its name, this is the box width in pixels: the measured first line plus 30dp.
     */
    public float textWidth;
    public int boxHeight;
    public Context viewContext;
    public Paint fillPaint;
    public Path arrowPath;
    public String text;
    public int lineHeight;
    public Paint textPaint;
    public int arrowSize;
    public int strokeWidth;
    public Paint strokePaint;
    public RectF rect;
    public float offset = 0.0f;
    public int padding;
    public int ascent;
    public Paint dimPaint;
    public int blockHeight;
    public int textMargin;
    public int lineSpacing;
    public int marginTop;
    public int marginRight;
    public int edgeMargin;
    public float firstLineWidth;
    public float secondLineWidth;


    public GuideViewMagzineIntruduce(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        arrowSize = Util.dipToPixel2(context, 10);
        strokeWidth = Util.dipToPixel2(context, 1);
        textMargin = Util.dipToPixel2(context, 15);
        lineSpacing = Util.dipToPixel2(context, 5);
        marginTop = Util.dipToPixel2(context, 50);
        marginRight = Util.dipToPixel2(context, 20);
        edgeMargin = Util.dipToPixel2(context, 45);
        // 画笔
        viewContext = context;
        fillPaint = new Paint();
        arrowPath = new Path();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(APP.getResources().getDimension(R.dimen.guide_view_text_size));
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);// 设置空心
        strokePaint.setStrokeWidth(strokeWidth);
        dimPaint = new Paint();
        dimPaint.setARGB(200, 0, 0, 0);
        //box高度= 三行+两个行间距+上下padding
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        lineHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        ascent = fontMetricsInt.ascent;
        padding = arrowSize;
        rect = new RectF();
        blockHeight = lineHeight + padding * 2;
        // Three lines and two gaps between padding at top and bottom: lineHeight 40, lineSpacing
        // 10 and padding 20 give 120 + 20 + 40 = 180 px.
        boxHeight = lineHeight * 3 + lineSpacing * 2 + padding * 2;
        firstLineWidth = textPaint.measureText("本杂志所有期刊，");
        secondLineWidth = textPaint.measureText("在此列表展示");
    }

    public GuideViewMagzineIntruduce(Context context, AttributeSet as) {
        super(context, as);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // 画阴影
        fillPaint.setAntiAlias(true);
        fillPaint.setARGB(200, 0, 0, 0);
        //left是从右向左计算的
        int left = (int) (DeviceInfor.DisplayWidth() - edgeMargin - BookImageView.coverWidth - textWidth - marginRight);
        // Centres the box vertically on the display.
        int top = DeviceInfor.DisplayHeight() / 2 - boxHeight / 2;
        // 画箭头
        arrowPath.reset();
        arrowPath.moveTo(left + textWidth, top + boxHeight / 2 - arrowSize);
        arrowPath.lineTo(left + textWidth + arrowSize, top + boxHeight / 2);
        arrowPath.lineTo(left + textWidth, top + boxHeight / 2 + arrowSize);
        canvas.drawPath(arrowPath, fillPaint);
        arrowPath.close();
        //画箭头上下两边的直线
        canvas.drawLine(left + textWidth, top + boxHeight / 2 - arrowSize, left + textWidth + arrowSize, top + boxHeight / 2, strokePaint);
        canvas.drawLine(left + textWidth, top + boxHeight / 2 + arrowSize, left + textWidth + arrowSize, top + boxHeight / 2, strokePaint);
        // 画盒子
        canvas.drawRoundRect(new RectF(left, top, left + textWidth, top + boxHeight), 20, 20, fillPaint);
        // 给盒子添加外框线
        RectF rect = new RectF(left, top, left + textWidth, top + boxHeight);
        // Cuts a thin vertical strip at the arrow base so the outline stops there; restore at the
        // end removes this clip.
        canvas.clipRect(left + textWidth - strokeWidth, top + boxHeight / 2 - arrowSize, left + textWidth + strokeWidth, top + boxHeight / 2 + arrowSize, Region.Op.DIFFERENCE);
        canvas.drawRoundRect(rect, 20, 20, strokePaint);
        //画三行文字
        canvas.drawText("本杂志所有期刊，", left + textMargin, top - ascent + padding, textPaint);
        textPaint.setColor(Color.rgb(232, 85, 77));
        canvas.drawText("仅", left + textMargin + firstLineWidth, top - ascent + padding, textPaint);
        // Line n's baseline is top − ascent + padding + n × (lineHeight + lineSpacing), for n from
        // 0 to 2; ascent is negative.
        canvas.drawText("在此列表展示", left + textMargin, top - ascent + padding + lineSpacing + lineHeight, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText("，不在", left + textMargin + secondLineWidth, top - ascent + padding + lineSpacing + lineHeight, textPaint);
        canvas.drawText("书架单独显示", left + textMargin, top - ascent + padding + lineSpacing * 2 + lineHeight * 2, textPaint);

        canvas.restore();
    }

    /**
     * Measures the whole first line, including its red character, so the box fits that line with
     * textMargin on both sides.
     */
    public void setDrawText(String text) {
        //文字长度 + box的左右padding（15dp）
        textWidth = textPaint.measureText("本杂志所有期刊，仅") + Util.dipToPixel2(APP.getAppContext(), 30);
    }

    /**
     * Converts dips to pixels, adds 1, then truncates.
     */
    public final int dpToPx(Context context, int dips) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()) + 1);
    }

}
