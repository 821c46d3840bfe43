package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on the default greenrobot bus.
 */
public class AppEventBus {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
