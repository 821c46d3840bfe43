package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * A window laid over an activity's content and shown by WindowControl under an id. Subclasses
 * build their content in build(int) (with addRoot) and may animate in and out.
 */
public class AbsWindow extends RelativeLayout {

    public LayoutInflater mInflater;
    public WindowControl mWindowControl;
    public ListenerWindowStatus mListenerWindowStatus;
    public boolean mAnimationEnabled;
    public boolean mFocusEnabled = true;
    /** Shown while the reader hides the system bars (immersive reading). */
    public boolean isImmersive;

    /** Removes the window from its parent when a close animation ends. */
    public Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            post(AbsWindow.this::detach);
        }
    };

    public AbsWindow(Context context) {
        super(context);
        init(context);
    }

    public AbsWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** Called by WindowControl.show with the window id, before the window is attached. */
    public void build(int id) {
        setId(id);
        setClickable(mFocusEnabled);
    }

    public void enableAnimation() {
        mAnimationEnabled = true;
    }

    /** The window takes every touch on screen (the default). */
    public void enableFocus() {
        mFocusEnabled = true;
        setClickable(true);
    }

    /** The window lets touches outside its content reach what lies below. */
    public void disableFocus() {
        mFocusEnabled = false;
        setClickable(false);
    }

    public void addRoot(View view) {
        addView(view);
    }

    public void addRoot(View view, ViewGroup.LayoutParams params) {
        addView(view, params);
    }

    public void setListenerWindowStatus(ListenerWindowStatus listener) {
        mListenerWindowStatus = listener;
    }

    /** True when (x, y) falls on the window's content; a touch elsewhere closes it. */
    public boolean contains(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public void onEnterAnimation() {
        if (mAnimationEnabled) {
            AlphaAnimation in = new AlphaAnimation(0f, 1f);
            in.setDuration(200);
            startAnimation(in);
        }
    }

    public void onCloseAnimation() {
        if (mAnimationEnabled) {
            AlphaAnimation out = new AlphaAnimation(1f, 0f);
            out.setDuration(200);
            onCloseAnimation(this, out);
        } else {
            detach();
        }
    }

    public void onOpenAnimation(View view, Animation animation) {
        view.startAnimation(animation);
    }

    /** Plays the animation on the view and detaches the window when it ends. */
    public void onCloseAnimation(View view, Animation animation) {
        animation.setAnimationListener(mAnimationListener);
        view.startAnimation(animation);
    }

    /** Closes this window through its controller. */
    public void close() {
        if (mWindowControl != null) {
            mWindowControl.dissmiss(getId());
        } else {
            onCloseAnimation();
        }
    }

    void onShown() {
        if (mListenerWindowStatus != null) {
            mListenerWindowStatus.onOpened(getId());
        }
    }

    void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            if (mListenerWindowStatus != null) {
                mListenerWindowStatus.onClosed(getId());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !contains(event.getX(), event.getY())) {
            close();
            return true;
        }
        return mFocusEnabled || super.onTouchEvent(event);
    }

    /** Back closes the window; other keys are not taken. */
    public boolean onKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return false;
    }
}
