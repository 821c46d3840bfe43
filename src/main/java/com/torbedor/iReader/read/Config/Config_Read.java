package com.torbedor.iReader.read.Config;

import android.content.res.Resources;

import com.torbedor.iReader.read.Core.RenderConfig;

/**
 * The reading settings: page effect, theme (colors), style (spacing), layout (margins), fonts,
 * brightness, screen direction, auto scroll, read aloud, info bars and eye protection. Changes
 * made through the change methods are saved at once (ConfigMgr.save).
 */
public class Config_Read {

    /** Turning pages or scrolling through the text. */
    public enum ReadMode {
        Read, Scroll
    }

    /** Colors of a theme; "theme_user" holds the reader's own colors. */
    public static class Theme {
        public String key;
        public int bgColor;
        public int fontColor;
        public String bgImage = "";
        public boolean bgTile;

        public Theme(String key, int bgColor, int fontColor) {
            this.key = key;
            this.bgColor = bgColor;
            this.fontColor = fontColor;
        }
    }

    /** Line and paragraph spacing, as fractions of the font size. */
    public static class Style {
        public String key;
        public float mLineSpace;
        public float mSectSpace;

        public Style(String key, float lineSpace, float sectSpace) {
            this.key = key;
            mLineSpace = lineSpace;
            mSectSpace = sectSpace;
        }
    }

