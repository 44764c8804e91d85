/*
 * Passes at most limit items from the source to the observer, then completes and disposes the
 * source. TakeSubscriber sits between the two and counts remaining down on each item. Its done
 * flag lets only one terminal event reach downstream. A limit of zero completes the observer as
 * soon as the source subscribes, without passing any items.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Emits at most {@code limit} items from the source and then completes.
 */
public final class TakeOperator<T> extends
        Observable<T> {
    public final ObservableSource<T> source;
    public final long limit;
    public TakeOperator(ObservableSource<T> source, long limit) {
        this.source = source;
        this.limit = limit;
    }
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeSubscriber<T>(observer, limit));
    }
    public static final class TakeSubscriber<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public long remaining;
        public Disposable upstream;
        /**
         * Set by the first terminal event; afterwards items are dropped and errors go to
         * RxJavaPlugins.
         */
        public boolean done;
        public TakeSubscriber(Observer<? super T> actual, long remaining) {
            this.downstream = actual;
            this.remaining = remaining;
        }
        @Override
        public void onSubscribe(Disposable s) {
            // validate accepts only the first upstream; a second onSubscribe is refused.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                if (remaining == 0) {
                    done = true;
                    s.dispose();
                    // Gives downstream a disposable and completes it at once, so it never sees
                    // this subscriber.
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }
        @Override
        public void dispose() {
            upstream.dispose();
        }
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
        @Override
        public void onNext(T t) {
            if (!done) {
                // E.g. limit 2: the first item sees r=2 and is passed on; the second sees r=1, is
                // passed on, then completes. A negative limit never passes any item and never
                // completes early.
                long r = remaining;
                remaining = r - 1;
                if (r > 0) {
                    // Computed before emitting so completion follows delivery of the last allowed
                    // item.
                    boolean stop = r == 1;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }
        @Override
        public void onError(Throwable t) {
            if (done) {
                // A late error cannot reach downstream after termination, so it goes to the global
                // handler.
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                // The source is disposed before downstream hears of the error.
                upstream.dispose();
                downstream.onError(t);
            }
        }
        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }
    }
}
