/*
 * Relays at most limit items from a source publisher, then cancels the source and completes
 * downstream. Each subscription wraps the downstream subscriber in a TakeSubscriber, which acts
 * both as the upstream subscriber and as the Subscription handed downstream; its done flag, shared
 * by onNext, onError and onComplete, ensures only one terminal signal is forwarded.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class FlowableTake<T> extends Flowable<T> {
    public final Publisher<T> source;

    public final long limit;

    public FlowableTake(Publisher<T> source, long limit) {
        this.source = source;
        this.limit = limit;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new TakeSubscriber<T>(observer, limit));
    }

    /**
     * The inherited AtomicBoolean marks that the first request has been seen, so only that request
     * can be widened to unbounded.
     */
    public static final class TakeSubscriber<T> extends AtomicBoolean implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = -5636543848937116287L;

        public final Subscriber<? super T> downstream;

        public Subscription upstream;

        public final long limit;

        public long remaining;

        public boolean done;

        public TakeSubscriber(Subscriber<? super T> downstream, long limit) {
            this.downstream = downstream;
            this.limit = limit;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // With a zero limit nothing may pass, so the source is cancelled and downstream
                // gets onSubscribe and onComplete at once, without any request reaching upstream.
                if (this.limit == 0L) {
                    s.cancel();
                    done = true;
                    EmptySubscription.complete(this.downstream);
                } else {
                    this.downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // Post-decrement: with limit 2 the first item sees r 2 and leaves 1; the second sees r
            // 1 and leaves 0, so it is delivered, then stop cancels upstream and completes, and
            // later items hit the done check.
            long r = remaining--;
            if (r > 0) {
                boolean stop = remaining == 0L;

                downstream.onNext(t);

                if (stop) {
                    upstream.cancel();
                    onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // After completion, a late error goes to RxJavaPlugins instead of downstream.
            if (!done) {
                done = true;
                upstream.cancel();
                downstream.onError(t);
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                if (!get() && compareAndSet(false, true)) {
                    // Once the first request is at least limit, asking upstream for everything is
                    // harmless because onNext stops after limit items: limit 3 with request(5)
                    // becomes Long.MAX_VALUE, while request(2) and every later request pass
                    // through unchanged.
                    if (n >= limit) {
                        upstream.request(Long.MAX_VALUE);
                        return;
                    }
                }
                upstream.request(n);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
