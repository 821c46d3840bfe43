package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.read.R;

/**
 * Brightness popup: a slider between minBright and maxBright, and an icon that switches between
 * following system brightness and manual control.
 */
public class WindowReadBright extends WindowBase {
    public Slider brightSlider;
    public ImageView brightIcon;
    /**
     * 最亮值
     */
    public int maxBright;
    /**
     * 最暗值
     */
    public int minBright;
    /**
     * 当前亮度值
     */
    public int currentBright = -1;
    public int brightMode = 1;
    public boolean sysBright;

    public ListenerBright listenerBright;

    public void setListenerBright(ListenerBright lickBright) {
        this.listenerBright = lickBright;
    }

    /**
     * Call before build, which reads these values for the slider range, position and icon state.
     * Note the order: max before min.
     */
    public void setBrightParams(int max, int min, int current, int mode, boolean isSysBrightOn) {
        maxBright = max;
        currentBright = current;
        brightMode = mode;
        minBright = min;
        sysBright = isSysBrightOn;
    }

    public WindowReadBright(Context context) {
        super(context);
    }

    public WindowReadBright(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadBright(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();

        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.pop_adjust_bright, null);
        brightSlider = (Slider) v.findViewById(R.id.read_bright_adjust_group_id);
        brightIcon = (ImageView) v.findViewById(R.id.bright_left_icon);
        // Starts from the auto-brightness config, but updateSysBright below overwrites the icon
        // and slider state from sysBright.
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
            brightIcon.setImageResource(R.drawable.icon_adjust_bright_small);
            Util.setContentDesc(brightIcon, "system_lightness_icon");
            brightSlider.setEnabled(false);
        } else {
            brightIcon.setImageResource(R.drawable.menu_light_icon1);
            Util.setContentDesc(brightIcon, "adjust_lightness_icon");
            brightSlider.setEnabled(true);
        }

        brightSlider.setValueRange(minBright, maxBright);
        brightSlider.setValue(currentBright, false);
        brightSlider.setOnPositionChangeListener(brightChangeListener);
        brightIcon.setOnClickListener(sysBrightClickListener);

        updateSysBright(sysBright);

        addButtom(v);
    }

    public OnClickListener sysBrightClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            sysBright = !sysBright;
            listenerBright.onSwitchSys(sysBright);
            updateSysBright(sysBright);
        }
    };

    /**
     * The slider is disabled in system mode. The tip toast shows only while the
     * "is_sys_bright_tip" flag is unset, and showing it sets the flag, so it appears once.
     */
    public void updateSysBright(boolean isSys) {
        if (isSys) {
            brightIcon.setImageResource(R.drawable.icon_adjust_bright_small);
            Util.setContentDesc(brightIcon, "system_lightness_icon");
            brightSlider.setEnabled(false);
            Boolean isSysBrightTip = SPHelperTemp.getInstance().getBoolean("is_sys_bright_tip", false);
            if (!isSysBrightTip) {
                APP.showToast(R.string.change_sys_bright_tip);
                SPHelperTemp.getInstance().setBoolean("is_sys_bright_tip", true);
            }
        } else {
            brightIcon.setImageResource(R.drawable.menu_light_icon1);
            brightSlider.setEnabled(true);
            Util.setContentDesc(brightIcon, "adjust_lightness_icon");
        }
    }

    public Slider.OnPositionChangeListener brightChangeListener = new Slider.OnPositionChangeListener() {

        @Override
        public void onPositionChanged(Slider view, boolean fromUser, float oldPercent,
                                      float newPercent, int oldPos, int newPos) {

            // Only user drags update currentBright and notify the listener. Positions set in code
            // are ignored.
            if (!fromUser)
                return;

            currentBright = newPos;
            if (listenerBright != null)
                listenerBright.onChangeBright(currentBright);
        }
    };
}
