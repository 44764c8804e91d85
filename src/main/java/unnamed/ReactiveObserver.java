package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Receives a subscription handle, then items, then an error or completion signal.
 */
public interface ReactiveObserver<T> {
    void onSubscribe(@NonNull Disposable3 d);

    void onNext(@NonNull T t);

    void onError(@NonNull Throwable e);

    void onComplete();
}
