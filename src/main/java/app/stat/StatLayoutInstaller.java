/*
 * Overlays a full-size StatLayout on an activity's window decor view, but only when StatConfig
 * reports statistics enabled for that activity and the decor view is a ViewGroup that can take a
 * child.
 */
package app.stat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wh.stat.layout.StatLayout;

import com.wh.stat.StatConfig;

public class StatLayoutInstaller {

    public static void addStatLayout(Activity activity) {
        if (StatConfig.getInstance().isStatEnabled(activity)) {
            final View view = activity.getWindow().getDecorView();
            if (view != null && view instanceof ViewGroup) {
                final StatLayout statLayout = new StatLayout(activity);
                ((ViewGroup) view).addView(statLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
