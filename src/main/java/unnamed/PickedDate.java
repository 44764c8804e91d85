/*
 * Wraps one picked time as a single immutable value.
 */
package unnamed;

/**
 * The date a picker settled on, as epoch milliseconds.
 */
public class PickedDate {
    private final long time;

    public PickedDate(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
