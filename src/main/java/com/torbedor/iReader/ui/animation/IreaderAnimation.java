package com.torbedor.iReader.ui.animation;

import android.os.SystemClock;
import android.view.View;

/**
 * An animation driven by the drawing of a view: the view calls {@link #onCallDraw(View)} from
 * onDraw, which works out the progress since start (after the start offset), hands it to
 * {@link #applyTransformation(float)} and asks for the next frame until the duration is over.
 */
public class IreaderAnimation {
    public long duration = 300;
    public long startOffset = 0;
    public long startTime = -1;
    public boolean started = false;
    public boolean running = false;
    public IreaderAnimationListener animationListener;

    public interface IreaderAnimationListener {
        void onAnimationStart(IreaderAnimation animation);

        void onAnimationRepeat(IreaderAnimation animation);

        void onAnimationEnd(IreaderAnimation animation);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartOffset(long offset) {
        this.startOffset = offset;
    }

    public void setAnimationListener(IreaderAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Back to the state before start.
     */
    public void reset() {
        startTime = -1;
        started = false;
        running = false;
    }

    /**
     * Arms the animation; the clock starts at the next onCallDraw.
     */
    public void start() {
        reset();
        running = true;
    }

    /**
     * Stops the animation where it is, without reporting an end.
     */
    public void cancel() {
        running = false;
    }

    /**
     * Called once when the animation actually begins.
     */
    public void initialize() {
    }

    /**
     * Receives the progress, from 0 to 1.
     */
    public void applyTransformation(float interpolatedTime) {
    }

    public void onCallDraw(View view) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime - startOffset;
        if (elapsed < 0) {
            view.postInvalidateOnAnimation();
            return;
        }
        if (!started) {
            started = true;
            initialize();
            if (animationListener != null) {
                animationListener.onAnimationStart(this);
            }
        }
        float progress = duration <= 0 ? 1f : Math.min(1f, (float) elapsed / duration);
        applyTransformation(progress);
        if (progress < 1f) {
            view.postInvalidateOnAnimation();
        } else {
            running = false;
            if (animationListener != null) {
                animationListener.onAnimationEnd(this);
            }
        }
    }
}
