/*
 * Turns a view's clicks into an Observable that emits Signal.INSTANCE once per click until it is
 * disposed.
 */
package unnamed;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

/**
 * A view's clicks as a stream: each click emits Signal.INSTANCE; disposing removes the listener.
 */
public class ViewClicks {

    public static Observable<Signal> clicks(final View view) {
        return Observable.create(emitter -> {
            // A view holds only one click listener, so a later subscription on the same view takes
            // the clicks away from an earlier one.
            view.setOnClickListener(v -> {
                // Clicks that arrive after disposal are dropped instead of being emitted.
                if (!emitter.isDisposed()) {
                    emitter.onNext(Signal.INSTANCE);
                }
            });
            // MainThreadDisposable runs onDispose on the main thread, which is where the view's
            // listener may be cleared.
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnClickListener(null);
                }
            });
        });
    }
}
