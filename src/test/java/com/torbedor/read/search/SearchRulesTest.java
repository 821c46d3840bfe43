/*
 * Covers search edge cases and the plugin host's failure and install paths. Two tests open search
 * from the store's search bar. One submits an empty box and expects the hint word to be searched.
 * The other takes the server down and expects the error view in place of hot words, bringing the
 * server back in finally so later tests still have it. The plugin tests build
 * ProxyFragmentActivity directly with a plugin id, or hand a small file to the search plugin's
 * platform to install.
 */
package com.torbedor.read.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import pluginhost.PluginManager;

/** The rules and error paths of search and of the plugin host. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest extends StoreTestBase {

    @Test
    public void anEmptyQuerySearchesTheHintWord() {
        HomeActivity home = openStoreTab();
        home.findViewById(R.id.tv_search).performClick();
        ProxyFragmentActivity search = start(ProxyFragmentActivity.class, AppTestSupport.nextStarted(home));
        EditText edit = search.findViewById(R.id.searching_main_view__edit_text);
        // The hint is filled in after the page opens, so it is awaited before the empty search is
        // submitted.
        await("a hint word", () -> edit.getHint() != null && edit.getHint().length() > 0);
        String hint = edit.getHint().toString();
        assertEquals("", edit.getText().toString());

        // Submitting with an empty box searches the hint, so the results page's box then holds the
        // hint word.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the hint's results", () -> search.findViewById(R.id.search_result_view__list) != null);
        EditText resultEdit = search.findViewById(R.id.searching_main_view__edit_text);
        assertEquals(hint, resultEdit.getText().toString());
    }

    @Test
    public void hotWordsShowTheNetworkErrorWhenTheServerIsDown() {
        HomeActivity home = openStoreTab();
        // serverDown returns the port, and serverUp needs that port to bring the same server back.
        int port = serverDown();
        try {
            home.findViewById(R.id.tv_search).performClick();
            ProxyFragmentActivity search = start(ProxyFragmentActivity.class, AppTestSupport.nextStarted(home));
            await("the network error", () -> search.findViewById(R.id.search_view__content_loading_error)
                    .getVisibility() == View.VISIBLE);
            // A title the server serves must not appear, since nothing could be loaded.
            assertFalse(shows(search, "Salt and Ember"));
        } finally {
            serverUp(port);
        }
    }

    @Test
    public void aDownloadedPluginThatIsNotInstalledClosesTheHost() {
        HomeActivity home = openHome();
        Intent intent = new Intent(home, ProxyFragmentActivity.class).putExtra(PluginFactory.EXTRA_PLUGIN_ID, "pluginwebdiff_pdf");
        // Only create() is run: the host is already finishing after onCreate when the plugin is
        // not installed.
        ProxyFragmentActivity host = Robolectric.buildActivity(ProxyFragmentActivity.class, intent).create().get();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPluginsApkGoesToTheInstallerAsAContentLink() throws Exception {
        HomeActivity home = openHome();
        File apk = new File(home.getFilesDir(), "plugin.apk");
        // Three known bytes let the test check that the installer reads exactly the file written.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        IPlatform platform = PluginManager.getInstance(home).getPluginPackage(PluginManager.PLUGIN_SEARCH).mPlatForm;
        assertTrue(platform.installPackage(apk.getPath()));
        // The install intent is taken from the application's started activities, not from home's.
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        // The file reaches the installer as a content URI rather than a path. The read below shows
        // the URI resolves to the bytes written.
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = home.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
