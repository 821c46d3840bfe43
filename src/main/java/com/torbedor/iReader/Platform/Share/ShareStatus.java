package com.torbedor.iReader.Platform.Share;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * Outcome of a share. By default a failed share shows a toast; subclasses add their own handling.
 */
public class ShareStatus {

    /** The message was handed to the app the user chose. */
    public static final int STATUS_SHARED = 0;
    /** No app could take the message. */
    public static final int STATUS_FAILED = 1;

    public void onShareStatus(MessageReq req, int status, String message) {
        if (status == STATUS_FAILED) {
            APP.showToast(R.string.share_failed);
        }
    }
}
