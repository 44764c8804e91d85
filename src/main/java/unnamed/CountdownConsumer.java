/*
 * Renders one countdown tick on the send-code button: tick n shows the resend label plus the
 * remaining seconds, 60 minus n, in full-width parentheses.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.cyrolix.smartbed.R;

import io.reactivex.functions.Consumer;

public class CountdownConsumer implements Consumer<Long> {
    public final SendCodeClickListener listener;

    public CountdownConsumer(SendCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        listener.sendCodeButton.setText(listener.context.getResources().getString(R.string.newlogin_resend) + "（" + (60 - aLong) + "s）");
        listener.sendCodeButton.setTextColor(Color.parseColor("#6694D7FF"));
        // Rereads the text just set, so the span runs from the label's length to the end, which is
        // the seconds part; tick 15 shows 45s.
        SpannableStringBuilder spannableStringBuilder = SpanUtils.setColorSpan(new SpannableStringBuilder(listener.sendCodeButton.getText().toString()), -1, listener.context.getResources().getString(R.string.newlogin_resend).length(), listener.sendCodeButton.getText().length());
        listener.sendCodeButton.setText(spannableStringBuilder);
    }

}
