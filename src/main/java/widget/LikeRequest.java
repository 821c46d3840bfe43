package widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * Puts a notice in the notification area, such as "book downloaded" while the user is elsewhere.
 */
public class LikeRequest {

    public static final String CHANNEL_ID = "download_notice";
    private static int nextId = 1000;

    /**
     * Shows a notice with the title (the app's name when empty) and the message.
     */
    public static void send(String title, String message) {
        Context context = APP.getAppContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        String shownTitle = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(shownTitle)
                .setContentText(message)
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(nextId++, builder.build());
        } catch (SecurityException e) {
            // Notifications are not allowed: the toast shown with it stays the only notice.
        }
    }
}
