package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text in which every occurrence of the search keywords is highlighted (case-insensitive).
 */
public class SearchTextView extends AppCompatTextView {
    public int highlightColor = 0xFFE8554D;

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHighlightText(String text, String keywords) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keywords)) {
            String lowerText = text.toLowerCase(Locale.ROOT);
            String lowerKey = keywords.toLowerCase(Locale.ROOT);
            int from = lowerText.indexOf(lowerKey);
            while (from >= 0) {
                spannable.setSpan(new ForegroundColorSpan(highlightColor), from, from + lowerKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = lowerText.indexOf(lowerKey, from + lowerKey.length());
            }
        }
        setText(spannable);
    }
}
