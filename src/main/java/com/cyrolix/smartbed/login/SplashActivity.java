/*
 * Runs the app's launch checks and then chooses the first real screen. When the signature check
 * fails or the device is rooted, initView shows a dialog that cannot be dismissed and whose button
 * ends the process. Otherwise it opens ProtocolActivity for a result while the stored flag
 * showprotocolnew is true, or goes straight to navigateToNextScreen. navigateToNextScreen picks
 * the login screen, MainActivity or MainActivityOneGen from stored login names and smart mode; in
 * one case it asks the presenter for user info, and the answer arrives in onUserInfoLoaded. An
 * event bus message with code 6 can also move on or close the screen, once only.
 */
package com.cyrolix.smartbed.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.VerCodeBean;

import java.util.Locale;

import unnamed.AppVersionUtils;
import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.LoginPresenter;
import unnamed.SignatureChecker;
import unnamed.SleepPrivacyContract;
import unnamed.SpUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class SplashActivity extends BaseMvpActivity<SleepPrivacyContract.SleepPrivacyPresenter> implements SleepPrivacyContract.SleepPrivacyView {

    @Override
    public SleepPrivacyContract.SleepPrivacyPresenter createPresenter() {
        // LoginPresenter serves as the presenter; of its view callbacks, this screen acts only on
        // onUserInfoLoaded.
        return new LoginPresenter(this);
    }
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_new;
    }

    @Override
    public boolean needsStatusBar() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_3C4C91)
                .navigationBarColor(R.color.color_F5F5F5)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        int tag = message.getCode();
        // Only events with code 6 are handled, and their data must be a Boolean, since null or
        // another type fails the cast below; true moves on to the next screen and false closes the
        // splash.
        if(tag == 6) {
            // only the first such event is handled
            if (!isWaitingResult) {
                return;
            }
            // Cleared before acting, so a later code-6 event returns early whether this one
            // navigated or finished.
            isWaitingResult = false;
            boolean connection = (boolean) message.getData();
            if (connection) {
                navigateToNextScreen();
            } else {
                finish();
            }
        }
    }

    /**
     * Starts true and is set to false only by the event handler; nothing here sets it back.
     */
    public boolean isWaitingResult = true;


    public void showProtocolOrNext(){
        // Defaults to true when nothing is stored, so a fresh install sees the protocol screen;
        // ProtocolActivity stores false once the user agrees.
        boolean showprotocolnew = (boolean)SpUtils.get(baseContext,"showprotocolnew",true);
        if(showprotocolnew){
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtras(new Bundle());
            startActivityForResult(intent, REQUEST_CODE_PROTOCOL);
        }else{
            navigateToNextScreen();
        }
    }
    /**
     * Must match the check in onActivityResult; results for any other request code are ignored
     * there.
     */
    public final int REQUEST_CODE_PROTOCOL = 10001;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理返回结果
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROTOCOL) {
            try {
                // RESULT_OK comes from agreeing; RESULT_CANCELED, from closing or from a back
                // press with no result set, ends the splash without moving on.
                if (resultCode == RESULT_OK) {
                    navigateToNextScreen();
                }else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void navigateToNextScreen() {
        //登录
        if(CommonUtils.isSmartMode(baseContext)){
            String loginname = String.valueOf(   SpUtils.get( baseContext,"loginname2","") );
            if( StringUtils.isEmpty( loginname ) ){
                // setAppLocale runs before each startActivity, so the chosen locale is in place
                // before the next screen starts.
                setAppLocale();
                Intent intent = new Intent(baseContext,  LoginActivityNew.class);
                // This branch uses NEW_TASK with CLEAR_TOP while the other uses only NEW_TASK;
                // finish() after each start takes the splash off the back stack either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }else{
                // With a stored login name and a phone already in memory, the app goes straight to
                // MainActivity; otherwise the stored token is restored, user info is requested,
                // and navigation waits for onUserInfoLoaded.
                if(  UserManager.getInstance().getUserInfo().phone != null){
                    setAppLocale();
                    startActivity(new Intent( baseContext, MainActivity.class));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }else{
                    String phone = (String) SpUtils.get( baseContext,"loginname2","");
                    // Restores the token from the key alitoken before the request; a missing key
                    // yields the empty-string default.
                    UserManager.getInstance().setToken( (String) SpUtils.get( baseContext,"alitoken","") );
                    presenter.loadUserInfo(phone);
                }
            }
        }else {
            String loginname = String.valueOf(   SpUtils.get( baseContext,"loginname","") );
            if( StringUtils.isEmpty( loginname ) ) {
                setAppLocale();
                Intent intent = new Intent(baseContext, LoginActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }else{
                setAppLocale();
                Intent intent = new Intent(baseContext, MainActivityOneGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }
    }

    @Override
    public void initView() {
        // signing certificate fingerprint the installed app must match
        String SHA256 = "6B:7A:EE:0B:5F:56:28:1E:28:16:B7:82:C4:83:58:A4:40:C7:9C:2B";
        SignatureChecker sha256 = new SignatureChecker(SplashActivity.this, SHA256);
        if (!sha256.isValid()) {
            // Neither dialog can be closed with back or an outside tap, so the only way out is its
            // button, which calls System.exit(0); the return skips the protocol screen and
            // navigation.
            final android.app.AlertDialog alertDialog;
            alertDialog = new android.app.AlertDialog.Builder(SplashActivity.this).setTitle(getResources().getString(R.string.tip)).setMessage("请下载官方APP！").setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            }).create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        } else if (AppVersionUtils.isRooted()) {
            final android.app.AlertDialog alertDialog;
            alertDialog = new android.app.AlertDialog.Builder(SplashActivity.this).setTitle(getResources().getString(R.string.tip)).setMessage(getResources().getString(R.string.tran_root_device)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            }).create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        } else {

            // Navigation starts before the bars are hidden, and hideSystemUi still runs even when
            // showProtocolOrNext has already called finish.
            showProtocolOrNext();
            hideSystemUi();
        }
    }

    /**
     * The empty id list binds no views and the binding class attaches no listeners, so nothing
     * calls this.
     */
    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Sets the process default locale and the application resources' locale. A language of "zh_TW"
     * gives language "zh" with region "TW" and anything else gives "en". Only resources loaded
     * through the application context after this call see it.
     */
    public final void setAppLocale() {

        String lang = "en";
        String country = "";
        if (CommonUtils.getLanguage(baseContext).equals("zh_TW")) {
            lang = "zh";
            country = "TW";
        }

        Locale locale = new Locale(lang, country);
        Locale.setDefault(locale);
        Configuration newconfig = new Configuration();
        newconfig.setLocale(locale);
        getApplicationContext()
                .getResources()
                .updateConfiguration(
                        newconfig,
                        getApplicationContext().getResources()
                                .getDisplayMetrics());
    }
    public final void hideSystemUi() {
        // Below API 12 nothing changes; from API 19 immersive sticky mode hides both bars, and
        // after a swipe shows them briefly they hide again without this code running.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);

        } else if (Build.VERSION.SDK_INT >= 19) {

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * These view callbacks do nothing on this screen; only onUserInfoLoaded, reached through
     * navigateToNextScreen, does anything.
     */
    @Override
    public void onCodeSent(EmptyObj result) {

    }

    @Override
    public void onVerifyCodeResult(VerCodeBean result) {

    }

    @Override
    public void onRequestSuccess(EmptyObj result) {

    }
    @Override
    public void onLoginResult(LoginRespons result) {

    }

    @Override
    public void onRequestFailed(String error) {

    }

    @Override
    public void onPasswordChanged(EmptyObj result) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean result) {

    }

    @Override
    public void onTaggedResult(String error, int src) {

    }

    @Override
    public void onMessageResult(String error) {

    }

    @Override
    public void onTextResult(String error) {

    }

    @Override
    public void onTokenResult(String error, int src) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean result) {
        // Keeps the fetched user in memory and stores smart as 2 and loginname2 as the returned
        // phone, so a later navigateToNextScreen in smart mode finds a login name.
        setAppLocale();
        UserManager.getInstance().setUserInfo(result);
        SpUtils.put(baseContext,"smart",2);
        SpUtils.put(baseContext,"loginname2", result.phone);
        Intent intent = new Intent(baseContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }
}
