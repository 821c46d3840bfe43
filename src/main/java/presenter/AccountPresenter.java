package presenter;

import com.google.gson.Gson;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.persional.model.PersionalBean;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import callback.AccountCallback;

/**
 * Loads the signed-in user's balance (coins, vouchers, expiring coupons) for the account page.
 *
 * GET URL_USER_INFO answers {"code":0,"body":{"coinAmount":..,"vouncherAmount":..,
 * "couponExpire":..,"realCouponExpire":..}}. Without a signed-in user the view is asked to log
 * in instead.
 */
public class AccountPresenter {

    private volatile AccountCallback view;

    public AccountPresenter(AccountCallback view) {
        this.view = view;
    }

    public void requestAccount() {
        AccountCallback v = view;
        if (v == null) {
            return;
        }
        if (!Account.getInstance().isLogin()) {
            v.onLoginRequired();
            return;
        }
        RequestUtil.onGetData(true, false, URL.URL_USER_INFO, (isCache, eventType, data) -> {
            AccountCallback target = view;
            if (target == null) {
                return;
            }
            if (eventType == 0) {
                target.onLoadFailed();
                return;
            }
            if (eventType != 5 || !(data instanceof String)) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                JSONObject body = json.optJSONObject("body");
                if (json.optInt("code", -1) == 0 && body != null) {
                    target.onAccountLoaded(new Gson().fromJson(body.toString(), PersionalBean.class));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            target.onLoadFailed();
        });
    }

    /**
     * Stops answers still on their way from reaching the page.
     */
    public void release() {
        view = null;
    }
}
