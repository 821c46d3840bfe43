/*
 * Lets the user turn the eye-protection screen filter on or off and tune its color, intensity and
 * dimming, storing the values in the read config. onCreate builds the top bar, mode switch, intro
 * row and cancel button. onPostCreate then builds the three seekbars and the reset button, each
 * reading its starting value from the config. Releasing a seekbar saves its value, enables
 * protection if it was off, starts ScreenFilterService and checks the mode switch, and the reset
 * button restores defaults and moves the seekbars to match.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.View.box.Setting_Seekbar;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.iReader.ui.extension.view.TitleTextView;
import com.torbedor.read.R;

import java.util.HashMap;

public class ActivitySettingProtectEyes extends ActivityBase {
    public TitleTextView topTitle;
    public ImageView_EX_TH closeButton;
    public LinearLayout introLine;
    public TextView defaultButton;
    public Setting_Seekbar dimSeekbar;
    public Setting_Seekbar colorSeekbar;
    public Setting_Seekbar alphaSeekbar;
    public Line_SwitchButton modeSwitch;
    /**
     * Seekbars are told apart by identity. During a drag only the dimming value is written to the
     * config, so dimming is saved on every step while color and intensity are saved only when the
     * drag is confirmed.
     */
    public Setting_Seekbar.SeekbarChangeListener seekbarListener = new Setting_Seekbar.SeekbarChangeListener() {
        @Override
        public void onProgressChanged(View view, int progress) {
            if (view == ActivitySettingProtectEyes.this.colorSeekbar) {
                ActivitySettingProtectEyes.this.colorSeekbar.setValueText(progress + "K");
            } else if (view == ActivitySettingProtectEyes.this.alphaSeekbar) {
                ActivitySettingProtectEyes.this.alphaSeekbar.setValueText(progress + "%");
            } else if (view == ActivitySettingProtectEyes.this.dimSeekbar) {
                ConfigMgr.getInstance().getReadConfig().changeProtectEyesDim(progress);
                ActivitySettingProtectEyes.this.dimSeekbar.setValueText(progress + "%");
            }
        }

        @Override
        public void onProgressConfirmed(View view, int progress, int passProgress) {
            if (view == ActivitySettingProtectEyes.this.colorSeekbar) {
                BEvent.event("mu05080102", String.valueOf(progress));
                ConfigMgr.getInstance().getReadConfig().changeProtectEyesColor(progress);
            } else if (view == ActivitySettingProtectEyes.this.alphaSeekbar) {
                ConfigMgr.getInstance().getReadConfig().changeProtectEyesIntensity(progress);
                BEvent.event("mu05080103", String.valueOf(progress));
            } else if (view == ActivitySettingProtectEyes.this.dimSeekbar) {
                ConfigMgr.getInstance().getReadConfig().changeProtectEyesDim(progress);
                BEvent.event("mu05080104", String.valueOf(progress));
            }
            // Confirming any seekbar turns protection on if it was off, then starts
            // ScreenFilterService with the application context and checks the mode switch so the
            // screen matches the config.
            if (!ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                ConfigMgr.getInstance().getReadConfig().changeProtectEyes(true);
            }
            ScreenFilterService.start(APP.getAppContext());
            ActivitySettingProtectEyes.this.modeSwitch.setChecked(true);
        }
    };

    private void initTopBar() {
        this.topTitle = (TitleTextView) findViewById(R.id.public_top_text_Id);
        this.topTitle.setText(R.string.setting_protect_eyes_model_text);
        // 8 is View.GONE, hiding the right-hand control of the top bar.
        findViewById(R.id.public_top_right).setVisibility(8);
        this.closeButton = (ImageView_EX_TH) findViewById(R.id.public_top_btn_l);
        this.closeButton.setOnClickListener(v -> finish());
    }

    private void initModeSwitch() {
        this.modeSwitch = (Line_SwitchButton) findViewById(R.id.setting_protect_eyes_switch);
        this.modeSwitch.setTitleText(APP.getString(R.string.setting_protect_eyes_model_text));
        this.modeSwitch.setChecked(ConfigMgr.getInstance().getReadConfig().mProtectEyes);
        // Each toggle logs an event with tg set to "1" or "0" and pos set to "3", then passes the
        // new state to Util.changeProtectEyesMIUI.
        this.modeSwitch.setListenerCheck((view, isCheck) -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("tg", isCheck ? "1" : "0");
            map.put("pos", "3");
            BEvent.event("mu05080101", map);
            Util.changeProtectEyesMIUI(isCheck);
        });
    }

    private void initIntroLine() {
        this.introLine = (LinearLayout) findViewById(R.id.setting_protect_eyes_introduction_line);
        this.introLine.setOnClickListener(v -> Online.startOnlineURL(this, "https://books.example/app/app.php?ca=TopicPage.Eyeshield", false));
    }

    /**
     * Despite its name, this sets up the intensity seekbar from the saved intensity; the listener
     * labels its progress with a percent sign.
     */
    private void clearCurrentActivity() {
        this.alphaSeekbar = (Setting_Seekbar) findViewById(R.id.setting_protect_eyes_alpha);
        this.alphaSeekbar.init(R.string.setting_protect_eyes_alpha, 100, 1, ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity, this.seekbarListener);
    }

    /**
     * Despite its name, this sets up the color seekbar from the saved color value; the listener
     * labels its progress with a K suffix.
     */
    private void checkLanguageChange() {
        this.colorSeekbar = (Setting_Seekbar) findViewById(R.id.setting_protect_eyes_color);
        this.colorSeekbar.init(R.string.setting_protect_eyes_color, 3500, 1000, ConfigMgr.getInstance().getReadConfig().mProtectEyesColor, this.seekbarListener);
    }

    /**
     * Sets up the dimming seekbar from the saved dim value; onProgressChanged writes its changes
     * to the config as they happen.
     */
    private void initDimSeekbar() {
        this.dimSeekbar = (Setting_Seekbar) findViewById(R.id.setting_protect_eyes_screenBrightness);
        this.dimSeekbar.init(R.string.setting_protect_eyes_screenBrightness, 80, 0, ConfigMgr.getInstance().getReadConfig().mProtectEyesDim, this.seekbarListener);
    }

    private void initDefaultButton() {
        this.defaultButton = (TextView) findViewById(R.id.setting_default);
        // The config is reset first and the restored values are then read back into the seekbars.
        // The filter service is restarted only when protection is already on, so a reset alone
        // does not enable it.
        this.defaultButton.setOnClickListener(view -> {
            ConfigMgr.getInstance().getReadConfig().recoveryProtectEyesSetting();
            this.colorSeekbar.setProgress(ConfigMgr.getInstance().getReadConfig().mProtectEyesColor);
            this.alphaSeekbar.setProgress(ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity);
            this.dimSeekbar.setProgress(ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
            if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                ScreenFilterService.start(this);
            }
            // The pop flag is set to true on every reset, whether or not protection is on.
            ConfigMgr.getInstance().getReadConfig().changeProtectEyesPop(true);
            BEvent.event("mu05080105");
        });
        this.defaultButton.setText(APP.getString(R.string.eyes_protect_default));
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_protect_eyes_layout);
        initTopBar();
        initModeSwitch();
        initIntroLine();
        // This id comes from a separate R class; tapping the view also closes the screen.
        findViewById(com.wh.stat.R.id.cancel).setOnClickListener(v -> finish());
    }

    /**
     * Seekbars and the reset button are built here, after onCreate has set the content view. The
     * reset handler uses all three seekbar fields, so initDefaultButton runs after they are set.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkLanguageChange();
        clearCurrentActivity();
        initDimSeekbar();
        initDefaultButton();
    }
}
