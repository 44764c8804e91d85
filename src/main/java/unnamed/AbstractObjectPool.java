/*
 * Keeps a queue of reusable objects made by the subclass's createObject. acquire takes one from
 * the queue, or makes a new one when the queue is empty, and release puts a non-null object back.
 * The constructor fills the queue with minSize objects and then starts a fixed-rate task that tops
 * the queue up or trims it every idleTimeSeconds. The task is held in scheduledTask, so concurrent
 * start and shutdown calls keep at most one task recorded there.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractObjectPool<T> implements Lifecycle {
    public final AtomicReference<Future<?>> scheduledTask;
    public final int minSize;
    public final int maxSize;
    public final long idleTimeSeconds;

    public Queue<T> pool;

    public AbstractObjectPool() {
        // With these defaults minSize and maxSize are both 0, so each run of the task (every 67
        // seconds) polls away every object the queue holds.
        this(0, 0, 67L);
    }

    public AbstractObjectPool(int minSize, int maxSize, long idleTimeSeconds) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.idleTimeSeconds = idleTimeSeconds;
        scheduledTask = new AtomicReference<>();
        // prefill creates the queue itself, so it must run before acquire or release. It also
        // calls createObject before the subclass constructor body has run, so subclass fields are
        // still at their default values then.
        prefill(minSize);
        start();
    }

    public abstract T createObject();

    public T acquire() {
        T t = pool.poll();
        if (t == null) {
            t = createObject();
        }
        return t;
    }

    public final void prefill(int size) {
        if (PlatformCheck.isAvailable()) {
            // The queue capacity is at least 1024, or maxSize if that is larger.
            this.pool = new BoundedQueue<>(Math.max(maxSize, 1024));
        }else {
            this.pool = new ConcurrentLinkedQueue<>();
        }

        for (int i = 0; i < size; i++) {
            pool.add(this.createObject());
        }
    }

    public void release(T t) {
        if (t == null) {
            return;
        }
        pool.offer(t);
    }

    @Override
    public void shutdown() {
        Future<?> f = scheduledTask.getAndSet(null);
        if (f != null) {
            f.cancel(false);
        }
    }

    @Override
    public void start() {
        while (scheduledTask.get() == null) {
            ScheduledExecutorService eviction = Schedulers.scheduled();
            Future<?> task;
            try {
                // Periodically refills the pool below minSize and trims it above maxSize
                task = eviction.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        int size = pool.size();
                        if (size < minSize) {
                            // The queue is refilled up to maxSize, not minSize: with minSize 2,
                            // maxSize 10 and size 1, nine objects are added.
                            int sizeToBeAdded = maxSize - size;
                            for (int i = 0; i < sizeToBeAdded; i++) {
                                pool.add(createObject());
                            }
                        } else if (size > maxSize) {
                            int sizeToBeRemoved = size - maxSize;
                            for (int i = 0; i < sizeToBeRemoved; i++) {
                                pool.poll();
                            }
                        }
                    }
                }, idleTimeSeconds, idleTimeSeconds, TimeUnit.SECONDS);
            } catch (RejectedExecutionException e) {
                Logger.onError(e);
                break;
            }
            // If another start already stored a task, this one is cancelled, so only the recorded
            // task keeps running. After shutdown clears the slot, start can schedule again.
            if (!scheduledTask.compareAndSet(null, task)) {
                task.cancel(false);
            } else {
                break;
            }
        }
    }

}
