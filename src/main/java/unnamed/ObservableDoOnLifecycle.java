package unnamed;

public final class ObservableDoOnLifecycle<T> extends ObservableOperatorBase<T, T> {

    public final Consumer<? super Disposable2> onSubscribe; //when a new Observer subscribes to Observable
    public final Action onDispose;
    public ObservableDoOnLifecycle(SourceObservable<T> upstream, Consumer<? super Disposable2> onSubscribe, Action onDispose) {
        super(upstream);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
    	// Each subscriber gets its own wrapper carrying both the subscribe and dispose callbacks.
    	source.subscribe(new DisposableLifecycleObserver<>(t, onSubscribe, onDispose));
    }

}
