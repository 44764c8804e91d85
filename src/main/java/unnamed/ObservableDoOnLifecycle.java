/*
 * Wraps an upstream source so that each new subscriber is passed through a
 * DisposableLambdaObserver carrying the onSubscribe and onDispose callbacks. Nothing runs at
 * construction; the upstream is subscribed again for every subscribe call, and each subscriber
 * gets its own wrapper.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.DisposableLambdaObserver;

public final class ObservableDoOnLifecycle<T> extends Observable<T> {
    public final ObservableSource<T> source;

    public final Consumer<? super Disposable> onSubscribe; //when a new Observer subscribes to Observable
    /**
     * Passed to each wrapper together with onSubscribe.
     */
    public final Action onDispose;
    public ObservableDoOnLifecycle(ObservableSource<T> upstream, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        this.source = upstream;
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
    	source.subscribe(new DisposableLambdaObserver<>(t, onSubscribe, onDispose));
    }

}
