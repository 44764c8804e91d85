/*
 * Screen where a password is entered twice and submitted. The confirm click hands the work to
 * PasswordPresenter.changePassword, and getPassword and getRePassrod supply the trimmed field text
 * to the presenter. A tap on a field's right-hand icon goes to presenter.showPw, and the showPW
 * callback then applies the visible or hidden state through showPassword or hidePassword. The
 * other IPasswordView callbacks turn presenter results into dialogs and into navigation to the
 * login, main or connect screens. Most of these navigations start a new task with CLEAR_TASK. The
 * shared static AppConstants.pendingCount sets the title, and forwardConnect sets pendingIndex.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.PasswordPresenter;
import com.cyrolix.smartbed.view.IPasswordView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_password)
public class PasswordActivity extends BaseActivity implements IPasswordView {

    @ViewInject(R.id.toolbar_title)
    public TextView titleView;

    @ViewInject(R.id.et_pwd_password)
    public EditText passwordField;

    @ViewInject(R.id.et_pwd_rePassword)
    public EditText rePasswordField;

    /**
     * Created in onCreate and closed through closeRealm in onDestroy. Every handler and dialog
     * callback below relies on it.
     */
    public PasswordPresenter presenter;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the values 1 and 2 set a title, and both set the same reset-password text. Any
        // other value keeps the layout's own title text.
        switch (AppConstants.pendingCount) {
            case 1:
                titleView.setText(getResources().getString(R.string.tran_reset_pwd));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.tran_reset_pwd));
                break;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        // The activity is both the Context and the IPasswordView that the presenter calls back.
        presenter = new PasswordPresenter(this,this);
        // Only ACTION_UP with a right-hand drawable present is tested as a tap on the toggle.
        // Every path returns the activity's onTouchEvent result, not the field's own.
        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return PasswordActivity.super.onTouchEvent(event);
                }
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand visibility icon.
                if (passwordField.getCompoundDrawables()[2] == null) {
                    return PasswordActivity.super.onTouchEvent(event);
                }
                // The tap counts only if x falls between the start of the right padding area and
                // the plain padding, which is where the icon is drawn. For example, with a width
                // of 600, total right padding of 80 and padding of 16, x must lie between 520 and
                // 584, both excluded.
                boolean isPwdToggleClicked =
                        event.getX() > (passwordField.getWidth()
                                - passwordField.getTotalPaddingRight())
                                && (event.getX()
                                < (passwordField.getWidth() - passwordField.getPaddingRight()));
                if (isPwdToggleClicked) {
                    // Turning off focus in touch mode stops a tap on the icon from focusing the
                    // field and opening the keyboard. A tap elsewhere switches focus back on.
                    passwordField.setFocusableInTouchMode(false);
                    presenter.showPw(passwordField);
                } else {
                    passwordField.setFocusableInTouchMode(true);
                    passwordField.setFocusable(true);
                }
                return PasswordActivity.super.onTouchEvent(event);
            }
        });
        // Same icon hit test and focus handling as for passwordField, applied to the re-entry
        // field.
        rePasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return PasswordActivity.super.onTouchEvent(event);
                }
                if (rePasswordField.getCompoundDrawables()[2] == null) {
                    return PasswordActivity.super.onTouchEvent(event);
                }
                boolean isRePwdToggleClicked =
                        event.getX()
                                > (rePasswordField.getWidth()
                                - rePasswordField.getTotalPaddingRight())
                                && (event.getX()
                                < (rePasswordField.getWidth()
                                - rePasswordField.getPaddingRight()));
                if (isRePwdToggleClicked) {
                    rePasswordField.setFocusableInTouchMode(false);
                    presenter.showPw(rePasswordField);
                } else {
                    rePasswordField.setFocusableInTouchMode(true);
                    rePasswordField.setFocusable(true);
                }
                return PasswordActivity.super.onTouchEvent(event);
            }
        });
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds replaces all four drawables and leaves only the
     * right-hand one. That keeps index 2 non-null for the touch test.
     */
    private void showPassword(EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(R.drawable.show_pwd), null);
    }
    
    private void hidePassword(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(R.drawable.hide_pwd), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeHomePage(MessageEvent messageEvent){
        presenter.requestData(messageEvent);
    }

    /**
     * xUtils binds this click handler to the view with this literal id. It does no checking of its
     * own, because the presenter reads the fields through getPassword and getRePassrod.
     */
    @Event(2131296466)
    private void confirm(View v){
        presenter.changePassword();
    }

    @Override
    public String getPassword() {
        // Leading and trailing whitespace is removed, so "  abc  " reaches the presenter as "abc".
        return passwordField.getText().toString().trim();
    }

    @Override
    public String getRePassrod() {
        return rePasswordField.getText().toString().trim();
    }

    @Override
    public void forwardLogin() {
        // Stores the value 2 under "smart" before the login screen opens. CLEAR_TASK with NEW_TASK
        // removes this activity and all others from the back stack.
        SpUtils.put(this, "smart",2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void forwardLogin2() {
        Intent intent = new Intent(this, MainActivityOneGen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showWarnDialog(String info) {
        DialogHelper.showInfoWithCallback(this, info, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // Any exception from the static dismiss is printed and swallowed so that the
                // dialog callback does not crash the screen.
                try {
                    DialogHelper.CommonDialog.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Preferences are cleared first and then the login screen opens, so the login flow
                // starts without the stored session.
                presenter.clearSP();
                forwardLogin();
            }
        });
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        DialogHelper.showErrorToast(this,errorMsg);
    }

    @Override
    public void showProgressDialog(String info) {
        // Shows the message as a toast through ToastUtils2 instead of as a dialog.
        ToastUtils2.showMessage(this,"info",0,info);
    }

    @Override
    public void showLoadDialog(String loadingMsg) {
        DialogHelper.showLoading(this, loadingMsg);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void createPassword() {
        // The connect button calls presenter.login and the other button opens the main screen. In
        // both cases the dialog is dismissed after the action, and dismiss errors are only
        // printed.
        DialogHelper.showSuccessWithButtons(this, getResources().getString(R.string.tran_setpwd_connect),
                getResources().getString(R.string.connect), getResources().getString(R.string.tran_not_connect),
                new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        presenter.login();
                        try {
                            DialogHelper.CommonDialog.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        openMainActivity();
                        try {
                            DialogHelper.CommonDialog.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void createPassword2() {
        // Unlike createPassword, the connect button here goes straight to the connect step
        // without the presenter.
        DialogHelper.showSuccessWithButtons(this, getResources().getString(R.string.tran_setpwd_connect),
                getResources().getString(R.string.connect), getResources().getString(R.string.tran_not_connect),
                new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        forwardConnect();
                        try {
                            DialogHelper.CommonDialog.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        openMainActivity();
                        try {
                            DialogHelper.CommonDialog.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void forwardConnect() {
        // Resets the shared static pendingIndex to 0 before starting the first connect step. The
        // task is cleared and this activity finishes.
        AppConstants.pendingIndex = 0;
        Intent intent = new Intent(PasswordActivity.this, ConnectStepOneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * No finish() is called here, because CLEAR_TASK already removes this activity when the main
     * screen starts in a new task.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(PasswordActivity.this, MainActivityOneGen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setPasswordSuccess() {
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.tran_set_pwd_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // Closes only this screen and returns to the previous one. No data is cleared and
                // no new task is started.
                DialogHelper.CommonDialog.dismissDialog();
                finish();
            }
        });
    }

    @Override
    public void changePassword2() {
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.gen2_pwd_change_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
                // Clears data with cleanData2 rather than the cleanData used by changePassword,
                // then restarts at LoginActivity with the task cleared.
                presenter.cleanData2();
                Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void changePassword() {
        // Same as changePassword2, except that the dismiss is guarded by try/catch and
        // presenter.cleanData does the clearing.
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.gen2_pwd_change_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                try {
                    DialogHelper.CommonDialog.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.cleanData();
                Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void showPW(boolean isVisible, EditText editText) {
        try {
            if (isVisible) {
                // runOnUiThread lets the presenter call this from any thread. On the UI thread the
                // change runs immediately, and otherwise it is posted to the main thread.
                runOnUiThread(() -> showPassword(editText));
            } else {
                runOnUiThread(() -> hidePassword(editText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
