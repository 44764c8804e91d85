/*
 * Wraps one SpannableStringBuilder and adds colour spans to it through chained calls, ending with
 * build().
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Colours parts of a text, one range after another.
 */
public class SpanHelper {
    private final SpannableStringBuilder text;

    public SpanHelper(SpannableStringBuilder text) {
        this.text = text;
    }

    /**
     * Spans go on the same builder in place, so overlapping ranges stack and the span added last
     * wins where they overlap.
     */
    public SpanHelper setColor(Context context, int start, int end, int color) {
        SpanUtils.setColorSpan(text, color, start, end);
        return this;
    }

    /**
     * Returns the wrapped builder itself, with every span added so far.
     */
    public SpannableStringBuilder build() {
        return text;
    }
}
