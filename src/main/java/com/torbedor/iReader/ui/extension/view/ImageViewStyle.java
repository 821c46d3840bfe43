package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round preview of a reading theme: the theme's drawable inside a ring, the ring in the selected
 * colour with a check mark when this theme is the current one and in the normal colour
 * otherwise. Without a drawable it shows its image like a plain ImageView.
 */
public class ImageViewStyle extends AppCompatImageView {
    public Drawable styleDrawable;
    public boolean checkedState = false;
    public int markColor = 0xFFFFFFFF;
    public int normalColor = 0x33000000;
    public int selectedColor = 0xFFE8554D;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path clipPath = new Path();
    public Path checkPath = new Path();

    public ImageViewStyle(Context context) {
        this(context, null);
    }

    public ImageViewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDrawable(Drawable drawable) {
        styleDrawable = drawable;
        invalidate();
    }

    public void setCheckedState(boolean checked) {
        checkedState = checked;
        invalidate();
    }

    /**
     * Colours of the check mark, of the ring when not selected and of the ring when selected.
     */
    public void setColors(int markColor, int normalColor, int selectedColor) {
        this.markColor = markColor;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (styleDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float ring = (checkedState ? 2 : 1) * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f - ring;
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        styleDrawable.setBounds(0, 0, getWidth(), getHeight());
        styleDrawable.draw(canvas);
        canvas.restore();
        ringPaint.setStrokeWidth(ring);
        ringPaint.setColor(checkedState ? selectedColor : normalColor);
        canvas.drawCircle(cx, cy, r, ringPaint);
        if (checkedState) {
            markPaint.setStrokeWidth(2 * density);
            markPaint.setColor(markColor);
            checkPath.reset();
            checkPath.moveTo(cx - r * 0.35f, cy);
            checkPath.lineTo(cx - r * 0.08f, cy + r * 0.28f);
            checkPath.lineTo(cx + r * 0.38f, cy - r * 0.25f);
            canvas.drawPath(checkPath, markPaint);
        }
    }
}
