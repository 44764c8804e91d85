/*
 * Has one helper that puts a foreground colour span on a range of a SpannableStringBuilder.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text span helpers.
 */
public class SpanUtils {

    /** Colours the characters from start to end (exclusive) of the text. */
    public static SpannableStringBuilder setColorSpan(SpannableStringBuilder text, int color, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted right at start or end is not
        // coloured; a range outside the text makes setSpan throw.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
