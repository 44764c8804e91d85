/*
 * Subscribes the source with a FlatMapCompletable.FlatMapObserver on each subscription. The
 * observer is given the downstream observer, the mapper to a CompletableSource and the delayErrors
 * flag.
 */
package unnamed;

public final class FlatMapObservable<T> extends AbstractObservable {
    public final SourceObservable<T> source;

    public final Mapper<? super T, ? extends CompletableSource> mapper;

    public final boolean delayErrors;

    public FlatMapObservable(SourceObservable<T> source, Mapper<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(Observer2 observer) {
        source.subscribe(new FlatMapCompletable.FlatMapObserver<T>(observer, mapper, delayErrors));
    }
}
