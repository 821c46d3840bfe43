/*
 * Contract for receiving an Android Message from whatever delivers it.
 */
package app.callback;

import android.os.Message;

public interface MessageCallback {

    public void onMessage(Message msg);
}
