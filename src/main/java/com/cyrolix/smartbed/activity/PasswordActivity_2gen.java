/*
 * Screen where the user types a new password twice, checks it locally and passes it to
 * PasswordPresenter.initPassword. The presenter answers through the IPasswordView callbacks:
 * createPassword and setPasswordSuccess show a success dialog and restart at login,
 * changePassword2 closes the screen, and showErrorDialog shows a message. Most other callbacks are
 * empty. The presenter is built in onCreate and its Realm is closed in onDestroy. EventBus
 * MessageEvents are forwarded to it on the main thread.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.PasswordPresenter;
import com.cyrolix.smartbed.view.IPasswordView;
import unnamed.PasswordValidator;
import unnamed.ToastUtils;
import unnamed.ToastUtils2;

/**
 * onCreate reads these injected views right after super.onCreate, so they must already be bound by
 * then.
 */
@ContentView(R.layout.activity_password_2gen)
public class PasswordActivity_2gen extends BaseActivity implements IPasswordView {
    @ViewInject(R.id.pa_title)
    public TextView title;
    @ViewInject(R.id.et_pwd_password)
    public EditText password;
    @ViewInject(R.id.et_pwd_rePassword)
    public EditText rePassword;
    @ViewInject(R.id.iv_show_pw)
    public ImageView showPwIcon;
    @ViewInject(R.id.iv_show_repw)
    public ImageView showRePwIcon;
    /**
     * Created in onCreate before any click can reach confirm; onDestroy calls closeRealm on it.
     */
    public PasswordPresenter presenter;
    /**
     * True while the first field shows plain text; starts false to match the masked field, and
     * only show_pw flips it.
     */
    public boolean pwVisible = false;
    public boolean rePwVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.pa_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getResources().getString(R.string.gen2_set_pwd));
        presenter = new PasswordPresenter(this, this);
        //只输入数字以及大小写英文
        password.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                // 10 digits plus 52 letters give 62 accepted characters; any other key, such as
                // '@' or a space, is dropped as it is typed.
                char[] numberChar=("0123456789"
                        +"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
                return numberChar;
            }

            @Override
            public int getInputType() {
                // Input type reported for this field, so the keyboard treats it as a password
                // entry.
                return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        // Same 62-character filter as the first field, so both entries are typed under the same
        // rules before they are compared.
        rePassword.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] numberChar=("0123456789"
                        +"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
                return numberChar;
            }

            @Override
            public int getInputType() {
                return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    @Event(R.id.password)
    private void confirm(View view) {
        // Length must be 8 to 16 inclusive: 7 or 17 characters show the tip and stop. Each check
        // returns early, so the presenter only sees input that passed every rule.
        if (password.getText().toString().length() < 8 || password.getText().toString().length() > 16) {
            ToastUtils2.show(this, getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        // Same 8 to 16 range for the repeated entry.
        if (rePassword.getText().toString().length() < 8 || rePassword.getText().toString().length() > 16) {
            ToastUtils2.show(this, getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        // Exact, case-sensitive match: "Abc12345" against "abc12345" fails.
        if (!password.getText().toString().equals(rePassword.getText().toString())) {
            ToastUtils2.show(this, getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        // Last rule check is delegated to PasswordValidator, after length and match have passed.
        if (!PasswordValidator.isValid(password.getText().toString())) {
            ToastUtils.show(this, getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        // Reached only when all four checks pass; the text goes straight to the presenter.
        presenter.initPassword(this, password.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, releasing the presenter's Realm when the screen goes.
        presenter.closeRealm();
    }

    /**
     * MessageEvents arrive on the main thread and are handed to presenter.requestData unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        presenter.requestData(event);
    }

    /**
     * Empty callbacks mean this screen does nothing for these presenter outcomes.
     */
    @Override
    public void showWarnDialog(String number) {

    }

    @Override
    public void showLoadDialog(String userId) {

    }

    @Override
    public void forwardLogin2() {

    }

    @Override
    public void changePassword() {

    }

    @Override
    public void createPassword() {
        // Success after creating a password, shown with the tran_set_pwd_success text.
        toLogin(R.string.tran_set_pwd_success);
    }

    @Override
    public void forwardConnect() {

    }

    @Override
    public void setPasswordSuccess() {
        // Same login path as createPassword, but with the gen2_pwd_change_success text.
        toLogin(R.string.gen2_pwd_change_success);
    }

    /** Registering and a forgotten password both end with a word to the user and the login. */
    private void toLogin(int text) {
        DialogHelper.showSuccessWithCallback(this, getResources().getString(text), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // Closes the dialog and logs out. It then restarts at login with a cleared
                // task, so Back cannot return to screens from the old session.
                DialogHelper.CommonDialog.dismissDialog();
                presenter.clearSP();
                Intent i = new Intent(PasswordActivity_2gen.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Also ends this activity.
                finish();
            }
        });
    }

    @Override
    public void showTokenError() {

    }

    @Override
    public void changePassword2() {
        // Closes the screen with no dialog and no return to login.
        finish();
    }

    @Override
    public void showErrorDialog(String error) {
        // A null listener means closing the dialog does nothing more; the user stays on this
        // screen.
        DialogHelper.showMessage(this, error, null);
    }

    @Override
    public void dismissDialog() {

    }

    @Event(R.id.iv_show_pw)
    private void show_pw(View view) {
        // Visible means switch back to masking, otherwise show plain text. Either way the cursor
        // is put at the end of the text, so typing goes on from there.
        if (pwVisible) {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwIcon.setImageResource(R.drawable.hide_pwd);
            password.setSelection(password.getText().length());
        } else {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwIcon.setImageResource(R.drawable.show_pwd);
            password.setSelection(password.getText().length());
        }
        // Flipped after the change, so the flag always describes what is shown now.
        pwVisible = !pwVisible;
    }

    @Override
    public String getPassword() {
        // Returns null; confirm passes the typed text to initPassword directly.
        return null;
    }

    @Override
    public String getRePassrod() {
        return null;
    }

    @Override
    public void showProgressDialog(String captcha) {

    }

    @Override
    public void forwardLogin() {

    }

    @Override
    public void showPW(boolean isEmail, EditText accountInput) {

    }

    @Override
    public void createPassword2() {

    }

    /**
     * Mirror of show_pw for the repeat field, with its own flag and icon.
     */
    @Event(R.id.iv_show_repw)
    private void show_repw(View view) {
        if (rePwVisible) {
            rePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showRePwIcon.setImageResource(R.drawable.hide_pwd);
            rePassword.setSelection(rePassword.getText().length());
        } else {
            rePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showRePwIcon.setImageResource(R.drawable.show_pwd);
            rePassword.setSelection(rePassword.getText().length());
        }
        rePwVisible = !rePwVisible;
    }
}
