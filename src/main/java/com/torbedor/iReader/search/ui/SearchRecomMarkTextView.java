/*
 * Keeps a title and a reader count in public fields, which the setters turn from null into empty
 * strings, and builds the shown text only when update() runs. Setting either value changes nothing
 * on screen until then.
 */
package com.torbedor.iReader.search.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title of a recommended book with its reader count marked below it in small grey text.
 */
public class SearchRecomMarkTextView extends TextView {
    public String title = "";
    public String readerNum = "";

    public SearchRecomMarkTextView(Context context) {
        super(context);
    }

    public SearchRecomMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecomMarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setReaderNum(String readerNum) {
        this.readerNum = readerNum == null ? "" : readerNum;
    }

    /**
     * Shows what setTitle and setReaderNum gave.
     */
    public void update() {
        SpannableStringBuilder text = new SpannableStringBuilder(title);
        // With an empty count the text is the bare title, with no trailing newline.
        if (!TextUtils.isEmpty(readerNum)) {
            text.append('\n');
            // Start is read after the newline, so both spans cover only the count. For "T\n12"
            // they cover offsets 2 to 4.
            int start = text.length();
            text.append(readerNum);
            // A 16sp view draws the count at 12.8sp.
            text.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(0xff999999), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
