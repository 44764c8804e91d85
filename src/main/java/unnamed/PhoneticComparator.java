/*
 * Provides helpers for comparing strings by their phonetic encodings: one cleans text down to
 * upper-case letters, and the others encode two strings and count the positions where the results
 * agree.
 */
package unnamed;

import java.util.Locale;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;

public final class PhoneticComparator {

    /**
     * Drops every non-letter and upper-cases the rest with English rules, so "a-b1" becomes "AB".
     * Null or empty input is returned unchanged. When every character is a letter, the original
     * string is upper-cased directly.
     */
    public static String lettersToUpperCase(final String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        final int len = text.length();
        final char[] chars = new char[len];
        int count = 0;
        for (int i = 0; i < len; i++) {
            if (Character.isLetter(text.charAt(i))) {
                chars[count] = text.charAt(i);
                count++;
            }
        }
        if (count == len) {
            return text.toUpperCase(Locale.ENGLISH);
        }
        return new String(chars, 0, count).toUpperCase(Locale.ENGLISH);
    }

    public static int encodedDifference(final StringEncoder encoder, final String left, final String right)
            throws EncoderException {
        final String leftResult = encoder.encode(left);
        final String rightResult = encoder.encode(right);
        return countMatchingChars(leftResult, rightResult);
    }

    /**
     * Compares only up to the shorter length, so "A123" against "A12" gives 3. Either input being
     * null gives 0.
     */
    public static int countMatchingChars(final String leftResult, final String rightResult) {
        if (leftResult != null && rightResult != null) {
            int count = 0;
            final int min = Math.min(leftResult.length(), rightResult.length());
            for (int i = 0; i < min; i++) {
                if (leftResult.charAt(i) == rightResult.charAt(i)) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }
}
