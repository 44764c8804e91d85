/*
 * Runs the settings screen: fields are filled from the layout by the matching binding class,
 * initView styles the top bar and ties the switch to the stored "is_key_vibrate" flag, and each
 * tap arrives in onViewClicked. Taps lead to logout, the language popup, or other screens; the
 * back button and back press both start MainActivity as the root of a new task. A language choice
 * is saved locally, applied to the base context, sent to the presenter, and then the activity is
 * recreated after a one-second loading dialog. Logout clears push state, notifications, the stored
 * user and several preference stores before opening the login screen.
 */
package com.cyrolix.smartbed.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.LanguageSelectPopup;
import com.cyrolix.smartbed.login.LoginActivityNew;

import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.LoadingDialog;
import unnamed.LocaleStrings;
import unnamed.LocaleUtils;
import unnamed.PopupDialog;
import unnamed.PushConfig;
import unnamed.SettingsContract;
import unnamed.SettingsPresenterImpl;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

/**
 * 设置页面
 */

public class SettingsActivity extends BaseMvpActivity<SettingsContract.SettingsContractPresenter> implements SettingsContract.SettingsContractView {

    /**
     * These fields are set by SettingsActivity_ViewBinding and set back to null by its unbind, so
     * they are only valid in between.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    /**
     * The switch state is read from and written to the "is_key_vibrate" preference in initView.
     */
    @BindView(R.id.sc_night)
    public Switch sc_night;
    @BindView(R.id.tv_loginout)
    public TextView tv_loginout;
    @BindView(R.id.ll_change_password)
    public LinearLayout ll_change_password;
    @BindView(R.id.ll_language)
    public LinearLayout llLanguage;

    @Override
    public int getLayoutId() {
        // Supplies the layout the base activity inflates, which holds every id bound above.
        return R.layout.activity_settings_new;
    }

    @Override
    public void setupStatusBar() {
        // The base status-bar setup runs first, so this colour and fit setting are the ones left
        // in effect.
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .fitWindow(false)
                .statusBarColor(R.color.color_1C2C64).init();
    }

