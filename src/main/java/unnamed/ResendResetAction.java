/*
 * Restores the send-code button once the countdown completes: resets its text color and label and
 * re-enables it, undoing the disable done on click.
 */
package unnamed;

import com.cyrolix.smartbed.R;

import io.reactivex.functions.Action;

public class ResendResetAction implements Action {
    public final SendCodeClickListener listener;

    public ResendResetAction(SendCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() throws Exception {
        listener.sendCodeButton.setTextColor(-9258784);
        listener.sendCodeButton.setText(listener.context.getResources().getString(R.string.change2_code_get));
        listener.sendCodeButton.setEnabled(true);
    }

}
