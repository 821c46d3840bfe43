package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text made of runs in the app's custom number font and in the normal font (e.g. an amount
 * followed by its unit).
 */
public class CustomFontTextView extends AppCompatTextView {

    public enum FontType {
        CUSTOM_FONT,
        NORMAL_FONT
    }

    /**
     * One run of text and the font it is shown in.
     */
    public static class FontText {
        public FontType fontType;
        public String text;
    }

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
