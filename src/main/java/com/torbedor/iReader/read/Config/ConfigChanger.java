/*
 * Each public setter writes one field of the read or general config held by ConfigMgr, saves, and
 * only then, if an engine was given, pushes the new value to the engine and lays the pages out
 * again. With the no-argument constructor the changes are only stored. Colors and margins reach
 * the engine through applyRender, which rebuilds a RenderConfig from the saved fields; spacing
 * goes through applySpacing; the info bar switches go through applyEnableFlag as one bit mask.
 * Brightness, read-aloud, volume key, system bar and general switches never reach the engine.
 */
package com.torbedor.iReader.read.Config;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.read.Core.RenderConfig;

/**
 * Changes one reading setting at a time: stores it in the config (saved at once) and, when built
 * on an engine, hands it to the engine and lets it lay the pages out again.
 */
public class ConfigChanger {

    /**
     * Null means store-only mode; every engine call below is guarded by this check.
     */
    private final core mCore;

    public ConfigChanger() {
        this(null);
    }

    public ConfigChanger(core c) {
        mCore = c;
    }

    /**
     * Looked up on each call rather than cached, so after ConfigMgr.reload replaces the config
     * objects the setters write into the new instance.
     */
    private Config_Read read() {
        return ConfigMgr.getInstance().getReadConfig();
    }

    private Config_General general() {
        return ConfigMgr.getInstance().getGeneralConfig();
    }

    private void save() {
        ConfigMgr.getInstance().save();
    }

    /** Hands the current colors and margins to the engine and lays the pages out again. */
    private void applyRender() {
        if (mCore == null) {
            return;
        }
        // Built after the fields were changed, so it already carries the new value;
        // buildRenderConfig picks the user theme or mRead_Theme.
        RenderConfig render = getRenderConfig();
        mCore.setConfigBg(render.getBgColor(), render.getBgImage(), render.getBgMode());
        mCore.setConfigFontColor(render.getFontColor());
        mCore.setConfigFontSize(render.getFontSize());
        mCore.setConfigMargin(render.getMarginLeft(), render.getMarginTop(), render.getMarginRight(),
                render.getMarginBottom());
        // Font size and all four margins are resent too, so a theme change also refreshes them on
        // the engine.
        mCore.applyConfigChange();
    }

    private void apply() {
        if (mCore != null) {
            mCore.applyConfigChange();
        }
    }

    public RenderConfig getRenderConfig() {
        return read().buildRenderConfig();
    }

    public void sizeTo(int size) {
        read().mFontSize = size;
        save();
        if (mCore != null) {
            mCore.setConfigFontSize(getRenderConfig().getFontSize());
            apply();
        }
    }

    /** type 0: the main font, 1: the western font, other: the font for other scripts. */
    public void fontTo(String font, int type) {
        fontTo(font, type, true);
    }

    /** As fontTo(font, type); apply false stores the font without laying the pages out again. */
    public void fontTo(String font, int type, boolean apply) {
        Config_Read read = read();
        if (type == 0) {
            read.mFontFamily = font;
        } else if (type == 1) {
            read.mFontEnFamily = font;
        } else {
            read.mFontOtherFamily = font;
            // For any type other than 0 or 1 (say 2) the engine gets no font call, only the
            // relayout below.
            read.mFontOtherType = type;
        }
        save();
        if (mCore != null) {
            if (type == 0) {
                mCore.setConfigFontFamily(font);
            } else if (type == 1) {
                mCore.setConfigFontEnFamily(font);
            }
            // Passing false lets a caller set several fonts and relayout once with a later call.
            if (apply) {
                apply();
            }
        }
    }

    public void themeTo(String themeKey) {
        // changeReadNight saves the config itself, so no separate save here.
        read().changeReadNight(themeKey);
        applyRender();
    }

    public void changeStyle(String styleKey) {
        Config_Read read = read();
        read.mUseStyle = styleKey;
        // styleOf builds a fresh Style, so spacing changed earlier through lineSpaceTo or
        // paragraphSpaceTo is replaced; an unknown key gets the default 0.6 and 1.0.
        read.mRead_Style = Config_Read.styleOf(styleKey);
        save();
        applySpacing();
    }

