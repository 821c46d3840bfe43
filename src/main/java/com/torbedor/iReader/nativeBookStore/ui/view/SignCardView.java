/*
 * Draws a sign-in card that flips around its vertical axis, from a plain front to a lucky or
 * unlucky back that shows a value and a label. setState and setValue prepare the back, and
 * startAnimation runs a FlipAnimation whose progress lands in flipProgress. onDraw turns that
 * progress into a Camera rotation about the view's center. The first half of the flip shows the
 * front; past 90 degrees the drawable is swapped for the back image and the text is drawn. In
 * STATE_NORMAL no rotation is applied and only the front is drawn.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.animation.IreaderAnimation;
import com.torbedor.read.R;

public class SignCardView extends View {

    public static final int STATE_NORMAL = 0X00;
    public static final int STATE_LUCKY = 0X01;
    public static final int STATE_UNLUCKY = 0X02;

    /**
     * Flip progress from 0 to 1, written by FlipAnimation and read by onDraw.
     */
    public float flipProgress = 0.0F;

    /**
     * Which face the last frame showed; used to restore the front image when progress falls back
     * below halfway.
     */
    public boolean isBackFace;

    public int state;
    public int value;
    public BitmapDrawable cardDrawable;
    public BitmapDrawable unusedDrawable;
    public StaticLayout valueLayout;
    public StaticLayout labelLayout;

    public TextPaint valuePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public FlipAnimation flipAnimation = new FlipAnimation();
    public IreaderAnimation.IreaderAnimationListener animationListener;

    public Camera camera = new Camera();
    public Matrix matrix = new Matrix();

    public static int animationDuration = 1000;

    public SignCardView(Context context) {
        super(context);
        initViews();
    }

    public SignCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        int padding = Util.dipToPixel(getContext(), 10);
        setPadding(padding / 2, padding, padding / 2, padding);
        cardDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sign_card_unclick);
        valuePaint.setTextSize(Util.dipToPixel(getContext(), 25));
        labelPaint.setTextSize(Util.dipToPixel(getContext(), 10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.sign_card_width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.sign_card_height), MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Runs before the angle is computed, so the frame uses the latest flipProgress.
        flipAnimation.onCallDraw(this);
        // The label is laid out once; the value layout is rebuilt only after setValue clears it.
        // Both span the full view width and center their text.
        if (labelLayout == null) {
            labelLayout = new StaticLayout(getResources().getString(R.string.voucher),
                    labelPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
        }
        if (valueLayout == null) {
            valueLayout = new StaticLayout(String.valueOf(value),
                    valuePaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
        }
        if (state == STATE_NORMAL) {
            drawCardOnly(canvas);
        } else {
            // Before halfway, the card rotates from 0 to 90 degrees while its depth grows to half
            // the card width. After halfway, the angle is shifted by 180 so the back face is not
            // mirrored, and the depth shrinks back to 0. For a 200px card at progress 0.75: degree
            // 135 + 180 = 315, depth 100 - 75 = 25.
            float degree = flipProgress * 180f;
            float xAxis = 0;
            if (degree <= 90f) {
                boolean wasBackFace = isBackFace;
                isBackFace = false;
                xAxis = (cardDrawable.getBounds().width() / 2) * flipProgress;
                if (wasBackFace) {
                    // A flip that passed halfway left a back image in place; show the front again.
                    cardDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sign_card_unclick);
                }
            } else {
                isBackFace = true;
                xAxis = (cardDrawable.getBounds().width() / 2) - (cardDrawable.getBounds().width() / 2) * flipProgress;
                degree += 180f;
                // The back image is chosen by state; its text colors come from setState.
                if (state == STATE_LUCKY) {
                    cardDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sign_card_lucky);
                } else if (state == STATE_UNLUCKY) {
                    cardDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sign_card_unlucky);
                }
            }
            // save/restore leaves the camera unchanged between frames. The pre and post
            // translations move the pivot from the origin to the view's center.
            camera.save();
            matrix.reset();
            camera.translate(0, 0, xAxis);
            camera.rotateY(degree);
            camera.getMatrix(matrix);
            camera.restore();
            int x = getWidth() / 2;
            int y = getHeight() / 2;
            matrix.preTranslate(-x, -y);
            matrix.postTranslate(x, y);
            canvas.concat(matrix);

            if (isBackFace) {
                drawCardWithText(canvas);
            } else {
                drawCardOnly(canvas);
            }
        }
    }

    private void drawCardWithText(Canvas canvas) {
        cardDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        cardDrawable.draw(canvas);
        canvas.save();
        // The value is centered vertically, and the label starts 3dp below its bottom edge. Both
        // layouts start at x 0 because they already center their text horizontally.
        canvas.translate(0, getHeight() / 2 - valueLayout.getHeight() / 2);
        valueLayout.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(0, getHeight() / 2 + valueLayout.getHeight() / 2 + Util.dipToPixel(getContext(), 3));
        labelLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCardOnly(Canvas canvas) {
        cardDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        cardDrawable.draw(canvas);
    }

    /**
     * The listener is attached on each start, so setIreaderAnimationListener must be called before
     * this to take effect.
     */
    public void startAnimation() {
        flipAnimation.reset();
        flipAnimation.setDuration(1000);
        flipAnimation.setAnimationListener(animationListener);
        flipAnimation.start();
        invalidate();
    }

    public void setIreaderAnimationListener(IreaderAnimation.IreaderAnimationListener listener) {
        this.animationListener = listener;
    }

    public IreaderAnimation.IreaderAnimationListener getIreaderAnimationListener() {
        return animationListener;
    }

    public void setState(int state) {
        this.state = state;
        // Only the two result states change the text colors; STATE_NORMAL keeps whatever was set
        // last.
        if (state == STATE_LUCKY) {
            valuePaint.setColor(getResources().getColor(R.color.public_white));
            labelPaint.setColor(getResources().getColor(R.color.public_white));
        } else if (state == STATE_UNLUCKY) {
            valuePaint.setColor(getResources().getColor(R.color.sign_unlucky_color));
            labelPaint.setColor(getResources().getColor(R.color.sign_unlucky_color));
        }
    }

    public void setValue(int value) {
        // Dropping the layout makes onDraw rebuild it with the new number.
        this.valueLayout = null;
        this.value = value;
    }

    public void setAnimationOffset(int offset) {
        // Offsets the start of the next flip by the given amount.
        flipAnimation.setStartOffset(offset);
    }

    public class FlipAnimation extends IreaderAnimation {

        @Override
        public void initialize() {
            super.initialize();
            // Invalidating here starts the draw cycle that drives the animation.
            SignCardView.this.invalidate();
        }

        @Override
        public void applyTransformation(float interpolatedTime) {
            flipProgress = interpolatedTime;
        }

        @Override
        public void cancel() {
            super.cancel();
            // Resetting to 0 makes the next draw show the front face, restoring the front image if
            // the back was showing.
            flipProgress = 0.0F;
        }
    }
}
