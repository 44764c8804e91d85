/*
 * Mirrors a source observable, but if the source completes without emitting anything, the same
 * subscriber is subscribed to a fallback source, and downstream gets the fallback's items and
 * completion instead. One SwitchIfEmptySubscriber serves both subscriptions. Its
 * SequentialDisposable is given to downstream first, so disposing it cancels whichever upstream is
 * current.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class ObservableSwitchIfEmpty<T> extends Observable<T> {
    public final ObservableSource<T> source;

    public final ObservableSource<? extends T> fallbackSource;

    public ObservableSwitchIfEmpty(ObservableSource<T> source, ObservableSource<? extends T> fallbackSource) {
        this.source = source;
        this.fallbackSource = fallbackSource;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SwitchIfEmptySubscriber<T> parent = new SwitchIfEmptySubscriber<T>(observer, fallbackSource);
        // The arbiter goes downstream before the source is subscribed, so a dispose from
        // downstream reaches the source's Disposable once onSubscribe places it in the arbiter.
        observer.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class SwitchIfEmptySubscriber<T> implements Observer<T> {
        public final Observer<? super T> downstream;
        public final ObservableSource<? extends T> fallback;

        public final SequentialDisposable arbiter;

        /**
         * True until an item arrives or the switch to the fallback happens; onComplete reads it to
         * choose between switching and finishing.
         */
        public boolean isEmpty;

        public SwitchIfEmptySubscriber(Observer<? super T> downstream, ObservableSource<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.isEmpty = true;
            this.arbiter = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Called once for the source and once more for the fallback; replace swaps in the new
            // Disposable without disposing the old one.
            arbiter.replace(d);
        }

        @Override
        public void onNext(T t) {
            if (isEmpty) {
                isEmpty = false;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Errors from either source pass straight through; an error never triggers the switch.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // A source that completed without items is replaced by the fallback once.
            if (isEmpty) {
                // Cleared before subscribing, so when the fallback completes, even with no items,
                // onComplete finishes downstream instead of switching again.
                isEmpty = false;
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
