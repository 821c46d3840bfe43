/*
 * Drives the APP helpers that show toasts, progress dialogs and button dialogs. It checks that
 * each one appears on whichever activity APP reports as current, and that button presses and
 * cancels come back through the callback. Callbacks are recorded into events as arrays of action,
 * data, extra and code, so a test asserts on each field by index. Each step that posts UI work is
 * followed by idle() before its result is read. The last test compares the status bar of the home
 * screen with that of an ordinary screen.
 */
package com.torbedor.iReader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.GroupButtonDialog;

/** Toasts, progress and dialogs that APP sends to the current screen, and the status bar. */
@RunWith(RobolectricTestRunner.class)
public class AppUiTest extends ServerTest {

    /**
     * One entry per callback call, in call order; each array holds action, data, extra and code at
     * indices 0 to 3.
     */
    private final List<Object[]> events = new ArrayList<>();

    private static void idle() {
        // Runs the tasks queued on the main looper, so a dialog or toast posted by the helper
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(GroupButtonDialog dialog, int index) {
        // Index is the child position in the dialog's bottom button row; in the confirm test child
        // 0 reports FALSE with code 0 and child 1 reports TRUE.
        dialog.getGroupButton().getBottomLayout().getChildAt(index).performClick();
        idle();
    }

    /**
     * Has the callback shape the APP dialog helpers take, so this::record can be passed to them.
     */
    private void record(int action, Object data, Object extra, int code) {
        events.add(new Object[]{action, data, extra, code});
    }

    @Test
    public void toastsProgressAndDialogsReachTheCurrentScreen() {
        HomeActivity home = StartSupport.startHome(null).get();
        // The helpers below target the current activity, so the test first pins down which one
        // that is.
        assertSame(home, APP.getCurrActivity());

        APP.showToast("Saved");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        APP.showProgressDialog("Loading");
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        APP.hideProgressDialog();
        idle();
        assertFalse(progress.isShowing());

        // With a single button, pressing it must close the dialog and report action 1, data TRUE
        // and the tag passed in here.
        APP.showDialog_OK("Notice", "The book was added", this::record, "tag");
        idle();
        GroupButtonDialog dialog = (GroupButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", ((TextView) dialog.barLayout.getChildAt(0)).getText().toString());
        assertEquals("The book was added",
                ((TextView) dialog.centerLayout.findViewById(R.id.delete_source_show)).getText().toString());
        press(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals(1, events.size());
        assertEquals(1, events.get(0)[0]);
        assertEquals(Boolean.TRUE, events.get(0)[1]);
        assertEquals("tag", events.get(0)[2]);
    }

    @Test
    public void confirmDialogReportsItsButtonOrACancelAndProgressCancelReachesTheCallback() {
        StartSupport.startHome(null);
        // The activity built on top must become the current one, so the dialogs after it show
        // there and not on home.
        ActivitySettingAbroad settings = Robolectric.buildActivity(ActivitySettingAbroad.class).setup().get();
        assertSame(settings, APP.getCurrActivity());

        APP.showConfirmDialog("Delete", "Delete the book?", this::record, "book");
        idle();
        GroupButtonDialog dialog = (GroupButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getGroupButton().getBottomLayout().getChildCount());
        press(dialog, 0);
        assertEquals(Boolean.FALSE, events.get(0)[1]);
        assertEquals(0, events.get(0)[3]);

        APP.showConfirmDialog("Delete", "Delete the book?", this::record, "book");
        idle();
        dialog = (GroupButtonDialog) ShadowDialog.getLatestDialog();
        press(dialog, 1);
        assertEquals(Boolean.TRUE, events.get(1)[1]);

        APP.showConfirmDialog("Delete", "Delete the book?", this::record, "book");
        idle();
        // Cancelling instead of pressing a button reports action 2 with FALSE and adds exactly one
        // event, making three in all.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(2, events.get(2)[0]);
        assertEquals(Boolean.FALSE, events.get(2)[1]);
        assertEquals(3, events.size());

        // One-element array so the lambda can store the tag it receives, which must be the tag
        // given to showProgressDialogWithCallback.
        Object[] canceled = new Object[1];
        APP.showProgressDialogWithCallback("Syncing", tag -> canceled[0] = tag, "sync");
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals("sync", canceled[0]);
    }

    @Test
    public void plainScreensGetAColouredStatusStripAndHomeATransparentBar() {
        HomeActivity home = StartSupport.startHome(null).get();
        assertEquals(Color.TRANSPARENT, home.getWindow().getStatusBarColor());
        // Home draws under a transparent status bar with the light status bar flag set.
        assertTrue((home.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        ActivitySettingAbroad settings = Robolectric.buildActivity(ActivitySettingAbroad.class).setup().get();
        // Other screens have their content pushed down by MENU_HEAD_HEI, and a decor child
        // coloured DEFAULT_STATUS_BAR_COLOR must fill that gap with the same height; the loop
        // keeps the last such child.
        View content = settings.findViewById(android.R.id.content);
        assertEquals(IMenu.MENU_HEAD_HEI, content.getPaddingTop());
        ViewGroup decor = (ViewGroup) settings.getWindow().getDecorView();
        View strip = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == ActivityBase.DEFAULT_STATUS_BAR_COLOR) {
                strip = child;
            }
        }
        assertEquals(IMenu.MENU_HEAD_HEI, strip.getLayoutParams().height);
    }
}
