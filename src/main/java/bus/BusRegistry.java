package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds and removes subscribers on the default greenrobot bus; registering twice is harmless.
 */
public class BusRegistry {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
