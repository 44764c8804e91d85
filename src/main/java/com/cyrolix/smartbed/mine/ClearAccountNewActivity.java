/*
 * Shows the account-deletion screen and reacts only to a successful deletion. On success it tears
 * down the local session: it drops the push alias, clears notifications, wipes stored user data
 * and restarts at the login screen as a fresh task. The presenter is created with this activity as
 * its view, so results come back through the SleepPrivacyView callbacks. Most of those callbacks,
 * and the event-bus hook, are empty.
 */
package com.cyrolix.smartbed.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import unnamed.EventMessage;
import unnamed.LoginPresenter;
import unnamed.SleepPrivacyContract;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

/**
 * Account deletion screen. A tap on tv_clear_account sends the user's phone number to the
 * presenter as the account. The result comes back through the view callbacks, and of those only
 * onRequestSuccess acts.
 */
public class ClearAccountNewActivity extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView {

    public static final Logger logger = LoggerFactory.getLogger(ClearAccountNewActivity.class);

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
    }

    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        // LoginPresenter receives this activity as its view, which is how the callbacks further
        // down get invoked.
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_account_new;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // The status bar text is made light so it stays readable on the dark color_1C2C64
        // background.
        StatusBarUtils.with(this).darkStatusBarText(false).statusBarColor(R.color.color_1C2C64).apply();
    }





    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        // A hard-coded, fully opaque ARGB colour is set at runtime. It overrides whatever
        // background the layout gives the top bar.
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.tran_delet_account));
    }

    @OnClick({R.id.iv_back, R.id.tv_clear_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear_account:
                UserAccountBean userAccountBean = new UserAccountBean();
                // The phone field of the stored user info is sent as the account. If getUserInfo()
                // returns null, this tap throws a NullPointerException.
                userAccountBean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                // The call only starts the request. The local session is cleared later, in
                // onRequestSuccess, so nothing changes on screen until the result arrives.
                this.presenter.logout(userAccountBean);
                break;
        }
    }

    @Override
    public void onMessageResult(String msg) {
    }

    @Override
    public void onTokenResult(String errorMsg, int type) {
    }


    @Override
    public void onTextResult(String message) {
    }

    @Override
    public void onVerifyCodeResult(VerCodeBean verCodeBean) {

    }

    @Override
    public void onLoginResult(LoginRespons data) {}

    @Override
    public void onUserInfoLoaded(UserInfoBean data) {}

    @Override
    public void onPasswordChanged(EmptyObj obj) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean data) {

    }

    @Override
    public void onCodeSent(EmptyObj obj) {
    }

    @Override
    public void onRequestSuccess(EmptyObj obj) {
        // Cleanup runs first and the toast second. By the time the toast is raised, finish() and
        // the login restart have already been requested, which is why it is shown through
        // baseContext.
        logoutAndClearData();
        ToastUtils.show(baseContext, getResources().getString(R.string.tran_account_deleted));
    }
    public void logoutAndClearData() {
        // Each step sits in its own try/catch, so an exception in one is only printed. The
        // remaining steps, the data wipe and the restart still run.
        try {
            // JPush is initialised before the alias and notification calls below, which go through
            // the same SDK.
            JPushInterface.init(baseContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除别名
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = "";
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
            TagAliasOperatorHelper.getInstance().handleAction(baseContext.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Cancels every notification this app has posted to the status bar.
            NotificationManager manager = (NotificationManager) baseContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both JPush calls are made, one for local notifications and one for all
            // notifications, each through the application context.
            JPushInterface.clearLocalNotifications(baseContext.getApplicationContext());
            JPushInterface.clearAllNotifications(baseContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user session and the "loginname2" preference are removed after the push cleanup and
        // before the login screen starts.
        UserManager.getInstance().clear();
        SpUtils.remove(baseContext, "loginname2");
        Intent intent = new Intent();
        // NEW_TASK with CLEAR_TASK empties the current task. Pressing back from the login screen
        // then cannot return to any screen of the deleted account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(baseContext, LoginActivityNew.class);
        startActivity(intent);
        // Ends this activity straight away. CLEAR_TASK would also remove it once the new task
        // starts.
        finish();
    }

    @Override
    public void onTaggedResult(String errorMsg, int type) {
    }

    @Override
    public void onRequestFailed(String error) {
    }
}
