package message;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import java.util.HashMap;

/**
 * The message center page. When it has been opened the user has seen the messages: their
 * unread count drops to what is left, and with none left the service is told to clear them
 * (POST URL_NOTICE_EMPTY).
 */
public class MessageCenter {

    public static final String KEY_MESSAGE = "open://message";

    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void setOpened(int unreadLeft) {
        TaskMessageManager.getInstance().updateCount(KEY_MESSAGE, unreadLeft);
        if (unreadLeft <= 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key", KEY_MESSAGE);
            RequestUtil.onPostData(true, URL.URL_NOTICE_EMPTY, params, null);
        }
    }
}
