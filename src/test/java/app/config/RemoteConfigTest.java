/*
 * Starts the home screen against the test server and checks that the AB test and the common config
 * both arrive. It checks where they land: shared preferences, the AbTestManager and
 * CommonConfigManager singletons, and the analytics profile. Each half polls for up to 20 seconds
 * before its assertions, since the fetches finish after startHome returns.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.RegionConfig;

/** The common config and the AB test fetched at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends ServerTest {

    private static String storedRegions() {
        // Returns the empty string while no region list is stored, so the poll below keeps waiting
        // instead of failing on null.
        return RegionConfig.getPrefs().getString(RegionConfig.regionKey, "");
    }

    @Test
    public void startFetchesTheCommonConfigAndTheAbTest() throws Exception {
        StartSupport.startHome(null);
        assertTrue("the AB test arrives",
                AppTestSupport.waitUntil(() -> AbTestManager.INSTANCE.getAbTest() != null, 20000));
        // The values asserted here need an AB response with fee_tpl_v2 of 1 and exactly one user
        // group, and isFeeTplV2 is then expected to follow that flag.
        assertEquals(1, AbTestManager.INSTANCE.getAbTest().getFee_tpl_v2());
        assertEquals(1, AbTestManager.INSTANCE.getAbTest().getTest_user_group().size());
        assertTrue(AbTestManager.INSTANCE.isFeeTplV2());
        assertTrue(SPHelper.getInstance().getBoolean("has_show_guide", false));
        assertEquals(AbTestManager.INSTANCE.getAbTest().getTest_user_group().get(0),
                SensorsDataAPI.sharedInstance().getProfile().getJSONArray("test_group_id").getString(0));

        assertTrue("the common config arrives",
                AppTestSupport.waitUntil(() -> storedRegions().contains("United Kingdom"), 20000));
        assertTrue(CommonConfigManager.INSTANCE.getDotConfig() != null);
        assertEquals("US", SPHelper.getInstance().getString("user_sales_tag", ""));
        assertEquals("US", SensorsDataAPI.sharedInstance().getProfile().getString("region"));
    }
}
