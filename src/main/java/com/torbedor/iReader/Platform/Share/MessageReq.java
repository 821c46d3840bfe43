package com.torbedor.iReader.Platform.Share;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Something to share: a title, a summary, the main text, where in the app it was shared from
 * (pos) and what kind it is (type), plus extra JSON records (book id and such) for the share
 * report.
 */
public abstract class MessageReq {

    public String mTitle;
    public String mSummary;
    public String mContent;
    public String mPos;
    public String mType;
    public final List<String> mExtras = new ArrayList<>();

    protected MessageReq(String title, String summary, String content, String pos, String type) {
        this.mTitle = title;
        this.mSummary = summary;
        this.mContent = content;
        this.mPos = pos;
        this.mType = type;
    }

    public void add(String extra) {
        mExtras.add(extra);
    }

    /** The text handed to the receiving app: the content (or the summary), then any link. */
    public String getShareText() {
        String text = TextUtils.isEmpty(mContent) ? mSummary : mContent;
        return text == null ? "" : text;
    }
}
