/*
 * Runs a main source and, when it completes without a value, subscribes to a fallback source and
 * relays that source's result instead. Success and error from the main source pass straight to the
 * downstream. The outer observer is itself the AtomicReference holding the active upstream
 * disposable. onComplete empties that reference and the inner observer puts the fallback's
 * disposable into it, so one dispose() call cancels whichever source is running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Switches to the other source if the main source completes without a value.
 *
 */
public final class SingleSwitchIfEmpty<T> extends SingleSourceOperator<T, T> {

    public final SingleSource2<? extends T> fallback;

    public SingleSwitchIfEmpty(SingleSource2<T> source, SingleSource2<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(SingleObserver2<? super T> s) {
        // Each subscription gets its own observer, so the shared reference belongs to a single
        // subscriber.
        source.subscribe(new SwitchIfEmptyObserver<T>(s, fallback));
    }

    public static final class SwitchIfEmptyObserver<T>
    extends AtomicReference<Disposable2>
    implements SingleObserver2<T>, Disposable2 {

        private static final long serialVersionUID = -2223459372976438024L;

        public final SingleObserver2<? super T> downstream;

        public final SingleSource2<? extends T> fallback;

        public SwitchIfEmptyObserver(SingleObserver2<? super T> actual, SingleSource2<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // The downstream receives this observer as its disposable, so its disposal always goes
            // through the shared reference.
            if (DisposableHelper2.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper2.isDisposed(get());
        }

        @Override
        public void onComplete() {
            Disposable2 d = get();
            // If disposal already happened, or the reference changed since it was read, the
            // fallback is not subscribed; otherwise the reference is emptied to make room for the
            // fallback's disposable.
            if (d == DisposableHelper2.DISPOSED || !compareAndSet(d, null)) {
                return;
            }
            fallback.subscribe(new InnerObserver<T>(downstream, this));
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        /**
         * Relays the fallback's signals to the same downstream and registers the fallback's
         * disposable in the outer observer's reference.
         */
        public static final class InnerObserver<T> implements SingleObserver2<T> {

            public final SingleObserver2<? super T> downstream;

            public final AtomicReference<Disposable2> parent;

            public InnerObserver(SingleObserver2<? super T> actual, AtomicReference<Disposable2> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable2 d) {
                DisposableHelper2.setOnce(parent, d);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onSuccess(T value) {
                downstream.onSuccess(value);
            }

        }
    }
}