    public void layoutTo(String layoutKey) {
        Config_Read read = read();
        read.mUseLayout = layoutKey;
        // layoutOf turns dp into pixels; "layout_loose" on a density-2 screen gives 56 px on every
        // side, and "theme_user" falls through to the default 16 dp.
        read.mRead_Layout = Config_Read.layoutOf(layoutKey);
        save();
        applyRender();
    }

    private void applySpacing() {
        if (mCore == null) {
            return;
        }
        Config_Read read = read();
        // Inner line spacing is half the line spacing, e.g. 0.6 gives 0.3; paragraph spacing uses
        // one value for both settings.
        mCore.setConfigLineSpaceInnerPer(read.mRead_Style.mLineSpace * 0.5f);
        mCore.setConfigLineSpacePer(read.mRead_Style.mLineSpace);
        mCore.setConfigSectSpaceInnerPer(read.mRead_Style.mSectSpace);
        mCore.setConfigSectSpacePer(read.mRead_Style.mSectSpace);
        mCore.applyConfigChange();
    }

    public void lineSpaceTo(float lineSpace) {
        // Edits the current Style in place, so mUseStyle keeps its old key.
        read().mRead_Style.mLineSpace = lineSpace;
        save();
        applySpacing();
    }

    public void paragraphSpaceTo(float sectSpace) {
        read().mRead_Style.mSectSpace = sectSpace;
        save();
        applySpacing();
    }

    /** Left and right margins in pixels. */
    public void leftRightMarginTo(int margin) {
        Config_Read.Layout layout = read().mRead_Layout;
        // Edits the current Layout in place; mUseLayout is not changed.
        layout.marginLeft = layout.marginRight = margin;
        save();
        applyRender();
    }

    /** Top and bottom margins in pixels. */
    public void topBottomMarginTo(int margin) {
        Config_Read.Layout layout = read().mRead_Layout;
        layout.marginTop = layout.marginBottom = margin;
        save();
        applyRender();
    }

    /** The reader's own background color; switches to the "theme_user" theme. */
    public void bgColorTo(int color) {
        Config_Read read = read();
        read.mUserTheme.bgColor = color;
        // Cleared because RenderConfig passes the image path on, and the new color should show
        // rather than an image.
        read.mUserTheme.bgImage = "";
        // With THEME_USER, mRead_Theme becomes the same object as mUserTheme, and the config is
        // saved.
        read.changeReadNight(Config_Read.THEME_USER);
        applyRender();
    }

    /** The reader's own text color; switches to the "theme_user" theme. */
    public void textColorTo(int color) {
        Config_Read read = read();
        read.mUserTheme.fontColor = color;
        read.changeReadNight(Config_Read.THEME_USER);
        applyRender();
    }

    /**
     * Night on: the day theme in use is remembered and the night theme applied. Night off: the
     * remembered day theme comes back. A fixed-layout book keeps its page colors.
     */
    public void enableNightMode(boolean night, boolean fixedLayout) {
        enableNightMode(night, fixedLayout, true);
    }

    public void enableNightMode(boolean night, boolean fixedLayout, boolean relayout) {
        Config_Read read = read();
        Config_General general = general();
        if (night) {
            // Recorded only when leaving day mode, so calling this twice with night true does not
            // store the night theme as the one to restore.
            if (!read.isNightMode()) {
                general.mReadStyleRec = read.mUseTheme;
            }
            read.changeReadNight(Config_Read.THEME_NIGHT);
        } else if (read.isNightMode()) {
            // mReadStyleRec starts as THEME_DEFAULT, so that theme returns when no day theme was
            // recorded.
            read.changeReadNight(general.mReadStyleRec);
        }
        // The flag is stored and saved even when the theme did not change.
        general.changeNight(night);
        // A fixed-layout book keeps its engine colors, though the config still switches themes.
        if (mCore != null && !fixedLayout) {
            RenderConfig render = getRenderConfig();
            mCore.setConfigBg(render.getBgColor(), render.getBgImage(), render.getBgMode());
            mCore.setConfigFontColor(render.getFontColor());
            // With relayout false the engine holds the new colors but redraws only at its next
            // applyConfigChange.
            if (relayout) {
                mCore.applyConfigChange();
            }
        }
    }

    public void enableAutoNight(boolean enable) {
        general().mEnableAutoNight = enable;
        save();
    }

