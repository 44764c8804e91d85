/*
 * Static shortcut that posts any object on the default EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default bus; subscribers with ThreadMode.MAIN get them on the main thread.
 */
public class EventBus2 {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
