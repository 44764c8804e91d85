/*
 * Base class for the app's activities: it fixes the order of setup in onCreate and owns shared
 * resources that onDestroy releases. onCreate runs initData before setContentView(getLayoutId()),
 * then binds views, sets up the status bar, registers with EventBus and checks the UI language. If
 * the language needs correcting, the activity recreates itself instead of running initPresenter,
 * restoreState, initView, onViewReady and initListener. Rx disposables and the loading and
 * progress dialogs are created on demand and cleaned up in onDestroy.
 */
package com.cyrolix.smartbed.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyrolix.smartbed.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EventBusManager;
import unnamed.EventMessage;
import unnamed.LoadingDialog;
import unnamed.LocaleStrings;
import unnamed.LocaleUtils;
import unnamed.ProgressMessageDialog;
import unnamed.ScreenAdapter;
import unnamed.StatusBarUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class MyBaseActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1;
    /**
     * Set to the unwrapped context in attachBaseContext and to the activity in onCreate;
     * checkLanguage reads the language through it.
     */
    public Context baseContext; // 基础Context
    public CompositeDisposable disposables;
    public LoadingDialog loadingDialog;
    public ProgressMessageDialog progressDialog;
    /**
     * Makes ScreenAdapter.init run only once per activity instance.
     */
    public boolean screenAdapted = false; // 屏幕适配标识

    /**
     * The composite is created on first use; once clearDisposables has disposed it, RxJava
     * disposes any later addition straight away.
     */
    public void addDisposable(Disposable d) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void hideLoading() {
        // Dismissal waits 500 ms on a new thread; an interrupt during the wait dismisses at once,
        // as does a failure to start the thread.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                }).start();
            } catch (Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the layout is set, so subclasses can read the Intent extras that
        // their initView depends on.
        initData(savedInstanceState);
        setContentView(getLayoutId());
        if (!screenAdapted) {
            screenAdapted = true;
            ScreenAdapter.init(this, 1080, 1920);
        }
        baseContext = this;
        LocaleUtils.getLocaleName(baseContext);
        // Binding comes after setContentView, so annotated fields are ready for every hook that
        // follows.
        ButterKnife.bind(this);

        if (needsStatusBar()) {
            setupStatusBar();
        }
        if (useEventBus()) {
            EventBusManager.getInstance().register(this);
        }
        // When checkLanguage returns true, the activity is recreated and none of the init hooks
        // run for this instance.
        if (checkLanguage()) {
            recreate();
        } else {
            initPresenter();
            restoreState(savedInstanceState);
            initView();
            onViewReady();
            initListener();
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the context with the stored locale before the activity uses it, so resources
        // resolve in that language.
        super.attachBaseContext(LocaleUtils.wrapContext(context));
        baseContext = context;
        LocaleUtils.getLocaleName(context);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard; other actions take the default Activity path,
        // window first and then onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isOutsideEditText(currentFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else {
            return onTouchEvent(ev);
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same useEventBus check used to register, so overrides should
        // return a constant.
        if (useEventBus()) {
            EventBusManager.getInstance().unregister(this);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        clearDisposables();
    }

    /**
     * Both subscribers drop null messages and forward the rest on the main thread; the sticky one
     * also receives the last sticky EventMessage posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventMessage eventMessage) {
        if (eventMessage != null) {
            onEventBusMessage(eventMessage);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(EventMessage eventMessage) {
        if (eventMessage != null) {
            onStickyEventBusMessage(eventMessage);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public abstract void initView();

    public void onEventBusMessage(EventMessage eventMessage) {
    }

    public void onStickyEventBusMessage(EventMessage eventMessage) {
    }

    public void onViewReady() {
    }

    public boolean useEventBus() {
        return true;
    }

    public void initPresenter() {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public boolean needsStatusBar() {
        return true;
    }

    public void setupStatusBar() {
        StatusBarUtils.with(this).apply();
    }

    public final boolean checkLanguage() {
        // The confirm string shows whether resources already match the saved language; a match for
        // en_US, zh_TW or zh_CN returns false. Otherwise the method returns true: for example,
        // saved zh_TW with confirm reading "Confirm" sets Traditional Chinese, and onCreate then
        // recreates. A language other than these three returns true without setting a locale.
        if (CommonUtils.getLanguage(baseContext).equals("en_US") && getString(R.string.confirm).equals("Confirm")) {
            return false;
        }
        if (CommonUtils.getLanguage(baseContext).equals("zh_TW") && getString(R.string.confirm).equals("確定")) {
            return false;
        }
        if (CommonUtils.getLanguage(baseContext).equals("zh_CN") && getString(R.string.confirm).equals("确定")) {
            return false;
        }
        if (CommonUtils.getLanguage(baseContext).equals("en_US")) {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.english());
            return true;
        } else if (CommonUtils.getLanguage(baseContext).equals("zh_TW")) {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.traditionalChinese());
            return true;
        } else if (!CommonUtils.getLanguage(baseContext).equals("zh_CN")) {
            return true;
        } else {
            LocaleUtils.setLocale(getBaseContext(), LocaleStrings.simplifiedChinese());
            return true;
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds, with
     * edges counting as outside. For example, a 300×80 field at (100,200) spans x 100–400 and y
     * 200–280, so a touch at (50,250) hides the keyboard.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        int[] leftTop = {0, 0};
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = v.getHeight() + top;
        int right = v.getWidth() + left;
        if (event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top) && event.getY() < ((float) bottom)) {
            return false;
        }
        return true;
    }

    public void launchActivity(Class activity) {
        // The empty Bundle makes the target's getExtras() non-null even when nothing is passed.
        startActivity(new Intent(this, activity).putExtras(new Bundle()));
    }

    public void launchActivityWithBundle(Class activity, Bundle bundle) {
        startActivity(new Intent(this, activity).putExtras(bundle));
    }

    public void openWebPage(String title, String url1) {
        Intent intent = new Intent();
        // Concatenation turns a null title into "null"; needTitle is not passed, so
        // BaseWebActivity keeps its title text hidden.
        intent.putExtra("title", "" + title);
        intent.putExtra("url", url1);
        intent.setClass(baseContext, BaseWebActivity.class);
        startActivity(intent);
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressMessageDialog(this);
        }
        if (StringUtils.isNotEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * The progress value is applied only together with a non-empty message; an empty message shows
     * the dialog with its previous text and progress.
     */
    public void showProgressWithValue(String message, int value) {
        if (progressDialog == null) {
            progressDialog = new ProgressMessageDialog(this);
        }
        if (StringUtils.isNotEmpty(message)) {
            progressDialog.setMessage(message);
            progressDialog.setProgress(value);
        }
        progressDialog.show();
    }

    /**
     * One dialog instance is reused, and an empty message keeps the text from the previous call.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (StringUtils.isNotEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }
}
