/*
 * Runs the settings page: a vibration switch, logout, about, password change, agreement and
 * privacy pages, account clearing and the app and hardware version labels. Taps go to a
 * SettingPresenter built in onCreate, which answers through the ISettingView callbacks
 * (setVibrate, setHardwareVersion, showTokenError, forwardLogin and others). EventBus messages
 * reach the presenter through requestData on the main thread. CommonUtils.isSmartMode decides both
 * which password page opens and whether the account-clearing row is shown, and the presenter's
 * Realm is closed on destroy.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.ActivityNavigator2;
import unnamed.AppConstants;
import unnamed.AppVersionUtils;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.SettingPresenter;
import com.cyrolix.smartbed.view.ISettingView;

/**
 * 设置页
 * 分别是
 * 振动切换、退出登录、关于、更改密码、软购包硬版本号
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements ISettingView {
    public static final String TAG = "SettingActivity";
    @ViewInject(R.id.sc_setting_vibrate)
    public SwitchCompat scVibrate;
    @ViewInject(R.id.tv_version_name)
    public TextView tvVersionName;
    @ViewInject(R.id.tv_setting_hardware)
    public TextView tvHardware;

    /**
     * Visible only in smart mode; onCreate sets it each time the page is created.
     */
    @ViewInject(R.id.ll_account_clear)
    public LinearLayout accountClear;

    public SettingPresenter presenter;

    /**
     * Android also fires this listener when setVibrate changes the switch from code, so loading a
     * different saved state calls saveVibrateStatus with that value too.
     */
    @Event(value = R.id.sc_setting_vibrate, type = CompoundButton.OnCheckedChangeListener.class)
    private void vibrateSwitch(CompoundButton button,boolean boo){
        presenter.saveVibrateStatus(boo);
    }

    @Event(R.id.bt_exit)
    private void exit(View v){
        presenter.exit();
    }

    @Event(R.id.ll_about)
    private void about(View v){
        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
    }

    @Event(R.id.ll_change_password)
    private void changePassword(View v){
        // Shared static value set to 2 before either password page starts, so it is already in
        // place when that page opens.
        AppConstants.pendingCount = 2;
        // Smart mode opens PWModifyActivity_2gen; otherwise the older PasswordActivity is used.
        if (CommonUtils.isSmartMode(SettingActivity.this)) {
            startActivity(new Intent(SettingActivity.this, PWModifyActivity_2gen.class));
        }else {
            startActivity(new Intent(SettingActivity.this, PasswordActivity.class));
        }

    }

    @Event(R.id.ll_agreement_policy)
    private void agreementPolicy(View v){
        // WebViewActivity receives the page address under "url" and its heading under "title"; the
        // privacy handler below uses the same two keys.
        Intent it = new Intent(SettingActivity.this,WebViewActivity.class);
        it.putExtra("url",getResources().getString(R.string.url_agreement));
        it.putExtra("title",getResources().getString(R.string.newlogin_useragree));
        startActivity(it);
    }
    @Event(R.id.ll_agreement_policy2)
    private void agreementPolicy2(View v){
        Intent it = new Intent(SettingActivity.this,WebViewActivity.class);
        it.putExtra("url",getResources().getString(R.string.url_privacy));
        it.putExtra("title",getResources().getString(R.string.newlogin_privacy));
        startActivity(it);
    }
    @Event(R.id.ll_account_clear)
    private void account_clear(View v){
        ActivityNavigator.open(SettingActivity.this, ClearAccountActivity.class);
    }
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

        presenter = new SettingPresenter(this, this);
        // The empty-string prefix turns the returned version name into the displayed text.
        tvVersionName.setText("" + AppVersionUtils.getAppVersionName(this));
        if (CommonUtils.isSmartMode(SettingActivity.this)) {
            accountClear.setVisibility(View.VISIBLE);
        } else {
            accountClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed after super.onDestroy; no presenter call that needs it
        // should follow.
        presenter.closeRealm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter reloads its data on every resume, not just on first creation.
        presenter.onResume();
    }

    @Override
    public void setVibrate(boolean boo) {
        // If the value differs from the current state this also triggers vibrateSwitch, which
        // saves it back.
        scVibrate.setChecked(boo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        presenter.requestData(messageEvent);
    }

    @Override
    public void showErrorToast(String msg) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void clearAccountSuccess() {

    }

    @Override
    public void setHardwareVersion(String text) {
        tvHardware.setText(text);
    }

    /**
     * 该用户的登录态已经过期
     */
    @Override
    public void showTokenError() {
        // The relogin dialog waits for confirmation; messages are cleaned first, then the task is
        // cleared and the login page opens.
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.cleanMessage();

                ActivityNavigator2.returnToLoginClearTask(SettingActivity.this);
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void forwardLogin() {
        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes every activity in the task,
        // so login becomes the only screen left.
        Intent intent = new Intent(SettingActivity.this, LoginActivityNew.class);
        //清空任务栈中已有的Activity，在新任务中打开登录页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


}
