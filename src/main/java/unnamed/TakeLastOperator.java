package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Emits at most a specified number of items from the end of the source sequence, in the order the source
 * emitted them. Any other items are not emitted.
 * 
 * @param <T>
 *          the value type
 */
public final class TakeLastOperator<T> implements RxObservable.Operator<T, T> {
    public final int count;

    /**
     * @param count
     *          the number of items to emit from the end of the source sequence.
     *          An <code>IndexOutOfBoundsException</code> will be thrown if you pass a negative number.
     */
    public TakeLastOperator(final int count) {
        if (count < 0) {
            throw new IndexOutOfBoundsException("count cannot be negative");
        }
        this.count = count;
    }

    @Override
    public RxSubscriber<? super T> call(RxSubscriber<? super T> child) {
        // Unsubscribing the child also unsubscribes upstream. The child's requests go to the
        // drain, so buffered values are released only on demand after completion.
        final TakeLastSubscriber<T> parent = new TakeLastSubscriber<T>(child, count);
        child.add(parent);
        
        child.setProducer(new RxProducer() {

            @Override
            public void request(long n) {
                parent.requestMore(n);
            }
            
        });

        return parent;
    }

    public static final class TakeLastSubscriber<T> extends RxSubscriber<T> implements RxFunc1<Object, T> {

        public final RxSubscriber<? super T> child;
        public final int maxSize;
        public final AtomicLong requested;
        public final ArrayDeque<Object> buffer;

        public TakeLastSubscriber(RxSubscriber<? super T> child, int maxSize) {
            this.child = child;
            this.maxSize = maxSize;
            this.requested = new AtomicLong();
            this.buffer = new ArrayDeque<Object>();
        }

        @Override
        public void onCompleted() {
            QueueDrainUtils.drain(requested, buffer, child, this);
        }

        @Override
        public void onError(Throwable e) {
            // Buffered values are dropped, so an error emits none of them.
            buffer.clear();
            child.onError(e);
        }

        @Override
        public void onNext(T t) {
            // Keeps the newest maxSize values by dropping the oldest first. With maxSize 2 and
            // values 1, 2, 3, the buffer holds 2 and 3.
            if (maxSize == 0) {
                return;
            }
            if (buffer.size() == maxSize) {
                buffer.poll();
            }
            // Stored in lite form; call() unwraps each value when it is drained.
            buffer.offer(RxNotificationLite.next(t));
        }

        public void requestMore(long n) {
            // Requests of zero or less are ignored.
            if (n > 0) {
                QueueDrainUtils.drainRequested(requested, n, this.buffer, child, this);
            }
        }

        @Override
        public T call(Object t) {
            return RxNotificationLite.getValue(t);
        }
    }
}
