/*
 * Runs a reading display-settings screen with checkboxes for the system bar, immersive full
 * screen, and the top and bottom info bars, plus a battery-percentage switch. onCreate finds and
 * titles the views, copies the current read config into local flags and binds listeners.
 * checkListener updates only those flags and the changed view's accessibility description, keeping
 * system bar and immersive mutually exclusive. Nothing is saved until confirm pushes every flag
 * through ConfigChanger and logs events; cancel just closes. On finish, the screen direction is
 * compared with the one captured at creation and a change is reported.
 */
package com.torbedor.iReader.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_CheckBox;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import analytics.SensorsTracker;

import listener.CheckedChangeListener;

public class DisplayManagerActivity extends ActivityBase {
    public Line_CheckBox sysBarCheck, immersiveCheck,
            topInfoCheck, bottomInfoCheck;
    public Line_SwitchButton batterySwitch;
    public ScrollView scrollView;
    public View confirmButton, cancelButton;
    /**
     * Pending choices: loaded from config in bindViews, edited by checkListener, and applied only
     * on confirm.
     */
    public boolean showBattery;
    public boolean showSysBar;
    public boolean showTopInfo;
    public boolean showBottomInfo;
    public boolean immersive;
    public ConfigChanger configChanger;

    /**
     * Screen direction read in onCreate, compared again in onActivityFinish.
     */
    public int initialScreenDirection;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only confirm saves; cancel, or any other view using this listener, reaches finish
            // with the config untouched.
            if (v.getId() == R.id.confirm) {
                // Each setting logs its chosen value as "1" or "0"; the extra gaEvent fires only
                // when the setting is on.
                BEvent.event("mu050810", showBattery ? "1" : "0");
                configChanger.enableShowBatteryNumber(showBattery);
                if (showBattery)
                    BEvent.gaEvent("ActivitySettingDefault",
                            "button_press", "read_show_power", null);
                BEvent.event("mu050807", showSysBar ? "1" : "0");
                configChanger.enableShowSysBar(showSysBar);
                // Turning the system bar on also turns immersive off in the config.
                if (showSysBar) {
                    configChanger.enableShowImmersive(false);
                    BEvent.gaEvent("ActivitySettingDefault",
                            "button_press", "read_show_statuebar", null);
                }
                BEvent.event("mu050808", showTopInfo ? "1" : "0");
                configChanger.enableShowTopInfobar(showTopInfo);
                if (showTopInfo) {
                    BEvent.gaEvent("ActivitySettingDefault",
                            "button_press", "read_show_top", null);
                }
                BEvent.event("mu050809", showBottomInfo ? "1" : "0");
                configChanger.enableShowBottomInfobar(showBottomInfo);
                if (showBottomInfo) {
                    BEvent.gaEvent("ActivitySettingDefault",
                            "button_press", "read_show_buttom", null);
                }

                // Runs after the system-bar block, so when immersive is on it switches the system
                // bar back off and that result stands. Devices without immersive support skip
                // this, matching the hidden checkbox.
                if (DeviceInfor.isCanImmersive(APP.getAppContext())) {
                    configChanger.enableShowImmersive(immersive);
                    if (immersive) {
                        configChanger.enableShowSysBar(false);
                        BEvent.gaEvent("ActivitySettingDefault",
                                "button_press", "read_show_full", null);
                    }
                    BEvent.event("full_screen", immersive ? "1" : "0");
                }
            }
           finish();
        }
    };

    public CheckedChangeListener checkListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View view, boolean isCheck) {
            // Each branch stores the new state and refreshes only that view's description bit; for
            // example, top info passes 256, which is 0x100.
            if (topInfoCheck == view) {
                showTopInfo = isCheck;
                updateContentDesc(256);
            } else if (bottomInfoCheck == view) {
                showBottomInfo = isCheck;
                updateContentDesc(16);
            } else if (batterySwitch == view) {
                showBattery = isCheck;
                updateContentDesc(4096);
            } else if (sysBarCheck == view) {
                showSysBar = isCheck;
                // System bar and immersive exclude each other: checking one unchecks the other on
                // screen.
                if (showSysBar) immersiveCheck.setChecked(false);
                updateContentDesc(65536);
            } else if (immersiveCheck == view) {
                immersive = isCheck;
                if (immersive) sysBarCheck.setChecked(false);
                updateContentDesc(1);
            }
        }
    };

    @Override
    public boolean isCanInitStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing transition, applied to APP.getCurrActivity().
        Util.overridePendingTransition(APP.getCurrActivity(), 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGuestureEnable(false);
        setContentView(R.layout.setting_system_default_group_display);

        configChanger = new ConfigChanger();
        // Captured before the user acts, so onActivityFinish can tell whether the direction
        // differs by the time the screen closes.
        initialScreenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;

        // Must come after setContentView, since it looks up views in that layout.
        clearCurrentActivity();
    }

    @Override
    public void onActivityFinish() {
        if (initialScreenDirection != ConfigMgr.getInstance().getReadConfig().mScreenDirection) {
            // Reports only on change, with a flag for whether the new direction equals 1.
            SensorsTracker.INSTANCE.trackEvent("horizontal_screen", new Object[]{"horizontal_set",
                    Boolean.valueOf(ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1)});
        }
    }

    private void clearCurrentActivity() {
        // Views are found and titled first, because bindViews reads and binds them.
        checkLanguageChange();
        bindViews();
    }

    private void checkLanguageChange() {
        scrollView = (ScrollView) findViewById(R.id.sv_setting_showinfo_rootview);

        sysBarCheck = (Line_CheckBox) findViewById(R.id.setting_read_show_state_id);
        topInfoCheck = (Line_CheckBox) findViewById(R.id.setting_read_show_topinfobar_id);
        bottomInfoCheck = (Line_CheckBox) findViewById(R.id.setting_read_show_bottominfobar_id);
        batterySwitch = (Line_SwitchButton) findViewById(R.id.setting_read_show_battarytype_id);
        immersiveCheck = (Line_CheckBox) findViewById(R.id.setting_read_show_immersive_id);
        // Devices without immersive support never see the option, though its box is still loaded
        // and bound in bindViews.
        if (!DeviceInfor.isCanImmersive(APP.getAppContext()))
            immersiveCheck.setVisibility(View.GONE);

        confirmButton = findViewById(R.id.confirm);
        // The cancel id comes from a different R class than the other views.
        cancelButton = findViewById(com.wh.stat.R.id.cancel);

        sysBarCheck.setTitle(R.string.setting_showState);
        topInfoCheck.setTitle(R.string.setting_showtopbar);
        bottomInfoCheck.setTitle(R.string.setting_showbottombar);
        batterySwitch.setTitle(R.string.setting_showpercentBattery);
        immersiveCheck.setTitle(R.string.setting_show_immersive);
    }

    private void bindViews() {
        // Each flag is copied from the read config and then mirrored into its checkbox.
        showTopInfo = ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar;
        topInfoCheck.setChecked(showTopInfo);
        showBottomInfo = ConfigMgr.getInstance().getReadConfig().mEnableShowBottomInfobar;

        bottomInfoCheck.setChecked(showBottomInfo);
        showBattery = ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber;
        batterySwitch.setChecked(showBattery);
        showSysBar = ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar;
        sysBarCheck.setChecked(showSysBar);
        immersive = ConfigMgr.getInstance().getReadConfig().isImmersive();
        immersiveCheck.setChecked(immersive);

        // Listeners are attached only after the initial setChecked calls, so checkListener is not
        // yet in place while the boxes get their starting states.
        sysBarCheck.setListenerCheck(checkListener);
        topInfoCheck.setListenerCheck(checkListener);
        bottomInfoCheck.setListenerCheck(checkListener);
        batterySwitch.setListenerCheck(checkListener);
        immersiveCheck.setListenerCheck(checkListener);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // 0x111111 sets every bit tested in updateContentDesc, so all descriptions are written
        // once, including the container and buttons, which no other call refreshes.
        updateContentDesc(0x111111);
    }

    // Each flag bit selects which views get their accessibility description refreshed.
    private void updateContentDesc(int contentDesc) {
        // Each test masks one hex digit; 0x100000 reaches here only from bindViews.
        if ((contentDesc & 0x100000) == 0x100000) {
            Util.setContentDesc(scrollView, "show_info_items");
            Util.setContentDesc(confirmButton, "confirm_button");
            Util.setContentDesc(cancelButton, "cancel_button");
        }

        if ((contentDesc & 0x10000) == 0x10000) {
            // The text follows the view's isOn state at call time, not the pending flag.
            if (sysBarCheck.isOn())
                Util.setContentDesc(sysBarCheck, "show_system_bar/no");
            else
                Util.setContentDesc(sysBarCheck, "show_system_bar/off");
        }
        if ((contentDesc & 0x1000) == 0x1000) {
            if (batterySwitch.isOn())
                Util.setContentDesc(batterySwitch, "show_battery_number/no");
            else
                Util.setContentDesc(batterySwitch, "show_battery_number/off");
        }
        if ((contentDesc & 0x100) == 0x100) {
            if (topInfoCheck.isOn())
                Util.setContentDesc(topInfoCheck, "show_top_bar/no");
            else
                Util.setContentDesc(topInfoCheck, "show_top_bar/off");
        }
        if ((contentDesc & 0x10) == 0x10) {
            if (bottomInfoCheck.isOn())
                Util.setContentDesc(bottomInfoCheck, "show_bottom_bar/no");
            else
                Util.setContentDesc(bottomInfoCheck, "show_bottom_bar/off");
        }
        if ((contentDesc & 0x1) == 0x1) {
            if (immersiveCheck.isOn())
                Util.setContentDesc(immersiveCheck, "show_full_screen/no");
            else
                Util.setContentDesc(immersiveCheck, "show_full_screen/off");
        }
    }

}
