package office;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.tools.FILE;

/**
 * Opens office documents in the office plugin, shown by the proxy activity.
 */
public class BookOpenHelper {
    public static final String PLUGIN_OFFICE = "plugin_office";

    /**
     * Returns false when the file or the plugin is missing, or no screen is there to start from.
     */
    public static boolean openOffice(String path) {
        Activity activity = APP.getCurrActivity();
        if (activity == null || !FILE.isExist(path) || !PluginFactory.createPlugin(PLUGIN_OFFICE).isInstall(0, false)) {
            return false;
        }
        Intent intent = new Intent(activity, ProxyFragmentActivity.class);
        intent.putExtra(PluginFactory.EXTRA_PLUGIN_ID, PLUGIN_OFFICE);
        intent.putExtra("FilePath", path);
        activity.startActivity(intent);
        return true;
    }
}
