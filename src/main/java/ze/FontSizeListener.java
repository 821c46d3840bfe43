package ze;

/** The typesetting panel of the reading settings: font size, fonts, characters, direction. */
public interface FontSizeListener {
    void onSizeChanged(int size);

    void onMoreFonts();

    void onCustomStyle();

    void onFontChanged(String font);

    /** false refuses the change. */
    boolean onTraditionalChanged(boolean enabled);

    void onFontSetting();

    /** false refuses the change. */
    boolean onVerticalChanged(boolean vertical);
}
