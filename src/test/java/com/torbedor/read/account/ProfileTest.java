/*
 * Drives the profile flow against the test server that ServerTest provides. Each test starts the
 * home screen, which signs the device in, and then reaches the profile editor through the me tab.
 * openProfile is the shared way in and returns only after the editor's refresh spinner stops, so
 * the fields hold server data before a test reads or edits them. Saved changes are checked both in
 * the Account singleton and in a second editor opened afterwards.
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityUserEdit;
import com.torbedor.iReader.ui.extension.pop.ZYMenuPopWindow;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import photo.PhotoPicker;

/** The device login at start and the profile it shows; editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {

    /**
     * Clicks the me tab's header, takes the activity that click started and fails if the refresh
     * is still running after 20 seconds; each call opens a new editor, which reloads from the
     * server.
     */
    private static ActivityUserEdit openProfile(HomeActivity home) {
        AccountApp.meTab(home).findViewById(R.id.user_center_head_content).performClick();
        ActivityUserEdit edit = AccountApp.follow(home, ActivityUserEdit.class);
        assertTrue(AppTestSupport.waitUntil(() -> !edit.refreshLayout.isRefreshing(), 20000));
        return edit;
    }

    @Test
    public void startSignsTheDeviceInAndMeTabShowsItsNick() {
        HomeActivity home = AccountApp.startHome();
        TextView name = AccountApp.meTab(home).findViewById(R.id.user_name_text);
        // A device sign-in gives a user name beginning with "g"; the shown nick can arrive later,
        // so the label is polled for the "Guest " prefix before it is compared with the account's
        // nick.
        assertTrue(Account.getInstance().getUserName().startsWith("g"));
        assertTrue(AppTestSupport.waitUntil(() -> name.getText().toString().startsWith("Guest "), 10000));
        assertEquals(Account.getInstance().getNickName(), name.getText().toString());
    }

    @Test
    public void nickSexAndBirthdayAreSavedOnTheServer() {
        HomeActivity home = AccountApp.startHome();
        ActivityUserEdit edit = openProfile(home);
        edit.nickEdit.setText("Ada");
        edit.sexContent.performClick();
        // The sex row opens a popup window, not a dialog, so it is taken from the application's
        // shadow; its second child is the entry that the reopened editor later expects to read as
        // female.
        ZYMenuPopWindow sexes = (ZYMenuPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) sexes.getContentView()).getChildAt(1).performClick();
        edit.findViewById(R.id.user_edit_brithday_content).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field reads 2001-3-5 once
        // the positive button is pressed.
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> edit.birthdayView.length() > 0, 5000);
        assertEquals("2001-3-5", edit.birthdayView.getText().toString());

        AccountApp.clickText(edit.findViewById(R.id.public_top), edit.getString(R.string.save_note));
        assertTrue(AccountApp.toastShown(edit.getString(R.string.feedback_ok)));
        assertEquals("Ada", Account.getInstance().getNickName());

        // A freshly opened editor reloads from the server, so these checks prove the values were
        // stored rather than merely kept in the first screen's fields.
        ActivityUserEdit again = openProfile(home);
        assertEquals("Ada", again.nickEdit.getText().toString());
        assertEquals(again.getString(R.string.female), again.sexView.getText().toString());
        assertEquals("2001-3-5", again.birthdayView.getText().toString());
    }

    @Test
    public void blankNickIsNotSent() {
        HomeActivity home = AccountApp.startHome();
        ActivityUserEdit edit = openProfile(home);
        String nick = Account.getInstance().getNickName();
        edit.nickEdit.setText("   ");
        AccountApp.clickText(edit.findViewById(R.id.public_top), edit.getString(R.string.save_note));
        // The condition never holds, so this only spends the full second, which gives a save time
        // to show its toast before the negative checks run.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertFalse(ShadowToast.showedToast(edit.getString(R.string.feedback_ok)));
        assertEquals(nick, openProfile(home).nickEdit.getText().toString());
    }

    @Test
    public void cameraPhotoIsUploadedAsTheAvatar() throws Exception {
        HomeActivity home = AccountApp.startHome();
        ActivityUserEdit edit = openProfile(home);
        String before = Account.getInstance().getUserAvatar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.avatarView.performClick();
        ListView menu = edit.avatarMenu.listView;
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent camera = AppTestSupport.nextStarted(edit);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera result carries no data, so the photo is read from PhotoPicker's capture path;
        // a 400x300 blue JPEG is written there before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(PhotoPicker.getCapturePath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(camera, android.app.Activity.RESULT_OK, null);

        Intent cutting = AppTestSupport.nextStarted(edit);
        // The cropping screen is built from the intent the camera result started, and its first
        // bottom button is pressed only after its photo has loaded.
        ActivityUploadIconEdit cut = Robolectric.buildActivity(ActivityUploadIconEdit.class, cutting).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> cut.binding.ivPhoto.photo != null, 10000));
        cut.binding.uploadIconAliquotEnter.getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitUntil(cut::isFinishing, 20000));
        Intent result = shadowOf(cut).getResultIntent();
        String uploaded = result.getStringExtra("avatarUrl");
        assertTrue(uploaded.startsWith(server.baseUrl()));
        assertNotEquals(before, uploaded);
        // Passing the cropper's result back to the editor is what updates Account, so the new
        // avatar is polled for there.
        shadowOf(edit).receiveResult(cutting, shadowOf(cut).getResultCode(), result);
        assertTrue(AppTestSupport.waitUntil(() -> uploaded.equals(Account.getInstance().getUserAvatar()), 20000));
    }
}
