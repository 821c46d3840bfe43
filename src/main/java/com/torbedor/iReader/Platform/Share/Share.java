package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.read.R;

import org.json.JSONObject;

import analytics.EventParams;

/**
 * Shares through the apps installed on the device (Android's send intent): the user picks the app,
 * or the Facebook app is asked directly. Each share is reported with its place and kind.
 */
public final class Share {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final Share INSTANCE = new Share();

    private Context appContext;

    private Share() {
    }

    public static Share getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** Without an activity the share starts from the application context (see init). */
    public void onShare(Activity activity, ShareEnum target, MessageReq req, ShareStatus status) {
        Context context = activity != null ? activity : appContext;
        if (context == null || req == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(req.mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, req.mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, req.getShareText());

        Intent launch;
        if (target == ShareEnum.FB) {
            send.setPackage(FACEBOOK_PACKAGE);
            launch = send;
        } else {
            launch = Intent.createChooser(send, req.mTitle);
        }
        if (activity == null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int result;
        try {
            context.startActivity(launch);
            result = ShareStatus.STATUS_SHARED;
        } catch (ActivityNotFoundException e) {
            result = ShareStatus.STATUS_FAILED;
        }
        BEvent.umEvent(BEvent.SHARE_CLICK, EventParams.of("pos", req.mPos, "type", req.mType,
                "target", target == null ? "" : target.name(), "result", String.valueOf(result)));
        if (status != null) {
            status.onShareStatus(req, result, "");
        }
    }

    /** Shares the app's store page to Facebook. */
    public void shareApp2FB() {
        Activity activity = APP.getCurrActivity();
        String text = APP.getString(R.string.share_app_content);
        MessageReqLink req = new MessageReqLink(text, text, text, ShareUtil.getPosExp(),
                ShareUtil.getTypeExp(), URL.URL_PLAY_STORE, null);
        onShare(activity, ShareEnum.FB, req, new ShareStatus());
    }

    /**
     * Shares what a web page asked for: {"Title", "Content", "Url", "ImageUrl"}; "Content" falls
     * back to the title.
     */
    public void shareWeb(Activity activity, JSONObject json, ShareStatusWeb status) {
        if (json == null) {
            return;
        }
        String title = json.optString("Title");
        String content = json.optString("Content", title);
        MessageReqLink req = new MessageReqLink(title, content, content, ShareUtil.POS_WEB,
                ShareUtil.TYPE_LINK, json.optString("Url"), json.optString("ImageUrl"));
        onShare(activity, ShareEnum.NONE, req, status);
    }
}
