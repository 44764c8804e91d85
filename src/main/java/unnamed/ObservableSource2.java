package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Has one abstract method, so a lambda can implement it. The observer passed in must be non-null.
 */
public interface ObservableSource2<T> {

    /**
     * Subscribes the given ReactiveObserver to this Observable instance.
     * @param observer the ReactiveObserver, not null
     */
    void subscribe(@NonNull ReactiveObserver<? super T> observer);

}
