package unnamed;

import android.widget.TextView;

/**
 * One change of a text field's text.
 */
public class TextChangeEvent {
    private final TextView view;
    private final CharSequence text;

    public TextChangeEvent(TextView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    public TextView view() {
        return view;
    }

    public CharSequence text() {
        return text;
    }
}
