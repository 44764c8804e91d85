/*
 * First step of a password change: the user enters a phone number under a chosen region prefix and
 * a six-character SMS code, and the screen asks the server to check the code. Phone and code
 * fields are format-checked only after typing pauses for 1200 ms, while the clear icon follows
 * every keystroke. The region label tvRegin and the phonePrefix field are kept in step by the
 * prefix popup, and validatePhoneByRegion reads the label to pick the phone rule. Confirm sends a
 * VerifyCodeBean through LoginPresenter; onVerifyCodeResult stores the returned token and moves on
 * to ChangePasswordActivity2 only for a registered phone.
 */
package com.cyrolix.smartbed.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.BasePopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.PhonePrefix;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.bean.VerifyCodeBean;
import com.cyrolix.smartbed.widget.PhonePrefixAttachPopup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.SleepPrivacyContract;
import unnamed.JsonUtils;
import unnamed.SpUtils;
import unnamed.PopupAnimation;
import unnamed.UserManager;
import unnamed.KeyboardListener;
import unnamed.ScreenAdapter;
import unnamed.ToastUtils;
import unnamed.LoginPresenter;
import unnamed.Logger;
import io.reactivex.Observer;
import unnamed.EventMessage;
import unnamed.PopupDialog;
import io.reactivex.disposables.Disposable;
import unnamed.PopupCallback;
import org.apache.commons.lang3.StringUtils;
import unnamed.CommonUtils;
import unnamed.StatusBarUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

/**
 * 修改密码1
 */
