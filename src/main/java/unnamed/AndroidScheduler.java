/*
 * Deprecated scheduler that hands its Handler straight to LooperScheduler; only the static factory
 * rejects a null handler before constructing.
 */
package unnamed;

import android.os.Handler;

import java.util.Objects;

@Deprecated
public final class AndroidScheduler extends LooperScheduler {
    public AndroidScheduler(Handler handler) {
        super(handler);
    }

    @Deprecated
    public static AndroidScheduler create(Handler handler) {
        Objects.requireNonNull(handler, "handler == null");
        return new AndroidScheduler(handler);
    }
}
