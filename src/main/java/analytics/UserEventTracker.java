/*
 * Keeps running totals in AppConfig as "total,lastThreshold" strings and sends an AppsFlyer event
 * when a total first reaches a threshold. Both public methods return at once unless
 * IS_NEW_USER_FROM_VERSION_862 is true. Otherwise they parse the stored pair, add to the total,
 * test thresholds in ascending order and write the pair back. Each threshold therefore fires at
 * most once while the stored value persists. The private helpers map a threshold to an event name
 * and call trackEvent with the application context.
 */
package analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.torbedor.iReader.app.APP;

import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 新用户下载、阅读及活跃时长里程碑事件上报
 */
public final class UserEventTracker {
    @NotNull
    public static final UserEventTracker INSTANCE = new UserEventTracker();

    // 下载行为上报
    public final void reportDownloadEvent() {
        if (!AppConfig.INSTANCE.getBoolean("IS_NEW_USER_FROM_VERSION_862", false)) {
            return;
        }
        // 获取当前次数和已触发的最大次数 (存储格式: "当前次数,已触发次数")
        String info = AppConfig.INSTANCE.getString("EVENT_USER_DOWNLOAD_INFO", null);
        long curCount = 0L;
        int triggeredCount = 0;
        if (info != null) {
            // A missing key starts from 0,0. A present but non-numeric part makes parseLong or
            // parseInt throw NumberFormatException, which is not caught here.
            List<String> parts = StringsKt.split(info, new String[]{","}, false, 0);
            if (parts != null) {
                if (!parts.isEmpty()) {
                    curCount = Long.parseLong(parts.get(0));
                }
                if (parts.size() > 1) {
                    triggeredCount = Integer.parseInt(parts.get(1));
                }
            }
        }
        // 增加当前次数
        long newCount = curCount + 1;
        String newInfo = newCount + "," + triggeredCount;
        // 检查是否达到阈值
        Integer[] thresholds = {2, 5, 10, 20};
        // The test triggeredCount + 1 <= threshold skips thresholds already sent. Example: a
        // stored value of 4,2 gives newCount 5; 2 is skipped (3 > 2), 5 fires download_five and
        // sets triggeredCount to 5, and 10 is not reached, so 5,5 is saved.
        for (int threshold : thresholds) {
            if (triggeredCount + 1 <= threshold && newCount >= threshold && triggeredCount < 20) {
                triggeredCount = threshold;
                newInfo = newCount + "," + triggeredCount;
                trackDownloadMilestone(threshold);
            }
        }
        // 保存更新后的信息
        AppConfig.INSTANCE.putString("EVENT_USER_DOWNLOAD_INFO", newInfo);
    }

    // 下载阈值达成事件上报
    private void trackDownloadMilestone(int threshold) {
        String eventName;
        switch (threshold) {
            case 2:
                eventName = "download_two";
                break;
            case 5:
                eventName = "download_five";
                break;
            case 10:
                eventName = "download_ten";
                break;
            // default covers 20 and any other value; only the four listed thresholds are passed
            // in.
            default:
                eventName = "download_twenty";
        }
        Context context = APP.getAppContext();
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }

    // 阅读时长/使用时间上报
    public final void reportReadTime(long startTime, boolean isReadEvent) {
        if (!AppConfig.INSTANCE.getBoolean("IS_NEW_USER_FROM_VERSION_862", false)) {
            return;
        }
        String key = isReadEvent ? "EVENT_USER_READ_TIME_INFO" : "EVENT_USER_SESSION_TIME_INFO";
        // 获取当前时长(分钟)和已触发的最大阈值 (存储格式: "当前时长,已触发阈值")
        String info = AppConfig.INSTANCE.getString(key, null);
        long curDuration = 0L;
        int triggeredDuration = 0;
        if (info != null) {
            List<String> parts = StringsKt.split(info, new String[]{","}, false, 0);
            if (parts != null) {
                if (!parts.isEmpty()) {
                    curDuration = Long.parseLong(parts.get(0));
                }
                if (parts.size() > 1) {
                    triggeredDuration = Integer.parseInt(parts.get(1));
                }
            }
        }

        // 计算当前会话时长(分钟)并更新总时长
        long sessionDuration = System.currentTimeMillis() - startTime;
        // Integer division drops partial minutes on each call; 119000 ms adds 1 minute, and the
        // leftover 59 s is not carried to later calls.
        long sessionMinutes = sessionDuration / (60 * 1000L);
        long newDuration = curDuration + sessionMinutes;
        String newInfo = newDuration + "," + triggeredDuration;

        // 检查是否达到阈值
        Integer[] thresholds = {5, 30, 60};
        // One long session can cross several thresholds at once: a stored 0,0 plus 35 minutes
        // fires _five and then _thirty and saves 35,30.
        for (int threshold : thresholds) {
            if (triggeredDuration + 1 <= threshold && newDuration >= threshold && triggeredDuration < 60) {
                triggeredDuration = threshold;
                newInfo = newDuration + "," + triggeredDuration;
                trackReadMilestone(threshold, isReadEvent);
            }
        }

        // 保存更新后的信息
        AppConfig.INSTANCE.putString(key, newInfo);
    }

    // 阅读/使用阈值达成事件上报
    private void trackReadMilestone(int threshold, boolean isReadEvent) {
        String event = isReadEvent ? "read" : "active";
        String eventName;
        switch (threshold) {
            case 5:
                eventName = event + "_five";
                break;
            case 30:
                eventName = event + "_thirty";
                break;
            // default covers 60, the only other threshold passed in.
            default:
                eventName = event + "_sixty";
        }

        Context context = APP.getAppContext();
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }
}
