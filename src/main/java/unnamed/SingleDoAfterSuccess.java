/*
 * Passes a Single's result downstream, then runs a consumer on that same value. The inner observer
 * stands between source and downstream and hands itself to the downstream as the Disposable, so
 * dispose and isDisposed go to the upstream. Errors pass straight through without calling the
 * consumer.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SingleDoAfterSuccess<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Consumer<? super T> onAfterSuccess;

    public SingleDoAfterSuccess(SingleSource<T> source, Consumer<? super T> onAfterSuccess) {
        this.source = source;
        this.onAfterSuccess = onAfterSuccess;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> downstream) {
    	source.subscribe(new DoAfterObserver<>(downstream, onAfterSuccess));
    }

    public static final class DoAfterObserver<T> implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final Consumer<? super T> onAfterSuccessFn;

        public Disposable upstream;

        public DoAfterObserver(SingleObserver<? super T> actual, Consumer<? super T> onAfterSuccess) {
            this.downstream = actual;
            this.onAfterSuccessFn = onAfterSuccess;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first upstream is accepted; DisposableHelper.validate rejects a second one
            // and passes the downstream no further onSubscribe.
            if (DisposableHelper.validate(this.upstream, d)) {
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
        	downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
        	// The downstream receives the value before the consumer runs, so the consumer sees an
        	// already delivered result.
        	downstream.onSuccess(t);

            try {
                onAfterSuccessFn.accept(t);
            } catch (Throwable ex) {
                // The downstream has already had its terminal signal, so a non-fatal consumer
                // error goes to RxJavaPlugins.onError; fatal errors are rethrown.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
