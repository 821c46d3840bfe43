package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.read.R;

/**
 * Icon button that shows its word (the android:text of its layout) under its picture, so that an
 * icon whose art is a plain placeholder still says what it does. The word is its content
 * description too, and it shows and hides with the icon.
 */
public class LabeledImageView extends AppCompatImageView {
    public final CharSequence word;
    public final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final int wordHeight;

    public LabeledImageView(Context context) {
        this(context, null);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        word = a.getText(0);
        a.recycle();
        wordPaint.setColor(getResources().getColor(R.color.font_gray_666));
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetricsInt metrics = wordPaint.getFontMetricsInt();
        wordHeight = word == null ? 0 : metrics.descent - metrics.ascent;
        // The word takes a line at the bottom, below the picture.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + wordHeight);
        if (word != null && getContentDescription() == null) {
            setContentDescription(word);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (word == null || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = (int) Math.ceil(wordPaint.measureText(word, 0, word.length())) + getPaddingLeft() + getPaddingRight();
        if (width > getMeasuredWidth()) {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word != null) {
            float baseline = getHeight() - getPaddingBottom() - wordPaint.getFontMetricsInt().ascent;
            canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, wordPaint);
        }
    }
}
