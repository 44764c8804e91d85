/*
 * Wraps a source so that errors trigger resubscription for as long as a predicate approves. Each
 * error increments a retry counter, and the predicate sees that count and the error: true
 * resubscribes, while false forwards the error downstream. One SequentialDisposable, handed to the
 * downstream observer, tracks the current upstream subscription, so disposing it stops further
 * attempts. Resubscription runs through a counter-guarded loop rather than recursion.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicInteger;

// Resubscribes to the source after an error for as long as the predicate accepts the retry count and error
public final class ObservableRetryPredicate<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final BiPredicate<? super Integer, ? super Throwable> predicate;

    public ObservableRetryPredicate(ObservableSource<T> source, BiPredicate<? super Integer, ? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> actual) {
        SequentialDisposable serial = new SequentialDisposable();
        // Downstream receives the serial container before any subscription exists, so it can
        // cancel across all retries.
        actual.onSubscribe(serial);
        RetrySubscriber<T> retrySubscriber = new RetrySubscriber<T>(actual, predicate, serial, source);
        retrySubscriber.drain();
    }

    public static final class RetrySubscriber<T> extends AtomicInteger implements Observer<T> {
        private static final long serialVersionUID = -7098360935104053232L;
        public final Observer<? super T> actual;
        public final ObservableSource<? extends T> source;
        public final BiPredicate<? super Integer, ? super Throwable> predicate;
        public final SequentialDisposable serial;
        public int retryCount;

        public RetrySubscriber(Observer<? super T> actual, BiPredicate<? super Integer, ? super Throwable> predicate,
                        SequentialDisposable serial, ObservableSource<? extends T> source) {
            this.actual = actual;
            this.serial = serial;
            this.source = source;
            this.predicate = predicate;
        }

        public void drain() {
            // Only the first caller subscribes; reentrant calls are counted and handled by the loop
            if (getAndIncrement() != 0) {
                return;
            }
            // Worked case: the first call sets the counter to 1. If the source fails synchronously
            // inside subscribe and drain is reentered, the counter reaches 2 and that inner call
            // returns. addAndGet(-1) then leaves 1, so the loop subscribes again, and it exits
            // once the counter reaches 0.
            int missed = 1;
            for (;;) {
                if (serial.isDisposed()) {
                    return;
                }
                source.subscribe(this);

                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace swaps in the new upstream without disposing the previous one, which has
            // already terminated.
            serial.replace(d);
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            boolean shouldRetry;
            try {
                // The pre-increment means the first failure passes 1; a predicate that throws ends
                // the stream with a CompositeException holding both errors.
                shouldRetry = predicate.test(++retryCount, t);
            } catch (Throwable e2) {
                Exceptions.throwIfFatal(e2);
                actual.onError(new CompositeException(t, e2));
                return;
            }
            if (!shouldRetry) {
                actual.onError(t);
            } else {
                drain();
            }
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }
    }
}
