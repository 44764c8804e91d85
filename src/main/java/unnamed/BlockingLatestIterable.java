/*
 * Turns a Subscribable into an Iterable whose iterators report only the newest signal. Each call
 * to iterator subscribes a fresh LatestSubscriber, which overwrites a single volatile slot on
 * every item, error or completion. Reading never waits, so the same value can come back repeatedly
 * and values between reads are lost. Until the first item arrives, the initial value is returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingLatestIterable<T> implements Iterable<T> {

    public final Subscribable<T> source;
    public final T initialValue;

    public BlockingLatestIterable(Subscribable<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // Each iterator gets its own subscription, so iterators do not share state.
        LatestSubscriber<T> ls = new LatestSubscriber<>(initialValue);
        source.subscribe(ls);
        return ls.createIterator();
    }

    /**
     * Holds only the last signal; volatile lets a write on the source's thread be seen by the
     * iterating thread.
     */
    public static final class LatestSubscriber<T> extends SubscriberBase<T> {
        // latest item, error or completion in encoded form
        public volatile Object value;

        public LatestSubscriber(T initialValue) {
            value = NotificationValues.next(initialValue);
        }

        public LatestIterator createIterator() {
            return new LatestIterator();
        }

        @Override
        public void onNext(T t) {
            value = NotificationValues.next(t);
        }

        @Override
        public void onError(Throwable e) {
            value = NotificationValues.error(e);
        }

        @Override
        public void onComplete() {
            value = NotificationValues.complete();
        }

        public final class LatestIterator implements Iterator<T> {
            /**
             * Snapshot taken by hasNext so that the following next returns the same signal; it is
             * cleared after each next.
             */
            public Object buf;

            @Override
            public boolean hasNext() {
                // A stored error counts as a remaining element so that next can throw it.
                Object o = buf = value;
                return !NotificationValues.isComplete(o);
            }

            @Override
            public T next() {
                try {
                    // When next is called without hasNext, the current value is read fresh.
                    if (buf == null) {
                        buf = value;
                    }

                    if (NotificationValues.isComplete(buf)) {
                        throw new NoSuchElementException();
                    }

                    if (NotificationValues.isError(buf)) {
                        throw ExceptionWrapper.wrap(NotificationValues.getError(buf));
                    }

                    return (T) NotificationValues.getValue(buf);
                } finally {
                    // Clearing the snapshot makes the next hasNext read the newest value again.
                    buf = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
