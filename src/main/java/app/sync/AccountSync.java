/*
 * Runs the reading-stats exchange off the main thread: start() reads the queued sessions, posts
 * them with the user name, and hands the reply to onAnswer(), which saves it and updates the sync
 * markers before the callback hears the outcome. The callback sees, in order, the queue,
 * STATE_SYNCING, and then either the reloaded stats followed by STATE_DONE or STATE_FAILED alone.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import account.DataCallback;
import account.ExpSyncQueue;
import account.ReadStatConstants;
import account.UserReadingStats;

/**
 * Syncs the signed-in account's reading statistics: the reading sessions recorded on this device
 * (ExpSyncQueue) are uploaded, and the account's totals come back and are kept as the stats
 * backup file that UserReadingStats reads.
 *
 * POST URL_READ_STAT with userName and data (the ExpSyncQueue upload JSON, may be empty); the
 * answer is {"code":0,"res":{"orderId":..,"userName":..,"readNum":..,...}}.
 */
public class AccountSync {

    public static final String URL_READ_STAT = "https://api.bookhub.example/user/read/stat";

    /**
     * States passed to onStateChanged: SYNCING once the queue is read, then DONE or FAILED when
     * the request ends.
     */
    public static final int STATE_SYNCING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private static final AccountSync INSTANCE = new AccountSync();

    public static AccountSync getInstance() {
        return INSTANCE;
    }

    public void start(Context context, final DataCallback callback) {
        APP.runInBackground(new Runnable() {
            @Override
            public void run() {
                String userName = Account.getInstance().getUserName();
                // With no signed-in user, nothing is sent and the callback hears nothing, not even
                // a failure.
                if (TextUtils.isEmpty(userName)) {
                    return;
                }
                ExpSyncQueue queue = new ExpSyncQueue(userName);
                if (callback != null) {
                    callback.onItemLoaded(queue);
                    callback.onStateChanged(STATE_SYNCING);
                }
                // An empty upload still asks for the account totals; it then reaches onAnswer as
                // not uploaded, so the local stat file is kept.
                final String upload = queue.readRecords();
                Map<String, String> params = new HashMap<>();
                params.put("userName", userName);
                params.put("data", upload);
                RequestUtil.onPostData(URL.processAndAppendParams(URL_READ_STAT), params, (event, eventType, data) -> {
                    // Event type 0 is taken as a failed request; only type 5 carrying a String is
                    // treated as the answer, and all other events are ignored.
                    if (eventType == 0) {
                        if (callback != null) {
                            callback.onStateChanged(STATE_FAILED);
                        }
                        return;
                    }
                    if (eventType != 5 || !(data instanceof String)) {
                        return;
                    }
                    boolean ok = onAnswer((String) data, !TextUtils.isEmpty(upload));
                    if (callback != null) {
                        if (ok) {
                            // Loaded only after onAnswer returned true, that is, after this reply
                            // has been stored.
                            UserReadingStats stats = new UserReadingStats();
                            stats.loadFromFile();
                            callback.onDataReady(stats);
                        }
                        callback.onStateChanged(ok ? STATE_DONE : STATE_FAILED);
                    }
                });
            }
        });
    }

    /**
     * Keeps the answer as the stats backup and, when records were sent, drops them locally.
     */
    private boolean onAnswer(String answer, boolean uploaded) {
        try {
            JSONObject json = new JSONObject(answer);
            JSONObject res = json.optJSONObject("res");
            // A missing code reads as -1, so a reply without a code or without a res object fails
            // and nothing is written.
            if (json.optInt("code", -1) != 0 || res == null) {
                return false;
            }
            if (ReadStatConstants.statBackupPath != null) {
                try (FileOutputStream out = new FileOutputStream(ReadStatConstants.statBackupPath)) {
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Records are deleted only after the backup write has succeeded; if writing throws,
            // the catch returns false and the queued sessions stay for the next sync.
            if (uploaded && ReadStatConstants.statFilePath != null) {
                new File(ReadStatConstants.statFilePath).delete();
            }
            // A reply without an orderId stores an empty string. The date uses a fixed US locale,
            // so the yyyy-MM-dd digits do not depend on the device language.
            SPHelperTemp.getInstance().setString(ReadStatConstants.EXP_SYN_DATE_ORDER_ID_KEY, res.optString("orderId"));
            SPHelperTemp.getInstance().setString(ReadStatConstants.EXP_SYN_DATE_KEY,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
