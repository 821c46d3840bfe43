package retry;

/**
 * Keeps the last request that failed for want of a network, so that a "retry" message can send
 * it again. A request is retried at most once per failure.
 */
public class RetryHelper {

    private static Runnable pending;

    /**
     * Called by the HTTP layer when a request could not reach its server; replaces any earlier
     * one.
     */
    public static synchronized void remember(Runnable request) {
        pending = request;
    }

    /**
     * Sends the remembered request again, if there is one.
     */
    public static void retry() {
        Runnable request;
        synchronized (RetryHelper.class) {
            request = pending;
            pending = null;
        }
        if (request != null) {
            request.run();
        }
    }
}
