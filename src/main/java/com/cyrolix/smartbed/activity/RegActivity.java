/*
 * Registration or verification screen driven by RegPresenter. It exposes the trimmed login name
 * and code through getters, forwards button taps and EventBus MessageEvents to the presenter, and
 * implements the IRegView callbacks: toasts, a loading dialog, the countdown on the code button
 * and the move to PasswordActivity. AppConstants.pendingCount is read once in onCreate, and any
 * nonzero value switches the title to the verify text and hides the agreement checkbox and link.
 * The presenter is built in onCreate, is told about every resume, and has its timer stopped in
 * onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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

@ContentView(R.layout.activity_reg)
public class RegActivity extends BaseActivity implements IRegView {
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
        // INVISIBLE rather than GONE, so the hidden checkbox and link keep their space and the
        // rest of the layout does not move.
        if (AppConstants.pendingCount != 0) {
            tvTitle.setText(getResources().getString(R.string.reg_verify));
            cbProtocol.setVisibility(View.INVISIBLE);
            tvProtocol.setVisibility(View.INVISIBLE);
        }
        regPresenter = new RegPresenter(RegActivity.this, RegActivity.this);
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
        // Trimming drops leading and trailing whitespace, so " abc " reaches the presenter as
        // "abc".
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
        // Finishing after the start removes this screen from the back stack, so pressing back on
        // the password screen does not return here.
        startActivity(new Intent(RegActivity.this, PasswordActivity.class));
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
        DialogHelper.showLoading(RegActivity.this, message);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    @Event(value = {R.id.btnValidate})
    private void requestValidateNum(View view) {
        // A tap that ClickUtil.isFastClick flags is dropped before it reaches the presenter; the
        // same guard protects the next button.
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
        regPresenter.checkValidateNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Each MessageEvent posted through EventBus arrives on the main thread and is handed
        // unfiltered to the presenter.
        regPresenter.requestData(event);
    }

    /**
     * Shows the remaining seconds, for example 42 as "42s", in the info color and makes the button
     * unclickable; initButton reverses all three changes. A missing resource is only logged, which
     * can leave the button partly updated.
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

    @Event(value = {R.id.tv_reg_protocol})
    private void protocol(View view) {
        Intent intent = new Intent(RegActivity.this, WebViewActivity.class);
        startActivity(intent);

    }
}
