/*
 * Lets a signed-in user change the password by typing the old password, a new one and a
 * confirmation. confirm() checks the input locally and only then hands the account name, old
 * password and new password to PasswordPresenter.resetPassword. The presenter answers through the
 * IPasswordView callbacks, and changePassword2 ends the flow by wiping stored data and restarting
 * the app at LoginActivityNew. The presenter is created in onCreate and its Realm is closed in
 * onDestroy. EventBus MessageEvents are passed to the presenter on the main thread, and the three
 * eye icons each toggle masking of one field.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.ActivityNavigator;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.PasswordPresenter;
import unnamed.PasswordValidator;
import com.cyrolix.smartbed.view.IPasswordView;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_pw_modify_2gen)
public class PWModifyActivity_2gen extends BaseActivity implements IPasswordView {

    @ViewInject(R.id.pa_title)
    public TextView titleView;

    @ViewInject(R.id.img1)
    public ImageView pw1Icon;

    @ViewInject(R.id.img2)
    public ImageView pw2Icon;

    @ViewInject(R.id.img3)
    public ImageView pw3Icon;

    @ViewInject(R.id.tv_foget)
    public TextView forgetPasswordText;

    @ViewInject(R.id.et_pw_old)
    public EditText oldPasswordField;

    @ViewInject(R.id.et_pw_new)
    public EditText newPasswordField;

    @ViewInject(R.id.et_pw_again)
    public EditText confirmPasswordField;
    /**
     * Whether the old-password field currently shows plain text; it starts false, so the first tap
     * on img1 reveals the text.
     */
    public boolean pw1Visible;
    /**
     * The same flag for the new-password field, toggled by show_pw2.
     */
    public boolean pw2Visible;
    /**
     * The same flag for the confirmation field, toggled by show_pw3.
     */
    public boolean pw3Visible;

    /**
     * Built in onCreate; the confirm handler, event subscriber and success dialog all depend on it
     * being set.
     */
    public PasswordPresenter presenter;

    /**
     * xUtils binds this as the click handler for the view with this literal id. The checks run in
     * order and stop at the first failure with a toast, so the length checks come before the
     * comparisons. For example, an old password of 7 characters is rejected with the length tip
     * before anything is compared. An old and new password both equal to "abc12345" passes the
     * length checks but stops at the same-password check.
     */
    @Event(2131296466)
    private void confirm(View v) {
        // Each field must hold 8 to 16 characters inclusive, so lengths 8 and 16 pass and 7 or 17
        // fail.
        if (oldPasswordField.getText().toString().length()<8||oldPasswordField.getText().toString().length()>16){
            ToastUtils2.show(this,getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        if (newPasswordField.getText().toString().length()<8||newPasswordField.getText().toString().length()>16){
            ToastUtils2.show(this,getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        if (confirmPasswordField.getText().toString().length()<8||confirmPasswordField.getText().toString().length()>16){
            ToastUtils2.show(this,getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        if (newPasswordField.getText().toString().equals(oldPasswordField.getText().toString())){
            ToastUtils2.show(this,getResources().getString(R.string.tran_origin_new_same));
            return;
        }
        // The new password "abcd1234" with the confirmation "abcd1235" stops here with the
        // not-same message.
        if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
            ToastUtils2.show(this,getResources().getString(R.string.gen2_pwd_not_same));
            return;
        }
        // The final rule check shows the same length tip, but through ToastUtils.showWarning
        // instead of ToastUtils2.
        if (!PasswordValidator.isValid(newPasswordField.getText().toString())){
            ToastUtils.showWarning(this,getResources().getString(R.string.gen2_pwd_tip));
            return;
        }
        // The account name comes from shared preferences under "loginname2", with an empty string
        // as the default when nothing is stored.
        String ac = (String) SpUtils.get(this, "loginname2", "");
        presenter.resetPassword(this,ac,oldPasswordField.getText().toString(),newPasswordField.getText().toString());
    }

    /**
     * When the field is revealed, it goes back to masking and shows the hide icon. Otherwise it
     * shows plain text and the show icon. The flag flips only after the branch, so the branch
     * reads the state from before the tap.
     */
    @Event(R.id.img1)
    private void show_pw1(View v) {
        if (pw1Visible) {
            oldPasswordField
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            pw1Icon.setImageResource(R.drawable.hide_pwd);
        } else {
            oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            pw1Icon.setImageResource(R.drawable.show_pwd);
        }
        pw1Visible = !pw1Visible;
        // Puts the cursor back at the end of the text after the transformation changes, so further
        // typing appends.
        oldPasswordField.setSelection(oldPasswordField.getText().length());
    }
    @Event(R.id.img2)
    private void show_pw2(View v) {
        if (pw2Visible) {
            newPasswordField
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            pw2Icon.setImageResource(R.drawable.hide_pwd);
        } else {
            newPasswordField.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            pw2Icon.setImageResource(R.drawable.show_pwd);
        }
        pw2Visible = !pw2Visible;
        newPasswordField.setSelection(newPasswordField.getText().length());
    }

    @Event(R.id.img3)
    private void show_pw3(View v) {
        if (pw3Visible) {
            confirmPasswordField
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            pw3Icon.setImageResource(R.drawable.hide_pwd);
        } else {
            confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            pw3Icon.setImageResource(R.drawable.show_pwd);
        }
        pw3Visible = !pw3Visible;
        confirmPasswordField.setSelection(confirmPasswordField.getText().length());
    }

    /**
     * Sets the shared static AppConstants.pendingCount to 1 before opening the next screen.
     * PasswordActivity also reads this field in onCreate to choose its title.
     */
    @Event(R.id.tv_foget)
    private void tv_foget(View v){
        AppConstants.pendingCount = 1;
        ActivityNavigator.start(this, FogetPWActivity_2gen_next.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pa_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        titleView.setText(getResources().getString(R.string.tran_reset_pwd));

        // The activity is passed twice, once as the Context and once as the IPasswordView that
        // receives the results.
        presenter = new PasswordPresenter(this,this);
        // The key listener accepts only the 62 ASCII digits and letters, so typed symbols and
        // spaces never reach the field. getInputType reports a password variation for the
        // keyboard.
        oldPasswordField.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] chars = { '0','1','2','3','4','5','6',
                        '7','8', '9', 'a', 'b', 'c', 'd', 'e',
                        'f', 'g', 'h', 'i', 'j', 'k', 'l',
                        'm', 'n', 'o', 'p', 'q', 'r', 's',
                        't', 'u', 'v', 'w', 'x', 'y', 'z',
                        'A', 'B', 'C', 'D', 'E', 'F',
                        'G', 'H', 'I', 'J', 'K', 'L', 'M',
                        'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                        'U', 'V', 'W', 'X', 'Y', 'Z'};
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD ;
            }
        });

        // The same character limit for the new-password field.
        newPasswordField.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] chars = { '0','1','2','3','4','5','6',
                        '7','8', '9', 'a', 'b', 'c', 'd', 'e',
                        'f', 'g', 'h', 'i', 'j', 'k', 'l',
                        'm', 'n', 'o', 'p', 'q', 'r', 's',
                        't', 'u', 'v', 'w', 'x', 'y', 'z',
                        'A', 'B', 'C', 'D', 'E', 'F',
                        'G', 'H', 'I', 'J', 'K', 'L', 'M',
                        'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                        'U', 'V', 'W', 'X', 'Y', 'Z'};
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD ;
            }
        });

        // The same character limit for the confirmation field.
        confirmPasswordField.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] chars = { '0','1','2','3','4','5','6',
                        '7','8', '9', 'a', 'b', 'c', 'd', 'e',
                        'f', 'g', 'h', 'i', 'j', 'k', 'l',
                        'm', 'n', 'o', 'p', 'q', 'r', 's',
                        't', 'u', 'v', 'w', 'x', 'y', 'z',
                        'A', 'B', 'C', 'D', 'E', 'F',
                        'G', 'H', 'I', 'J', 'K', 'L', 'M',
                        'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                        'U', 'V', 'W', 'X', 'Y', 'Z'};
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD ;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the presenter's Realm after the activity is torn down, so the presenter must not
        // be used after this point.
        presenter.closeRealm();
    }

    /**
     * EventBus delivers MessageEvent on the main thread, and the presenter decides what each event
     * means.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent){
        presenter.requestData(messageEvent);
    }

    @Override
    public void forwardLogin2() {

    }

    @Override
    public void showWarnDialog(String info) {

    }

    @Override
    public void showTokenError() {

    }

    @Override
    public void showErrorDialog(String errorMsg) {
        DialogHelper.showErrorToast(this,errorMsg);
    }

    @Override
    public void showProgressDialog(String info) {

    }

    @Override
    public void showLoadDialog(String loadingMsg) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getRePassrod() {
        return null;
    }

    @Override
    public void forwardLogin() {

    }

    @Override
    public void setPasswordSuccess() {

    }

    @Override
    public void changePassword2() {
        // After the success dialog is confirmed, it is dismissed and cleanData2 runs.
        // LoginActivityNew then starts with NEW_TASK|CLEAR_TASK, which empties the back stack so
        // Back cannot return to this screen.
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.gen2_pwd_change_success), new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
                presenter.cleanData2();
                Intent intent = new Intent(PWModifyActivity_2gen.this, LoginActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void changePassword() {

    }

    @Override
    public void forwardConnect() {

    }

    @Override
    public void createPassword2() {

    }

    @Override
    public void showPW(boolean isVisible, EditText editText) {

    }

    /**
     * When the presenter reports createPassword, this screen just closes.
     */
    @Override
    public void createPassword() {
        finish();
    }
}
