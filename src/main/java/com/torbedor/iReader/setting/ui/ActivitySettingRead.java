/*
 * Shows reading control switches for volume-key paging, full-screen next page and the soft
 * book-opening effect. onCreate creates a ConfigChanger, looks up and titles the views, attaches
 * one listener to all three switches and then loads the saved values into them. A toggle logs an
 * event, saves the new value through the ConfigChanger and refreshes the switch's accessibility
 * description.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import listener.CheckedChangeListener;

public class ActivitySettingRead extends ActivityBase {
    public ZYTitleBar titleBar;
    public Line_SwitchButton soundKeySwitch;
    public Line_SwitchButton fullscreenSwitch;
    public Line_SwitchButton softOpenSwitch;
    /**
     * Created in onCreate before the switches get their listener and cleared in onDestroy; the
     * switch listener uses it for every save.
     */
    public ConfigChanger configChanger;
    public CheckedChangeListener switchListener;

    private void clearCurrentActivity() {
        // Switches are matched by identity. Each branch logs "1" when turned on and "0" when off,
        // so the logged value always mirrors isCheck, and saves the value through configChanger.
        this.switchListener = new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isCheck) {
                if (ActivitySettingRead.this.soundKeySwitch == view) {
                    BEvent.event("mu050812", !isCheck ? "0" : "1");
                    ActivitySettingRead.this.configChanger.changeVolumeKey(isCheck);
                } else if (view == ActivitySettingRead.this.softOpenSwitch) {
                    ActivitySettingRead.this.configChanger.changeSoftOpenBookEffect(isCheck);
                    BEvent.event("mu0502", !isCheck ? "0" : "1");
                } else if (ActivitySettingRead.this.fullscreenSwitch == view) {
                    BEvent.event("mu050813", !isCheck ? "0" : "1");
                    ActivitySettingRead.this.configChanger.changeFullScreenNextPage(isCheck);
                }
                ActivitySettingRead.this.setSwitchContentDesc(view, isCheck);
            }
        };
        this.soundKeySwitch.setListenerCheck(this.switchListener);
        this.fullscreenSwitch.setListenerCheck(this.switchListener);
        this.softOpenSwitch.setListenerCheck(this.switchListener);
    }

    /**
     * Despite its name, this finds the title bar and the three switches and sets their titles;
     * clearCurrentActivity and loadSettings depend on these fields being set.
     */
    private void checkLanguageChange() {
        this.titleBar = (ZYTitleBar) findViewById(R.id.setting_read_title);
        this.soundKeySwitch = (Line_SwitchButton) findViewById(R.id.setting_read_sound_key_id);
        this.fullscreenSwitch = (Line_SwitchButton) findViewById(R.id.setting_fullscreen_nextpage_id);
        this.softOpenSwitch = (Line_SwitchButton) findViewById(R.id.setting_soft_open_book_effect);
        this.titleBar.setTitleRes(R.string.setting_read_control);
        this.soundKeySwitch.setTitleRes(R.string.setting_sound_effect);
        this.fullscreenSwitch.setTitleRes(R.string.setting_fullscreen_nextpage);
        this.softOpenSwitch.setTitleRes(R.string.setting_soft_open_effect);
    }

    /**
     * The soft-open flag is read from the general config and the volume-key and full-screen flags
     * from the read config. Each switch is set from its flag and its description refreshed to
     * match.
     */
    private void loadSettings() {
        boolean isCheck = ConfigMgr.getInstance().getGeneralConfig().softOpenBookEffect;
        this.softOpenSwitch.setChecked(isCheck);
        setSwitchContentDesc(this.softOpenSwitch, isCheck);
        boolean isCheck2 = ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey;
        this.soundKeySwitch.setChecked(isCheck2);
        setSwitchContentDesc(this.soundKeySwitch, isCheck2);
        boolean z = ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage;
        this.fullscreenSwitch.setChecked(z);
        setSwitchContentDesc(this.fullscreenSwitch, z);
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.gaSendScreen("ActivitySettingRead");
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_system_read);
        this.configChanger = new ConfigChanger();
        checkLanguageChange();
        clearCurrentActivity();
        loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the ConfigChanger created in onCreate.
        this.configChanger = null;
    }

    /**
     * Sets an accessibility description of the form name/on or name/off on the matching switch; a
     * view that is none of the three switches is ignored.
     */
    private void setSwitchContentDesc(View view, boolean isCheck) {
        if (this.soundKeySwitch == view) {
            if (isCheck) {
                Util.setContentDesc(this.soundKeySwitch, "volume_key_navigation/on");
            } else {
                Util.setContentDesc(this.soundKeySwitch, "volume_key_navigation/off");
            }
        } else if (this.fullscreenSwitch == view) {
            if (isCheck) {
                Util.setContentDesc(this.fullscreenSwitch, "fullscreen_nextpage/on");
            } else {
                Util.setContentDesc(this.fullscreenSwitch, "fullscreen_nextpage/off");
            }
        } else if (this.softOpenSwitch == view) {
            if (isCheck) {
                Util.setContentDesc(this.softOpenSwitch, "soft_open_book_effect/on");
            } else {
                Util.setContentDesc(this.softOpenSwitch, "soft_open_book_effect/off");
            }
        }
    }
}
