package app.device;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the crash logs the crash handler left in the logs folder during earlier runs, with the
 * user and app version they belong to; a log is deleted once the collector has it.
 */
public class DeviceReporter {

    public static void report(final String userId, final String logsDir, final String versionId) {
        APP.runInBackground(new Runnable() {
            @Override
            public void run() {
                File[] logs = logsDir == null ? null : new File(logsDir).listFiles();
                if (logs == null) {
                    return;
                }
                for (final File log : logs) {
                    if (!log.isFile() || log.length() == 0) {
                        continue;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "crash");
                    params.put("user_id", userId == null ? "" : userId);
                    params.put("version_id", versionId == null ? "" : versionId);
                    RequestUtil.onPostFile(URL.URL_LOG_AGENT, params, log.getAbsolutePath(), (event, eventType, data) -> {
                        if (eventType == 5) {
                            log.delete();
                        }
                    });
                }
            }
        });
    }
}
