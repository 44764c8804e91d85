/*
 * Buffers an upstream's items and replays the last count of them downstream, in arrival order,
 * only once the upstream completes. subscribeActual wraps each subscriber in a TakeLastObserver,
 * which is at once the ArrayDeque buffer and the Disposable handed downstream. An error is passed
 * straight on, and the buffered items are then never emitted.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.ArrayDeque;

/**
 * Emits the last count items emitted by this Observable.
 *
 * @param <T> the value type
 */
public final class ObservableTakeLast<T> extends Observable<T> {
    public final ObservableSource<T> source;


    public final int count;

    public ObservableTakeLast(ObservableSource<T> source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeLastObserver<T>(observer, count));
    }

    public static final class TakeLastObserver<T> extends ArrayDeque<T> implements Observer<T>, Disposable {

        private static final long serialVersionUID = 7240042530241604978L;

        public final Observer<? super T> downstream;

        public final int count;

        public Disposable upstream;

        public volatile boolean disposed;

        public TakeLastObserver(Observer<? super T> actual, int count) {
            this.downstream = actual;
            this.count = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // When the buffer already holds count items, the oldest is dropped before the new one
            // is added; with count 3, items 1 to 5 leave 3, 4, 5.
            if (count == size()) {
                poll();
            }
            offer(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            Observer<? super T> a = downstream;

            // Drains the deque front to back. The disposed check on each pass stops emission as
            // soon as downstream disposes, a null from poll marks the end, and completion is
            // signalled only if still not disposed.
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
            // The flag stops upstream from being disposed twice.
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
