/*
 * Two formatting helpers: one rounds a reading to an int, the other trims a number text to at most
 * two decimals.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as the report pages show them.
 */
public class NumberUtils {

    /** A reading as a whole number, rounded: 71.6 gives 72. */
    public static int toDisplayValue(float value) {
        return Math.round(value);
    }

    /** A number text with at most two decimals and no trailing zeros: "12.345" gives "12.35", "3.0" gives "3". */
    public static String format(String number) {
        try {
            // HALF_UP turns "0.125" into "0.13". stripTrailingZeros would make "100" read "1E+2",
            // and toPlainString keeps it as "100".
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            // Text that is not a number, or null (trim throws), comes back unchanged: "abc" gives
            // "abc".
            return number;
        }
    }
}
