package drm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.tools.FILE;

import bookpath.BookPathUtil;
import codec.Base64Codec;

/**
 * Keeps the DRM token of an online (EBK) book there while it is read: when the book's token file
 * is missing, or a refresh is forced, a new token is asked for (the engine itself refuses a token
 * past its expiry when it opens a chapter). A new token is written to the book's token file and the reader is told
 * (message 410); a refused token closes the book (412 for an invalid user token, else 405).
 */
public class EbkTokenChecker {

    public static final int MSG_TOKEN_READY = 410;
    public static final int MSG_TOKEN_FAILED = 405;
    public static final int MSG_TOKEN_INVALID = 412;
    public static final int ERROR_TOKEN_INVALID = 20708;

    private ActivityBase mActivity;
    private DrmState mState = DrmState.NONE;

    private EbkTokenChecker(ActivityBase activity) {
        mActivity = activity;
    }

    public static EbkTokenChecker create(ActivityBase activity) {
        return new EbkTokenChecker(activity);
    }

    /** Checks the token for reading chapter cid (1-based) of book bid. */
    public void checkToken(int bid, int cid, boolean force) {
        if (mActivity == null || mState == DrmState.REQUESTING) {
            return;
        }
        String tokenPath = BookPathUtil.getDrmTokenPath(bid);
        if (!force && FILE.isExist(tokenPath)) {
            mState = DrmState.VALID;
            return;
        }
        mState = DrmState.REQUESTING;
        DRMHelper helper = new DRMHelper();
        helper.setCallback(new DrmTokenCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                mState = DrmState.FAILED;
                Handler handler = handler();
                if (handler == null) {
                    return;
                }
                if (errCode == ERROR_TOKEN_INVALID) {
                    Message msg = handler.obtainMessage(MSG_TOKEN_INVALID);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_TOKEN_INVALID_MSG", errMsg);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_TOKEN_FAILED);
                }
            }

            @Override
            public void onSuccess(String token) {
                try {
                    FILE.writeFile(Base64Codec.decode(token), tokenPath);
                    mState = DrmState.VALID;
                    Handler handler = handler();
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_TOKEN_READY);
                    }
                } catch (Exception e) {
                    onFail(DRMHelper.ERROR_NETWORK, "");
                }
            }
        });
        helper.requestToken(bid, force);
    }

    private Handler handler() {
        return mActivity == null ? null : mActivity.getHandler();
    }

    /** Lets go of the reader; answers arriving later are dropped. */
    public void release() {
        mActivity = null;
    }
}
