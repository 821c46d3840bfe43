package app.plugin;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.net.OnHttpEventListener;

import net.jalvovia.AppHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plugin versions the server announces, fetched at start and kept in the preferences, so
 * installed plugins can be told whether an update is out.
 */
public class PluginSwitch {
    public static final String URL_PLUGIN_VERSIONS = "https://api.bookhub.example/common/plugin/versions";
    public static final String KEY_VERSIONS = "plugin_newest_versions";
    public static final String PLUGIN_PDF = "pluginwebdiff_pdf";

    private static final PluginSwitch instance = new PluginSwitch();

    public static PluginSwitch getInstance() {
        return instance;
    }

    /**
     * Asks the server for the newest plugin versions; the answer replaces the stored ones.
     */
    public static void init() {
        AppHttpClient client = new AppHttpClient((OnHttpEventListener) (event, what, data) -> {
            if (what != 5 || data == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                JSONObject body = json.optJSONObject("body");
                if (json.optInt("code", -1) != 0 || body == null) {
                    return;
                }
                JSONArray plugins = body.optJSONArray("plugins");
                JSONObject versions = new JSONObject();
                for (int i = 0; plugins != null && i < plugins.length(); i++) {
                    JSONObject plugin = plugins.optJSONObject(i);
                    if (plugin != null) {
                        versions.put(plugin.optString("id"), plugin.optDouble("version", 0));
                    }
                }
                SPHelper.getInstance().setString(KEY_VERSIONS, versions.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        client.get(URL_PLUGIN_VERSIONS);
    }

    public double getNewestVersion(String pluginId) {
        try {
            return new JSONObject(SPHelper.getInstance().getString(KEY_VERSIONS, "{}")).optDouble(pluginId, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The installed PDF plugin is older than the announced one.
     */
    public boolean hasPdfUpdate() {
        return PluginFactory.createPlugin(PLUGIN_PDF).hasUpdate(getNewestVersion(PLUGIN_PDF));
    }
}
