package com.torbedor.iReader.bookCityWindow;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.torbedor.read.databinding.CommonWindowBinding;

import app.webview.WebViewEventListener;
import webwindow.CloseIconListener;

/**
 * A web page in a panel over the bottom part of the screen (the reader's web window): a title
 * bar with the page title and a close icon above a {@link WindowWebView}, on a dimmed backdrop.
 * The panel's height is chosen with {@link #setSize(int)}. Added hidden, the window shows itself
 * (sliding up) when its first page has loaded; the close icon and a tap on the backdrop go to the
 * listener set with {@link #setIClickCloseIconListener} (or hide the window when there is none).
 * The animation listener hears the panel's show and hide animations.
 */
public class CommonWindow extends RelativeLayout {

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_HALF = 2;
    public static final int SIZE_LARGE = 3;

    private static final long ANIM_DURATION = 250;

    public final Activity activity;
    public final CommonWindowBinding binding;
    public int size = SIZE_HALF;
    public Animation.AnimationListener animationListener;
    public CloseIconListener closeIconListener;
    /** True once a page has loaded and the window has shown itself. */
    public boolean pageShown;
    public boolean loadFailed;

    public CommonWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0x80000000);
        setClickable(true);
        binding = CommonWindowBinding.inflate(LayoutInflater.from(activity), this, false);
        binding.getRoot().setBackgroundColor(Color.WHITE);
        binding.getRoot().setClickable(true);
        addView(binding.getRoot(), panelParams());
        binding.close.setOnClickListener(v -> onClose());
        setOnClickListener(v -> onClose());
        binding.webView.setWindowListener(new WebViewEventListener() {
            @Override
            public void onWebViewEvent(com.torbedor.iReader.online.ui.CustomWebView view, int eventType, Object object) {
                switch (eventType) {
                    case EVENT_0:
                        loadFailed = false;
                        break;
                    case EVENT_3:
                        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                            binding.title.setText((String) object);
                        }
                        break;
                    case EVENT_4:
                        loadFailed = true;
                        break;
                    case EVENT_2:
                        if (!loadFailed && !pageShown) {
                            pageShown = true;
                            show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private RelativeLayout.LayoutParams panelParams() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height;
        switch (size) {
            case SIZE_SMALL:
                height = screenHeight * 2 / 5;
                break;
            case SIZE_HALF:
                height = screenHeight * 3 / 5;
                break;
            case SIZE_LARGE:
                height = screenHeight * 4 / 5;
                break;
            default:
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    /**
     * The panel's height: {@link #SIZE_SMALL} two fifths of the screen, {@link #SIZE_HALF} three
     * fifths, {@link #SIZE_LARGE} four fifths, anything else the whole screen.
     */
    public void setSize(int size) {
        this.size = size;
        binding.getRoot().setLayoutParams(panelParams());
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setIClickCloseIconListener(CloseIconListener listener) {
        this.closeIconListener = listener;
    }

    public WindowWebView getWebView() {
        return binding.webView;
    }

    public void setTitle(CharSequence title) {
        binding.title.setText(title);
    }

    private void onClose() {
        if (closeIconListener != null) {
            closeIconListener.onClose();
        } else {
            hide();
        }
    }

    /**
     * Shows the window with the panel sliding up.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        animatePanel(true);
    }

    /**
     * Slides the panel down and hides the window.
     */
    public void hide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        animatePanel(false);
    }

    private void animatePanel(final boolean in) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, in ? 1 : 0, Animation.RELATIVE_TO_SELF, in ? 0 : 1);
        animation.setDuration(ANIM_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (!in) {
                    setVisibility(View.GONE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(a);
                }
            }
        });
        binding.getRoot().startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        binding.webView.stopLoading();
    }
}
