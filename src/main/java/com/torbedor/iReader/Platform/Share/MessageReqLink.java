/*
 * Carries a link share and extends the inherited share text, so the receiving app gets the URL on
 * its own line below it.
 */
package com.torbedor.iReader.Platform.Share;

import android.text.TextUtils;

/**
 * A shared web link with the picture shown in its preview.
 */
public class MessageReqLink extends MessageReq {

    public String mUrl;
    public String mImageUrl;

    public MessageReqLink(String title, String summary, String content, String pos, String type,
                          String url, String imageUrl) {
        super(title, summary, content, pos, type);
        this.mUrl = url;
        this.mImageUrl = imageUrl;
    }

    @Override
    public String getShareText() {
        String text = super.getShareText();
        if (TextUtils.isEmpty(mUrl)) {
            return text;
        }
        // The inherited text is never null, so only emptiness matters here: text "Hi" with URL "u"
        // gives "Hi\nu", and empty text gives just "u".
        return TextUtils.isEmpty(text) ? mUrl : text + "\n" + mUrl;
    }
}
