/*
 * Opens the welfare screen from links and checks tasks, pre-sales and activity lists against the
 * server. openLink builds the home screen from a launch intent and opens the welfare screen it
 * starts, page polls for a resumed fragment of a given type, and tap clicks a bound row of an
 * adapter; page is also used by WelfareRulesTest. Server state is read with Api.body for the
 * session in Account, and list rows are found by name or by list type.
 */
package com.torbedor.read.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.active.welfare.ActivityMissionDetail;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.active.welfare.fragment.MissionRewardFragment;
import com.torbedor.iReader.active.welfare.fragment.PreSaleBookDetailFragment;
import com.torbedor.iReader.active.welfare.fragment.PreSaleListFragment;
import com.torbedor.iReader.active.welfare.fragment.WelfareCommonFragment;
import com.torbedor.iReader.active.welfare.fragment.WelfareGiftFragment;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.torbedor.iReader.active.bean.MissionRewardTaskBean;

/** Welfare tasks and their rewards, pre-sale books, activity lists, from the welfare links. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends ServerTest {

    private static String sid() {
        return Account.getInstance().getSessionId();
    }

    /** Opens a welfare link from the app's start; the welfare screen. */
    static ActivityUserWelfare openLink(String link, int tab, Runnable beforeHome) {
        // beforeHome runs after the launch intent is built but before the home screen is set up,
        // so server state it changes is in place when the welfare screen loads; that screen must
        // then start on the given tab.
        Intent home = AppFlow.launch(Uri.parse(link), true);
        beforeHome.run();
        Intent intent = AppTestSupport.nextStarted(org.robolectric.Robolectric.buildActivity(
                com.torbedor.iReader.home.HomeActivity.class, home).setup().get());
        assertEquals(ActivityUserWelfare.class.getName(), intent.getComponent().getClassName());
        assertEquals(tab, intent.getIntExtra(ActivityUserWelfare.EXTRA_TAB, -1));
        return AppFlow.open(intent);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Polls until a resumed fragment of the type exists; the last match wins, and the test
        // fails after 20 seconds.
        T[] found = (T[]) new Fragment[1];
        assertTrue(type.getSimpleName() + " shows", AppTestSupport.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) {
                    found[0] = (T) f;
                }
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    /**
     * Creates and binds a row holder under a throwaway RecyclerView parent and clicks it, so a row
     * can be tapped whether or not it has been laid out.
     */
    static void tap(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView parent = new RecyclerView(org.robolectric.RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    /**
     * The server groups its tasks, each group holding its own list; an unknown name fails the test
     * with that name.
     */
    private JsonObject task(String name) {
        for (com.google.gson.JsonElement group : Api.body(server, "/itask/utask/list", sid()).getAsJsonArray("list")) {
            for (com.google.gson.JsonElement t : group.getAsJsonObject().getAsJsonArray("list")) {
                if (name.equals(t.getAsJsonObject().get("name").getAsString())) {
                    return t.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void taskLinkClaimsTheRewardOfADoneTask() {
        // The sign-in gift call, made before the home screen starts, completes the sign-in task,
        // so its row shows the reward state.
        ActivityUserWelfare welfare = openLink("native://welfaretask", ActivityUserWelfare.TAB_TASK,
                () -> Api.body(server, "/activity/sign/gift", sid())); // the sign-in task is done
        MissionRewardFragment tasks = page(welfare, MissionRewardFragment.class);
        // row is looked up again inside the wait because the rows change while the list loads.
        assertTrue(AppTestSupport.waitUntil(() -> row(tasks, "Sign in today") >= 0
                && ((MissionRewardTaskBean) tasks.listAdapter.rows.get(row(tasks, "Sign in today"))).status == MissionRewardTaskBean.STATUS_REWARD, 20000));
        int vouchers = Api.body(server, "/activity/sign/info", sid()).get("voucher").getAsInt();

        tap((RecyclerView.Adapter) tasks.listAdapter, row(tasks, "Sign in today"));
        // The task row starts the detail screen for a result, which is how the list learns to
        // reload.
        ShadowActivity.IntentForResult detailIntent = shadowOf(welfare).getNextStartedActivityForResult();
        assertEquals(ActivityMissionDetail.class.getName(), detailIntent.intent.getComponent().getClassName());
        ActivityMissionDetail detail = AppFlow.open(detailIntent.intent);
        assertTrue(AppTestSupport.waitUntil(() -> detail.giftList.getChildCount() == 1, 20000));
        detail.giftList.getChildAt(0).performClick();
        // needRefresh turning true marks a claimed reward; the server then reports status 2 for
        // the task and 5 more vouchers.
        assertTrue(AppTestSupport.waitUntil(() -> detail.needRefresh, 20000));
        assertEquals(2, task("Sign in today").get("status").getAsInt());
        assertEquals(vouchers + 5, Api.body(server, "/activity/sign/info", sid()).get("voucher").getAsInt());

        // Finishing the detail must give RESULT_OK, and feeding that result back to the welfare
        // screen makes the list reload and show the task as done.
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(welfare).receiveResult(detailIntent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue("the list reloads", AppTestSupport.waitUntil(() ->
                ((MissionRewardTaskBean) tasks.listAdapter.rows.get(row(tasks, "Sign in today"))).status == MissionRewardTaskBean.STATUS_DONE, 20000));
    }

    /**
     * Returns -1 while the task is absent, which the waits treat as not loaded yet.
     */
    private static int row(MissionRewardFragment tasks, String name) {
        for (int i = 0; i < tasks.listAdapter.rows.size(); i++) {
            Object r = tasks.listAdapter.rows.get(i);
            if (r instanceof MissionRewardTaskBean && name.equals(((MissionRewardTaskBean) r).name)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void newBookLinkListsPreSalesAndReservesOne() {
        ActivityUserWelfare welfare = openLink("native://newbook", ActivityUserWelfare.TAB_NEW_BOOK, () -> { });
        PreSaleListFragment list = page(welfare, PreSaleListFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> list.adapter.getItemCount() > 0, 20000));
        // Tapping the first pre-sale row brings up the detail fragment, whose order button must be
        // enabled before the reservation is made.
        tap((RecyclerView.Adapter) list.adapter, 0);
        PreSaleBookDetailFragment detail = page(welfare, PreSaleBookDetailFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "The Lantern Road".contentEquals(detail.bookNameText.getText()), 20000));
        assertTrue(detail.orderButton.isEnabled());

        detail.orderButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> !detail.orderButton.isEnabled(), 20000));
        assertTrue(Api.body(server, "/store/presale/info", sid(), "id", "701").get("is_ordered").getAsBoolean());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void activityListRowsOpenTheirPages() {
        ActivityUserWelfare welfare = openLink("native://welfarenewuser", ActivityUserWelfare.TAB_NEW_USER, () -> { });
        // Lists are told apart by listType: after the move to the activity tab, the first row of
        // type 3 is the campaign and the first of type 1 is the sign-in task.
        welfare.viewPager.setCurrentItem(ActivityUserWelfare.TAB_ACTIVITY);
        assertTrue(AppTestSupport.waitUntil(() -> firstRowName(welfare, "3") != null, 20000));
        assertEquals("Reading week", firstRowName(welfare, "3"));
        assertEquals("Sign in today", firstRowName(welfare, "1"));
        tap((RecyclerView.Adapter) listOf(welfare, "3").adapter, 0);
        WelfareGiftFragment draw = page(welfare, WelfareGiftFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> draw.giftList.getChildCount() == 2, 20000));
        draw.giftList.getChildAt(1).performClick();
        // Drawing the second gift on the campaign page must mark campaign 801 as drawn on the
        // server.
        assertTrue(AppTestSupport.waitUntil(() -> Api.body(server, "/activity/campaign/info", sid(), "campaign_id", "801")
                .get("drawn").getAsBoolean(), 20000));
    }

    /**
     * Returns the first list fragment of that type, or null when none is attached.
     */
    private static WelfareCommonFragment listOf(FragmentActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareCommonFragment && type.equals(((WelfareCommonFragment) f).listType)) {
                return (WelfareCommonFragment) f;
            }
        }
        return null;
    }

    private static String firstRowName(FragmentActivity activity, String type) {
        WelfareCommonFragment list = listOf(activity, type);
        // Null while the list or its items have not loaded, so the waits can poll it.
        if (list == null || list.adapter.getItems() == null || list.adapter.getItems().isEmpty()) {
            return null;
        }
        return ((j9.WelfareItemBean) list.adapter.getItems().get(0)).name;
    }
}
