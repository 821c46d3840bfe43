/*
 * Builds the overseas settings screen and keeps it in step with the stored general config.
 * onCreate inflates the layout, then initViews finds and labels every row, then bindListeners
 * attaches one shared row-tap listener and one shared switch listener; that order matters because
 * bindListeners uses the views initViews assigns. Row taps open sub-screens, run an update check
 * or open the store subscription page. Switch changes write through ConfigChanger, and app-lock
 * and password-reset actions first need a login token, checked by clearCurrentActivity. Each
 * onResume re-reads the config into the switches, and a local broadcast can close the screen.
 */
package com.torbedor.iReader.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.StringUtil;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityAbout;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.applock.ActivityAppLock;
import com.torbedor.iReader.applock.ActivitySetPassword;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.lab.ActivityIReaderLab;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.NightThemeManager;
import com.torbedor.iReader.tools.SimpleMsgDialogUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYSwitch;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import locale.LocaleUtil;

import app.ui.dialog.GroupButtonDialog;

import update.UpdateManager;

import listener.CheckedChangeListener;

import jump.JumpHelper;

import guide.MenuManager;

/**
 * 设置界面
 * 海外版
 */
public class ActivitySettingAbroad extends ActivityBase {
    /**
     * A plain ZYSwitch driven by a standard OnCheckedChangeListener, unlike the Line_SwitchButton
     * rows that go through setListenerCheck.
     */
    public ZYSwitch nightModeSwitch;
    public View rootLayout;
    public ZYTitleBar titleBar;
    //阅读设置
    public Line_SlideText readControlItem;
    //账号安全*
    public SettingGroupLinearLayout safeGroupLayout;

    public Line_SlideText accountItem;
    public Line_SwitchButton appLockSwitch;
    public Line_SlideText resetPasswordItem;

    public Line_SlideText subscribeItem;

    public Line_SlideText labItem;


    //其他*
    public SettingGroupLinearLayout otherGroupLayout;

    public Line_SlideText languageItem;
    public Line_SlideText pushSettingItem;
    public Line_SlideText checkUpdateItem;
    public Line_SlideText aboutItem;

    public ConfigChanger configChanger;
    public BroadcastReceiver finishReceiver;
    public MenuManager observer;
    /**
     * Request code for the set-password screen; onActivityResult matches it to offer a restart
     * once a password has been set.
     */
    static public int setPasswordRequestCode = 2;

    public SettingGroupLinearLayout controlGroupLayout;
    public Line_SwitchButton readProgressSwitch;
    public Line_SwitchButton autoNightModeSwitch;
    public int paddingPixel;
    public CheckedChangeListener controlCheckListener;
    public ListenerSlideText slideTextListener;

    /**
     * A manual toggle first clears NightThemeManager.autoNightEnabled and then applies the chosen
     * mode through a fresh local ConfigChanger. Only the "on" path logs an analytics event.
     * refreshTheme then redraws this activity in the new theme.
     */
    public CompoundButton.OnCheckedChangeListener nightModeCheckListener = (buttonView, isChecked) -> {
        NightThemeManager.autoNightEnabled = false;
        ConfigChanger configChanger = new ConfigChanger();
        if (isChecked) {
            configChanger.enableNightMode(true, false, true);
            BEvent.gaEvent("homepage", "discover", "nightmode", null);
        } else {
            configChanger.enableNightMode(false, false, true);
        }
        NightThemeManager.refreshTheme(this);
    };

