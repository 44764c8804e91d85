/*
 * Limits a Publisher to at most limit items. subscribeActual wraps each subscriber in a
 * TakeSubscriber, which relays items and, once the count reaches zero, cancels upstream and
 * completes downstream. The subscriber keeps two counters: the plain remaining field, used only by
 * the signal methods, counts items still to emit, while its own AtomicLong value is the request
 * budget left, so downstream can never request more than limit from upstream in total.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.EmptySubscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class TakePublisher<T> extends Flowable<T> {
    public final Publisher<T> source;
    public final long limit;

    public TakePublisher(Publisher<T> source, long limit) {
        this.source = source;
        this.limit = limit;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new TakeSubscriber<T>(s, limit));
    }

    public static final class TakeSubscriber<T> extends AtomicLong implements FlowableSubscriber<T>, Subscription {
        private static final long serialVersionUID = 2288246011222124525L;

        public final Subscriber<? super T> downstream;
        
        public Subscription upstream;

        /**
         * A plain field is enough because Reactive Streams delivers onSubscribe, onNext, onError
         * and onComplete one at a time.
         */
        public long remaining;

        public TakeSubscriber(Subscriber<? super T> downstream, long limit) {
            this.downstream = downstream;
            this.remaining = limit;
            // Starts the request budget at limit, separate from remaining.
            this.lazySet(limit);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                // With a limit of zero, upstream is cancelled at once and downstream completes
                // without ever receiving a Subscription from upstream.
                if (remaining == 0L) {
                    s.cancel();
                    EmptySubscription.complete(downstream);
                } else {
                    upstream = s;
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            long r = remaining;
            if (r > 0L) {
                r = remaining = r - 1;
                downstream.onNext(t);
                // Completion is sent right after the last allowed item, so a later upstream
                // onComplete finds remaining at zero and is ignored.
                if (r == 0) {
                    upstream.cancel();
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // Once the limit is reached downstream has completed, so late errors go to
            // RxJavaPlugins instead.
            if (remaining > 0L) {
                remaining = 0;
                downstream.onError(t);
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // After the limit is reached downstream has already completed, so a second completion
            // is dropped.
            if (remaining > 0L) {
                remaining = 0;
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            // Requests are clamped to the budget: with limit 5, request(3) asks upstream for 3 and
            // leaves 2, request(10) then asks for only 2 and leaves 0, and later requests return
            // without asking.
            if (SubscriptionHelper.validate(n)) {
                for (;;) {
                    long r = get();
                    if (r == 0L) {
                        return;
                    }
                    long toRequest;
                    if (r <= n) {
                        toRequest = r;
                    } else {
                        toRequest = n;
                    }
                    long u = r - toRequest;
                    // The compare-and-set retries when another thread changed the budget at the
                    // same time, so the clamped amounts never add up to more than limit.
                    if (compareAndSet(r, u)) {
                        upstream.request(toRequest);
                        return;
                    }
                }
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

    }
}
