package customtab;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the Custom Tabs service connects or goes away.
 */
public interface AuthCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
