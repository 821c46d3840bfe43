package rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.read.R;

/**
 * The "rate this app" prompt. A rate broadcast shows it over the current screen unless the user
 * already went to the store page from it; "rate" opens the app's store page, "later" closes it.
 */
public final class RateManager {

    public static final String KEY_RATED = "rate_app_done";

    private static final RateManager INSTANCE = new RateManager();

    private RateManager() {
    }

    public static RateManager getInstance() {
        return INSTANCE;
    }

    public void handleRateBroadcast() {
        if (SPHelper.getInstance().getBoolean(KEY_RATED, false)) {
            return;
        }
        final Activity activity = APP.getCurrActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_ok, (dialog, which) -> openStorePage(activity))
                .setNegativeButton(R.string.rate_app_later, null)
                .show());
    }

    private void openStorePage(Activity activity) {
        SPHelper.getInstance().setBoolean(KEY_RATED, true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL.URL_PLAY_STORE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
