package callback;

import com.torbedor.iReader.persional.model.PersionalBean;

/**
 * Outcome of loading the signed-in user's account (coins, vouchers, coupons).
 */
public interface AccountCallback {
    void onAccountLoaded(PersionalBean bean);

    /** The session is missing or expired; the user has to sign in first. */
    void onLoginRequired();

    void onLoadFailed();
}
