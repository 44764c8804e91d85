/*
 * Exposes a source as an Iterable over its most recent value. Each iterator() call subscribes a
 * new LatestValueSubscriber, which overwrites one volatile field with every value, error or
 * completion, and the returned iterator reads that field without waiting. Reads can therefore
 * repeat a value or skip values, and they start from initialValue until the source emits.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ValueIterable<T> implements Iterable<T> {
    
    public final SourcePublisher<T> source;
    public final T initialValue;

    public ValueIterable(SourcePublisher<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        LatestValueSubscriber<T> lvs = new LatestValueSubscriber<T>(initialValue);
        source.subscribe(lvs);
        
        return lvs.newIterator();
    }

    
    public static final class LatestValueSubscriber<T> extends BaseSubscriber<T> {
        
        /**
         * Holds the last signal wrapped by NotificationUtil, so a value, an error and completion
         * can share one field.
         */
        public volatile Object latestValue;
        
        public LatestValueSubscriber(T initialValue) {
            latestValue = NotificationUtil.next(initialValue);
        }
        
        public LatestValueSubscriber<T>.ValueIterator newIterator() {
            return new ValueIterator();
        }
        
        @Override
        public void onNext(T args) {
            latestValue = NotificationUtil.next(args);
        }
        
        @Override
        public void onError(Throwable e) {
            latestValue = NotificationUtil.error(e);
        }
        
        @Override
        public void onComplete() {
            latestValue = NotificationUtil.complete();
        }
        
        public final class ValueIterator implements Iterator<T> {
            public Object latest;
            
            @Override
            public boolean hasNext() {
                // hasNext takes a snapshot that the next call to next uses, so both see the same
                // signal; an error counts as having a next element, and next then throws it.
                latest = latestValue;
                return !NotificationUtil.isComplete(latest);
            }
            
            @Override
            public T next() {
                try {
                    // When next is called without hasNext, it reads the field itself.
                    if (latest == null) {
                        latest = latestValue;
                    }
                    if (NotificationUtil.isComplete(latest)) {
                        throw new NoSuchElementException();
                    }
                    // The source's error is rethrown through ExceptionUtil.propagate on every
                    // later call, since the stored error is not cleared.
                    if (NotificationUtil.isError(latest)) {
                        throw ExceptionUtil.propagate(NotificationUtil.getError(latest));
                    }
                    return NotificationUtil.getValue(latest);
                } finally {
                    // Clearing the snapshot makes the following next read a fresh value unless
                    // hasNext takes a new snapshot first.
                    latest = null;
                }
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
