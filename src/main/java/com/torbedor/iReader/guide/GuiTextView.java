/*
 * Draws text sliding sideways into place beside a red dot with expanding rings, driven by a
 * nine-run animation. startPulse records the direction, resets the frame counter and starts
 * PulseAnimation. PulseAnimation's applyTransformation writes its interpolated time into progress
 * and invalidates. onDraw turns progress into the slide offset and the ring sizes; once progress
 * is exactly 1, it counts frames and drops the offset on two frames out of every three.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.tools.Util;

public class GuiTextView extends AppCompatTextView
{
    public Paint paint;
    public float progress = 0;
    public Context context;

    public GuiTextView(Context context)
    {
        super(context);
        init(context);
    }

    public GuiTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        paint = new Paint();
    }
    
    public boolean visible = true;
    /**
     * When true, the text starts one width to the left and the dot sits half the height in from
     * the right edge. Otherwise the text starts one width to the right and the dot's x equals half
     * the height.
     */
    public boolean fromRight = false;
    public int frameCounter = 0;

    @Override
    public void onDraw(Canvas canvas)
    {
        if (progress == 1)
        {  
            frameCounter++;
            if (frameCounter % 3 == 0)
                visible = true;
            else
                visible = false;
        }
        
        // The offset shrinks from the full width at progress 0 to nothing at 1, so the text slides
        // into its normal place; when visible is false there is no offset.
        float width = visible ? getWidth() - getWidth() * progress: 0;
        int center = getHeight() / 2;
        if (fromRight)
        {
            center = getWidth() - getHeight() / 2;
            width = visible ? getWidth() * progress - getWidth() : 0;
        }
        canvas.translate(width, 0);
        super.onDraw(canvas);
        paint.setAntiAlias(true);
       
        if (frameCounter % 3 == 2)
            progress = 1;
        // Each ring grows with progress up to its own cap. At progress 0.4, p is 40: the outer
        // ring is skipped, the middle one gets 12 + 8 = 20dp, and the inner one is capped at 25
        // for 17dp. Fully grown, the rings are 27, 22 and 17dp around a solid 12dp dot.
        if (progress > 0.5f)
        {
            float p = 100 * progress;
            if (p > 75)
                p = 75;
            paint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(center, (getHeight() / 2), Util.dipToPixel(context, (12 + ((int) p) / 5)), paint);
        }
        if (progress > 0.25f)
        {
            float p = 100 * progress;
            if (p > 50)
                p = 50;
            paint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(center, (getHeight() / 2), Util.dipToPixel(context, (12 + ((int) p) / 5)), paint);
        }
        if (progress > 0)
        {
            float p = 100 * progress;
            if (p > 25)
                p = 25;
            paint.setARGB(127, 232, 85, 77);
            canvas.drawCircle(center, (getHeight() / 2), Util.dipToPixel(context, (12 + ((int) p) / 5)), paint);
        }
        paint.setARGB(255, 232, 85, 77);
        canvas.drawCircle(center, (getHeight() / 2), Util.dipToPixel(context, 12), paint);
        
        paint.setTextSize(Util.dipToPixel(context, 18));
    }

    public void startPulse(boolean fromRight)
    {
        this.fromRight = fromRight;
        frameCounter = 0;
        visible = true;
        animation.setDuration(1000);
        startAnimation(animation);
    }

    public PulseAnimation animation = new PulseAnimation();

    public class PulseAnimation extends Animation
    {
        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            setFillAfter(true);
            setRepeatMode(Animation.RESTART);
            // Eight repeats give nine one-second runs in total, each restarting from 0 and slowing
            // toward its end.
            setRepeatCount(8);
            setInterpolator(new DecelerateInterpolator());
            setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Detaches the finished animation once all runs are done.
                    GuiTextView.this.clearAnimation();
                }
            });
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            setProgress(GuiTextView.this, interpolatedTime);
            GuiTextView.this.invalidate();
        }
    }

    public static float setProgress(GuiTextView v, float prog)
    {
        v.progress = prog;
        return prog;
    }
}
