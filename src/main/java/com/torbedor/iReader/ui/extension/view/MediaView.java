/*
 * Builds a VideoView that records the loaded video's pixel size, can be pinned to a fixed size,
 * and reports attach and detach. The size is captured by wrapping whatever prepared listener a
 * caller sets. The fixed size, once both dimensions are positive, replaces normal measuring. The
 * show and hide callbacks follow window attachment rather than visibility changes.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video surface of in-book videos. It knows the size of the loaded video, can be given the exact
 * size to show it at, and tells a listener when it is put on screen and taken off.
 */
public class MediaView extends VideoView {
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Fixed size in pixels; while either value is zero or less, the view measures as a normal
     * VideoView.
     */
    public int targetWidth = 0;
    public int targetHeight = 0;
    public VideoShowHideListener showHideListener;

    public interface VideoShowHideListener {
        void onVideoShown();

        void onVideoHidden();
    }

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        // The wrapper stores the size first and then forwards the call, so the caller's listener
        // can already read getVideoWidth and getVideoHeight. A null listener still gets the size
        // recorded.
        super.setOnPreparedListener(mp -> {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    /**
     * Stays 0 until a prepared callback set through this method has run.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Shows the video at exactly this size in pixels.
     */
    public void setVideoSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        requestLayout();
    }

    public void setVideoShowHideListener(VideoShowHideListener listener) {
        showHideListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetWidth > 0 && targetHeight > 0) {
            // Measure specs from the parent are ignored here, so the view can be larger than the
            // space it is given.
            setMeasuredDimension(targetWidth, targetHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a listener set before the view is attached hears this call.
        if (showHideListener != null) {
            showHideListener.onVideoShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showHideListener != null) {
            showHideListener.onVideoHidden();
        }
    }
}
