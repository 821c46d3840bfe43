package ab;

import org.greenrobot.eventbus.EventBus;

/**
 * The purchase window's access to the default greenrobot bus.
 */
public class EventBusUtil {

    /** What became of a fee window. */
    public enum FeeEvent {
        CANCEL
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
