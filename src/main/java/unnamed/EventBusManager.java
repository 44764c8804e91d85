/*
 * Singleton wrapping the default EventBus so that repeated register or unregister calls do no
 * harm.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens on the default bus, once each.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // EventBus throws when a subscriber is registered twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // Unregistering only when registered makes repeated teardown calls harmless.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