    /** Page margins in pixels. */
    public static class Layout {
        public String key;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        /** Margins given in dp. */
        public Layout(String key, int leftRightDp, int topBottomDp) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            this.key = key;
            marginLeft = marginRight = Math.round(leftRightDp * density);
            marginTop = marginBottom = Math.round(topBottomDp * density);
        }
    }

    public static final String THEME_DEFAULT = "theme_bg_default";
    public static final String THEME_NIGHT = "theme_bg_yejian";
    public static final String THEME_USER = "theme_user";

    /** Bits of getEnableFlag. */
    public static final int FLAG_TOP_INFOBAR = 1;
    public static final int FLAG_BOTTOM_INFOBAR = 2;
    public static final int FLAG_BATTERY_NUMBER = 4;
    public static final int FLAG_POSITION_BY_PAGE = 8;
    public static final int FLAG_EPUB_CHANGE_FONT = 16;
    public static final int FLAG_FULL_SCREEN_NEXT_PAGE = 32;

    /** 0 none, 1 cover, 2 slide, 3 scroll. */
    public int mBookEffectMode = 1;
    public String mUseTheme = THEME_DEFAULT;
    public String mUseStyle = "style_default";
    public String mUseLayout = "layout_default";
    public Theme mRead_Theme = new Theme(THEME_DEFAULT, 0xFFF5F1E8, 0xFF333333);
    public Style mRead_Style = new Style("style_default", 0.6f, 1.0f);
    public Layout mRead_Layout = new Layout("layout_default", 16, 16);
    /** The reader's own colors, used by the "theme_user" theme. */
    public Theme mUserTheme = new Theme(THEME_USER, 0xFFF5F1E8, 0xFF333333);

    /** Text size in pixels. */
    public int mFontSize = Math.round(20 * Resources.getSystem().getDisplayMetrics().density);
    public String mFontFamily = "";
    public String mFontEnFamily = "";
    public String mFontOtherFamily = "";
    public int mFontOtherType;

    public boolean mEnableAutoBrightness = true;
    /** Brightness from 0.1 to 1. */
    public float mBrightness = 0.5f;
    /** An ActivityInfo.SCREEN_ORIENTATION_ value. */
    public int mScreenDirection = 1;
    public boolean mEnableShowSysBar;
    public boolean mEnableShowImmersive = true;
    /** Shows the text in traditional characters. */
    public boolean mLanguage;
    public boolean mIsVLayout;
    public int mMiddleRidgeWidth = 20;

    public int mAutoScrollMode;
    public int mAutoScrollSpeed = 100;
    public boolean mAutoTurnPage;
    public ReadMode mReadMode = ReadMode.Read;

    /** Minutes of reading before a rest reminder, 0 for none. */
    public int mRestMindTime;
    /** Minutes the screen stays on while reading. */
    public int mCustomLightUpTime = 5;

    public boolean mEnableVolumeKey = true;
    public boolean mEnableShowTopInfobar = true;
    public boolean mEnableShowBottomInfobar = true;
    public boolean mEnableShowBatteryNumber = true;
    public boolean mEnableShowPositionByPage;
    public boolean mEnableFullScreenNextPage;
    public boolean mEnableEpubChangeFont;

    public int mTTSMode;
    public int mTTSSpeed = 50;
    public String mTTSVoiceL = "";
    public String mTTSVoiceO = "";

    public boolean mProtectEyes;
    public boolean mProtectEyesPop;
    public int mProtectEyesIntensity = DEFAULT_EYES_INTENSITY;
    public int mProtectEyesColor = DEFAULT_EYES_COLOR;
    public int mProtectEyesDim = DEFAULT_EYES_DIM;

    private static final int DEFAULT_EYES_INTENSITY = 30;
    private static final int DEFAULT_EYES_COLOR = 2000;
    private static final int DEFAULT_EYES_DIM = 20;

    /** Night mode is any theme whose key starts with "theme_bg_yejian". */
    public boolean isNightMode() {
        return mUseTheme != null && mUseTheme.startsWith(THEME_NIGHT);
    }

    /** The system bars are hidden while reading and brought back only by the menu. */
    public boolean isImmersive() {
        return mEnableShowImmersive && !mEnableShowSysBar;
    }

    public int getEnableFlag() {
        int flag = 0;
        if (mEnableShowTopInfobar) flag |= FLAG_TOP_INFOBAR;
        if (mEnableShowBottomInfobar) flag |= FLAG_BOTTOM_INFOBAR;
        if (mEnableShowBatteryNumber) flag |= FLAG_BATTERY_NUMBER;
        if (mEnableShowPositionByPage) flag |= FLAG_POSITION_BY_PAGE;
        if (mEnableEpubChangeFont) flag |= FLAG_EPUB_CHANGE_FONT;
        if (mEnableFullScreenNextPage) flag |= FLAG_FULL_SCREEN_NEXT_PAGE;
        return flag;
    }

    /** Sizes in pixels of this display. */
    public RenderConfig buildRenderConfig() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        Theme theme = THEME_USER.equals(mUseTheme) ? mUserTheme : mRead_Theme;
        return new RenderConfig(theme.bgColor, theme.bgImage == null ? "" : theme.bgImage, theme.bgTile,
                theme.fontColor, mFontSize, Math.round(20 * density),
                Math.round(24 * density), Math.round(11 * density),
                mRead_Layout.marginLeft, mRead_Layout.marginTop, mRead_Layout.marginRight, mRead_Layout.marginBottom);
    }

    /** The theme a key names: night, the reader's own, or the default day theme. */
    public static Theme themeOf(String key) {
        if (key != null && key.startsWith(THEME_NIGHT)) {
            return new Theme(key, 0xFF1E1E1E, 0xFF7A7A7A);
        }
        return new Theme(key == null ? THEME_DEFAULT : key, 0xFFF5F1E8, 0xFF333333);
    }

    /** Spacing of a style key: "style_compact", "style_loose", else the default spacing. */
    public static Style styleOf(String key) {
        if ("style_compact".equals(key)) {
            return new Style(key, 0.3f, 0.6f);
        }
        if ("style_loose".equals(key)) {
            return new Style(key, 1.0f, 1.5f);
        }
        return new Style(key, 0.6f, 1.0f);
    }

    /** Margins of a layout key: "layout_compact", "layout_loose", else the default margins. */
    public static Layout layoutOf(String key) {
        if ("layout_compact".equals(key)) {
            return new Layout(key, 8, 8);
        }
        if ("layout_loose".equals(key)) {
            return new Layout(key, 28, 28);
        }
        return new Layout(key, 16, 16);
    }

    public void changeReadNight(String themeKey) {
        mUseTheme = themeKey;
        mRead_Theme = THEME_USER.equals(themeKey) ? mUserTheme : themeOf(themeKey);
        ConfigMgr.getInstance().save();
    }

    public void changeProtectEyes(boolean on) {
        mProtectEyes = on;
        ConfigMgr.getInstance().save();
    }

    public void changeProtectEyesPop(boolean shown) {
        mProtectEyesPop = shown;
        ConfigMgr.getInstance().save();
    }

    public void changeProtectEyesIntensity(int intensity) {
        mProtectEyesIntensity = intensity;
        ConfigMgr.getInstance().save();
    }

    public void changeProtectEyesColor(int color) {
        mProtectEyesColor = color;
        ConfigMgr.getInstance().save();
    }

    public void changeProtectEyesDim(int dim) {
        mProtectEyesDim = dim;
        ConfigMgr.getInstance().save();
    }

    /** Puts the eye protection filter back to its default strength, color and dimming. */
    public void recoveryProtectEyesSetting() {
        mProtectEyesIntensity = DEFAULT_EYES_INTENSITY;
        mProtectEyesColor = DEFAULT_EYES_COLOR;
        mProtectEyesDim = DEFAULT_EYES_DIM;
        ConfigMgr.getInstance().save();
    }

    public void setEnableAutoTurnPage(boolean enable) {
        mAutoTurnPage = enable;
        ConfigMgr.getInstance().save();
    }
}
