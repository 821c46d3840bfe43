/*
 * Draws a one-line guide callout: a dark rounded box with a white outline and white text, and an
 * arrow pointing right toward a pulsing red ring on a cover near the right edge of the display.
 * init fixes the box's height, vertical position and text baseline. setDrawText fixes its width
 * and horizontal position from the text, and onDraw reads all of these. setDrawText has to run
 * before the first draw, because onDraw draws text and positions everything from boxWidth and
 * left. playAnimation starts PulseAnimation, which writes progress and invalidates each frame, so
 * onDraw redraws the ring with radii grown from progress.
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
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class GuideViewDownMagzine extends AppCompatImageView {
    /**
     * Top-left corner of the box in pixels: left is set by setDrawText, top once in init.
     */
    public int left, top;
    public float boxWidth;
    public int boxHeight;
    public Context viewContext;
    public Paint fillPaint;
    public Path arrowPath;
    /**
     * Pulse phase from 0 to 1, written by PulseAnimation each frame and read by onDraw to size the
     * rings.
     */
    public float progress = 0;
    public Paint textPaint;
    public int arrowSize;
    public int strokeWidth;
    public Paint strokePaint;
    public String text;
    public int textBaseline;
    public int textLeft;
    public int textHeight;
    public int textAscent;
    public Paint dimPaint;
    public int padding;
    public PulseAnimation pulseAnimation = new PulseAnimation();
    public int topBarHeight;


    public GuideViewDownMagzine(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        topBarHeight = IreaderApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.default_public_top_hei);
        arrowSize = Util.dipToPixel2(context, 6);
        strokeWidth = Util.dipToPixel2(context, 1);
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
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        textAscent = fontMetricsInt.ascent;
        padding = arrowSize;
        // Because padding equals arrowSize, the arrow base (2 × arrowSize tall) always fits within
        // the box height of 2 × arrowSize + textHeight.
        boxHeight = padding * 2 + textHeight;
        top = Util.dipToPixel2(getContext(), 50) + BookImageView.coverHeight / 2 - boxHeight / 2;
        // The box is centred on y = 50dp + coverHeight/2, the same y as the ring centre top2 in onDraw, so
        // the arrow tip lines up with the ring. ascent is negative, so top - ascent + padding puts
        // the baseline one ascent below the top padding.
        textBaseline = top - textAscent + padding;
    }

    public GuideViewDownMagzine(Context context, AttributeSet as) {
        super(context, as);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // 画阴影
        fillPaint.setAntiAlias(true);
        fillPaint.setARGB(200, 0, 0, 0);
        // 画箭头
        arrowPath.reset();
        // The arrow is a triangle whose base lies on the box's right edge, centred vertically,
        // with its tip arrowSize further right.
        arrowPath.moveTo(left + boxWidth, top + boxHeight / 2 - arrowSize);
        arrowPath.lineTo(left + boxWidth + arrowSize, top + boxHeight / 2);
        arrowPath.lineTo(left + boxWidth, top + boxHeight / 2 + arrowSize);
        canvas.drawPath(arrowPath, fillPaint);
        arrowPath.close();

        //画箭头上下两边的直线
        canvas.drawLine(left + boxWidth, top + boxHeight / 2 - arrowSize, left + boxWidth + arrowSize, top + boxHeight / 2, strokePaint);
        canvas.drawLine(left + boxWidth, top + boxHeight / 2 + arrowSize, left + boxWidth + arrowSize, top + boxHeight / 2, strokePaint);

        // 画盒子
        canvas.drawRoundRect(new RectF(left, top, left + boxWidth, top + boxHeight), 20, 20, fillPaint);

        // 给盒子添加外框线
        RectF rect = new RectF(left, top, left + boxWidth, top + boxHeight);
        //裁掉箭头与盒子相接处的一段竖条，使该处不画外框线
        canvas.clipRect(left + boxWidth - strokeWidth, top + boxHeight / 2 - arrowSize, left + boxWidth + strokeWidth, top + boxHeight / 2 + arrowSize, Region.Op.DIFFERENCE);
        canvas.drawRoundRect(rect, 20, 20, strokePaint);
        canvas.drawText(text, textLeft, textBaseline, textPaint);
        canvas.restore();

        // 画渐变阴影
        float progressCanvas = progress * 100;
        // The ring centre sits coverWidth/2 + 15dp in from the display's right edge, at the same y
        // as the box's centre.
        int left2 = DeviceInfor.DisplayWidth() - Util.dipToPixel2(getContext(), 15) - BookImageView.coverWidth / 2;
        int top2 = Util.dipToPixel2(getContext(), 50) + BookImageView.coverHeight / 2;
        // Rings are drawn outermost first, and each clamp lowers progressCanvas for the next ring.
        // At progress 0.6, 60 gives 60/5+12 = 24dp, capping at 50 gives 22dp, capping at 25 gives
        // 17dp, and the solid 12dp core goes on top.
        if (progress > 0.5) {
            if (progressCanvas > 75) {
                progressCanvas = 75;
            }
            fillPaint.setARGB(76, 232, 85, 77);
            // The cast applies to progressCanvas before dividing, so /5 is integer division: 74.9
            // becomes 74, then 14.
            canvas.drawCircle(left2, top2, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        if (progress > 0.25) {
            if (progressCanvas > 50) {
                progressCanvas = 50;
            }
            fillPaint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(left2, top2, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        if (progress > 0) {
            if (progressCanvas > 25) {
                progressCanvas = 25;
            }
            fillPaint.setARGB(127, 232, 85, 77);
            canvas.drawCircle(left2, top2, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        // The opaque core has a fixed 12dp radius and is drawn last so it covers the translucent
        // rings; at progress 0 it is the only circle.
        fillPaint.setARGB(255, 232, 85, 77);
        canvas.drawCircle(left2, top2, dpToPx(viewContext, 12), fillPaint);
    }

    /**
     * boxWidth is the text width plus 40dp, and textLeft starts 20dp in, leaving 20dp on each side
     * of the text. left is summed right to left, so the box's right edge always lands at
     * DisplayWidth − coverWidth − 65dp, whatever the text length.
     */
    public void setDrawText(String text) {
        this.text = text;
        //文字长度 + box的左右padding（20dp）
        boxWidth = textPaint.measureText(text) + Util.dipToPixel2(getContext(), 40);
        //从右向左计算
        left = (int) (DeviceInfor.DisplayWidth() - (BookImageView.coverWidth + Util.dipToPixel2(getContext(), 30) + Util.dipToPixel2(getContext(), 15) + boxWidth + Util.dipToPixel2(getContext(), 20)));
        //文字距盒子左边20dp
        textLeft = left + Util.dipToPixel2(viewContext, 20);
    }

    /**
     * Each cycle lasts 1000 ms and repeats indefinitely, as set in PulseAnimation.initialize.
     */
    public void playAnimation() {
        pulseAnimation.setDuration(1000);
        startAnimation(pulseAnimation);
    }

    /**
     * Converts dips to pixels and adds 1 before truncating: 12dp at density 2.0 gives 24 + 1 = 25
     * px.
     */
    public final int dpToPx(Context context, int dips) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()) + 1);
    }

    /**
     * Serves only as a frame clock: it leaves the Transformation untouched and copies
     * interpolatedTime into progress.
     */
    public class PulseAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Fill-after with infinite RESTART repeats makes progress run from 0 to 1 and jump
            // back to 0 every second.
            setFillAfter(true);
            setRepeatMode(Animation.RESTART);
            setRepeatCount(Animation.INFINITE);
        }

    }
}
