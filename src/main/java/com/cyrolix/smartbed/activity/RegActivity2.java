/*
 * Registration or verification screen working with RegPresenter through IRegView. The trimmed name
 * and code go out through getters, taps and EventBus MessageEvents are forwarded, and the
 * callbacks show toasts, a loading dialog, the code-button countdown and the move to
 * PasswordActivity. A nonzero AppConstants.pendingCount changes only the title here; the checkbox
 * and agreement text stay visible. setupAgreementLinks turns two parts of one string resource into
 * links that open WebViewActivity. The next button will not continue until the agreement checkbox
 * is ticked.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.ClickUtil;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.RegPresenter;
import com.cyrolix.smartbed.view.IRegView;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_reg2)
public class RegActivity2 extends BaseActivity implements IRegView {
    @ViewInject(R.id.toolbar_title)
    public TextView tvTitle;
    @ViewInject(R.id.etLoginName)
    public EditText etLoginName;
    @ViewInject(R.id.etValidate)
    public EditText etValidate;
    @ViewInject(R.id.cb_reg_protocol)
    public CheckBox cbProtocol;
    @ViewInject(R.id.tv_reg_protocol)
    public TextView tvProtocol;
    @ViewInject(R.id.btnValidate)
    public Button btnValidate;

    public RegPresenter regPresenter;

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
        if (AppConstants.pendingCount != 0) {
            tvTitle.setText(getResources().getString(R.string.reg_verify));
        }
        regPresenter = new RegPresenter(RegActivity2.this, RegActivity2.this);
        setupAgreementLinks();
    }

    /**
     * 设置隐私协议
     */
    public final void setupAgreementLinks() {
        // The whole sentence comes from one resource, and both links are found inside it by
        // searching for the pwd_login_symbol string, so that resource has to contain the symbol.
        String allStr = getResources().getString(R.string.tran_agree_policy);

        // Each span starts where the symbol is found and is a fixed 6 characters long. With the
        // first match at 10 and the last at 30, the user agreement link covers 10 to 16 and the
        // privacy link covers 30 to 36. With a single match, both links cover the same 6
        // characters. If the symbol is absent, indexOf gives -1 and setSpan throws on the negative
        // start.
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(allStr);

        // 用户协议字符串的起始位置
        int userAgreementStartIndex = allStr.indexOf(getResources().getString(R.string.pwd_login_symbol));
        // 超链接功能必须继承 ClickableSpan 然后点击给TextView设置 Mothod Name:setMovementMethod
        // 通过 LinkMovementMethod 来监听点击效果 获取点击事件
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Both links open WebViewActivity with "url" and "title" extras read from string
                // resources; only the resource ids differ between them.
                Intent intent = new Intent(RegActivity2.this, WebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.url_agreement));
                intent.putExtra("title", getResources().getString(R.string.newlogin_useragree));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Applied after super.updateDrawState, so this fixed color and the removed
                // underline override the default link styling.
                ds.setColor(0XFF53F1FF);
                ds.setUnderlineText(false);
            }
        }, userAgreementStartIndex, userAgreementStartIndex + 6, 0);


        // 隐私政策字符串的起始位置
        int privacyPolicyStartIndex = allStr.lastIndexOf(getResources().getString(R.string.pwd_login_symbol));
        // 超链接功能必须继承 ClickableSpan 然后点击给TextView设置 Mothod Name:setMovementMethod
        // 通过 LinkMovementMethod 来监听点击效果 获取点击事件
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegActivity2.this, WebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.url_privacy));
                intent.putExtra("title", getResources().getString(R.string.newlogin_privacy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0XFF53F1FF);
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStartIndex, privacyPolicyStartIndex + 6, 0);

        // setMovementMethod()  获取点击事件
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // 整个 str 包含的 文字内容 都已经加载到进来  然后通过 SPANNABLE 的形式进行显示
        tvProtocol.setText(str, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        regPresenter.stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        regPresenter.onResume();
    }

    @Override
    public String getLoginName() {
        // Trimmed, so spaces typed around the login name never reach the presenter.
        return etLoginName.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return etValidate.getText().toString().trim();
    }

    @Override
    public boolean isAgreeProtocol() {
        return false;
    }

    @Override
    public void forwardPassword() {
        // finish() removes this screen, so back from PasswordActivity does not return to it.
        startActivity(new Intent(RegActivity2.this, PasswordActivity.class));
        finish();
    }

    @Override
    public void showSuccessToast(String message) {
        ToastUtils2.show(this, "success", 0, message);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void showInfoToast(String message) {
        ToastUtils2.show(this, "info", 0, message);
    }

    @Override
    public void showLoadingDialog(String message) {
        DialogHelper.showLoading(RegActivity2.this, message);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    @Event(value = {R.id.btnValidate})
    private void requestValidateNum(View view) {
        // Taps flagged by ClickUtil.isFastClick are ignored before any request is made.
        if (ClickUtil.isFastClick()) {
            return;
        }
        regPresenter.requestVerifyCode();
    }

    @Event(value = {R.id.btn_reg_next})
    private void checkValidateNum(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The checkbox is checked only here, after the fast-click guard; if it is unticked, an
        // info toast asks for agreement and the presenter is never called.
        if (!cbProtocol.isChecked()) {
            ToastUtils2.show(this, "info", 0, getResources().getString(R.string.tran_confirm_agreement));
            return;
        }
        regPresenter.checkValidateNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // EventBus delivers each MessageEvent on the main thread, and it is forwarded unchanged to
        // the presenter.
        regPresenter.requestData(event);
    }

    /**
     * Displays the remaining seconds, such as "42s", in the info color and disables clicks;
     * initButton restores the get-code text, its color and clickability. A missing resource is
     * logged, not thrown.
     */
    @Override
    public void refrehButton(int seconds) {
        try {
            if (btnValidate != null) {
                btnValidate.setText(seconds + "s");
                btnValidate.setTextColor(getResources().getColor(R.color.info_text));
                btnValidate.setClickable(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initButton() {
        try {
            btnValidate.setText(getResources().getString(R.string.change2_code_get));
            btnValidate.setTextColor(getResources().getColor(R.color.tiffanyBlue));
            btnValidate.setClickable(true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
