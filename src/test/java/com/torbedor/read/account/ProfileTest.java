package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityUserEdit;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A1 the device login at start and the profile it shows; A7 editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void startSignsTheDeviceInAndMeTabShowsItsNick() {
        HomeActivity home = AccountApp.startHome();
        TextView name = AccountApp.meTab(home).findViewById(R.id.user_name_text);
        assertTrue(Account.getInstance().getUserName().startsWith("g"));
        assertTrue(AppTestSupport.waitUntil(() -> name.getText().toString().startsWith("Guest "), 10000));
        assertEquals(Account.getInstance().getNickName(), name.getText().toString());
    }

    @Test
    public void editedNickIsSavedOnTheServer() {
        HomeActivity home = AccountApp.startHome();
        AccountApp.meTab(home).findViewById(R.id.user_center_head_content).performClick();
        ActivityUserEdit edit = AccountApp.follow(home, ActivityUserEdit.class);
        assertTrue(AppTestSupport.waitUntil(() -> !edit.refreshLayout.isRefreshing(), 20000));
        edit.nickEdit.setText("Ada");
        AccountApp.clickText(edit.findViewById(R.id.public_top), edit.getString(R.string.save_note));
        assertTrue(AccountApp.toastShown(edit.getString(R.string.feedback_ok)));
        assertEquals("Ada", Account.getInstance().getNickName());
    }
}
