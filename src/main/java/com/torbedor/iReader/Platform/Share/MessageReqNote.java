package com.torbedor.iReader.Platform.Share;

import android.text.TextUtils;

/**
 * A shared reading note: the marked passage (summary), the reader's remark, and the book it is
 * from.
 */
public class MessageReqNote extends MessageReq {

    public String mUrl;
    public String mBookName;
    public String mAuthor;
    public String mIconPath;
    public boolean isHideEdit;

    public MessageReqNote(String title, String summary, String remark, String pos, String type, String url) {
        super(title, summary, remark, pos, type);
        this.mUrl = url;
    }

    /** The remark, the quoted passage, and the book with its author. */
    @Override
    public String getShareText() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mContent)) {
            text.append(mContent).append('\n');
        }
        if (!TextUtils.isEmpty(mSummary)) {
            text.append('\u201c').append(mSummary).append('\u201d');
        }
        if (!TextUtils.isEmpty(mBookName)) {
            text.append("\n\u2014\u300a").append(mBookName).append('\u300b');
            if (!TextUtils.isEmpty(mAuthor)) {
                text.append(' ').append(mAuthor);
            }
        }
        if (!TextUtils.isEmpty(mUrl)) {
            text.append('\n').append(mUrl);
        }
        return text.toString();
    }
}
