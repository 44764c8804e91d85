/*
 * Pairs a view of account callbacks with a presenter of account requests for the sign-in and
 * account screens. A screen calls a presenter method, and the presenter later answers by calling
 * one of the view's callbacks with the server's bean or a message and code. showLoading and
 * hideLoading are available to wrap a request while it runs. onResultMap and onErrorMap take a
 * request's success or error data as a key-value map.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.bean.VerifyCodeBean;

import java.util.Map;

/**
 * Account requests (code, login, user info, password, account removal, upload windows) shared by
 * the start, login, password, account and privacy screens. LoginPresenter is the presenter.
 */
public interface SleepPrivacyContract {
    /**
     * Callbacks the presenter calls; each one carries either the parsed bean from the server or a
     * message string.
     */
    interface SleepPrivacyView extends BaseView {
        void showLoading(String message);

        void hideLoading();

        /** The new password was saved (submitForm). */
        void onPasswordChanged(EmptyObj content);

        void onLoginResult(LoginRespons content);

        /** A request was refused: message and code. */
        void onTaggedResult(String s, int tag);

        void onMessageResult(String s);

        void onTextResult(String s);

        /** The user's info arrived (loadUserInfo). */
        void onUserInfoLoaded(UserInfoBean content);

        /** The upload windows were saved (reportData). */
        void onUserInfoUpdated(UserInfoBean content);

        /** reportData was refused: message and code. */
        void onTokenResult(String token, int tag);

        /** The account was removed (logout). */
        void onRequestSuccess(EmptyObj content);

        void onRequestFailed(String error);

        void onVerifyCodeResult(VerCodeBean verCodeBean);

        void onCodeSent(EmptyObj content);
    }

    /**
     * Requests a screen can start; the answers come back through SleepPrivacyView.
     */
    interface SleepPrivacyPresenter extends BasePresenter {
        void loadUserInfo(String phone);

        void checkVerificationCode(VerifyCodeBean verifyCodeBean);

        void login(LoginBean loginBean, Context context);

        void logout(UserAccountBean userAccountBean);

        void submitForm(Map<String, Object> map);

        /**
         * Takes the phone field, the country code label and the send-code button, so the presenter
         * can read the number and drive the button itself.
         */
        void bindSendCodeButton(Context context, EditText phoneInput, TextView countryCodeView, TextView sendCodeButton);

        /**
         * The phone number and its area code are passed separately.
         */
        void sendVerificationCode(Context context, String phone, String areaCode);

        void reportData(DataReportBean dataReportBean, Context context);

        void onResultMap(Map<String, Object> map);

        void onErrorMap(Map<String, Object> map);
    }
}
