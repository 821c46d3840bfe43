package pay;

import account.UserInfoLoader;

import eventbus.EventBus;

/**
 * Spreads a confirmed payment: the screens waiting for it are told, and the account is reloaded
 * so the new balance shows.
 */
public final class PayNotifier {

    private PayNotifier() {
    }

    public static void onPaySuccess() {
        EventBus.postRechargeSuccess();
        new UserInfoLoader().requestUserInfo();
    }
}
