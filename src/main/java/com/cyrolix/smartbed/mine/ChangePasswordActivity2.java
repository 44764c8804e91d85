/*
 * Second step of the password change: the user types a new password twice and submits it. Two
 * plain watchers enable the confirm button only while both fields hold at least 8 characters, and
 * two debounced streams show a length error under each field after typing pauses for 1200 ms. The
 * eye icons flip each field between plain and masked text, tracking state in passwordVisible and
 * confirmPasswordVisible. Confirm runs length, match and PasswordValidator checks before passing
 * the password to the presenter's submitForm, and onPasswordChanged closes the screen.
 */
package com.cyrolix.smartbed.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.SleepPrivacyContract;
import unnamed.KeyboardListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.widget.RxTextView;
import unnamed.ToastUtils;
import unnamed.LoginPresenter;
import io.reactivex.Observer;
import unnamed.EventMessage;
import io.reactivex.disposables.Disposable;
import unnamed.PasswordValidator;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import unnamed.StatusBarUtils;

/**
 * 修改密码2
 */
public class ChangePasswordActivity2 extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView, View.OnClickListener {
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.etPassword)
    public EditText etPassword;
    @BindView(R.id.tvCodeError)
    public TextView tvCodeError;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.ivPw)
    public ImageView ivPw;
    @BindView(R.id.ivPw2)
    public ImageView ivPw2;
    @BindView(R.id.etPasswordConfirm)
    public EditText etPasswordConfirm;
    @BindView(R.id.tvCodeErrorConfirm)
    public TextView tvCodeErrorConfirm;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tvConfirm)
    public TextView tvConfirm;
    /**
     * False means the field shows masked text; each flag is flipped only after its icon and
     * transformation are updated, so it describes the state now on screen.
     */
    public boolean passwordVisible = false;
    public boolean confirmPasswordVisible = false;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // The keyboard listener is empty, so unlike step 1 this screen does not scroll when the
        // keyboard opens.
        StatusBarUtils.with(this).keyboardEnable(true).setOnKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
            }
        }).statusBarDarkFont(false).statusBarColor(R.color.color_1C2C64).init();

    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
    }

    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password3;
    }

    @Override
    public void initView() {
        //获取相应的高度
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.set_change));
        //不可截屏和录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Runs on every keystroke of the first field; the rule reads both fields, so the second
        // field needs the same watcher. Lengths here are untrimmed: "abc" plus five spaces counts
        // as 8 and can enable the button, while the debounced check trims it to 3 and shows the
        // error.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // Example: 8 and 7 characters keep the button disabled with #99ffffff text; 8 and
                // 8 enable it with white text.
                if (etPasswordConfirm.getText().toString().length() >= 8 && etPassword.getText().toString().length() >= 8) {
                    tvConfirm.setBackgroundResource(R.drawable.login_button_selector);
                    tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.login_button_unselector);
                    tvConfirm.setTextColor(Color.parseColor("#99ffffff"));
                    tvConfirm.setEnabled(false);
                }


            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as the first field's watcher; the two must be changed together.
                if (etPasswordConfirm.getText().toString().length() >= 8 && etPassword.getText().toString().length() >= 8) {
                    tvConfirm.setBackgroundResource(R.drawable.login_button_selector);
                    tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.login_button_unselector);
                    tvConfirm.setTextColor(Color.parseColor("#99ffffff"));
                    tvConfirm.setEnabled(false);
                }
            }
        });

        // The first field's error appears after 1200 ms without typing when the trimmed length is
        // 1 to 7; empty or 8 and above hides it. The 16-character limit is checked only on
        // confirm.
        RxTextView.textChangeEvents(etPassword)
                .debounce(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//ui
                .subscribe(new Observer<TextViewTextChangeEvent>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent tce) {
                        String phone = tce.text().toString().trim();
                        if (phone.length() == 0) {
                            tvCodeError.setVisibility(View.INVISIBLE);
                        } else if (phone.length() < 8) {
                            tvCodeError.setVisibility(View.VISIBLE);
                        } else {
                            tvCodeError.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        RxTextView.textChangeEvents(etPasswordConfirm)
                .debounce(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//ui
                .subscribe(new Observer<TextViewTextChangeEvent>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent tce) {
                        String code = tce.text().toString().trim();
                        if (code.length() == 0) {
                            tvCodeErrorConfirm.setVisibility(View.INVISIBLE);
                        } else if (code.length() < 8) {
                            tvCodeErrorConfirm.setVisibility(View.VISIBLE);
                        } else {
                            tvCodeErrorConfirm.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs only if the text-change stream completes; it reapplies the button
                    // colours from the same both-at-least-8 rule but leaves the enabled state
                    // unchanged.
                    @Override
                    public void onComplete() {
                        if (etPasswordConfirm.getText().toString().length() >= 8 && etPassword.getText().toString().length() >= 8) {
                            tvConfirm.setBackgroundResource(R.drawable.login_button_selector);
                            tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            tvConfirm.setBackgroundResource(R.drawable.login_button_unselector);
                            tvConfirm.setTextColor(Color.parseColor("#99ffffff"));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Closes the screen once the change is reported; step 1 already finished itself, so this does
     * not return to it.
     */
    @Override
    public void onPasswordChanged(EmptyObj content) {
        finish();
    }

    /**
     * These contract callbacks are not used on this screen and do nothing.
     */
    @Override
    public void onLoginResult(LoginRespons content) {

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


    @OnClick({R.id.tvConfirm, R.id.iv_back, R.id.ivPw, R.id.ivPw2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPw://密码框  隐藏或展示
                if (!passwordVisible) {
                    ivPw.setBackgroundResource(R.mipmap.icon_pw_show);
                    // 明文显示
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPw.setBackgroundResource(R.mipmap.icon_pw_hidden);
                    // 密文显示
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());  //定位到当前输入框内容的结尾
                passwordVisible = !passwordVisible; //取反
                break;
            case R.id.ivPw2:
                if (!confirmPasswordVisible) {
                    ivPw2.setBackgroundResource(R.mipmap.icon_pw_show);
                    etPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPw2.setBackgroundResource(R.mipmap.icon_pw_hidden);
                    etPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPasswordConfirm.setSelection(etPasswordConfirm.getText().length());
                confirmPasswordVisible = !confirmPasswordVisible; //取反
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvConfirm://校验输入的

                // Checks run in order, each failure showing a toast and stopping: non-empty, 8 to
                // 16 characters, confirmation non-empty, both equal, then PasswordValidator.
                // Example: a 17-character password stops at the length check before the
                // confirmation is read.
                String pwd = etPassword.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.pwd_login_correct_enter));
                    return;
                }
                if (pwd.length() < 8 || pwd.length() > 16) {
                    ToastUtils.showWarning(baseContext, "请输入8-16位数字和字符!");
                    return;
                }
                String pwd2 = etPasswordConfirm.getText().toString();
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.pwd_login_correct_enter));
                    return;
                }
                // Exact, untrimmed comparison, so "password1" and "password1 " with a trailing
                // space differ.
                if (!pwd.equals(pwd2)) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.tran_pwd_not_same));
                    return;
                }

                // Reads the field again; its text still equals pwd at this point, so the same
                // value is validated.
                if (!PasswordValidator.isValid(etPassword.getText().toString())) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.gen2_pwd_tip));
                    return;
                }


                // Only the new password goes into the map handed to submitForm.
                Map<String, Object> map2 = new HashMap<>();
                map2.put("password", pwd);

                presenter.submitForm(map2);


                break;
        }
    }


    /**
     * Code verification belongs to step 1; this screen ignores these results.
     */
    @Override
    public void onVerifyCodeResult(VerCodeBean content) {

    }


    @Override
    public void onCodeSent(EmptyObj content) {

    }


}
