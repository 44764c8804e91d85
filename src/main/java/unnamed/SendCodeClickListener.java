/*
 * Handles taps on the send-code button. It checks the phone number against a rule picked by the
 * displayed country code, then disables the button, starts a countdown that CountdownConsumer
 * renders and ResendResetAction ends, and asks the presenter to send the code. The fields are
 * public so those two helpers can reach the button and context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrolix.smartbed.R;

import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SendCodeClickListener implements View.OnClickListener {
    public final LoginPresenter presenter;

    public final EditText phoneInput;

    public final Context context;

    public final TextView countryCodeView;

    public final TextView sendCodeButton;

    public SendCodeClickListener(LoginPresenter presenter, EditText phoneInput,
                                 Context context, TextView countryCodeView, TextView sendCodeButton) {
        this.presenter = presenter;
        this.phoneInput = phoneInput;
        this.context = context;
        this.countryCodeView = countryCodeView;
        this.sendCodeButton = sendCodeButton;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, context.getResources().getString(R.string.pwd_login_phone_empty));
            return;
        }
        // +86 uses isPhoneNumber, +852 uses isEightCharLength and +853 uses isEightCharCode; any
        // other code skips format checks. Each failure shows a toast and returns before the button
        // changes.
        if (!countryCodeView.getText().equals("+86")) {
            if (countryCodeView.getText().equals("+852")) {
                if (!CommonUtils.isEightCharLength(phoneNumber)) {
                    ToastUtils.show(context, context.getResources().getString(R.string.tran_enter_correct_phone));
                    return;
                }
            } else if (countryCodeView.getText().equals("+853") &&
                    !CommonUtils.isEightCharCode(phoneNumber)) {
                ToastUtils.show(context, context.getResources().getString(R.string.tran_enter_correct_phone));
                return;
            }
        } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show(context, context.getResources().getString(R.string.tran_enter_correct_phone));
            return;
        }
        // Drops the leading plus sign, so "+852" is passed as "852".
        String regionCode = countryCodeView.getText().toString().substring(1);
        // The button stays disabled until the countdown completes. interval starts at 0 and
        // take(61) keeps ticks 0 through 60, so the label runs from 60s down to 0s.
        sendCodeButton.setEnabled(false);
        // 60-second resend countdown on the button
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new CountdownConsumer(this))
                .doOnComplete(new ResendResetAction(this))
                .subscribe();
        presenter.sendVerificationCode(context, phoneNumber, regionCode);
    }

}
