package com.torbedor.iReader.read.Core;

/**
 * What the engine is told to draw with, built from the read config (Config_Read.buildRenderConfig):
 * background, text color, font sizes, info bar and page margins.
 */
public class RenderConfig {

    private final int mBgColor;
    private final String mBgImage;
    private final boolean mBgMode;
    private final int mFontColor;
    private final int mFontSize;
    private final int mDefFontSize;
    private final int mInfobarHeight;
    private final int mInfobarFontSize;
    private final int mMarginLeft;
    private final int mMarginTop;
    private final int mMarginRight;
    private final int mMarginBottom;

    public RenderConfig(int bgColor, String bgImage, boolean bgMode, int fontColor, int fontSize, int defFontSize,
            int infobarHeight, int infobarFontSize, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        mBgColor = bgColor;
        mBgImage = bgImage;
        mBgMode = bgMode;
        mFontColor = fontColor;
        mFontSize = fontSize;
        mDefFontSize = defFontSize;
        mInfobarHeight = infobarHeight;
        mInfobarFontSize = infobarFontSize;
        mMarginLeft = marginLeft;
        mMarginTop = marginTop;
        mMarginRight = marginRight;
        mMarginBottom = marginBottom;
    }

    public int getBgColor() {
        return mBgColor;
    }

    /** Path of the background image, empty for a plain color. */
    public String getBgImage() {
        return mBgImage;
    }

    /** True when the background image is tiled. */
    public boolean getBgMode() {
        return mBgMode;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public int getDefFontSize() {
        return mDefFontSize;
    }

    public int getInfobarHeight() {
        return mInfobarHeight;
    }

    public int getInfobarFontSize() {
        return mInfobarFontSize;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }
}
