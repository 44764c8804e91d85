/*
 * Runs the login screen: it fills in the saved login name, lets login go ahead only when the
 * agreement box is checked, and treats taps on the password field's right-hand icon as show/hide
 * toggles. Each user action goes to LoginPresenter, which calls back through the ILoginView
 * methods to read the fields, show or dismiss a loading dialog, show errors, switch the password
 * display and open the home screen. Two clickable spans inside the agreement text open web pages.
 * The presenter is created in onCreate and used by onResume, onDestroy and the EventBus handler,
 * so it must exist before any of them runs.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseWebActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.LoginPresenter;
import com.cyrolix.smartbed.view.ILoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.SpUtils;
import unnamed.DialogHelper;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.ToastUtils2;

/**
 * Login screen. It implements ILoginView, so LoginPresenter drives loading dialogs, errors,
 * password visibility and navigation through the callbacks below.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements ILoginView {
    public static final String TAG = "LoginActivity";
    @ViewInject(R.id.et_login_LoginName)
    public EditText loginNameInput;
    @ViewInject(R.id.et_login_Password)
    public EditText passwordInput;
    @ViewInject(R.id.iv_show_pw)
    public ImageView showPasswordButton;
    @ViewInject(R.id.tb_login)
    public Toolbar toolbar;
    @ViewInject(R.id.cb_reg_protocol)
    public CheckBox agreementCheckBox;
    @ViewInject(R.id.tv_reg_protocol)
    public TextView agreementText;
    public LoginPresenter presenter;
    /**
     * Set back to false whenever the handler below receives a message, whatever its what code;
     * nothing in this class sets it to true.
     */
    public boolean busy = false;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity.this.busy = false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar setup is wrapped so that any exception here is only printed, and onCreate
        // still goes on to build the presenter and the listeners.
        try {
            toolbar.setTitle("");
            // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
            // non-secure displays, so the typed password does not show up in them.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            toolbar.setNavigationIcon(R.mipmap.icon_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity is passed both as context and as the ILoginView. This must run before the
        // touch listener, onResume or the EventBus handler can reach presenter.
        presenter = new LoginPresenter(this, this);
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // With no right-hand drawable there is no icon to hit. The listener then
                        // returns the activity-level onTouchEvent result, and when that result is
                        // false the EditText still handles the touch itself.
                        if (passwordInput.getCompoundDrawables()[2] == null) return LoginActivity.super.onTouchEvent(event);
                        // A tap on the right-hand drawable toggles password visibility
                        boolean touchable = event.getX() > (passwordInput.getWidth() - passwordInput.getTotalPaddingRight()) && (event.getX() < ((passwordInput.getWidth() - passwordInput.getPaddingRight())));
                        // The hit zone starts where the right padding and drawable begin and ends
                        // at the plain right padding. With width 600, total right padding 90 and
                        // plain right padding 20, an ACTION_UP at x 530 toggles, while x 500 or
                        // 590 does not.
                        if (touchable) {
                            // Turning off focus-in-touch-mode stops a tap on the icon from
                            // focusing the field. A tap anywhere else turns it back on and moves
                            // the cursor to the end of the text.
                            passwordInput.setFocusableInTouchMode(false);
                            presenter.showPw();
                        } else {
                            passwordInput.setFocusableInTouchMode(true);
                            try {
                                passwordInput.setSelection(passwordInput.getText().toString().length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            passwordInput.setFocusable(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return LoginActivity.super.onTouchEvent(event);
            }
        });
        // Smart mode reads the remembered login name from a different preference key than the
        // other mode. The empty default means nothing is stored, and then the field keeps its
        // layout value.
        if (CommonUtils.isSmartMode(this)) {
            String loginName = (String) SpUtils.get(this, "LOGINNAME2keep", "");
            if (!TextUtils.isEmpty(loginName)) {
                loginNameInput.setText(loginName);
            }
        } else {
            String loginName = (String) SpUtils.get(this, "LOGINNAME1keep", "");
            if (!TextUtils.isEmpty(loginName)) {
                loginNameInput.setText(loginName);
            }
        }
        setupAgreementText();
        // Opens the web container activity with a title and with needTitle set to true.
        findViewById(R.id.fen_one_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", LoginActivity.this.getResources().getString(R.string.newlogin_divide));
                intent.putExtra("url", "https://download.app-host.example/inland/qushuiba/smart_one_two/smart_one_two.html");
                intent.putExtra("needTitle", true);
                intent.setClass(LoginActivity.this, BaseWebActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter runs its own resume step each time this screen returns to the front.
        this.presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's closeRealm runs after super.onDestroy, so no presenter call should come
        // after it.
        this.presenter.closeRealm();
    }

    /**
     * Shows the password as plain text and sets both compound drawables again: the lock on the
     * left and the shown-password icon on the right. Keeping a right drawable in place is what
     * lets the touch listener detect later taps on it.
     */
    private void showPassword() {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.mipmap.icon_pw_show);
        Drawable drawable2 = res.getDrawable(R.mipmap.icon_lock);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, drawable, null);
    }

    /**
     * Works like showPassword, but masks the text and puts in the hidden-password icon.
     */
    private void hidePassword() {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.mipmap.icon_pw_hidden);
        Drawable drawable2 = res.getDrawable(R.mipmap.icon_lock);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, drawable, null);
    }

    /**
     * Sets the shared static pendingCount to 0 before registration; password recovery sets it to
     * 1. Which registration screen opens depends on smart mode.
     */
    @Event({R.id.tv_login_SignUp})
    private void reg(View view) {
        if (CommonUtils.isSmartMode(this)) {
            AppConstants.pendingCount = 0;
            startActivity(new Intent(LoginActivity.this, RegActivity_2gen_next.class));
        } else {
            AppConstants.pendingCount = 0;
            startActivity(new Intent(LoginActivity.this, RegActivity2.class));
        }
    }

    @Event({R.id.tv_login_ForgetPW})
    private void forgetPwd(View view) {
        // In smart mode the recovery screen opens through ActivityNavigator. In the other mode
        // RegActivity is reused, with pendingCount already set to 1.
        AppConstants.pendingCount = 1;
        if (CommonUtils.isSmartMode(this)) {
            ActivityNavigator.start(LoginActivity.this, FogetPWActivity_2gen_next.class);
        } else {
            startActivity(new Intent(LoginActivity.this, RegActivity.class));
        }
    }

    @Event({R.id.btn_login_Login})
    private void login(View view) {
        // If the agreement box is unchecked, a short info toast asks the user to confirm and the
        // presenter is not called.
        if (!agreementCheckBox.isChecked()) {
            ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_confirm_agreement));
        } else {
            presenter.login();
        }
    }

    /**
     * A click on the icon view also toggles visibility through the presenter, in addition to the
     * drawable hit test on the password field.
     */
    @Event({R.id.iv_show_pw})
    private void showPw(View view) {
        presenter.showPw();
    }

    /**
     * Builds the agreement line with two links located by a marker string. The first occurrence of
     * the marker starts the user-agreement link and the last occurrence starts the privacy link.
     * Each span covers the link name's length plus 2: a marker at index 8 with a 4-character name
     * covers indices 8 up to 14, exclusive. The message must contain the marker and have room for
     * both spans. If the marker appears only once, both links start at the same index.
     */
    public final void setupAgreementText() {
        String message = getResources().getString(R.string.tran_agree_policy);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(message);

        final int useragreeId = message.indexOf(getResources().getString(R.string.pwd_login_symbol));
        ClickableSpan useragreeClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.url_agreement));
                intent.putExtra("title", getResources().getString(R.string.newlogin_useragree));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text in opaque light blue with no underline; the privacy span
                // repeats the same styling.
                ds.setColor(0xFF75C6FF);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(useragreeClickableSpan, useragreeId, useragreeId + getResources().getString(R.string.newlogin_useragree).length() + 2, 0);

        final int privacyId = message.lastIndexOf(getResources().getString(R.string.pwd_login_symbol));
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intentHealthPage = new Intent(LoginActivity.this, WebViewActivity.class);
                intentHealthPage.putExtra("url", getResources().getString(R.string.url_privacy));
                intentHealthPage.putExtra("title", getResources().getString(R.string.newlogin_privacy));
                LoginActivity.this.startActivity(intentHealthPage);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF75C6FF);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(privacyClickableSpan, privacyId, privacyId + getResources().getString(R.string.newlogin_privacy).length() + 2, 0);

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick
        // methods.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    /**
     * runOnUiThread lets the presenter call this from any thread. On the UI thread the change runs
     * at once; from other threads it is posted to the main looper.
     */
    @Override
    public void showPW(boolean isShow) {
        try {
            if (isShow) {
                runOnUiThread(LoginActivity.this::showPassword);
            } else {
                runOnUiThread(LoginActivity.this::hidePassword);
            }
        } catch (Exception e) {
            Logger.log("try catch++++++++++++++++++++++++");
            e.printStackTrace();
        }
    }

    @Override
    public void forwardHomePage() {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the home screen
        // cannot return to login; finish also ends this instance.
        Intent intent = new Intent(LoginActivity.this, MainActivityOneGen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LoginActivity.this.startActivity(intent);
        LoginActivity.this.finish();
    }

    /**
     * Returns the raw field text, which may be empty and is not trimmed.
     */
    @Override
    public String getPassword() {
        return LoginActivity.this.passwordInput.getText().toString();
    }

    @Override
    public String getLoginName() {
        return LoginActivity.this.loginNameInput.getText().toString();
    }

    @Override
    public void showLoadDialog(String msg) {
        DialogHelper.showLoading(LoginActivity.this, msg);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils2.show(LoginActivity.this, "error", Toast.LENGTH_SHORT, msg);
    }

    /**
     * EventBus delivers each MessageEvent on the main thread, and the presenter decides what to do
     * with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeHomePage(MessageEvent event) {
        presenter.disposeHomePage(event);
    }
}
