/*
 * Handles Firebase Cloud Messaging events. A data message is parsed into a GCMMessage and tracked
 * as received. It is then filtered by push model and by the user's per-category settings, and
 * finally shown as a notification whose click and dismiss actions broadcast to PushActionReceiver.
 * New tokens, from onNewToken or from refreshToken, go through sendTokenToServer, which needs a
 * logged-in user name and hands the token to PrefsStore.
 */
package com.torbedor.iReader.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.kt.receiver.PushActionReceiver;

import java.util.HashMap;
import java.util.Map;

import com.torbedor.iReader.gcm.GCMMessage;

import analytics.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;

public class FcmMessagingService extends FirebaseMessagingService {

    public static final String LOG_TAG = "FcmMessagingService";
    public final static String CHANNEL_NAME = "iReader";
    /**
     * Exclusive upper bound, so random notification ids fall in 0..999999.
     */
    public final static int RANDOM_ID_BOUND = 1000000;
    public static final String JOB_TAG = "fcm-job-tag";

    public static int defaultNotificationId = 10185;

    /**
     * Called when message is deleted.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LOG.I(LOG_TAG, "FCM From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        // A message without a data payload is not processed; a notification payload is only logged
        // below.
        if (data.size() > 0) {
            LOG.I(LOG_TAG, "Message data payload: " + remoteMessage.getData());

            // Only the exact string "1" takes the long-job path; a missing key or any other value
            // goes to handleDataMessage.
            if ("1".equals(data.get("isLongJob"))) {
                /* Check if data needs to be processed by long running job */
                handleLongJob(data);
            } else {
                handleDataMessage(data);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LOG.I(LOG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    public final static String GLOBAL_TOPIC = "global";

    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A single catch covers all three steps, so if sendTokenToServer throws, the topic
        // subscription and the AppsFlyer update are skipped.
        try {
            LOG.I(LOG_TAG, "FCM Registration Token received");
            sendTokenToServer(token);
            // Subscribe to global topic
            subscribeGlobalTopic();
            // 向 AppsFlyer 上报卸载统计用的 token
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeGlobalTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(GLOBAL_TOPIC);
    }


    private void handleDataMessage(@NonNull Map<String, String> dataMap) {
        if (dataMap.isEmpty()) {
            return;
        }

        String action = dataMap.get("action");
        String dataPayload = dataMap.get("data");
        String notificationPayload = dataMap.get("notification");
        // Built from the raw "data", "notification" and "action" strings; when parse returns null,
        // nothing is tracked or shown.
        GCMMessage message = GCMMessage.parse(dataPayload, notificationPayload, action);

        if (message == null) {
            return;
        }
        // 埋点 收到消息
        PushActionReceiver.Companion.trackEvent("receive", dataMap, message);
        // 不展示
        if (!"2".equals(message.getPushModel())) {
            return;
        }
        // Each listed category is gated by its flag in the general config, and "update" and
        // "activity" both read pushUpdateEnabled. A category not listed, or null, passes with no
        // check.
        if ("update".equals(message.getCategory())) {
            // 更新
            if (!ConfigMgr.getInstance().getGeneralConfig().pushUpdateEnabled) {
                return;
            }
        } else if ("recommend".equals(message.getCategory())) {
            // 推荐
            if (!ConfigMgr.getInstance().getGeneralConfig().pushRecommendEnabled) {
                return;
            }
        } else if ("activity".equals(message.getCategory())) {
            // 活动
            if (!ConfigMgr.getInstance().getGeneralConfig().pushUpdateEnabled) {
                return;
            }
        } else if ("ticket".equals(message.getCategory())) {
            // 月票
            if (!ConfigMgr.getInstance().getGeneralConfig().pushTicketEnabled) {
                return;
            }
        } else if ("sign".equals(message.getCategory())) {
            // 签到
            if (!ConfigMgr.getInstance().getGeneralConfig().pushSignEnabled) {
                return;
            }
        }
        // 2 展示通知
        showNotification(message, new HashMap<>(dataMap));

    }


    private void handleLongJob(Map<String, String> data) {
        String payload = data.get("data");
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(payload)) {
            extras.putString("data", payload);
        }
    }



    public static void refreshToken() {
        // Asynchronous: the listener runs later, a failure is only logged, and a null token is
        // ignored.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((OnCompleteListener<String>) task -> {
            if (!task.isSuccessful()) {
                LOG.E(LOG_TAG, "getInstanceId failed: " + task.getException());
                return;
            }
            if (task.getResult() != null) {
                sendTokenToServer(task.getResult());
            }
        });
    }

    private int randomNotificationId() {
        // Math.random() is in [0,1), so for example 0.4237 gives 423700. Two messages that draw
        // the same id post under one id, and the later one replaces the earlier.
        int rand_int = (int) (Math.random() * RANDOM_ID_BOUND);
        return rand_int;
    }

    private void showNotification(GCMMessage message, HashMap<String, String> dataMap) {
        String msgId = message.getPushMsgId() == null ? "" : message.getPushMsgId();
        int id = randomNotificationId();
        LOG.I(LOG_TAG, "int " + id);
        // The same id serves as the notification id, the PendingIntent request code and the
        // push_id extra, linking the click and dismiss broadcasts to this notification.
        Intent clickIntent = buildPushIntent("com.torbedor.read.push.click", dataMap, msgId, id);
        clickIntent.putExtra("message", message);

        // Click and remove share the request code but use different actions, so the system keeps
        // them as two separate PendingIntents; FLAG_ONE_SHOT lets each fire once.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(FcmMessagingService.this, id, clickIntent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_ONE_SHOT);
        Intent removeIntent = buildPushIntent("com.torbedor.read.push.remove", dataMap, msgId, id);
        PendingIntent removePendingIntent = PendingIntent.getBroadcast(FcmMessagingService.this, id, removeIntent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.BigTextStyle BT_STYLE = new NotificationCompat.BigTextStyle();
        BT_STYLE.setBigContentTitle(message.getMsgTitle());
        BT_STYLE.bigText(message.getContent());
        String channelId = APP.getString(R.string.default_notification_channel_id);
        // Auto-cancel removes the notification when it is tapped; the delete intent fires when the
        // user dismisses it.
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_noti)//设置小图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))         //设置通知的大图片
                .setColor(APP.getColor(R.color.app_theme_color))
                .setContentTitle(message.getMsgTitle())     //设置通知标题
                .setContentText(message.getContent())      //设置通知内容
                .setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .setDeleteIntent(removePendingIntent)
                .setBadgeIconType(0)
                .setStyle(BT_STYLE)
                .build();

        NotificationManager notifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager, nothing is shown and no show event is tracked.
        if (notifyMgr == null) return;
        // On Android 8.0 and later the channel must exist before notify; creating it again with
        // the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setShowBadge(true);//在长按桌面图标时是否显示本通知渠道的通知
            notifyMgr.createNotificationChannel(mChannel);
        }

        // 展示埋点， 例如系统通知管理开关关闭时不算展示
        if (Util.isNotificationEnabled(APP.getCurrentContext())) {
            PushActionReceiver.Companion.trackEvent("show", dataMap, message);
        }
        notifyMgr.notify(id, notification);
        APP.updateNotificationBadge(this, false);
    }

    /**
     * The first argument becomes the intent action, which is what tells click and remove
     * broadcasts apart.
     */
    private Intent buildPushIntent(String uuid, HashMap<String, String> dataMap, String msgId, int id) {
        Intent intent = new Intent(this, PushActionReceiver.class);
        intent.putExtra("data_map", dataMap);
        intent.putExtra("push_id", String.valueOf(id));
        intent.putExtra("push_msg_id", msgId);
        intent.setAction(uuid);
        return intent;
    }

    /**
     * Builds a JSON string with type, url, an optional nativeUrl and a one-book array; any
     * exception returns an empty string.
     */
    private String buildJsonPayload(GCMMessage message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", message.getType());
            jsonObject.put("url", message.getUrl());

            if (!TextUtils.isEmpty(message.getNativeUrl())) {
                try {
                    // A nativeUrl that parses as JSON, for example {"a":1}, is nested as an
                    // object; any other text is stored as a plain string.
                    JSONObject nativeUrl = new JSONObject(message.getNativeUrl());
                    jsonObject.put("nativeUrl", nativeUrl);
                } catch (Exception e) {
                    jsonObject.put("nativeUrl", message.getNativeUrl());
                }
            }

            JSONArray array = new JSONArray();
            JSONObject bookItem = new JSONObject();
            bookItem.put("id", message.getBookId());
            bookItem.put("name", message.getBookName());
            bookItem.put("fileName", message.getFileName());
            bookItem.put("url", message.getUrl());
            array.put(0, bookItem);

            jsonObject.put("books", array);

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns with no effect when the token or the user name is empty, so a token that arrives
     * before login is not stored here; refreshToken fetches the current token again.
     */
    public static void sendTokenToServer(String token) {
        String userName = Account.getInstance().getUserName();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName)) {
            return;
        }
        if (PrefsStore.getInstance().updateToken(token)) {
            LOG.I("FCM Token send", "userName=" + userName);
        }
    }


}
