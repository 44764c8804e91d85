/*
 * Runs the first-launch intro on AppIntro: three layout slides with no skip button, drawn behind a
 * transparent status bar. It clears the first-launch flag right away. After 500 ms it shows a
 * privacy dialog unless the user has already accepted it. Accepting stores showprotocolnew as
 * false so the dialog is not shown again. Cancelling sets is_first_launch back to true and closes
 * the intro, so the next start shows it again. Done opens MainActivityOneGen and finishes this
 * screen.
 */
package com.cyrolix.smartbed.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.SampleSlide;

import unnamed.SpUtils;
import unnamed.DialogHelper;

public final class DefaultIntro extends AppIntro {


    /**
     * Only delegates to AppIntro.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void applyTransparentWindow() {
        try {
            // The body runs on API 21 and above only, since Window.setStatusBarColor does not
            // exist earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = DefaultIntro.this.getWindow();
                View decorView = window.getDecorView();

                // 去掉顶部的系统窗口内边距，让内容延伸到状态栏下方
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Keeps the default left, right and bottom insets but sets the top to 0.
                        // Content is then not padded down below the status bar.
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
                // Requests a new inset pass so the listener above takes effect right away.
                ViewCompat.requestApplyInsets(decorView);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling and layout failures are logged rather than thrown, so the slides below
        // are still added.
        try {
            applyTransparentWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_first);


        } catch (Exception e) {
            e.printStackTrace();
        }

        addSlide(SampleSlide.newInstance(R.layout.intro));
        addSlide(SampleSlide.newInstance(R.layout.intro2));
        addSlide(SampleSlide.newInstance(R.layout.intro3));
        showSkipButton(false);

        setDoneText(getResources().getString(R.string.ok));

        // The flag is cleared as soon as the intro appears. Only the cancel path of the privacy
        // dialog sets it back to true.
        SpUtils.put(this, "is_first_launch", Boolean.FALSE);

        // 延迟弹出协议对话框，拒绝时恢复首次启动标记并退出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default is true, so the dialog appears on every intro until it is confirmed
                // once.
                boolean isShow = (Boolean) SpUtils.get(DefaultIntro.this, "showprotocolnew", Boolean.TRUE);
                if (isShow) {

                    DialogHelper.showPrivacyService(DefaultIntro.this, new DialogHelper.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                            SpUtils.put(DefaultIntro.this, "showprotocolnew", Boolean.FALSE);

                        }

                    }, new DialogHelper.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            try {
                                // Restoring the flag before finish means a user who refused the
                                // terms sees the intro again on the next launch.
                                SpUtils.put(DefaultIntro.this, "is_first_launch", Boolean.TRUE);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }
        }, 500L);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Opens the main screen and removes the intro from the back stack, so Back does not return
        // to it.
        startActivity(new Intent(this, MainActivityOneGen.class));
        finish();
    }

}
