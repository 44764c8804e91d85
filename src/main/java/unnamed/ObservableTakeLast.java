package unnamed;

import java.util.ArrayDeque;

/**
 * Emits the last count items emitted by this Observable.
 *
 * @param <T> the value type
 */
public final class ObservableTakeLast<T> extends ObservableWithUpstream<T, T> {

    public final int count;

    public ObservableTakeLast(Subscribable<T> source, int count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        source.subscribe(new TakeLastObserver<T>(observer, count));
    }

    /**
     * The observer is itself the buffer, holding the most recent items oldest first.
     */
    public static final class TakeLastObserver<T> extends ArrayDeque<T> implements ReactiveObserver<T>, Disposable3 {

        private static final long serialVersionUID = 7240042530241604978L;

        public final ReactiveObserver<? super T> downstream;

        public final int count;

        public Disposable3 upstream;

        public volatile boolean disposed;

        public TakeLastObserver(ReactiveObserver<? super T> actual, int count) {
            this.downstream = actual;
            this.count = count;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // The upstream is kept and the downstream subscribed only when this check passes.
            if (DisposableHelper.m(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // When the buffer is full, the oldest item is dropped before the new one is added, so
            // only the last count items remain.
            if (count == size()) {
                poll();
            }
            offer(t);
        }

        @Override
        public void onError(Throwable t) {
            // An error is passed on without emitting any buffered items.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            ReactiveObserver<? super T> a = downstream;

            // Drains the buffer in arrival order and stops as soon as the observer is disposed. An
            // empty poll means every item was delivered. Completion is signalled only if the
            // observer was not disposed in the meantime.
            for (;;) {
                if (disposed) {
                    return;
                }

                T v = poll();

                if (v == null) {
                    if (!disposed) {
                        a.onComplete();
                    }
                    return;
                }

                a.onNext(v);
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
