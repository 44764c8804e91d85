/*
 * Runs the password-login screen and reuses the static helpers of LoginActivityNew for the prefix
 * popup, the agreement tick, the phone and agreement checks, the request object, the links to the
 * other logins and the steps after login. Its view fields stay null until bound, and initView and
 * onViewClicked use them directly, so the binding must run first. The two login screens open each
 * other and then finish, so only one of them stays on the back stack.
 */
package com.cyrolix.smartbed.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginBean;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;

import unnamed.LoginPresenter;
import unnamed.SleepPrivacyContract;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * Login of the second-generation account with its password. The views are bound by
 * PassWordLoginActivity_ViewBinding.
 */
public class PassWordLoginActivity extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView {
    public View mFakeStatusBar;
    public EditText etLoginName;
    public EditText et_password;
    public ImageView img_clear;
    public TextView tv_regin;
    public TextView tv_name_error;
    public TextView tv_code_error;
    public TextView tv_login;
    public ImageView img_pw;
    public ImageView img_sanjiao;
    public ScrollView scrollView;
    public ImageView checkImg;
    public TextView tv_protocol;
    /**
     * Each screen instance has its own tick, so switching between the two screens starts unticked
     * again.
     */
    public boolean agreed = false;
    /**
     * Starts false, so the first tap on the eye icon shows the password.
     */
    public boolean passwordVisible = false;

    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        // Fills in the number saved by the last second-generation login, as the code login does.
        etLoginName.setText((String) SpUtils.get(baseContext, "LOGINNAME2keep", ""));
        tv_regin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivityNew.showPrefixPopup(PassWordLoginActivity.this, tv_regin, img_sanjiao);
            }
        });
    }

    /**
     * Handles taps on the bound views; ids without a case go to openOtherLogin, which acts only on
     * the two links.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_clear:
                // Clears only the phone number; the password stays.
                etLoginName.setText("");
                break;
            case R.id.img_pw:
                passwordVisible = !passwordVisible;
                et_password.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                img_pw.setImageResource(passwordVisible ? R.mipmap.icon_pw_show : R.mipmap.icon_pw_hidden);
                // Puts the cursor back at the end after the text is shown with the new
                // transformation.
                et_password.setSelection(et_password.getText().length());
                break;
            case R.id.iv_check:
                agreed = LoginActivityNew.toggleAgreement(checkImg, agreed);
                break;
            case R.id.tv_login:
                String phone = etLoginName.getText().toString().trim();
                if (LoginActivityNew.checkLogin(this, phone, tv_regin, agreed)) {
                    // Unlike the phone, the password is not trimmed: only a fully empty field is
                    // refused, and spaces are sent as typed.
                    if (et_password.getText().toString().isEmpty()) {
                        ToastUtils.showWarning(baseContext, getResources().getString(R.string.pwd_login_correct_enter));
                        return;
                    }
                    LoginBean loginBean = LoginActivityNew.newLoginBean(phone);
                    loginBean.setPassword(et_password.getText().toString());
                    presenter.login(loginBean, this);
                }
                break;
            case R.id.tv_pw_login:
                // Opens the code login and finishes this screen, mirroring the link on that
                // screen.
                launchActivity(LoginActivityNew.class);
                finish();
                break;
            default:
                LoginActivityNew.openOtherLogin(this, view.getId());
                break;
        }
    }

    @Override
    public void onLoginResult(LoginRespons content) {
        // Same steps after login as the code login, with the phone field read when the result
        // arrives.
        LoginActivityNew.completeLogin(this, etLoginName.getText().toString().trim(), content);
    }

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