    /** Brightness from 0.1 to 1; setting it turns system brightness off. */
    public void brightnessTo(float brightness) {
        Config_Read read = read();
        read.mBrightness = brightness;
        // Only stored; no engine call follows.
        read.mEnableAutoBrightness = false;
        save();
    }

    public void enableAutoBrightness(boolean enable) {
        read().mEnableAutoBrightness = enable;
        save();
    }

    public void effectModeTo(int mode) {
        read().mBookEffectMode = mode;
        save();
        if (mCore != null) {
            mCore.setConfigEffectMode(mode);
            // A turn-effect change reloads the effect rather than laying the pages out again.
            mCore.reloadTurnEffect();
        }
    }

    public void readModeTo(Config_Read.ReadMode mode) {
        read().mReadMode = mode;
        save();
    }

    public void autoScrollSpeedTo(int speed) {
        read().mAutoScrollSpeed = speed;
        save();
        if (mCore != null) {
            mCore.setConfigScrollSpeed(speed);
        }
    }

    /** 1 scrolls the page, 0 covers it. */
    public void autoScrollModeTo(int mode) {
        read().mAutoScrollMode = mode;
        save();
        if (mCore != null) {
            mCore.setConfigScrollMode(mode);
            mCore.reloadScrollEffect();
        }
    }

    /** Shows the text in traditional (true) or simplified characters. */
    public void traditionalTo(boolean traditional) {
        read().mLanguage = traditional;
        save();
        if (mCore != null) {
            // Simplified text maps to no conversion.
            mCore.setConfigLanguage(traditional ? core.MODE_CONVERT_JIAN2FAN : core.MODE_CONVERT_NONE);
            apply();
        }
    }

    public void verticalTo(boolean vertical) {
        read().mIsVLayout = vertical;
        save();
        if (mCore != null) {
            mCore.setConfigIsVerticalLayout(vertical);
            apply();
        }
    }

    public void setTtsMode(int mode) {
        read().mTTSMode = mode;
        save();
    }

    public void setTtsSpeed(int speed) {
        read().mTTSSpeed = speed;
        save();
    }

    /** The voice of the current read-aloud engine (local or online). */
    public void changeTtsVoice(int voiceId) {
        // Mode 0 is the local engine and any other value goes online; the id is stored as decimal
        // text, e.g. 3 becomes "3".
        if (read().mTTSMode == 0) {
            setTtsVoiceLocal(String.valueOf(voiceId));
        } else {
            setTtsVoiceOnline(String.valueOf(voiceId));
        }
    }

    public void setTtsVoiceLocal(String voice) {
        read().mTTSVoiceL = voice;
        save();
    }

    public void setTtsVoiceOnline(String voice) {
        read().mTTSVoiceO = voice;
        save();
    }

    private void applyEnableFlag() {
        if (mCore != null) {
            // The mask is rebuilt from all switches, so each toggle resends every bit; top bar off
            // with bottom bar and battery on gives 2 | 4 = 6.
            mCore.setConfigEnableFlag(read().getEnableFlag());
            apply();
        }
    }

    public void enableShowTopInfobar(boolean show) {
        read().mEnableShowTopInfobar = show;
        save();
        applyEnableFlag();
    }

    public void enableShowBottomInfobar(boolean show) {
        read().mEnableShowBottomInfobar = show;
        save();
        applyEnableFlag();
    }

    public void enableShowBatteryNumber(boolean show) {
        read().mEnableShowBatteryNumber = show;
        save();
        applyEnableFlag();
    }

    public void changeFullScreenNextPage(boolean enable) {
        read().mEnableFullScreenNextPage = enable;
        save();
        applyEnableFlag();
    }

    /**
     * The switches from here down are only stored.
     */
    public void enableShowSysBar(boolean show) {
        read().mEnableShowSysBar = show;
        save();
    }

    public void enableShowImmersive(boolean immersive) {
        read().mEnableShowImmersive = immersive;
        save();
    }

    public void enableShowProgress(boolean show) {
        general().mEnableShowProgress = show;
        save();
    }

    public void changeSoftOpenBookEffect(boolean enable) {
        general().softOpenBookEffect = enable;
        save();
    }

    public void changeVolumeKey(boolean enable) {
        read().mEnableVolumeKey = enable;
        save();
    }
}
