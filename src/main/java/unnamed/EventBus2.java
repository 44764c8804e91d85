package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default bus. A post from another thread is handed to the main thread, so
 * that subscribers with ThreadMode.MAIN run there.
 */
public class EventBus2 {
    private static Handler mainHandler;

    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
            return;
        }
        synchronized (EventBus2.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
