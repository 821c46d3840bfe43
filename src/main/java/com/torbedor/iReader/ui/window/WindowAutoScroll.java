/*
 * Builds the bottom panel for auto-scroll from one inflated layout: a speed slider, an exit
 * button, two speed icons and two page-mode views. Callers set the speed range and the page-mode
 * click listener first, because build reads minSpeed, maxSpeed, speed and autoScrollListener once
 * when it wires the views. Slider moves go through speedChangeListener, which stores the step as
 * speed and forwards it to scrollActionListener. The exit button reports onActionChanged(true) to
 * that same listener, and setAotoScrollText marks which page mode is selected.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.read.R;

import listener.SpeedChangeListener;
import scroll.ScrollActionListener;

/**
 * 滚动的速度滑动条设置窗口
 */
public class WindowAutoScroll extends WindowBase {

    public Slider speedSlider;
    public View exitButton;


    public LinearLayout autoScrollRoot;
    /**
     * Range and current value given to the slider in build; speed is then overwritten by each
     * slider change, so it also holds the last chosen value.
     */
    public int minSpeed, maxSpeed, speed;
    public static final int DEFAULT_SPEED = 100;
    /**
     * Mode value that setAotoScrollText treats as selecting scrollPageView; the value 0 selects
     * coverPageView instead.
     */
    public static final int SCROLL_PAGE_MODE = 1;

    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setListenerAutoScroll may be called before or
            // after build; with none set the click does nothing.
            if (scrollActionListener != null) {
                scrollActionListener.onActionChanged(true);
            }
        }
    };

    public WindowAutoScroll(Context context) {
        super(context);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView decelerateIcon, accelerateIcon;

    @Override
    public void build(int wh) {
        super.build(wh);
        enableAnimation();

        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pop_auto_scroll, null);
        autoScrollRoot = (LinearLayout) layout.findViewById(R.id.auto_scroll_root);
        speedSlider = (Slider) layout.findViewById(R.id.run_scroll_speed);
        // setSpeedRange must run before build, otherwise the slider gets the int defaults, a 0..0
        // range with value 0.
        speedSlider.setValueRange(minSpeed, maxSpeed, false);
        speedSlider.setValue(speed, false);
        exitButton = layout.findViewById(R.id.run_scroll_state);
        speedSlider.setOnPositionChangeListener(
                new Slider.OnPositionChangeListener() {
                    @Override
                    public void onPositionChanged(Slider sender, boolean positionFromUser,
                                                  float oldPos, float newPos, int oldStep, int newStep) {
                        // The slider's step, not its float position, is taken as the new speed;
                        // speedChangeListener stores it and passes it on to scrollActionListener.
                        speedChangeListener.onChange(minSpeed, maxSpeed, newStep);

                    }
                });
        exitButton.setOnClickListener(exitClickListener);
        decelerateIcon = layout.findViewById(R.id.bright_left_icon);
        accelerateIcon = layout.findViewById(R.id.bright_right_icon);
        OptionUtils.initSeekBarIcon(decelerateIcon, accelerateIcon, speedSlider);
        scrollPageView = layout.findViewById(R.id.scroll_page);
        coverPageView = layout.findViewById(R.id.cover_page);

        // Runs only after every findViewById above, because it labels those views.
        initContentDesc();

        // autoScrollListener is read here once, so setAutoScrollListener has to be called before
        // build; a later call does not reach these views.
        scrollPageView.setOnClickListener(autoScrollListener);
        coverPageView.setOnClickListener(autoScrollListener);
        addButtom(layout);

    }

    /**
     * Selects one of the two page-mode views and sets both accessibility descriptions to match;
     * any mode other than SCROLL_PAGE_MODE or 0 leaves them unchanged. The views come from build,
     * so this must follow it.
     */
    public void setAotoScrollText(int mode) {
        if (mode == SCROLL_PAGE_MODE) {
            scrollPageView.setSelected(true);
            coverPageView.setSelected(false);

            Util.setContentDesc(scrollPageView, "scroll_page/on");
            Util.setContentDesc(coverPageView, "cover_page/off");

        } else if (mode == 0) {
            scrollPageView.setSelected(false);
            coverPageView.setSelected(true);

            Util.setContentDesc(scrollPageView, "scroll_page/off");
            Util.setContentDesc(coverPageView, "cover_page/on");
        }
    }

    public View scrollPageView, coverPageView;
    public OnClickListener autoScrollListener;

    public void setAutoScrollListener(OnClickListener listener) {
        autoScrollListener = listener;
    }

    public ScrollActionListener scrollActionListener;

    public void setListenerAutoScroll(ScrollActionListener scrollActionListener) {
        this.scrollActionListener = scrollActionListener;
    }

    public SpeedChangeListener speedChangeListener = new SpeedChangeListener() {
        @Override
        public void onChange(int min, int max, int speed) {
            WindowAutoScroll.this.speed = speed;
            if (scrollActionListener != null) {
                scrollActionListener.onSpeedChanged(WindowAutoScroll.this.speed);
            }
        }

        @Override
        public void onChangeEnd(int min, int max, int speed) {
            // do nothing
        }
    };


    /**
     * Only stores the values; they reach the slider when build runs.
     */
    public void setSpeedRange(int min, int max, int speed) {
        minSpeed = min;
        maxSpeed = max;
        this.speed = speed;
    }

    /**
     * 设置按钮内容描述
     */
    private void initContentDesc() {
        Util.setContentDesc(decelerateIcon, "decelerate");
        Util.setContentDesc(accelerateIcon, "accelerate");
        Util.setContentDesc(exitButton, "exit_button");
        Util.setContentDesc(autoScrollRoot, "auto_paging_ menu_items");
        Util.setContentDesc(speedSlider, "scroll_speed_seekbar");

    }

}
