/*
 * refresh requests the notices through RequestUtil, and the callback parses the reply into a map
 * keyed by each item's key before handing the whole map to TaskMessageManager.update. Any
 * exception while parsing is printed, and no update is made.
 */
package app.message;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import message.TaskMessageManager;
import model.TaskMessage;

/**
 * Loads the signed-in user's unread notices and hands them to TaskMessageManager.
 *
 * GET URL_NOTICE_GET answers {"code":0,"body":{"list":[{"key":"open://message","type":1,
 * "count":2,"enable":true},...]}}.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        RequestUtil.onGetData(true, false, URL.URL_NOTICE_GET, (isCache, eventType, data) -> {
            // Any other event type, or a payload that is not a String, is ignored.
            if (eventType != 5 || !(data instanceof String)) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                JSONObject body = json.optJSONObject("body");
                // A missing "code" reads as -1, so such a reply is dropped as well.
                if (json.optInt("code", -1) != 0 || body == null) {
                    return;
                }
                Map<String, TaskMessage> messages = new HashMap<>();
                JSONArray list = body.optJSONArray("list");
                // With no "list" array the loop does not run and update receives an empty map.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // The key is the map key, so items without one are skipped.
                    if (item == null || item.optString("key").isEmpty()) {
                        continue;
                    }
                    TaskMessage message = new TaskMessage();
                    message.key = item.optString("key");
                    // Missing fields read as 0 for type and count and as false for enable.
                    message.type = item.optInt("type");
                    message.count = item.optInt("count");
                    message.enabled = item.optBoolean("enable");
                    // If the same key appears twice, the later item replaces the earlier one.
                    messages.put(message.key, message);
                }
                TaskMessageManager.getInstance().update(messages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
