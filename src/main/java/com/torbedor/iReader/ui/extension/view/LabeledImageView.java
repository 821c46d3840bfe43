package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.read.R;

/**
 * Icon button that shows its word (the android:text of its layout, in its android:textColor, or
 * one set by setWord) under its picture, so that an icon whose art is a plain placeholder still
 * says what it does. The word is its content description too, and it shows and hides with the
 * icon.
 */
public class LabeledImageView extends AppCompatImageView {
    public CharSequence word;
    public final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int wordHeight;

    public LabeledImageView(Context context) {
        this(context, null);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes in ascending id order, as obtainStyledAttributes wants them.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        CharSequence text = a.getText(1);
        wordPaint.setColor(a.getColor(0, getResources().getColor(R.color.font_gray_666)));
        a.recycle();
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        setWord(text);
    }

    /**
     * Shows the given word under the picture (none for null); it becomes the content description
     * when there is none or it was the old word.
     */
    public void setWord(CharSequence text) {
        Paint.FontMetricsInt metrics = wordPaint.getFontMetricsInt();
        int height = text == null ? 0 : metrics.descent - metrics.ascent;
        // The word takes a line at the bottom, below the picture.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - wordHeight + height);
        if (text != null && (getContentDescription() == null || getContentDescription() == word)) {
            setContentDescription(text);
        }
        word = text;
        wordHeight = height;
        requestLayout();
        invalidate();
    }

    public void setWord(int resId) {
        setWord(getResources().getText(resId));
    }

    /** A tint colours the word as it colours the picture. */
    @Override
    public void setImageTintList(ColorStateList tint) {
        super.setImageTintList(tint);
        // The super constructor may set a tint before this view's paint exists.
        if (tint != null && wordPaint != null) {
            wordPaint.setColor(tint.getDefaultColor());
            invalidate();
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
