/*
 * Drives the reader's own menu on a text book and checks both the saved read config and what the
 * renderer or window shows. Each test opens the book, shows the menu with a tap in the middle of
 * the page and clicks entries by their visible resource text. Settings windows are fetched from
 * reader.mControl by window id. Sliders are worked by a synthetic touch.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadCustom;
import com.torbedor.iReader.ui.window.WindowReadCustomDistance;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The reading settings change font size, theme, page effect, brightness, colours and spacing. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest extends ReaderTestBase {

    /**
     * Rewrites the same 80-line chapter to Meadow.txt on each call, so both opens in a test get a
     * book with the same path and length.
     */
    private static File book() throws Exception {
        return ReaderTestSupport.writeTxt("Meadow.txt", ReaderTestSupport.chapter("Meadow", 80));
    }

    /**
     * Returns whatever window holds the menu-panel id once the settings entry is clicked; callers
     * then search it for labels by text.
     */
    private static View openSettings(Activity_BookBrowser_TXT reader) {
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_setting);
        return reader.mControl.getWindow(WindowControl.ID_MENU_PANEL);
    }

    /** A finger put down and lifted at the fraction of the slider's width. */
    private static void slide(Slider slider, float fx) {
        // Down and up share one point and are 30 ms apart, so the slider gets a tap and no move;
        // on a slider 400 px wide, fx 0.25 gives x = 100, at half the height.
        long t = SystemClock.uptimeMillis();
        float x = slider.getWidth() * fx, y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fontSizeThemeAndEffectAreSavedAndAppliedOnReopen() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(book());
        int size = ConfigMgr.getInstance().getReadConfig().mFontSize;
        View panel = openSettings(reader);
        ReaderTestSupport.click(panel, "A+");
        assertNull("the themes show plain names, not their keys", ReaderTestSupport.findText(panel, Config_Read.THEME_NIGHT));
        ReaderTestSupport.click(panel, reader.getString(R.string.theme_bg_yejian));
        ReaderTestSupport.click(panel, reader.getString(R.string.setting_title_effect));
        // The effect choices come up as a dialog, so the click searches that dialog's decor view
        // and not the panel.
        Dialog effects = ShadowDialog.getLatestDialog();
        ReaderTestSupport.click(effects.getWindow().getDecorView(), reader.getString(R.string.pageturn_effect_full));
        int bigger = ConfigMgr.getInstance().getReadConfig().mFontSize;
        assertTrue(bigger > size);
        assertTrue(ConfigMgr.getInstance().getReadConfig().isNightMode());
        assertEquals(2, ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
        reader.finish();

        // The reopened reader is still expected to show the larger size and the night background
        // after this field is set back.
        ConfigMgr.getInstance().getReadConfig().mFontSize = size; // what a restart would have forgotten
        Activity_BookBrowser_TXT again = ReaderTestSupport.open(book());
        assertEquals(bigger, again.configChanger.getRenderConfig().getFontSize());
        assertEquals(Config_Read.themeOf(Config_Read.THEME_NIGHT).bgColor, again.configChanger.getRenderConfig().getBgColor());
    }

    @Test
    public void brightnessFollowsTheSliderUntilSystemIsChosen() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(book());
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_bright);
        WindowReadBright bright = (WindowReadBright) reader.mControl.getWindow(WindowControl.ID_MENU_PANEL);
        // The system-brightness listener is called only while auto brightness is on; a config that
        // already has it off goes straight to the slide.
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
            bright.sysBrightClickListener.onClick(bright);
        }
        slide(bright.brightSlider, 0.25f);
        // The check is a loose range of 0.1 to 0.5 and not an exact value, and the same level must
        // reach the window's screenBrightness within 0.001.
        float level = ConfigMgr.getInstance().getReadConfig().mBrightness;
        assertFalse(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
        assertTrue(level > 0.1f && level < 0.5f);
        assertEquals(level, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void customColoursAndSpacingGoToTheUserTheme() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(book());
        ReaderTestSupport.click(openSettings(reader), reader.getString(R.string.read_setting_custom));
        // The custom window is looked up by a numeric window id; the spacing window later comes
        // back under the same id.
        WindowReadCustom custom = (WindowReadCustom) reader.mControl.getWindow(900000002);
        GridView fonts = custom.fontGrid;
        // Clicks the third swatch, with position and id both 2; the grid's item there is an
        // Integer colour that must reach the render config, and the theme must switch to the user
        // theme.
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        assertEquals(Config_Read.THEME_USER, ConfigMgr.getInstance().getReadConfig().mUseTheme);
        assertEquals(((Integer) fonts.getItemAtPosition(2)).intValue(), reader.configChanger.getRenderConfig().getFontColor());
        GridView backgrounds = custom.bgGrid;
        backgrounds.performItemClick(backgrounds.getChildAt(1), 1, 1);
        assertEquals(((Integer) backgrounds.getItemAtPosition(1)).intValue(), reader.configChanger.getRenderConfig().getBgColor());
        // The window is dismissed by the shared id and the looper is run for 600 ms, so it has
        // closed before the next window takes that id.
        reader.mControl.dissmiss(900000002);
        ReaderTestSupport.idle(600);

        ReaderTestSupport.click(openSettings(reader), reader.getString(R.string.theme_user));
        WindowReadCustomDistance spacing = (WindowReadCustomDistance) reader.mControl.getWindow(900000002);
        slide(spacing.lineSpacingSlider, 1f);
        assertTrue(ConfigMgr.getInstance().getReadConfig().mRead_Style.mLineSpace > 1.0f);
    }
}