    /**
     * 注册关闭当前界面的广播
     */
    private void checkLanguageChange() {
        // Any broadcast matching the filter below closes this screen. It is registered with
        // LocalBroadcastManager, so only broadcasts sent in-process reach it, and onDestroy
        // unregisters it.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torbedor.iReader.setting.finish_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * 监听器
     */
    private void bindListeners() {
        // One listener serves all nine rows. It compares the clicked view by identity against each
        // row field, and the first match picks the action.
        slideTextListener = view -> {
            if (resetPasswordItem == view) {
                // 重置密码
                if (ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock) {
                    if (clearCurrentActivity()) {
                        BEvent.event("change_password");
                        Intent intent = new Intent(this, ActivityAppLock.class);
                        intent.putExtra("setting_in", true);
                        startActivity(intent);
                        Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    APP.showToast(R.string.setting_no_open_app_lock);
                }
            } else if (languageItem == view) {
                startActivity(new Intent(this, ActivitySettingLanguage.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (checkUpdateItem == view) {
                BEvent.event("check_update", 2);
                // Exceptions from the update check are caught and printed, so a failed check does
                // not escape the click handler.
                try {
                    UpdateManager.checkUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (aboutItem == view) {
                BEvent.event("mu08");
                startActivity(new Intent(this, ActivityAbout.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (accountItem == view) {
                startActivity(new Intent(this, ActivityAccountSetting.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (labItem == view) {
                startActivity(new Intent(this, ActivityIReaderLab.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (pushSettingItem == view) {
                startActivity(new Intent(this, ActivitySettingNotification.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (readControlItem == view) { // 阅读设置
                startActivity(new Intent(this, ActivitySettingRead.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (subscribeItem == view) { //google play 订阅管理
                // With an empty SKU the generic subscriptions page opens. Otherwise the SKU and
                // this app's package name are appended as query parameters. For example, SKU "abc"
                // produces "...?sku=abc&package=" followed by the package name.
                String skuP = Account.getInstance().getSubscriptionSku();
                String googleSubUrl;
                if (StringUtil.isEmpty(skuP)) {
                    googleSubUrl = "https://play.google.com/store/account/subscriptions";
                } else {
                    googleSubUrl = "https://play.google.com/store/account/subscriptions?sku=" + skuP + "&package=" + APP.getPackageName();
                }
                JumpHelper.openUrl(this, googleSubUrl);
            }
        };

        // Shared handler for the three Line_SwitchButton rows. It uses the configChanger field, so
        // that field must be set in initViews before any switch event arrives.
        controlCheckListener = (compoundButton, isChecked) -> {
            if (compoundButton == readProgressSwitch) {
                configChanger.enableShowProgress(isChecked);
                BEvent.gaEvent("ActivityBookShelf", "schedule", isChecked ? "schedule_on" : "schedule_off",null);
            } else if (compoundButton == autoNightModeSwitch) {
                // Turning auto-night on sets the global flag and shows one of two toasts, chosen
                // by whether it is night time now, before starting the auto schedule. Turning it
                // off re-applies night mode from the manual nightModeSwitch, so the theme falls
                // back to the user's manual choice.
                configChanger.enableAutoNight(isChecked);
                BEvent.event("mu0502", isChecked ? "1" : "0");
                if (isChecked) {
                    NightThemeManager.autoNightEnabled = true;
                    if (NightThemeManager.isNightTime()) {
                        APP.showToast(R.string.auto_night_toast);
                    } else {
                        APP.showToast(R.string.auto_night_toast_delay);
                    }
                    NightThemeManager.startAutoNight(this);
                    BEvent.gaEvent("ActivityBookShelf", "nightmode_click", "night_on_auto", null);
                } else {
                    configChanger.enableNightMode(nightModeSwitch.isChecked(), false, true);
                    BEvent.gaEvent("ActivityBookShelf", "nightmode_click", "night_off_auto", null);
                }
            } else if (appLockSwitch == compoundButton) {
                //应用锁开关
                appLockSwitch.setChecked(!appLockSwitch.isChecked());
                // The switch was just put back to its previous state, so the click only starts a
                // flow; it does not change the lock by itself. If the lock is enabled in config,
                // the lock screen opens with a close flag. Otherwise the set-password screen opens
                // for a result.
                if (clearCurrentActivity()) {
                    if (ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock) {
                        BEvent.event("encrypt", 0);
                        Intent intent = new Intent(this, ActivityAppLock.class);
                        intent.putExtra("close_app_lock", true);
                        startActivity(intent);
                        Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // BID统计数据
                        BEvent.gaEvent("ActivitySettingDefault", "encryption", "encryption_click", null);
                        BEvent.event("encrypt", 1);
                        Intent intent = new Intent(this, ActivitySetPassword.class);
                        intent.putExtra("open_app_lock", true);
                        // The result comes back in onActivityResult under setPasswordRequestCode,
                        // and only RESULT_OK there leads to the restart prompt.
                        startActivityForResult(intent, setPasswordRequestCode);
                        Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
            // Runs for every switch; after the app-lock revert above it uses the state the switch
            // now shows.
            updateContentDesc(compoundButton, appLockSwitch == compoundButton ? appLockSwitch.isChecked() : isChecked);
        };

        // These registrations dereference the row fields, so they only work after initViews has
        // run.
        autoNightModeSwitch.setListenerCheck(controlCheckListener);
        appLockSwitch.setListenerCheck(controlCheckListener);
        readProgressSwitch.setListenerCheck(controlCheckListener);

        pushSettingItem.setListenerSlideText(slideTextListener);
        readControlItem.setListenerSlideText(slideTextListener);
        accountItem.setListenerSlideText(slideTextListener);
        resetPasswordItem.setListenerSlideText(slideTextListener);
        subscribeItem.setListenerSlideText(slideTextListener);

        languageItem.setListenerSlideText(slideTextListener);
        checkUpdateItem.setListenerSlideText(slideTextListener);
        aboutItem.setListenerSlideText(slideTextListener);
        labItem.setListenerSlideText(slideTextListener);
    }

    private void initViews() {
        // Converts 10 dp to device pixels.
        paddingPixel = Util.dipToPixel(this, 10);

        rootLayout = findViewById(R.id.setting_abroad_root_layout);

        titleBar = (ZYTitleBar) findViewById(R.id.public_title);
        titleBar.setTitleText(R.string.setting);

        readControlItem = (Line_SlideText) findViewById(R.id.setting_read_control);

        Util.setContentDesc(titleBar.getLeftIconView(), "back_button");

        //账号与安全
        safeGroupLayout = (SettingGroupLinearLayout) findViewById(R.id.group_abroad_safe_layout);

        accountItem = (Line_SlideText) findViewById(R.id.setting_abroad_account);
        appLockSwitch = (Line_SwitchButton) findViewById(R.id.setting_abroad_app_lock);
        resetPasswordItem = (Line_SlideText) findViewById(R.id.setting_abroad_reset_password);
        subscribeItem = (Line_SlideText) findViewById(R.id.setting_subscribe_entrance);
        labItem = (Line_SlideText) findViewById(R.id.setting_ireader_lab);

        //其他
        otherGroupLayout = (SettingGroupLinearLayout) findViewById(R.id.group_abroad_other_layout);
        languageItem = (Line_SlideText) findViewById(R.id.setting_abroad_language);
        pushSettingItem = (Line_SlideText) findViewById(R.id.setting_push_setting);
        checkUpdateItem = (Line_SlideText) findViewById(R.id.setting_abroad_check_update);
        aboutItem = (Line_SlideText) findViewById(R.id.setting_abroad_show_about);

        nightModeSwitch = (ZYSwitch) findViewById(R.id.found_night);
        // The stored state is applied before the listener is attached, so setting the initial
        // value cannot run the night-mode handler.
        nightModeSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
        nightModeSwitch.setOnCheckedChangeListener(nightModeCheckListener);

        // Assigns controlGroupLayout, readProgressSwitch and autoNightModeSwitch. bindListeners
        // needs those fields, so this call must stay inside initViews.
        initControlViews();

        safeGroupLayout.setGroupTitle(R.string.setting_account_safe);
        otherGroupLayout.setGroupTitle(R.string.setting_other);

        accountItem.setTitle(APP.getString(R.string.setting_account_setting));
        accountItem.setRightIcon(R.drawable.arrow_next);

        appLockSwitch.setTitle(R.string.setting_open_app_lock);
        // The initial lock state comes from config. The row shows what is stored, not what the
        // user last tapped.
        appLockSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock);

        resetPasswordItem.setTitleAndValue(APP.getString(R.string.setting_reset_app_lock), "");
        resetPasswordItem.setRightIcon(R.drawable.arrow_next);

        subscribeItem.setTitleAndValue(APP.getString(R.string.btn_subscribe_entrance), "");
        subscribeItem.setRightIcon(R.drawable.arrow_next);

        languageItem.setTitleAndValue(APP.getString(R.string.all_language), LocaleUtil.getCurrentLanguageName());

        readControlItem.setTitleAndValue(APP.getString(R.string.setting_read_control), "");
        pushSettingItem.setTitleAndValue(APP.getString(R.string.setting_notification_setting), "");
        // The value text shows the new-version tip only when UpdateManager reports a newer
        // version; otherwise it is empty.
        checkUpdateItem.setTitleAndValue(APP.getString(R.string.about_update_soft),
                UpdateManager.hasNewVersion() ? APP.getString(R.string.new_version_tip) : "");
        // Colours only the value text of the update row, where the new-version tip appears, with a
        // fixed colour resource.
        checkUpdateItem.getValueTextView().setTextColor(getResources().getColor(R.color.general_share_color__e8554d));
        aboutItem.setTitleAndValue(APP.getString(R.string.dialog_menu_about), "");
        labItem.setTitleAndValue(APP.getString(R.string.settings_lab), APP.getString(R.string.settings_lab_tip));

        // The field the shared switch listener writes through. It is created here, before
        // bindListeners attaches that listener.
        configChanger = new ConfigChanger();
        // The account row is visible only when there is both an account and a token. A missing
        // token hides it even if an account exists.
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
            accountItem.setVisibility(View.VISIBLE);
        } else {
            accountItem.setVisibility(View.GONE);
        }

        // Hidden unconditionally here, even though a click listener is still bound to it later.
        labItem.setVisibility(View.GONE);
    }

    private void initControlViews() {
        controlGroupLayout = (SettingGroupLinearLayout) findViewById(R.id.group_abroad_control_setting);
        controlGroupLayout.setGroupTitle(R.string.setting_operate_title);

        readProgressSwitch = (Line_SwitchButton) findViewById(R.id.setting_show_read_progress);
        readProgressSwitch.setTitle(R.string.setting_show_read_progress);
        autoNightModeSwitch = (Line_SwitchButton) findViewById(R.id.setting_auto_night_mode);
        autoNightModeSwitch.setTitle(R.string.auto_night_mode);
    }

    /**
     * For each of the three control switches, this reads the flag from the general config, sets
     * the switch and updates its accessibility description to match. onResume calls it so the rows
     * match the config after returning from sub-screens.
     */
    private void restoreSwitchStates() {
        boolean mEnableShowProgress = ConfigMgr.getInstance().getGeneralConfig().mEnableShowProgress;
        readProgressSwitch.setChecked(mEnableShowProgress);
        updateContentDesc(readProgressSwitch, mEnableShowProgress);

        boolean isAutoNight = ConfigMgr.getInstance().getGeneralConfig().mEnableAutoNight;
        autoNightModeSwitch.setChecked(isAutoNight);
        updateContentDesc(autoNightModeSwitch, isAutoNight);

        boolean isEncrypt = ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock;
        appLockSwitch.setChecked(isEncrypt);
        updateContentDesc(appLockSwitch, isEncrypt);
    }

    /**
     * Sets a "<name>/on" or "<name>/off" content description on the matching switch. Any other
     * view leaves descriptions unchanged.
     */
    private void updateContentDesc(View view, boolean isChecked) {
        if (view == autoNightModeSwitch) {
            if (isChecked) {
                Util.setContentDesc(autoNightModeSwitch, "switch_night_mode_automatically/on");
            } else {
                Util.setContentDesc(autoNightModeSwitch, "switch_night_mode_automatically/off");
            }
        } else if (view == appLockSwitch) {
            if (isChecked) {
                Util.setContentDesc(appLockSwitch, "software_lock/on");
            } else {
                Util.setContentDesc(appLockSwitch, "software_lock/off");
            }
        } else if (view == readProgressSwitch) {
            if (isChecked) {
                Util.setContentDesc(readProgressSwitch, "read_progress/on");
            } else {
                Util.setContentDesc(readProgressSwitch, "read_progress/off");
            }
        }
    }

    /**
     * 已登录返回true，未登录则弹出登录提示框并返回false
     */
    public boolean clearCurrentActivity() {
        // With a token the method returns true at once and the caller goes ahead. Without one it
        // builds and shows a login prompt and returns false, so the caller skips its action. The
        // action is not retried after login.
        if (Account.getInstance().hasToken()) {  //登录了
            //设置开关应用锁
            return true;
        }

        final String title = getString(R.string.tanks_tip);
        final String msg = getString(R.string.app_lock_bind_phone_msg);

        GroupButtonDialog dlg = new GroupButtonDialog(this);

        // The dialog body is a generic text layout inflated without a parent; its text view
        // receives the bind-phone message.
        ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alert_txt_base, null);
        dlg.replaceCenterViewChildren(group);
        dlg.setTitleText(title);
        final Boolean[] cancel = {false, true};
        final int buttonColor = APP.getResources().getColor(R.color.color_font_default_title_dialog);
        final int btnNoImg = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
        final int btnImg = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
        TextView textView = group.findViewById(R.id.delete_source_show);
        textView.setText(msg);

        // Callbacks with null params are ignored. Otherwise the dialog is dismissed, and only a
        // true value launches LoginActivity, tagged as started from the app lock.
        dlg.setCompoundChangeListener((object, args, which1, params) -> {
            if (params == null)
                return;

            dlg.dismiss();
            boolean isLogin = (boolean) params;
            if (isLogin) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LauncherBy", LauncherByType.AppLock);
                startActivityForResult(intent, 28672);
                Util.overridePendingTransition(this, R.anim.options_panel_enter, R.anim.options_panel_out);
            }
        });
        // Builds the dialog's buttons from the login button array, the cancel flags and the three
        // colours above, and only then shows the dialog.
        dlg.setupGroupButtonsFromResource(R.array.alert_cloud_login, cancel, buttonColor, btnNoImg, btnImg);
        dlg.show();

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the push-right transition on close, the reverse of the push-left transition used
        // when opening sub-screens from this screen.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the set-password screen prompts for a restart. Choosing
        // the Boolean true option starts HomeActivity with the isRestart extra and sets
        // APP.isScreenFilterEnabled.
        if (requestCode == setPasswordRequestCode &&
                resultCode == RESULT_OK) {  //设置密码
            SimpleMsgDialogUtil.showMsgSelectDialog(this, APP.getString(R.string.tts_dlg_restmind_title), APP.getString(R.string.setting_password_restart_tip),
                    R.array.setting_restart, (object, args, which, params) -> {
                        if (params instanceof Boolean && (boolean) params) {
                            Intent newIntent = new Intent(this, HomeActivity.class);
                            newIntent.putExtra("isRestart", true);
                            startActivity(newIntent);
                            APP.isScreenFilterEnabled = true;
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.setting_system_abroad);

        initViews();
        bindListeners();

        checkLanguageChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the finish receiver only if it was created, then drops the listener
        // references held by this activity.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        finishReceiver = null;
        controlCheckListener = null;
        slideTextListener = null;
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // This message code is passed to UpdateManager; every other message is handled only by
            // the base class.
            case 1111113:
                UpdateManager.handleUpdateMessage(this);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the page timing that onResume starts, so each visible period is tracked as one page
        // view.
        BEvent.umOnPageEnd("me_setting_page");
        BEvent.umOnPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        BEvent.umOnPageStart("me_setting_page");
        BEvent.umOnPageResume(this);

        // The listener is detached while the switch is synced from config. Otherwise the shared
        // handler would run, revert the switch and could open the lock or password screen without
        // a tap.
        if (appLockSwitch != null) {
            appLockSwitch.setListenerCheck(null);
            appLockSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock);
            appLockSwitch.setListenerCheck(controlCheckListener);
        }

        // Likewise detaches the night-mode listener so syncing does not call enableNightMode or
        // refresh the theme.
        if (nightModeSwitch != null) {
            nightModeSwitch.setOnCheckedChangeListener(null);
            nightModeSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
            nightModeSwitch.setOnCheckedChangeListener(nightModeCheckListener);
        }

        // Re-applies all three control switches and their content descriptions from config,
        // including app lock again. This picks up changes made on the screens opened from here.
        restoreSwitchStates();
        BEvent.gaSendScreen("ActivitySettingAbroad");
    }

}
