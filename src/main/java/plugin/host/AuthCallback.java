package plugin.host;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context handed to a plugin: the host's context, tagged with the plugin it belongs to.
 */
public class AuthCallback extends ContextWrapper {

    public String pluginName;

    public AuthCallback(Context base) {
        super(base);
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
