package com.torbedor.iReader.gcm;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One push message as the app's push service receives it and as the notification click hands it
 * back. A push carries three data fields:
 * <ul>
 * <li>"notification": JSON {pushId, title, content, pushModel, category, msgType}; pushModel "2"
 * means "show a notification", category selects the user's on/off switch (update, recommend,
 * activity, ticket, sign);</li>
 * <li>"data": JSON {type, url, nativeUrl, books: [{id, name, fileName}]}, the target of a tap;</li>
 * <li>"action": what a tap does (1 open url, 2 and 3 open the app at the target).</li>
 * </ul>
 */
public class GCMMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pushMsgId;
    private String msgTitle;
    private String content;
    private String pushModel;
    private String category;
    private String msgType;
    private String type;
    private String url;
    private String nativeUrl;
    private String bookId;
    private String bookName;
    private String fileName;
    private int action;

    /**
     * Null when the notification part is missing or any part is not valid JSON, or the action is
     * not a number.
     */
    public static GCMMessage parse(String dataPayload, String notificationPayload, String action) {
        if (TextUtils.isEmpty(notificationPayload)) {
            return null;
        }
        try {
            GCMMessage msg = new GCMMessage();
            JSONObject notification = new JSONObject(notificationPayload);
            msg.pushMsgId = notification.optString("pushId");
            msg.msgTitle = notification.optString("title");
            msg.content = notification.optString("content");
            msg.pushModel = notification.optString("pushModel");
            msg.category = notification.optString("category");
            msg.msgType = notification.optString("msgType");
            if (!TextUtils.isEmpty(dataPayload)) {
                JSONObject data = new JSONObject(dataPayload);
                msg.type = data.optString("type");
                msg.url = data.optString("url");
                msg.nativeUrl = data.optString("nativeUrl");
                JSONArray books = data.optJSONArray("books");
                JSONObject book = books == null ? null : books.optJSONObject(0);
                if (book != null) {
                    msg.bookId = book.optString("id");
                    msg.bookName = book.optString("name");
                    msg.fileName = book.optString("fileName");
                }
            }
            msg.action = TextUtils.isEmpty(action) ? 0 : Integer.parseInt(action.trim());
            return msg;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPushMsgId() {
        return pushMsgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getContent() {
        return content;
    }

    public String getPushModel() {
        return pushModel;
    }

    public String getCategory() {
        return category;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getAction() {
        return action;
    }
}
