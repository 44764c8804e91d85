/*
 * Verification-code step for a phone number chosen earlier. onCreate reads "areaCode*phone" from
 * the launching intent, and AppConstants.pendingCount picks the wording: 1 for the "forget" flow
 * and 0 for "register". Tapping the get-code text starts a 60-second resend countdown and asks
 * RegPresenter for a code for that number. A success toast also reveals a masked copy of the
 * number. The next button sends the typed code to the presenter, and MessageEvents from EventBus
 * are forwarded to it as well.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action0;
import rx.functions.Action1;
import unnamed.AppConstants;
import unnamed.ClickUtil;
import unnamed.DebugLogger;
import rx.Observable;
import com.cyrolix.smartbed.presenter.RegPresenter;
import com.cyrolix.smartbed.view.IRegView;
import org.apache.commons.lang3.StringUtils;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_reg_2gen)
public class RegActivity_2gen extends BaseActivity implements IRegView {
    public static final String TAG = "RegActivity_2gen";


    @ViewInject(R.id.toolbar_title)
    public TextView tvTitle;
    @ViewInject(R.id.tv_show)
    public TextView tvTag;
    @ViewInject(R.id.tv_getcode)
    public TextView tvGetcode;
    @ViewInject(R.id.etCode)
    public EditText etValidate;
    @ViewInject(R.id.ll_tag_show)
    public LinearLayout llTag;
    @ViewInject(R.id.btn_reg_next)
    public Button btNext;

    /**
     * Both are set in onCreate by splitting the "obj" extra on a literal asterisk, escaped because
     * split takes a regex: "86*13812345678" gives areaCode "86" and phoneNum "13812345678".
     */
    public String areaCode;
    public String phoneNum;

    public RegPresenter regPresenter;

    public BubbleLinearLayout llBubble;
    public BubblePopupWindow bubbleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        regPresenter = new RegPresenter(RegActivity_2gen.this, RegActivity_2gen.this);

        final Intent intent = getIntent();
        if (intent != null) {
            String countrycode = (String) intent.getSerializableExtra("obj");
            areaCode =  countrycode.split("\\*")[0];
            phoneNum =  countrycode.split("\\*")[1];
            DebugLogger.log(areaCode + "--" + phoneNum);
        }

        // Only 1 and 0 are handled; any other value leaves the layout's own title and button text.
        if (AppConstants.pendingCount == 1) {
            tvTitle.setText(getResources().getString(R.string.input_verification_code));
            btNext.setText(getResources().getString(R.string.confirm));
        } else if (AppConstants.pendingCount == 0) {
            tvTitle.setText(getResources().getString(R.string.register));
            btNext.setText(getResources().getString(R.string.register));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        regPresenter.onResume();
    }

    @Override
    public String getLoginName() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public boolean isAgreeProtocol() {
        return false;
    }

    @Override
    public void forwardPassword() {
        startActivity(new Intent(RegActivity_2gen.this, PasswordActivity_2gen.class));
        finish();
    }

    @Override
    public void showSuccessToast(String message) {
        // Masking depends on the area code. For 86, an 11-digit number keeps its first 3 and last
        // 2 digits, so 13812345678 becomes 138******78. For 852 and 853, an 8-digit number keeps 2
        // and 2, so 91234567 becomes 91****67. Any other area code leaves tvTag's text unchanged
        // while the row is still shown.
        llTag.setVisibility(View.VISIBLE);
        if (areaCode.equals("86")){
            tvTag.setText(phoneNum.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2"));

        }else if (areaCode.equals("852")){

            tvTag.setText(phoneNum.replaceAll("(\\d{2})\\d{4}(\\d{2})", "$1****$2"));
        }else if (areaCode.equals("853")){

            tvTag.setText(phoneNum.replaceAll("(\\d{2})\\d{4}(\\d{2})", "$1****$2"));
        }
        ToastUtils2.show(this, "success", 0, message);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void showInfoToast(String message) {

    }

    @Override
    public void showLoadingDialog(String message) {
    }

    @Override
    public void dismissDialog() {
    }


    @Event(value = {R.id.tv_getcode})
    private void getCode(View view) {
        // Stays disabled for the whole countdown, so no second countdown or request can start
        // until doOnCompleted enables it again.
        tvGetcode.setEnabled(false);

        // 倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // interval(0, 1s) emits 0, 1, 2 and so on starting at once, and take(61) stops
                // after 60. The label therefore runs from 60s at tick 0 down to 0s at tick 60, and
                // then completion restores the send text; observeOn keeps these updates on the
                // main thread.
                tvGetcode.setText(getResources().getString(R.string.reg_resend) + "（" + (60L - aLong)+"s）" );
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                tvGetcode.setEnabled(true);
                tvGetcode.setText(getResources().getString(R.string.reg_send));
            }
        }).subscribe();
        // The code request is sent right after the countdown starts, without waiting for any tick.
        regPresenter.requestVerificationCode(phoneNum, areaCode);
    }

    @Event(value = {R.id.btn_reg_next})
    private void checkValidateNum(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The code is sent as typed, without trimming; an empty field stops here with an info
        // toast.
        if (StringUtils.isEmpty(etValidate.getText().toString())) {
            ToastUtils2.show(this, "info", 0, "验证码为空！");
            return;
        }
        // pendingCount selects the request kind passed to register: 1 sends "forget", 0 sends
        // "register", and any other value sends nothing.
        if (AppConstants.pendingCount == 1) {
            regPresenter.register(phoneNum, etValidate.getText().toString(), "forget");
        } else if (AppConstants.pendingCount == 0) {
            regPresenter.register(phoneNum, etValidate.getText().toString(), "register");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        regPresenter.requestData(event);
    }

    @Override
    public void refrehButton(int seconds) {
    }

    @Override
    public void initButton() {
    }

}
