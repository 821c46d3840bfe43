/*
 * Starts the cloud shelf activity from the given activity; a null activity does nothing.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.cloud3.ui.ActivityCloud;

/**
 * The way into the cloud shelf.
 */
public class CloudEntry {

    public static void open(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, ActivityCloud.class));
        }
    }
}
