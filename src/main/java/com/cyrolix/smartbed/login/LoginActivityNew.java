/*
 * Runs the code-login screen and holds static helpers that PassWordLoginActivity shares: the
 * prefix popup, the agreement tick, the input checks, the request object, the links to the other
 * logins and the steps after a successful login. A tap on login checks the phone, the region and
 * the agreement, then the six-character code, and passes a LoginBean to the presenter. The
 * presenter's onLoginResult then calls completeLogin, which stores the session and opens the main
 * screen. The agreement state lives in each screen's own agreed field and must be passed into
 * toggleAgreement and checkLogin.
 */
package com.cyrolix.smartbed.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.FogetPWActivity_2gen_next;
import com.cyrolix.smartbed.activity.LoginActivity;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.PhonePrefix;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.widget.PhonePrefixAttachPopup;
import com.google.gson.Gson;

import io.realm.Realm;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.LoginPresenter;
import unnamed.PopupDialog;
import unnamed.SleepPrivacyContract;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * Login of the second-generation account with a verification code sent to the phone. Links lead
 * to the password login, the first-generation login and the forgotten password.
 */
public class LoginActivityNew extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView, View.OnClickListener {
    public EditText etLoginName;
    public EditText etCode;
    public TextView tvRegin;
    public ImageView checkImg;
    /**
     * Starts unticked, so every login is refused until the box is tapped once.
     */
    public boolean agreed = false;

    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, findViewById(R.id.fake_status_bar));
        etLoginName = findViewById(R.id.etLoginName);
        etCode = findViewById(R.id.etCode);
        tvRegin = findViewById(R.id.tv_regin);
        checkImg = findViewById(R.id.iv_check);
        // Shows the number that completeLogin saved under the same key, or an empty field before
        // the first login.
        etLoginName.setText((String) SpUtils.get(baseContext, "LOGINNAME2keep", ""));
        // The send-code button checks the number, counts down and requests the code.
        presenter.bindSendCodeButton(baseContext, etLoginName, tvRegin, (TextView) findViewById(R.id.tvGetCode));
        // One listener for six views; the first-generation and forgotten-password links have no
        // case of their own and reach the default branch of onClick.
        for (int id : new int[]{R.id.tv_regin, R.id.iv_check, R.id.tv_login, R.id.tv_pw_login, R.id.one_version_login, R.id.login_question}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regin:
                showPrefixPopup(this, tvRegin, findViewById(R.id.img_sanjiao));
                break;
            case R.id.iv_check:
                agreed = toggleAgreement(checkImg, agreed);
                break;
            case R.id.tv_login:
                String phone = etLoginName.getText().toString().trim();
                if (checkLogin(this, phone, tvRegin, agreed)) {
                    // The code must be exactly 6 characters after trimming; whether they are
                    // digits is not checked here.
                    if (etCode.getText().toString().trim().length() != 6) {
                        ToastUtils.showWarning(baseContext, getResources().getString(R.string.tran_enter_correct_code));
                        return;
                    }
                    // The same trimmed phone that passed the checks goes into the request.
                    LoginBean loginBean = newLoginBean(phone);
                    loginBean.setVerification_code(etCode.getText().toString().trim());
                    presenter.login(loginBean, this);
                }
                break;
            case R.id.tv_pw_login:
                launchActivity(PassWordLoginActivity.class);
                finish();
                break;
            default:
                openOtherLogin(this, view.getId());
                break;
        }
    }

    /** Opens the dialling prefix list at the prefix label; the chosen prefix replaces its text. */
    public static void showPrefixPopup(Context context, final TextView prefixView, final View arrow) {
        // The arrow turns while the list is open and turns back only when a prefix is chosen; the
        // current label is passed in as the selected entry.
        arrow.setRotation(180);
        new PopupDialog.PopupBuilder(context).hasShadowBg(false).atView(prefixView)
                .asCustom(new PhonePrefixAttachPopup(context, new PhonePrefix(prefixView.getText().toString(), "", true),
                        new PhonePrefixAttachPopup.OnPrefixSelectListener() {
                            @Override
                            public void onPrefixSelected(int position, PhonePrefix phonePrefix) {
                                arrow.setRotation(0);
                                prefixView.setText(phonePrefix.prefix);
                            }
                        })).show();
    }

    /** Ticks or clears the agreement box and returns the new state. */
    public static boolean toggleAgreement(ImageView checkImg, boolean agreed) {
        // The image shows the new state, so the current state picks the opposite icon; the caller
        // must store the returned value, or the tick and the flag drift apart.
        checkImg.setImageResource(agreed ? R.mipmap.icon_check_unselect_2 : R.mipmap.icon_check_select_2);
        return !agreed;
    }

    /**
     * The checks before a login: a phone number of the chosen region (+86, +852 or +853; others
     * need only a number) and the ticked agreement. A failure shows its message.
     */
    public static boolean checkLogin(Context context, String phone, TextView prefixView, boolean agreed) {
        String prefix = prefixView.getText().toString();
        int message = 0;
        // Checks run in order and only the first failure is shown: an empty number, a number that
        // does not fit +86, +852 or +853, then the agreement. For example, prefix "+1" with "123"
        // passes the region check and fails only if the box is unticked.
        if (phone.isEmpty()) {
            message = R.string.pwd_login_phone_empty;
        } else if (prefix.equals("+86") && !CommonUtils.isMainlandPhone(phone)
                || prefix.equals("+852") && !CommonUtils.isHongKongPhone(phone)
                || prefix.equals("+853") && !CommonUtils.isMacauPhone(phone)) {
            message = R.string.tran_enter_correct_phone;
        } else if (!agreed) {
            message = R.string.tran_confirm_agreement;
        }
        // A message of 0 means no check failed.
        if (message != 0) {
            ToastUtils.showWarning(context, context.getResources().getString(message));
        }
        return message == 0;
    }

    /**
     * Shared by both screens; the caller adds the code or the password before sending.
     */
    public static LoginBean newLoginBean(String phone) {
        LoginBean loginBean = new LoginBean();
        loginBean.setPhone(phone);
        loginBean.setPlatform("Android");
        loginBean.setApp_id("YOUR_APP_ID");
        return loginBean;
    }

    /** The links of both login screens to the first-generation login and the forgotten password. */
    public static void openOtherLogin(Activity activity, int id) {
        if (id == R.id.one_version_login) {
            // The "smart" value 1 marks the first-generation mode, where completeLogin writes 2.
            // The current screen is not finished, so back returns to it.
            SpUtils.put(activity, "smart", 1);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (id == R.id.login_question) {
            AppConstants.pendingCount = 1;
            ActivityNavigator.start(activity, FogetPWActivity_2gen_next.class);
        }
    }

    /**
     * Keeps the session of a login (token, user, bed, the phone as the saved login name of the
     * second-generation mode) and opens the main screen in a new task.
     */
    public static void completeLogin(Activity activity, String phone, LoginRespons result) {
        UserManager.getInstance().setToken(result.token);
        UserManager.getInstance().setUserInfo(result.user_info);
        UserManager.getInstance().setBedInfo(result.bed_info);
        // the user kept as the other login keeps it: the personal-info pickers and the bed screens read it
        Realm realm = Realm.getDefaultInstance();
        // user_info is written to JSON and read back as AppUser2, so only fields whose JSON names
        // match carry over; the Realm instance is closed right after the save.
        new AppUser2Model(realm).saveAppUser2(new Gson().fromJson(new Gson().toJson(result.user_info), AppUser2.class));
        realm.close();
        // Saves the user id, mode 2 for the second generation, and the phone under both keys;
        // initView of either login screen reads LOGINNAME2keep.
        SpUtils.put(activity, "userid", result.user_info.id);
        SpUtils.put(activity, "smart", 2);
        SpUtils.put(activity, "loginname2", phone);
        SpUtils.put(activity, "LOGINNAME2keep", phone);
        Intent intent = new Intent(activity, MainActivity.class);
        // Starting a new task and clearing the old one removes the login screens from the back
        // stack, so back on the main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onLoginResult(LoginRespons content) {
        // The number is read from the field again when the result arrives, so whatever the field
        // holds then is what gets saved.
        completeLogin(this, etLoginName.getText().toString().trim(), content);
    }

    /**
     * The remaining contract callbacks do nothing on this screen; only the login result is used.
     */
    @Override
    public void onPasswordChanged(EmptyObj content) {
    }

    @Override
    public void onTaggedResult(String s, int tag) {
    }

    @Override
    public void onMessageResult(String s) {
    }

    @Override
    public void onTextResult(String s) {
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean content) {
    }

    @Override
    public void onUserInfoUpdated(UserInfoBean content) {
    }

    @Override
    public void onTokenResult(String token, int tag) {
    }

    @Override
    public void onRequestSuccess(EmptyObj content) {
    }

    @Override
    public void onRequestFailed(String error) {
    }

    @Override
    public void onVerifyCodeResult(VerCodeBean verCodeBean) {
    }

    @Override
    public void onCodeSent(EmptyObj content) {
    }
}
