/*
 * Gathers every source item into a collection that the supplier provides per subscription. On
 * completion it emits that collection as a single item, followed by completion. An error drops the
 * collection and is forwarded. If the supplier throws or returns null, the observer gets the error
 * and the source is never subscribed.
 */
package unnamed;

import java.util.Collection;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * Collect all items from a Publisher into a collection.
 *
 * @param <T> the collection element type
 * @param <U> the collection type
 */
public final class ToCollectionOperator<T, U extends Collection<? super T>>
        extends Observable<U> {
    public final ObservableSource<T> source;
    public final Supplier<U> collectionSupplier;
    public ToCollectionOperator(ObservableSource<T> source, Supplier<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }
    @Override
    public void subscribeActual(Observer<? super U> observer) {
        Collection<? super T> collection;
        try {
            // Called once per subscription, so each subscriber fills its own collection.
            collection = ExceptionHelper.nullCheck(collectionSupplier.get(), "The collectionSupplier returned a null Collection.");
        } catch (final Throwable e) {
            // Fatal errors are rethrown; the rest go to the observer.
            Exceptions.throwIfFatal(e);
            // Calls onSubscribe with an empty disposable, then onError.
            EmptyDisposable.error(e, observer);
            return;
        }
        source.subscribe(new ToCollectionSubscriber<T, U>(observer, (U)collection));
    }
    public static final class ToCollectionSubscriber<T, U extends Collection<? super T>> implements Observer<T>, Disposable {
        public final Observer<? super U> downstream;
        public U buffer;
        public Disposable upstream;
        public ToCollectionSubscriber(Observer<? super U> actual, U collection) {
            this.downstream = actual;
            this.buffer = collection;
        }
        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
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
        public void onNext(T t) {
            // Items are kept in arrival order only as far as the supplied collection type
            // preserves it.
            buffer.add(t);
        }
        @Override
        public void onError(Throwable t) {
            // Releases the partial collection so it is not kept alive after the error.
            buffer = null;
            downstream.onError(t);
        }
        @Override
        public void onComplete() {
            // The field is cleared before emitting; a source with no items emits the empty
            // collection.
            U b = buffer;
            buffer = null;
            downstream.onNext(b);
            downstream.onComplete();
        }
    }
}
