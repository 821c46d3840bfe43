/*
 * Opens the VIP subscription screen for a signed-in user after recording an analytics source, and
 * otherwise sends the user to login. The url argument only picks the recorded source and is never
 * navigated to, while data is passed to the subscription screen.
 */
package app.dialog;

import android.content.Context;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.kt.ActivitySubscribeVip;

import java.io.Serializable;

import analytics.SensorsTracker;

public class StoreLinkLauncher {
    public static final String TYPE_INNER_LINK = "inner_link";
    public static final String TYPE_WEB = "web";

    public static final String NEW_ORDER_PAGE = "新订单页面";

    public static final String OLD_ORDER_PAGE = "旧订单页面";

    public static final String TYPE_RECHARGE = "recharge";
    public static final String TYPE_ORDER_PLUGIN = "orderPlugin";

    public static final String TYPE_OPERATION_ACT = "operationAct";

    public static void launchLink(Context context, String url) {
        launchLinkWithData(context, url, null);
    }

    public static void launchLinkWithData(Context context, String url, Serializable data) {
        // An account and a token are both needed; an account without a token goes to login like a
        // signed-out user.
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
            // The source is the url itself, unless it equals TYPE_INNER_LINK: then a context that
            // is ActivitySign records the first fixed label and any other context records the
            // second.
            String source = TYPE_INNER_LINK.equals(url) ? (context instanceof ActivitySign ? "福利任务" : "运营位置") : url;
            SensorsTracker.setSourceToRecharge(source);
            ActivitySubscribeVip.Companion.start(data);
        } else {
            LoginActivity.launchFromAnywhere();
            // The slide transition is applied only when a current activity exists.
            if (APP.getCurrActivity() != null) {
                Util.overridePendingTransition(APP.getCurrActivity(), R.anim.options_panel_enter, R.anim.options_panel_out);
            }
        }
    }
}
