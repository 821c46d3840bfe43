/*
 * Keeps at most one modal dialog opened for web pages, along with the type string it was opened
 * with, and can bring an earlier screen back to the front by its URL. Open and close requests may
 * arrive on any thread. Open parses its JSON first, then both open and close post their work to
 * the current activity's UI thread, so the window and windowType fields are only read and written
 * there. Opening always dismisses the previous dialog first. Without a current activity, every
 * request is dropped.
 */
package window;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Native windows that web pages open and close through the script bridge.
 *
 * handleWindow(1, json) opens a modal window over the current screen from
 * {"type":..,"title":..,"content":..}; handleWindow(2, json) closes it; closeBksfWindow and
 * closeMagazineWindow close it only when it is of that type ("bksfWindow",
 * "bkrdMagazineWindow"). reorder(url) brings an open screen showing url back to the front.
 */
public class WindowManager {

    public static final int ACTION_OPEN = 1;
    public static final int ACTION_CLOSE = 2;
    public static final String TYPE_BOOKSHELF = "bksfWindow";
    public static final String TYPE_MAGAZINE = "bkrdMagazineWindow";

    private static final WindowManager INSTANCE = new WindowManager();

    /**
     * The dialog on screen, or null. windowType is "" whenever this is null, so a close by type
     * then matches nothing.
     */
    private Dialog window;
    private String windowType = "";

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any action other than 1 or 2 is ignored. A close from here passes no type, so it dismisses
     * whatever window is open.
     */
    public void handleWindow(int action, String jsonData) {
        if (action == ACTION_OPEN) {
            open(jsonData);
        } else if (action == ACTION_CLOSE) {
            close(null);
        }
    }

    /**
     * The JSON is not read and only the type decides, so a magazine window stays open on this
     * call.
     */
    public void closeBksfWindow(String jsonData) {
        close(TYPE_BOOKSHELF);
    }

    public void closeMagazineWindow(String jsonData) {
        close(TYPE_MAGAZINE);
    }

    /**
     * Brings the tracked screen that was opened for url to the front; nothing when none was.
     */
    public void reorder(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity current = APP.getCurrActivity();
        if (current == null) {
            return;
        }
        // The loop works on a copy taken under the stack's lock, so it does not hold that lock
        // while starting an activity.
        List<Activity> activities;
        synchronized (APP.activityStack) {
            activities = new ArrayList<>(APP.activityStack);
        }
        for (Activity activity : activities) {
            if (activity == null || activity == current || activity.isFinishing()) {
                continue;
            }
            Intent opened = activity.getIntent();
            // A screen matches when its intent's data string or its "url" extra equals url
            // exactly. Only the first match in stack order is brought forward, by starting its
            // class with REORDER_TO_FRONT.
            if (opened != null && (url.equals(opened.getDataString()) || url.equals(opened.getStringExtra("url")))) {
                Intent intent = new Intent(current, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                current.startActivity(intent);
                return;
            }
        }
    }

    private void open(String jsonData) {
        final Activity activity = APP.getCurrActivity();
        if (activity == null || TextUtils.isEmpty(jsonData)) {
            return;
        }
        final JSONObject json;
        try {
            // Malformed JSON is dropped here, before any UI work is posted.
            json = new JSONObject(jsonData);
        } catch (Exception e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // This must run before the new dialog is created, so at most one dialog is ever
                // tracked.
                dismissWindow();
                windowType = json.optString("type", "");
                window = new AlertDialog.Builder(activity)
                        .setTitle(json.optString("title", ""))
                        .setMessage(json.optString("content", ""))
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                window.setOnDismissListener(dialog -> {
                    // The identity check keeps a late dismiss of a replaced dialog from clearing
                    // the newer one. dismissWindow nulls the field first, so its own dismiss skips
                    // this block.
                    if (window == dialog) {
                        window = null;
                        windowType = "";
                    }
                });
                window.show();
            }
        });
    }

    private void close(final String type) {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null type closes any window. Otherwise the type must equal windowType ignoring
                // case, e.g. "BKSFWINDOW" closes a window opened as "bksfWindow".
                if (type == null || type.equalsIgnoreCase(windowType)) {
                    dismissWindow();
                }
            }
        });
    }

    private void dismissWindow() {
        if (window != null) {
            // The fields are reset before dismiss, so a dismiss that throws still leaves no stale
            // window tracked.
            Dialog old = window;
            window = null;
            windowType = "";
            try {
                old.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
