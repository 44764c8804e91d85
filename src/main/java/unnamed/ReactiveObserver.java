/*
 * Receives a Disposable subscription handle, pushed items, an error, or a completion signal.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public interface ReactiveObserver<T> {
    void onSubscribe(@NonNull Disposable d);

    void onNext(@NonNull T t);

    void onError(@NonNull Throwable e);

    void onComplete();
}
