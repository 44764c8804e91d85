package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Fixed-size slots of Disposable. Once a slot holds DisposableHelper.DISPOSED, replace and
 * setResource never overwrite it and dispose the incoming resource instead.
 */
public final class DisposableArray extends AtomicReferenceArray<Disposable> implements Disposable {
    private static final long serialVersionUID = 2746389416410565408L;

    public DisposableArray(int capacity) {
        super(capacity);
    }

    /**
     * Atomically replaces the Disposable at the given index if the current
     * Disposable isn't a DisposableHelper.DISPOSED instance. If the array has
     * been disposed, the new Disposable is disposed instead. The old
     * Disposable is not disposed.
     * @param index the index to replace at
     * @param newResource the new Disposable to set, not null
     * @return the previous Disposable, or null if the array has been disposed
     */
    public Disposable replace(int index, Disposable newResource) {
        // Retries when another thread changes the slot between get and compareAndSet.
        for (;;) {
            Disposable r = get(index);
            if (r == DisposableHelper.DISPOSED) {
                newResource.dispose();
                return null;
            }

            if (compareAndSet(index, r, newResource)) {
                return r;
            }
        }
    }

    /**
     * Atomically replaces the Disposable at the given index if the current
     * Disposable isn't a DisposableHelper.DISPOSED instance. If the new Disposable
     * replaces an existing non-disposed Disposable, the old Disposable is
     * disposed.
     * @param index the index to replace at
     * @param newResource the new Disposable to set, not null
     * @return false if the array has been disposed
     */
    public boolean setResource(int index, Disposable newResource) {
        for (;;) {
            Disposable r = get(index);
            if (r == DisposableHelper.DISPOSED) {
                newResource.dispose();
                return false;
            }

            if (compareAndSet(index, r, newResource)) {
                if (r != null) {
                    r.dispose();
                }
                return true;
            }
        }
    }

    @Override
    public void dispose() {
        // Only slot 0 is checked, as a fast path; isDisposed also reads slot 0 alone. A capacity
        // of 0 makes both throw.
        if (get(0) != DisposableHelper.DISPOSED) {
            int n = length();
            for (int i = 0; i < n; i++) {
                Disposable d = get(i);
                if (d != DisposableHelper.DISPOSED) {
                    // getAndSet hands each old resource to exactly one caller, so concurrent
                    // dispose calls dispose it once.
                    d = getAndSet(i, DisposableHelper.DISPOSED);
                    if (d != DisposableHelper.DISPOSED && d != null) {
                        d.dispose();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get(0) == DisposableHelper.DISPOSED;
    }
}
