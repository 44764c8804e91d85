package unnamed;

public final class ObservableSwitchIfEmpty<T> extends UpstreamObservable<T, T> {
    public final Subscribable<? extends T> fallbackSource;

    public ObservableSwitchIfEmpty(Subscribable<T> source, Subscribable<? extends T> fallbackSource) {
        super(source);
        this.fallbackSource = fallbackSource;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        SwitchIfEmptySubscriber<T> parent = new SwitchIfEmptySubscriber<T>(observer, fallbackSource);
        // The downstream gets the arbiter before the source is subscribed, so the later switch to
        // the fallback goes through the same handle it already holds.
        observer.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class SwitchIfEmptySubscriber<T> implements ReactiveObserver<T> {
        public final ReactiveObserver<? super T> downstream;
        public final Subscribable<? extends T> fallback;

        public final SwappableDisposable arbiter;

        public boolean isEmpty;

        public SwitchIfEmptySubscriber(ReactiveObserver<? super T> downstream, Subscribable<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.isEmpty = true;
            this.arbiter = new SwappableDisposable();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // Runs once for the source and again for the fallback, since this same subscriber is
            // reused.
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
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // A source that completed without items is replaced by the fallback once.
            if (isEmpty) {
                isEmpty = false;
                // isEmpty is cleared first, so when the fallback completes, empty or not, the
                // completion goes downstream instead of subscribing again.
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
