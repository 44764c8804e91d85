package unnamed;

public final class SingleDoAfterSuccess<T> extends SingleOperator<T> {

    public final SingleSource<T> source;

    public final Consumer<? super T> onAfterSuccess;

    public SingleDoAfterSuccess(SingleSource<T> source, Consumer<? super T> onAfterSuccess) {
        this.source = source;
        this.onAfterSuccess = onAfterSuccess;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> downstream) {
    	source.subscribe(new DoAfterObserver<>(downstream, onAfterSuccess));
    }

    public static final class DoAfterObserver<T> implements MaybeObserver<T>, Disposable2 {

        public final MaybeObserver<? super T> downstream;

        public final Consumer<? super T> onAfterSuccessFn;

        public Disposable2 upstream;

        public DoAfterObserver(MaybeObserver<? super T> actual, Consumer<? super T> onAfterSuccess) {
            this.downstream = actual;
            this.onAfterSuccessFn = onAfterSuccess;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // The upstream is stored and downstream subscribed only when
            // DisposableHelper.setIfUnset accepts d. Downstream receives this wrapper, so dispose
            // goes upstream.
            if (DisposableHelper.setIfUnset(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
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
        public void onError(Throwable e) {
        	// The after-success callback never runs on error.
        	downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
        	// Downstream gets the value before the callback runs. A callback failure cannot reach
        	// downstream after its terminal event, so it is reported as unhandled.
        	downstream.onSuccess(t);

            try {
                onAfterSuccessFn.accept(t);
            } catch (Throwable ex) {
                Exceptions.report(ex);
                RxJavaPlugins.onUnhandled(ex);
            }
        }
    }
}
