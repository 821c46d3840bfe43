/*
 * Draws a guide overlay around one book on a shelf. Everything except the book's cover is dimmed.
 * A dark outlined box with a two-colour hint and an upward arrow sits below the book, a hand icon
 * overlaps the box's right end, and a red ring pulses at the book's horizontal centre. Callers
 * must fill in the layout first: setBookLeft and setBookTop place the cover, and setPaddingTop
 * sets the vertical positions of the icon, box and baseline. setDrawText then sizes the box and
 * centres it on bookLeft, and setImageDrawable supplies the icon. playAnimation starts
 * PulseAnimation, which writes progress and invalidates so the ring redraws every frame.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class GuideViewFolder extends AppCompatImageView {
    public Context viewContext;
    public Paint fillPaint;
    public float progress = 0;
    public Path arrowPath;
    public Paint strokePaint;//描边的Paint
    public Paint textPaint;
    public int lineHeight;
    /**
     * Cover position in view pixels; its size comes from BookImageView.coverWidth and coverHeight.
     */
    public int bookLeft;
    public int bookTop;
    public int iconLeft, iconTop;
    public int iconWidth;
    public int iconHeight;
    public int boxLeft, boxTop;
    public int textX;
    public Drawable icon;
    public String text;
    public int textBaseline;
    public Paint dimPaint;//阴影Paint
    public int ascent;
    public int arrowSize;
    public int textPadding;
    public int paddingTop;
    public int strokeWidth;
    public PulseAnimation pulseAnimation = new PulseAnimation();
    /**
     * pressTextWidth is the width of the first text segment, and hintTextWidth the width of the
     * first two together; onDraw uses them as x offsets so each segment starts where the previous
     * one ends.
     */
    public float pressTextWidth;
    public float hintTextWidth;
    public float boxWidth;


    public GuideViewFolder(Context context) {
        super(context);
        init(context);
    }

    public GuideViewFolder(Context context, AttributeSet as) {
        super(context, as);
        init(context);
    }

    private void init(Context context) {
        arrowSize = Util.dipToPixel2(getContext(), 10);
        strokeWidth = Util.dipToPixel2(getContext(), 1);
        // 画笔
        viewContext = context;
        fillPaint = new Paint();
        arrowPath = new Path();//箭头的Path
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
        iconWidth = Util.dipToPixel2(getContext(), 55);
        iconHeight = Util.dipToPixel2(getContext(), 87);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        lineHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        ascent = fontMetricsInt.ascent;
        pressTextWidth = textPaint.measureText("长按");
        hintTextWidth = textPaint.measureText("长按，两本书叠加可");
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inner save limits the book cut-out clip to the dim layer. The outer save limits the
        // arrow-base clip, so the rings drawn later are not clipped.
        canvas.save();
        canvas.save();
        //阴影部分 只保留书以外的部分
        canvas.clipRect(bookLeft, bookTop, (bookLeft + BookImageView.coverWidth), (bookTop + BookImageView.coverHeight), Region.Op.DIFFERENCE);
        // With the cover rectangle clipped out by DIFFERENCE, this full-view fill dims everything
        // except the book.
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), dimPaint);
        canvas.restore();
        // 画阴影
        fillPaint.setAntiAlias(true);
        fillPaint.setARGB(200, 0, 0, 0);
        // 画箭头
        int half = BookImageView.coverWidth >> 1;
        // half is the cover's horizontal centre offset; the arrow tip, the box centre and the ring
        // all line up on bookLeft + half.
        arrowPath.reset();
        // The arrow points up: its tip is arrowSize above boxTop, and its base spans 2 × arrowSize
        // along the box's top edge.
        arrowPath.moveTo(bookLeft + half, boxTop - arrowSize);
        arrowPath.lineTo(bookLeft + half - arrowSize, boxTop);
        arrowPath.lineTo(bookLeft + half + arrowSize, boxTop);
        canvas.drawPath(arrowPath, fillPaint);
        arrowPath.close();
        //画箭头上下两边的直线
        canvas.drawLine(bookLeft + half - arrowSize, boxTop, bookLeft + half, boxTop - arrowSize, strokePaint);
        canvas.drawLine(bookLeft + half + arrowSize, boxTop, bookLeft + half, boxTop - arrowSize, strokePaint);
        // 画盒子
        canvas.drawRoundRect(new RectF(boxLeft, boxTop, boxLeft + boxWidth, boxTop + (textPadding << 1) + lineHeight), 20, 20, fillPaint);

        // 给盒子添加外框线
        RectF rect = new RectF(boxLeft, boxTop, boxLeft + boxWidth, boxTop + (textPadding << 1) + lineHeight);
        //裁掉箭头与盒子相接处的一段横条，使该处不画外框线
        canvas.clipRect(bookLeft + half - arrowSize, boxTop - strokeWidth, bookLeft + half + arrowSize, boxTop + strokeWidth, Region.Op.DIFFERENCE);
        // The box height is 2 × textPadding + lineHeight, so setPaddingTop must have set
        // textPadding before drawing.
        canvas.drawRoundRect(rect, 20, 20, strokePaint);
        //分段画提示文字，"长按"和"创建文件夹"用红色
        textPaint.setColor(Color.rgb(232, 85, 77));
        // The colour is set before each segment because textPaint keeps the last colour across
        // segments and frames.
        canvas.drawText("长按", textX, textBaseline, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText("，两本书叠加可", textX + pressTextWidth, textBaseline, textPaint);
        textPaint.setColor(Color.rgb(232, 85, 77));
        canvas.drawText("创建文件夹", textX + hintTextWidth, textBaseline, textPaint);
        //画手型图标
        canvas.save();
        // Drawn after the box so the icon overlaps it; translating lets the bounds start at 0,0
        // with the fixed 55×87dp size.
        canvas.translate(iconLeft, iconTop);
        icon.setBounds(0, 0, iconWidth, iconHeight);
        icon.draw(canvas);
        canvas.restore();
        canvas.restore();

        canvas.save();
        // After this translation, the point (half, 0) is the book's horizontal centre at y =
        // paddingTop.
        canvas.translate(bookLeft, paddingTop);
        float progressCanvas = progress * 100;
        // Same ring scheme as the other pulses. At progress 0.3 the outer ring is skipped, 30/5+12
        // gives 18dp, capping at 25 gives 17dp, and then the 12dp core is drawn.
        if (progress > 0.5) {
            if (progressCanvas > 75) {
                progressCanvas = 75;
            }
            fillPaint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(half, 0, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        if (progress > 0.25) {
            if (progressCanvas > 50) {
                progressCanvas = 50;
            }
            fillPaint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(half, 0, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        if (progress > 0) {
            if (progressCanvas > 25) {
                progressCanvas = 25;
            }
            fillPaint.setARGB(127, 232, 85, 77);
            canvas.drawCircle(half, 0, dpToPx(viewContext, (int) progressCanvas / 5 + 12), fillPaint);
        }
        fillPaint.setARGB(255, 232, 85, 77);
        canvas.drawCircle(half, 0, dpToPx(viewContext, 12), fillPaint);
        canvas.restore();
    }

    public void setBookLeft(int left) {
        this.bookLeft = left;
    }

    public void setBookTop(int top) {
        this.bookTop = top;
    }

    public void setDrawText(String text) {
        this.text = text;
        // boxWidth measures text plus 40dp, while onDraw draws its three fixed segments starting
        // 15dp inside the box.
        boxWidth = textPaint.measureText(text) + Util.dipToPixel2(getContext(), 40);
        // Centres the box under the book, so setBookLeft must be called before this method.
        boxLeft = (int) (bookLeft + BookImageView.coverWidth / 2 - boxWidth / 2);
        // The icon's left edge is 25dp in from the box's right edge.
        iconLeft = (int) (boxLeft + boxWidth - Util.dipToPixel2(getContext(), 25));
        textX = boxLeft + Util.dipToPixel2(getContext(), 15);
    }

    /**
     * Keeps the drawable only in icon without calling super, so ImageView does not draw it; onDraw
     * draws it and needs it to be non-null.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        icon = drawable;
    }

    public void playAnimation() {
        pulseAnimation.setDuration(1000);
        startAnimation(pulseAnimation);
    }

    public void setPaddingTop(int topbarHei) {
        this.paddingTop = topbarHei;
        // If 20dp and 87dp come out as 40 and 174 px, a topbarHei of 100 gives iconTop 140 and
        // boxTop 140 + 58 = 198, a third of the way down the icon.
        iconTop = (int) (topbarHei + Util.dipToPixel2(getContext(), 20));
        boxTop = iconTop + (iconHeight / 3);
        textPadding = Util.dipToPixel2(getContext(), 10);
        // ascent is negative, so the baseline lands textPadding plus one ascent below boxTop.
        textBaseline = boxTop - ascent + textPadding;
    }

    /**
     * Converts dips to pixels, adds 1, then truncates.
     */
    public final int dpToPx(Context context, int dips) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()) + 1);
    }

    /**
     * Serves only as a frame clock: it copies interpolatedTime into progress and leaves the
     * Transformation unchanged.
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
            // Infinite RESTART repeats make progress run from 0 to 1 once per second and then
            // start over.
            setFillAfter(true);
            setRepeatMode(Animation.RESTART);
            setRepeatCount(Animation.INFINITE);
        }

    }
}
