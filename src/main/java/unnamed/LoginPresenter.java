/*
 * Presenter for login and account screens that turns view requests into HTTP calls and reports
 * results back to the view. Each call builds a service, most for a fixed endpoint path, passes its
 * Disposable to the inherited addSubscribe through doOnSubscribe, and applies
 * RxSchedulers.applySchedulers(). An HttpObserver then either forwards the response data to a view
 * callback or routes the server's message and code to its error handling. Sending a verification
 * code takes two requests in order: sendVerificationCode fetches an encryption factor, derives the
 * AutoCodeInput fields from it, then calls requestAuthCode. bindSendCodeButton connects the button
 * whose clicks start that flow.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.AutoCodeInput;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.EncryptionOutput;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.bean.VerifyCodeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.codec.digest.DigestUtils;

public class LoginPresenter extends BasePresenter2<SleepPrivacyContract.SleepPrivacyView> implements SleepPrivacyContract.SleepPrivacyPresenter {
    public LoginPresenter(SleepPrivacyContract.SleepPrivacyView sleepPrivacyView) {
        super(sleepPrivacyView);
    }

    /**
     * Second step of the code-sending flow. A successful response only hides the loading indicator
     * and passes nothing to the view. An unsuccessful one is routed to onError with the server's
     * message and code.
     */
    public final void requestAuthCode(AutoCodeInput autoCodeInput) {
        // The raw Consumer receives the Disposable as Object, hence the cast; every request below
        // repeats this pattern.
        SmartBedApiClient.createService("/zm/userController/api/v1/requestAuthCode").requestAutoCode(autoCodeInput).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onAuthCodeSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose>() {
            @Override
            public void onError(String str, int i2) {
                // With no view attached, the error is dropped before it reaches the inherited
                // handling.
                if (LoginPresenter.this.view == null) {
                    return;
                }
                LoginPresenter.this.view.hideLoading();
                super.onError(str, i2);
            }

            @Override
            public void onSuccess(BaseRespose baseRespose) {
                if (baseRespose == null || LoginPresenter.this.view == null) {
                    return;
                }
                LoginPresenter.this.view.hideLoading();
                if (baseRespose.isSuccess()) {
                    return;
                }
                super.onError(baseRespose.getMsg(), baseRespose.getCode());
            }
        });
    }

    @Override
    public void onResultMap(Map<String, Object> map) {
    }

    @Override
    public void onErrorMap(Map<String, Object> map) {
    }

    @Override
    public void loadUserInfo(String phone) {
        // The request body carries only the phone number as the account, and no loading indicator
        // is shown for this lookup.
        RefreshHomeBean refreshHomeBean = new RefreshHomeBean();
        refreshHomeBean.setUser_account(phone);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo").fetchUserInfo(refreshHomeBean).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onUserInfoSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onError(String str2, int i) {
                super.onError(str2, i);
            }

            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    LoginPresenter.this.view.onUserInfoLoaded(baseRespose.getData());
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void checkVerificationCode(VerifyCodeBean verifyCodeBean) {
        // Verifies the entered code; success hands the VerCodeBean to onVerifyCodeResult, and no
        // loading indicator is shown.
        SmartBedApiClient.createService("/zm/userController/api/v1/checkVerificationCode").fetchVerifyCode(verifyCodeBean).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onVerifyCodeSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<VerCodeBean>>() {
            @Override
            public void onError(String str, int i) {
                super.onError(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<VerCodeBean> baseRespose) {
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    LoginPresenter.this.view.onVerifyCodeResult(baseRespose.getData());
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void login(LoginBean loginBean, Context context) {
        // The indicator shown here is hidden on every outcome below, including a null response,
        // because onSuccess hides it before the null check.
        view.showLoading(context.getResources().getString(R.string.tran_logging));
        SmartBedApiClient.createService("/zm/userController/api/v1/login").login(loginBean).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onLoginSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<LoginRespons>>() {
            @Override
            public void onError(String str, int i) {
                LoginPresenter.this.view.hideLoading();
                super.onError(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<LoginRespons> baseRespose) {
                LoginPresenter.this.view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    LoginPresenter.this.view.onLoginResult(baseRespose.getData());
                } else {
                    // A failed login is reported twice: first to the view's onTaggedResult with
                    // message and code, then to the inherited error handling.
                    LoginPresenter.this.view.onTaggedResult(baseRespose.getMsg(), baseRespose.getCode());
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void logout(UserAccountBean userAccountBean) {
        // Shows the indicator with a null message, unlike the string resources used by login and
        // reportData.
        view.showLoading(null);
        SmartBedApiClient.createService("/zm/userController/api/v1/logout").submitUserAccount(userAccountBean).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onLogoutSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onError(String str, int i) {
                LoginPresenter.this.view.hideLoading();
                super.onError(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                LoginPresenter.this.view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // Logout success passes the empty payload to onRequestSuccess.
                    LoginPresenter.this.view.onRequestSuccess(baseRespose.getData());
                } else {
                    LoginPresenter.this.view.onTaggedResult(baseRespose.getMsg(), baseRespose.getCode());
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void submitForm(Map<String, Object> map) {
        // createService() is called without an endpoint path here, and the form map goes unchanged
        // to initPassword.
        view.showLoading("");
        SmartBedApiClient.createService().initPassword(map).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onMapSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onError(String str, int i) {
                LoginPresenter.this.view.hideLoading();
                super.onError(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                LoginPresenter.this.view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // Success is reported through onPasswordChanged; failures go only to the
                    // inherited error handling, with no tagged-result callback.
                    LoginPresenter.this.view.onPasswordChanged(baseRespose.getData());
                } else {
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void bindSendCodeButton(Context context, EditText editText, TextView textView, TextView textView2) {
        // textView2 is the button that receives the listener; editText supplies the phone number
        // and textView the country code.
        textView2.setOnClickListener(new SendCodeClickListener(this, editText, context, textView, textView2));
    }

    @Override
    public void sendVerificationCode(Context context, String phone, String areaCode) {
        // This loading indicator is hidden in requestAuthCode's callbacks, or in this method's when the factor request fails.
        view.showLoading(context.getResources().getString(R.string.newlogin_sending));
        // Step one of sending a code: the factor request takes no arguments, and its response
        // supplies the time, back_h1 and array_b used below.
        SmartBedApiClient.createService("/zm/userController/api/v1/requestEncryptionFactor").fetchEncryptionKey().doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onEncryptionSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EncryptionOutput>>() {
            @Override
            public void onError(String str3, int i) {
                if (LoginPresenter.this.view == null) {
                    return;
                }
                LoginPresenter.this.view.hideLoading();
                super.onError(str3, i);
            }

            @Override
            public void onSuccess(BaseRespose<EncryptionOutput> baseRespose) {
                if (baseRespose == null || LoginPresenter.this.view == null) {
                    return;
                }
                // An unsuccessful factor response hides the indicator here, since requestAuthCode
                // will not run to hide it.
                if (!baseRespose.isSuccess()) {
                    LoginPresenter.this.view.hideLoading();
                    super.onError(baseRespose.getMsg(), baseRespose.getCode());
                    return;
                }
                EncryptionOutput data = baseRespose.getData();
                // The server time must match this pattern; a ParseException lands in the catch
                // below, and no code request is sent.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                int back_h1 = data.getBack_h1();
                // Math.random() lies in [0, 1), so the cast yields 0 to 9 and random is 1 to 10;
                // together with back_h1 it drives every removal below.
                int random = ((int) (Math.random() * 10.0d)) + 1;
                try {
                    // The request signature is built from parts of the server's factor list picked by the server time
                    Date parse = simpleDateFormat.parse(data.getTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parse);
                    // Each of the five indices mixes one field of the parsed time with back_h1 and
                    // reduces it modulo 4. MONTH is zero-based, hence the plus one, and i3 is the
                    // square of hour plus back_h1.
                    int i = ((calendar.get(2) + 1) * back_h1) % 4;
                    int i2 = (back_h1 * calendar.get(5)) % 4;
                    int i3 = (calendar.get(11) + back_h1) * (back_h1 + calendar.get(11));
                    int i4 = i3 % 4;
                    int i5 = (calendar.get(12) + back_h1) % 4;
                    int abs = Math.abs(calendar.get(13) - back_h1) % 4;
                    List<String> array_b = data.getArray_b();
                    StringBuilder sb = new StringBuilder();
                    // For a non-negative back_h1, the picks come from index blocks 12 to 15, 16 to
                    // 19, 8 to 11, 4 to 7 and 0 to 3, so array_b needs at least 20 entries. Worked
                    // case with back_h1 3, month field 2, day 15, hour 10, minute 20 and second
                    // 30: i = 9 % 4 = 1 gives index 13, i2 = 45 % 4 = 1 gives 17, i4 = 169 % 4 = 1
                    // gives 9, i5 = 23 % 4 = 3 gives 7, and abs = 27 % 4 = 3 gives 3.
                    sb.append(array_b.get(i + 12));
                    sb.append(array_b.get(i2 + 16));
                    sb.append(array_b.get(i4 + 8));
                    sb.append(array_b.get(i5 + 4));
                    sb.append(array_b.get(abs));
                    // With random 4, the concatenation loses its character at index 3 before
                    // hashing; md5Hex then gives 32 hex characters, which are upper-cased.
                    String digest = DigestUtils.md5Hex(LoginPresenter.this.removeCharAt(sb.toString(), random - 1)).toUpperCase();
                    // Continuing with back_h1 3 and random 4: index 3 % 4 = 3 is removed, leaving
                    // 31 characters; then "A" is prefixed and index 4 % 3 = 1 is removed, again
                    // leaving 31.
                    String removeCharAt = LoginPresenter.this.removeCharAt(digest, back_h1 % random);
                    LoginPresenter loginPresenter = LoginPresenter.this;
                    String removeCharAt2 = loginPresenter.removeCharAt("A" + removeCharAt, random % back_h1);
                    AutoCodeInput autoCodeInput = new AutoCodeInput();
                    autoCodeInput.setUser_phone(phone);
                    autoCodeInput.setArea_code(areaCode);
                    autoCodeInput.setApp_code("YOUR_APP_CODE");
                    autoCodeInput.setTime(data.getTime());
                    autoCodeInput.setBack_h1(back_h1);
                    autoCodeInput.setApp_h2(random);
                    // str_app gets another leading "A", so the example ends at 32 characters.
                    // back_h1, random and the time are sent with it, since they are the inputs
                    // that chose every pick and removal.
                    autoCodeInput.setStr_app("A" + removeCharAt2);
                    LoginPresenter.this.requestAuthCode(autoCodeInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each of these on...Subscribe helpers passes one request's Disposable to the inherited
     * addSubscribe.
     */
    private void onEncryptionSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    /**
     * Removes the character at index i by splicing the parts around it; for example, "ABCD" with 2
     * gives "ABD". The first two branches give the same result as the general splice for the first
     * and last index. An index outside the string throws StringIndexOutOfBoundsException.
     */
    public final String removeCharAt(String str, int i) throws Exception {
        if (i == 0) {
            return str.substring(1);
        }
        if (str.length() - 1 == i) {
            return str.substring(0, str.length() - 1);
        }
        return str.substring(0, i) + str.substring(i + 1);
    }

    private void onUserInfoSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    private void onMapSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    private void onLoginSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    private void onLogoutSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    private void onVerifyCodeSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    private void onAuthCodeSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }

    @Override
    public void reportData(DataReportBean dataReportBean, Context context) {
        // Shows an indicator that both callbacks hide before any other handling.
        view.showLoading(context.getResources().getString(R.string.tran_setting));
        SmartBedApiClient.createService("/zm/bedController/api/v1/dataReport").reportData(dataReportBean).doOnSubscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                LoginPresenter.this.onDataReportSubscribe((Disposable) obj);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onError(String str, int i) {
                LoginPresenter.this.view.hideLoading();
                super.onError(str, i);
            }

            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                LoginPresenter.this.view.hideLoading();
                if (baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    LoginPresenter.this.view.onUserInfoUpdated(baseRespose.getData());
                } else {
                    // A failed report goes only to onTokenResult with message and code; unlike the
                    // other requests, the inherited error handling is not called.
                    LoginPresenter.this.view.onTokenResult(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    private void onDataReportSubscribe(Disposable disposable) throws Exception {
        addSubscribe(disposable);
    }
}
