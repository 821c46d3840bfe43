package tracker;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

/**
 * Remembers a result that a launched screen produced (a successful recharge) until the screen
 * that launched it is back: the home screen reports it then, and the store skips its own refresh
 * while the result is still pending.
 */
public class ActivityResultTracker {

    private static boolean rechargeSucceeded;

    public static synchronized void onRechargeSuccess() {
        rechargeSucceeded = true;
    }

    /**
     * True while a result is waiting to be reported.
     */
    public static synchronized boolean isReturningFromResult() {
        return rechargeSucceeded;
    }

    /**
     * Reports the pending result once and clears it.
     */
    public static synchronized void reportPending() {
        if (rechargeSucceeded) {
            rechargeSucceeded = false;
            BEvent.event("recharge_success");
        }
    }
}