public class ChangePasswordActivity extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView, View.OnClickListener {
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.etLoginName)
    public EditText etLoginName;
    @BindView(R.id.imgClear)
    public ImageView imgClear;
    @BindView(R.id.tvNameError)
    public TextView tvNameError;
    @BindView(R.id.tvCodeError)
    public TextView tvCodeError;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tvConfirm)
    public TextView tvConfirm;
    @BindView(R.id.tvGetCode)
    public TextView tvGetCode;
    /**
     * Shows the selected prefix text; validatePhoneByRegion compares against this label, not
     * against phonePrefix, so the two must be updated together.
     */
    @BindView(R.id.tvRegin)
    public TextView tvRegin;
    /**
     * Arrow beside the prefix label, turned 180 degrees while the prefix popup is showing and back
     * to 0 when it is dismissed.
     */
    @BindView(R.id.imgSanjiao)
    public ImageView imgSanjiao;
    /**
     * Current prefix choice, passed to the popup as its selection; initView replaces it with a
     * copy whose region name comes from resources, and onPrefixSelected replaces it with the
     * picked entry.
     */
    public PhonePrefix phonePrefix  = new PhonePrefix("+86","中国大陆", true);;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // When the keyboard opens, the ScrollView jumps to y equal to tvConfirm's layout height
        // plus dp2px(50); nothing scrolls back when it closes.
        StatusBarUtils.with(this).keyboardEnable(true).setOnKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
                if (isOpen) {
                    scrollView.scrollTo(0, tvConfirm.getLayoutParams().height + ScreenAdapter.dp2px(50));
                }
            }
        }).statusBarDarkFont(false).statusBarColor(R.color.color_1C2C64).init();
    }

    /**
     * Event bus messages reach this screen but are ignored.
     */
    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
    }

    /**
     * Static helper used by the anonymous listeners below, which pass the activity explicitly.
     */
    public static void validatePhone(ChangePasswordActivity activity, String phone) {
        activity.validatePhoneByRegion(phone);
    }

    /**
     * Both password steps use a LoginPresenter, which reports back through the view methods in
     * this class.
     */
    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    //按所选区号校验手机号格式
    public final void validatePhoneByRegion(String phone) {
        // Only +86, +852 and +853 have rules; for any other label tvNameError keeps whatever
        // visibility it had. Example: label +852 with a phone that fails isHongKongPhone shows the
        // error, one that passes hides it.
        if (tvRegin.getText().equals("+86")) {
            if (!CommonUtils.isMainlandPhone(phone)) {
                tvNameError.setVisibility(View.VISIBLE);
            } else {
                tvNameError.setVisibility(View.INVISIBLE);
            }
        } else if (tvRegin.getText().equals("+852")) {
            if (!CommonUtils.isHongKongPhone(phone)) {
                tvNameError.setVisibility(View.VISIBLE);
            } else {
                tvNameError.setVisibility(View.INVISIBLE);
            }
        } else if (tvRegin.getText().equals("+853")) {
            if (!CommonUtils.isMacauPhone(phone)) {
                tvNameError.setVisibility(View.VISIBLE);
            } else {
                tvNameError.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password2;
    }

    @Override
    public void initView() {
        //获取相应的高度
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.set_change));

        // Keeps the +86 prefix but takes the region name from localized resources instead of the
        // field initializer.
        phonePrefix = new PhonePrefix("+86", getResources().getString(R.string.newlogin_land), true);
        // tvGetCode has no case in onViewClicked, so this call is where the presenter receives the
        // phone field, region label and button it works with.
        presenter.bindSendCodeButton(baseContext, etLoginName, tvRegin, tvGetCode);

        etLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke without debounce, so the clear icon appears as soon as
                // the field is non-empty and hides when it is emptied.
                if (s.toString().length() == 0) {
                    imgClear.setVisibility(View.INVISIBLE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Phone format is checked only after 1200 ms without further typing; debounce emits on a
        // background scheduler, so observeOn moves the result back to the main thread before views
        // are touched.
        RxTextView.textChangeEvents(etLoginName)
                .debounce(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//ui
                .subscribe(new Observer<TextViewTextChangeEvent>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent tce) {
                        // Text is trimmed, so a field of only spaces counts as empty and hides the
                        // error instead of flagging it.
                        String phone = tce.text().toString().trim();
                        if (phone.length() == 0) {
                            tvNameError.setVisibility(View.INVISIBLE);
                            return;
                        }
                        Logger.d("phone====", "" + phone);

                        validatePhone(ChangePasswordActivity.this, phone);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        RxTextView.textChangeEvents(etCode)
                .debounce(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//ui
                .subscribe(new Observer<TextViewTextChangeEvent>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent tce) {
                        // Length-only rule: empty hides the error, "12345" shows it, "123456"
                        // hides it; digits are not checked here.
                        String code = tce.text().toString().trim();
                        if (code.length() == 0) {
                            tvCodeError.setVisibility(View.INVISIBLE);
                        } else if (code.length() != 6) {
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
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The remaining contract callbacks up to onVerifyCodeResult are not used by this step and do
     * nothing.
     */
    @Override
    public void onPasswordChanged(EmptyObj content) {

    }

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


    /**
     * Single handler for the bound views; tvGetCode is bound but has no case, so its clicks do
     * nothing here.
     */
    @OnClick({R.id.imgClear, R.id.tvConfirm, R.id.tvGetCode, R.id.iv_back, R.id.tvRegin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvConfirm://校验输入的验证码
                // Confirm checks in order: non-empty phone, equal to the value saved under key
                // LOGINNAME2keep (empty string if absent), and a code of exactly six characters;
                // the first failure shows a toast and stops. The phone is not trimmed, so a value
                // with a trailing space does not equal the saved one.
                String phoneNumb = etLoginName.getText().toString();
                if (StringUtils.isEmpty(phoneNumb)) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.pwd_login_phone_empty));
                    return;
                }

                if (!phoneNumb.equals((String) SpUtils.get(baseContext, "LOGINNAME2keep", ""))) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.change2_input_phone));
                    return;
                }

                if (etCode.getText().toString().length() != 6) {
                    ToastUtils.showWarning(baseContext, getResources().getString(R.string.tran_enter_correct_code));
                    return;
                }

                // Builds a map of the request fields with the code masked and logs it as JSON; the
                // request itself is the VerifyCodeBean built below.
                Map<String, Object> map2 = new HashMap<>();
                map2.put("platform", "Android");
                map2.put("app_id", "YOUR_APP_ID");
                map2.put("target", "forget");
                map2.put("phone", etLoginName.getText().toString());
                map2.put("verification_code", "******");
                Logger.d("校验验证码参数======", "" + JsonUtils.toJson(map2));


                // Carries target "forget" and the untrimmed text of both fields to the presenter.
                VerifyCodeBean verifyCodeBean = new VerifyCodeBean();
                verifyCodeBean.setPlatform("Android");
                verifyCodeBean.setApp_id("YOUR_APP_ID");
                verifyCodeBean.setTarget("forget");
                verifyCodeBean.setPhone(etLoginName.getText().toString());
                verifyCodeBean.setVerification_code(etCode.getText().toString());
                presenter.checkVerificationCode(verifyCodeBean);

                break;
            case R.id.imgClear://清除输入
                // Clearing fires the watchers too: the clear icon hides at once and, 1200 ms
                // later, the debounced check hides the name error.
                etLoginName.setText("");
                break;
            case R.id.tvRegin:
                // Attached popup of prefixes anchored on the tapped label, shifted by dp2px(80)
                // horizontally and dp2px(-80) vertically, with no shadow background and no
                // animation.
                PopupDialog.PopupBuilder popupBuilder = new PopupDialog.PopupBuilder(baseContext);
                BasePopupView popupView = popupBuilder.hasShadowBg(Boolean.FALSE).shadowBgColor(0xFF1E2D66)
                        .setPopupCallback(new PopupCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                                imgSanjiao.setRotation(180);
                            }

                            @Override
                            public void onCreated(BasePopupView popupView) {

                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                                imgSanjiao.setRotation(0);
                            }

                            @Override
                            public void onDrag(BasePopupView v, int position, float positionOffset, boolean positionOffsetPixels) {

                            }

                            @Override
                            public void onKeyboardHeightChanged(BasePopupView popupView, int position) {

                            }

                            @Override
                            public void onClickOutside(BasePopupView popupView) {

                            }

                            @Override
                            public boolean onBackPressed(BasePopupView popupView) {
                                return false;
                            }

                            @Override
                            public void beforeDismiss(BasePopupView popupView) {

                            }

                            @Override
                            public void beforeShow(BasePopupView popupView) {

                            }
                        })
                        .atView(view)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .offsetX(ScreenAdapter.dp2px(80))
                        .offsetY(ScreenAdapter.dp2px(-80))
                        .asCustom(new PhonePrefixAttachPopup(baseContext, phonePrefix, new PhonePrefixAttachPopup.OnPrefixSelectListener() {
                            @Override
                            public void onPrefixSelected(int position, PhonePrefix phonePrefix1) {
                                // Changing the region leaves the phone text unchanged, so the
                                // debounced stream would not rerun; the phone is rechecked here at
                                // once against the new label.
                                phonePrefix = phonePrefix1;
                                tvRegin.setText(phonePrefix.prefix);

                                String phone = etLoginName.getText().toString().trim();
                                if (phone.length() == 0) {
                                    tvNameError.setVisibility(View.INVISIBLE);
                                    return;
                                }

                                validatePhone(ChangePasswordActivity.this, phone);

                            }
                        }));
                popupView.show();
                break;
        }
    }

    @Override
    public void onVerifyCodeResult(VerCodeBean verCodeBean) {
        // The token is stored before the registration check, so it is kept even when the phone is
        // reported as not registered.
        String token = verCodeBean.token;
        UserManager.getInstance().setToken(token);


        if (verCodeBean.is_register) {
            // Finishing removes this step from the back stack, so backing out of step 2 does not
            // return here.
            launchActivity(ChangePasswordActivity2.class);
            finish();
        } else {
            ToastUtils.showInfo(baseContext, getResources().getString(R.string.tran_phone_not_regist));
        }
    }

    @Override
    public void onCodeSent(EmptyObj content) {
        ToastUtils.showInfo(baseContext, getResources().getString(R.string.send_suc));
    }


}