    /**
     * 若当前资源语言与保存的语言不一致则重新设置语言，返回是否做了设置
     */
    private boolean ensureLocaleStrings() {
        // The translated R.string.confirm is used as a probe: for example, a saved "en_US" with
        // confirm resolving to "Confirm" means the resources already match, so nothing changes and
        // false is returned.
        if (CommonUtils.getLanguage(baseContext).equals("en_US") && getString(R.string.confirm).equals("Confirm")) {
            return false;
        }
        if (CommonUtils.getLanguage(baseContext).equals("zh_TW") && getString(R.string.confirm).equals("確定")) {
            return false;
        }
        if (CommonUtils.getLanguage(baseContext).equals("zh_CN") && getString(R.string.confirm).equals("确定")) {
            return false;
        }

        // Reached only when the probe string does not match the saved code; a code other than
        // these three sets no locale but still returns true.
        if (CommonUtils.getLanguage(baseContext).equals("en_US")) {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getEn());
        } else if (CommonUtils.getLanguage(baseContext).equals("zh_TW")) {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getZhTw());
        } else if (CommonUtils.getLanguage(baseContext).equals("zh_CN")) {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getZhCn());
        }
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        event.getCode();
    }

    /**
     * Shows a loading dialog and, 1000 ms later on the thread that created the Handler, closes it
     * and rebuilds the activity so the locale just set is used.
     */
    public final void restartWithDialog() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();

                // The "isrecreate" flag is written before recreate, so it is already stored when
                // the new instance starts.
                SpUtils.put(SettingsActivity.this.baseContext, "isrecreate", true);
                SettingsActivity.this.recreate();
            }
        }, 1000);
    }

    @Override
    public SettingsContract.SettingsContractPresenter createPresenter() {
        // The presenter gets this activity as its view, and saveLanguage reaches it through the
        // inherited presenter field.
        return new SettingsPresenterImpl(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        // Opaque ARGB colour; the 0xFF alpha byte makes the bar fully opaque.
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.setting));
        // Falls back to false when nothing has been stored yet, so the switch starts off on first
        // use.
        sc_night.setChecked((Boolean) SpUtils.get(baseContext, "is_key_vibrate", false));
        sc_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately, with no confirm step.
                SpUtils.put(baseContext, "is_key_vibrate", isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, then MainActivity starts with NEW_TASK and
        // CLEAR_TASK, which removes every other activity in the task.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Each push or notification step has its own try block, so a failure in one is logged and
        // the remaining steps, including clearing the user, still run.
        try {
            JPushInterface.init(baseContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Push is re-initialised with an empty user id, long connection on and client type 3.
            PushConfig.Builder config = new PushConfig.Builder();
            config.userId = "";
            config.longConnection = true;
            config.clientType = 3;
            PushConfig.getInstance().init(baseContext.getApplicationContext(), PushConfig.DEFAULT_MODE, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NotificationManager notificationManager = (NotificationManager) baseContext.getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JPushInterface.clearLocalNotifications(baseContext.getApplicationContext());
            JPushInterface.clearAllNotifications(baseContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored user is cleared only after the push and notification steps above.
        UserManager.getInstance().clearUser();


        SpUtils.remove(baseContext, "loginname2");
        SharedPreferences preferences = getSharedPreferences("cloud_love_list", Context.MODE_PRIVATE);
        // commit writes synchronously, so both preference files are empty before the login screen
        // opens.
        preferences.edit().clear().commit();
        preferences = getSharedPreferences("IntegralSecretDialog", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

        Intent intent = new Intent();
        // CLEAR_TASK removes the whole back stack, so back from the login screen cannot return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(baseContext, LoginActivityNew.class);
        startActivity(intent);
        finish();
    }


    public final void showLanguagePopup() {
        // Back press leaves the popup open while a touch outside closes it; the shadow uses an
        // opaque dark colour.
        new PopupDialog.PopupBuilder(this)
                .hasShadowBg(true)
                .shadowBgColor(0xFF172446)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .asCustom(new LanguageSelectPopup(this, new LanguageSelectPopup.OnLanguageSelectListener() {
                    @Override
                    public void onSelected(View referenceView, String s) {
                        // Any label other than "English" or "繁體中文" falls through to zh_CN; each
                        // branch saves locally, sets the locale, sends it to the presenter, then
                        // restarts.
                        if (s.equals("English")) {
                            CommonUtils.saveLanguage(baseContext, "en_US");
                            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getEn());
                            saveLanguage("en_US");
                            restartWithDialog();
                        } else if (s.equals("繁體中文")) {
                            CommonUtils.saveLanguage(baseContext, "zh_TW");
                            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getZhTw());
                            saveLanguage("zh_TW");
                            restartWithDialog();
                        } else {
                            CommonUtils.saveLanguage(baseContext, "zh_CN");
                            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.getZhCn());
                            saveLanguage("zh_CN");
                            restartWithDialog();
                        }
                    }
                })).show();
    }

    /**
     * Sends a ChangeUserBean carrying only the language code to the presenter, whatever code the
     * parameter holds.
     */
    public final void saveLanguage(final String zh_cn) {
        ChangeUserBean changeUserBean = new ChangeUserBean();
        changeUserBean.setLanguage(zh_cn);
        presenter.onUserInfoUpdated(changeUserBean);
    }

    @Override
    public void onUserInfoSaved(UserInfoBean userInfoBean) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    /**
     * Six ids are listed here, and the binding class attaches a debounced listener that calls this
     * method for each of them.
     */
    @OnClick({R.id.tv_loginout, R.id.iv_back, R.id.ll_change_password, R.id.ll_about,R.id.tv_zhuxiao, R.id.ll_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Sets the same "isrecreate" flag as a language restart before leaving for
                // MainActivity; CLEAR_TASK removes this screen without a finish call.
                SpUtils.put(this, "isrecreate", true);
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.tv_loginout:
                logout();
                break;
            case R.id.ll_change_password:
                // launchActivity comes from the base class and opens the given screen.
                launchActivity(ChangePasswordActivity.class);
                break;
            case R.id.ll_about:
                launchActivity(AboutNewActivity.class);
                break;
            case R.id.ll_language:
                showLanguagePopup();
                break;
            case R.id.tv_zhuxiao:
                launchActivity(ClearAccountNewActivity.class);
                break;
        }
    }
}
