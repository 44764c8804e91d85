/*
 * Account-deletion screen. The confirm button opens a dialog, and confirming asks SettingPresenter
 * to delete the account. The presenter reports back through the ISettingView callbacks:
 * clearAccountSuccess runs its exit step and forwardLogin restarts at the login screen in a fresh
 * task. Event-bus events go straight to the presenter, and its Realm is closed in onDestroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import unnamed.ActivityNavigator2;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.SettingPresenter;
import com.cyrolix.smartbed.view.ISettingView;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_clear_account)
public class ClearAccountActivity extends BaseActivity implements ISettingView {


    public SettingPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set in onCreate; every callback and onDestroy below use this field, so it must exist
        // before any of them run.
        presenter = new SettingPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's Realm when the screen is destroyed, after super.onDestroy has
        // run.
        presenter.closeRealm();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the account-deletion confirmation; clearAccount is called only from the dialog's
     * confirm listener, which then dismisses the dialog.
     */
    @Event(value = {R.id.tv_confirm_delete})
    private void changePassword(View v) {
        DialogHelper.showClearAccount(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //注销
                presenter.clearAccount();
                DialogHelper.dismissGobindDialog();
            }
        });
    }

    @Override
    public void clearAccountSuccess() {
        // Once the presenter reports success, its exit step finishes the sign-out.
        presenter.exit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Every event is forwarded without filtering; the presenter decides which ones matter.
        presenter.requestData(event);
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Stored messages are cleared before returning to login after a token error.
                presenter.cleanMessage();
                ActivityNavigator2.returnToLogin(ClearAccountActivity.this);
            }
        });
    }

    /**
     * The hardware-version and vibrate callbacks from ISettingView do nothing on this screen.
     */
    @Override
    public void setHardwareVersion(String message) {

    }

    @Override
    public void setVibrate(boolean state) {

    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils2.show(this, "error", 0, msg);
    }

    @Override
    public void forwardLogin() {
        Intent intent = new Intent(this, LoginActivityNew.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back from the
        // login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoadingDialog() {
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

}
