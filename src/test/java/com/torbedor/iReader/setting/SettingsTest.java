/*
 * Exercises the app's settings screens end to end: from the "me" tab's settings icon, and from the
 * reader's settings page, which is built here directly. Most steps flip a switch or pick an item,
 * call ConfigMgr.reload and compare the stored value with the state before, so no test depends on
 * the defaults. Navigation is checked by waiting for the intent each click starts and then
 * building the target activity from it. Every test starts from a cleared "config" preference file
 * and the system language, because the settings outlive each test in this process.
 */
package com.torbedor.iReader.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.applock.ActivitySetPassword;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad;
import com.torbedor.iReader.setting.ui.ActivitySettingDefault;
import com.torbedor.iReader.setting.ui.ActivitySettingLanguage;
import com.torbedor.iReader.setting.ui.ActivitySettingNotification;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.setting.ui.ActivitySettingRead;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.GroupButtonDialog;

import locale.LocaleUtil;

/** The settings screen and its screens, from the "me" tab and from the reader's settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    @Before
    public void reloadConfig() {
        // Each test reads its starting values after this reload, so it sees the cleared store that
        // the previous test's cleanup left behind.
        ConfigMgr.getInstance().reload();
    }

    @After
    public void resetSettings() {
        // The settings live on in this process: later tests start from the defaults again.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
        // The reload comes after the clear, as the tests do after each change, so the manager's
        // values follow the cleared store.
        ConfigMgr.getInstance().reload();
        // The language test switches the app to Thai, and without this later tests would run under
        // that locale.
        LocaleUtil.setLanguage(LocaleUtil.SYSTEM);
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, with no real-time wait of its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(Activity from, View view) {
        view.performClick();
        // Waits up to 20 s for the click's intent and asserts there is one, so callers never get
        // null.
        Intent next = AppTestSupport.nextStarted(from);
        assertNotNull(next);
        return next;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // A click that opened some other screen fails here on the class name, before any activity
        // is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The settings screen as the "me" tab's settings icon opens it. */
    private static ActivitySettingAbroad openSettings(HomeActivity home) {
        // Picks the "me" tab, and the idle lets its fragment attach before the settings icon is
        // looked up in currentFragment's view.
        home.findViewById(R.id.home_mine).performClick();
        idle();
        View icon = home.currentFragment.getView().findViewById(R.id.home_user_center_setting_icon);
        return open(ActivitySettingAbroad.class, click(home, icon)).get();
    }

    @Test
    public void settingsSwitchesAreSavedAndItsEntriesOpenTheirScreens() {
        HomeActivity home = StartSupport.startHome(null).get();
        ActivitySettingAbroad settings = openSettings(home);

        boolean progress = settings.readProgressSwitch.isChecked();
        // Each switch is flipped and compared with its state before, and the reload makes the
        // assertions read the saved values.
        settings.nightModeSwitch.performClick();
        settings.readProgressSwitch.performClick();
        ConfigMgr.getInstance().reload();
        assertTrue(ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
        // Night mode is checked on the settings window itself, through the layer type of its decor
        // view.
        assertEquals("night mode dims the screen", View.LAYER_TYPE_HARDWARE, settings.getWindow().getDecorView().getLayerType());
        assertEquals(!progress, ConfigMgr.getInstance().getGeneralConfig().mEnableShowProgress);

        settings.checkUpdateItem.performClick();
        String newest = settings.getString(R.string.update_is_newest);
        // The update check answers with a toast, so the test polls the latest toast text for up to
        // 20 s.
        assertTrue("the update check answers", AppTestSupport.waitUntil(
                () -> newest.equals(ShadowToast.getTextOfLatestToast()), 20000));

        // Both sub-screens are opened from the same settings activity, and their switches are read
        // only after one reload that covers both changes.
        ActivitySettingNotification reminders =
                open(ActivitySettingNotification.class, click(settings, settings.pushSettingItem)).get();
        boolean update = reminders.updateSwitch.isChecked();
        reminders.updateSwitch.performClick();
        ActivitySettingRead read = open(ActivitySettingRead.class, click(settings, settings.readControlItem)).get();
        boolean volumeKey = read.soundKeySwitch.isChecked();
        read.soundKeySwitch.performClick();
        ConfigMgr.getInstance().reload();
        assertEquals(!update, ConfigMgr.getInstance().getGeneralConfig().updateReminder);
        assertEquals(!volumeKey, ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey);

        // The language entry is only checked for the screen it opens; choosing a language is
        // covered in its own test.
        assertEquals(ActivitySettingLanguage.class.getName(),
                click(settings, settings.languageItem).getComponent().getClassName());

    }

    @Test
    public void theAppLockNeedsASessionAndAPasswordFirst() {
        HomeActivity home = StartSupport.startHome(null).get();
        ActivitySettingAbroad settings = openSettings(home);

        settings.appLockSwitch.performClick();
        // The switch starts the set-password screen for a result and stays off until that result
        // arrives.
        ShadowActivity.IntentForResult setPassword = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ActivitySetPassword.class.getName(), setPassword.intent.getComponent().getClassName());
        assertEquals(ActivitySettingAbroad.setPasswordRequestCode, setPassword.requestCode);
        assertFalse("the lock is on only once a password is set", settings.appLockSwitch.isChecked());
        assertFalse(ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock);

        // Keeps the current user name and sets the other login fields to empty strings; the switch
        // then answers with a dialog and not the password screen.
        Account.getInstance().setLoginInfo(Account.getInstance().getUserName(), "", "", "");
        settings.appLockSwitch.performClick();
        idle();
        GroupButtonDialog ask = (GroupButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's second bottom button starts the login screen for a result, with request
        // code 28672.
        ask.getGroupButton().getBottomLayout().getChildAt(1).performClick();
        ShadowActivity.IntentForResult login = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(28672, login.requestCode);
    }

    @Test
    public void choosingALanguageRestartsTheScreens() {
        HomeActivity home = StartSupport.startHome(null).get();
        ActivitySettingAbroad settings = openSettings(home);
        ActivitySettingLanguage language = open(ActivitySettingLanguage.class, click(settings, settings.languageItem)).get();

        // The third list item sets the language to "th-th", and the application's resources switch
        // to the "th" locale.
        shadowOf(language.listView).performItemClick(2);
        idle();
        assertEquals("th-th", LocaleUtil.getLanguage());
        assertEquals("th", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Settings and home both finish, and home starts a restart intent that carries
        // lang_setting_finish.
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        Intent restart = AppTestSupport.nextStarted(home);
        assertTrue(restart.getBooleanExtra("lang_setting_finish", false));
        // The language screen stays open until the restarted home is built from that intent; only
        // then does it finish, along with the success toast.
        assertFalse(language.isFinishing());

        open(HomeActivity.class, restart);
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.language_set_sccuess_tip),
                ShadowToast.getTextOfLatestToast());
        assertTrue(language.isFinishing());
    }

    private static void drag(SeekBar bar, int progress) {
        // Calls the listener's start and stop around setProgress, as a finger drag would, so code
        // that waits for the stop also runs.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void eyeProtectionStartsTheFilterKeepsItsValuesAndStopsWithTheApp() {
        ActivityController<HomeActivity> homeController = StartSupport.startHome(null);
        HomeActivity home = homeController.get();
        // The reader's menu opens its settings page (SetType 1), which leads to eye protection.
        ActivityController<ActivitySettingDefault> page = Robolectric.buildActivity(ActivitySettingDefault.class,
                new Intent(home, ActivitySettingDefault.class).putExtra("SetType", 1)).setup();
        // The eye-protection entry is clicked on the page that the reader's menu opens, not on the
        // main settings screen.
        ActivityController<ActivitySettingProtectEyes> eyesController = open(ActivitySettingProtectEyes.class,
                click(page.get(), page.get().findViewById(R.id.setting_protect_eyes_id)));
        ActivitySettingProtectEyes eyes = eyesController.get();
        Application app = RuntimeEnvironment.getApplication();

        // The bar's progress is the colour value minus 1000: progress 1500 stores 2500, and the
        // default 2000 shows as progress 1000.
        drag(eyes.colorSeekbar.seekBar, 2500 - 1000);
        ConfigMgr.getInstance().reload();
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        assertEquals(2500, config.mProtectEyesColor);
        assertTrue(config.mProtectEyes);
        assertTrue(eyes.modeSwitch.isChecked());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenFilterService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the filter service from
        // that intent and runs its start command itself to check the view.
        ScreenFilterService service = Robolectric.buildService(ScreenFilterService.class, started).create().startCommand(0, 1).get();
        assertEquals(2500, service.filterView.colorTemperature);
        assertTrue(service.filterView.isShowing());

        eyes.defaultButton.performClick();
        ConfigMgr.getInstance().reload();
        assertEquals(2000, ConfigMgr.getInstance().getReadConfig().mProtectEyesColor);
        assertEquals(2000, eyes.colorSeekbar.seekBar.getProgress() + 1000);

        // Eye protection and its page are torn down and home is resumed, and the started-service
        // records are cleared before the back presses.
        eyesController.pause().stop().destroy();
        page.pause().stop().destroy();
        homeController.resume();
        shadowOf(app).clearStartedServices();
        // Two back presses on home, then an idle, must leave a stop request for the filter
        // service.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("leaving the app stops the filter", stopped);
        assertEquals(ScreenFilterService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void displayOptionsAreSavedOnConfirmOnly() {
        // Only the app's start is needed here; the reader's settings page is built without the
        // SetType extra.
        StartSupport.startHome(null);
        ActivitySettingDefault page = Robolectric.buildActivity(ActivitySettingDefault.class).setup().get();
        // The intent to the display screen is captured once and reused, so the cancel and confirm
        // runs open the same screen.
        Intent toDisplay = click(page, page.findViewById(R.id.setting_show_info_id));
        boolean battery = ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber;

        DisplayManagerActivity display = open(DisplayManagerActivity.class, toDisplay).get();
        display.batterySwitch.performClick();
        // Cancel must finish the screen and leave the battery setting as it was stored.
        display.cancelButton.performClick();
        assertTrue(display.isFinishing());
        ConfigMgr.getInstance().reload();
        assertEquals(battery, ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber);

        display = open(DisplayManagerActivity.class, toDisplay).get();
        display.batterySwitch.performClick();
        // Checking full screen after the system bar must turn the system-bar option off, and
        // confirm saves it off.
        display.sysBarCheck.setChecked(true);
        display.immersiveCheck.setChecked(true);
        assertFalse("the system bar and full screen exclude each other", display.sysBarCheck.isOn());
        display.confirmButton.performClick();
        ConfigMgr.getInstance().reload();
        assertEquals(!battery, ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber);
        assertFalse(ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar);
    }
}
