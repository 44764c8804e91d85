/*
 * Abstract base for a duration unit measured in milliseconds. Subclasses supply the arithmetic:
 * adding long or int amounts, differences between instants, and conversions between values and
 * milliseconds. This class builds subtraction from that addition by negating the amount. It
 * declares Comparable but leaves compareTo to subclasses.
 */
package unnamed;

import org.joda.time.DurationFieldType;

public abstract class AbstractDurationField implements Comparable<AbstractDurationField>
{

    public abstract boolean isSupported();

    public abstract boolean isPrecise();

    public abstract DurationFieldType getType();
     
    public abstract String getName();

    public abstract long getUnitMillis();

    public abstract int getValueAsInt( final long p0);

    public abstract long getMillisOf( final long p0);

    public abstract long getMillisWithValue( final int p0, final long p1);

    public abstract long addLong( final long p0, final long p1);

    /**
     * Subtraction is addition of the negated amount. Long.MIN_VALUE has no positive long
     * counterpart, since negating it yields itself, so it is rejected with ArithmeticException.
     */
    public long subtractLong(long n, final long n2) {
        if (n2 == Long.MIN_VALUE) {
            throw new ArithmeticException("Long.MIN_VALUE cannot be negated");
        }
        return this.addLong(n, -n2);
    }

    public abstract long addInt( final long p0, final int p1);

    public long subtractInt(final long n, final int n2) {
        // -Integer.MIN_VALUE overflows an int, so negate it as a long instead.
        if (n2 == Integer.MIN_VALUE) {
            // The int is widened to long here, so subtractLong negates it as -2147483648L without
            // overflow.
            return this.subtractLong(n, n2);
        }
        return this.addInt(n, -n2);
    }

    public abstract long getDifference( final long p0,  final long p1);

    public abstract int getDifferenceAsInt( final long p0,  final long p1);

    public abstract long getMillisWithLongValue(final long p0,  final long p1);

    public abstract int getAmountAsInt( final long p0,  final long p1);

    public abstract long getAmountAsLong(final long p0, final long p1);

    public abstract long getValueAsLong(final long p0);

    public abstract long getMillisForValue(final int p0);

    @Override
    public abstract String toString();
}
