/*
 * Passes every signal from the source straight to the downstream, but moves the upstream's
 * disposal onto the given scheduler. The observer keeps the upstream disposable in its own
 * AtomicReference. When dispose() is called it marks itself disposed, copies the old disposable
 * into a field and schedules itself; run() then disposes that field on the scheduler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposes the upstream on the specified scheduler when the downstream disposes.
 *
 *
 * @param <T> the value type of the sequence
 */

public final class UnsubscribeOnOperator<T> extends AbstractObservableOperator<T, T> {
    public final TaskScheduler scheduler;

    public UnsubscribeOnOperator(ObservableSource3<T> source, TaskScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final Observer3<? super T> s) {
        source.subscribe(new UnsubscribeOnObserver<T>(s, scheduler));
    }

    public static final class UnsubscribeOnObserver<T> extends AtomicReference<Disposable3> implements Observer3<T>, Disposable3, Runnable {

        private static final long serialVersionUID = 3256698449646456986L;
        public final Observer3<? super T> downstream;
        public final TaskScheduler scheduler;
        public Disposable3 upstream;
        public UnsubscribeOnObserver(Observer3<? super T> downstream, TaskScheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableHelper3.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // getAndSet lets only the first dispose() see a live value, so upstream disposal is
            // scheduled once; later calls see DISPOSED and return.
            Disposable3 d = getAndSet(DisposableHelper3.DISPOSED);
            if (d != DisposableHelper3.DISPOSED) {
                // Stored before scheduling so that run() finds it.
                upstream = d;
                scheduler.schedule(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper3.isDisposed(get());
        }

        @Override
        public void run() {
            upstream.dispose();
        }
    }
}
