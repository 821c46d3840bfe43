package eventbus;

/**
 * The app's events, posted on the default greenrobot bus.
 */
public class EventBus {

    /** Plain events that carry nothing but their kind. */
    public enum EventType {
        ACTIVITY_FINISH,
        ACCOUNT_CHANGED,
        RECHARGE_SUCCESS
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Posts an event that stays on the bus: subscribers registered later with sticky = true get
     * the last one of its type when they register.
     */
    public static void postSticky(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    /** Tells subscribers that the signed-in account changed. */
    public static void notifyChanged() {
        post(EventType.ACCOUNT_CHANGED);
    }

    /** Tells subscribers that a recharge went through. */
    public static void postRechargeSuccess() {
        post(EventType.RECHARGE_SUCCESS);
    }
}
