/*
 * Runs a timed relaxation session for the biological-age measurement and then submits it. initView
 * parses the request from the launching intent and starts a short visible countdown. When that
 * ends, startSecondCountdown records time_start, rotates a view, plays relaxation audio and counts
 * down 300 seconds. At zero the screen switches to a spinning loading view, and five ticks later
 * time_end is stamped and uploadBiologicalAge hands the data to the presenter. The presenter
 * answers through showCalculatedBiologicalAge, which opens the report screen, or through
 * showBiologicalAgeError; onDestroy disposes the timers and stops both animators and the audio.
 */
package com.cyrolix.smartbed.function;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.BiologicalAgeBean;
import com.cyrolix.smartbed.bean.CalculatRequest;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.AudioPlayer;
import unnamed.SmartBedContract;
import unnamed.DateHelper;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class BiologicTestingActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {
    @BindView(R.id.parent)
    public LinearLayout parent;//父容器
    @BindView(R.id.time_down_view)
    public ScrollView time_down_view;//计时View:300秒
    @BindView(R.id.out_bio_report_view)
    public LinearLayout out_bio_report_view;//计算中状态View
    @BindView(R.id.img_juhua)
    public ImageView img_juhua;//旋转菊花图
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;//标题栏：生物年龄
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;//顶部bar
    @BindView(R.id.ll_firstView)
    public LinearLayout ll_firstView;
    @BindView(R.id.ll_secondView)
    public LinearLayout ll_secondView;
    @BindView(R.id.tv_interval_three)
    public TextView tv_interval_three;//3倒计时时间
    @BindView(R.id.tv_interval_300)
    public TextView tv_interval_300;//300倒计时时间
    @BindView(R.id.rl_Animation_view)
    public RelativeLayout rl_Animation_view;//动画旋转的view

    /**
     * One full 0-to-360 degree turn of either animator lasts 30 000 ms. Both animators repeat
     * forever, so this value only sets the spin speed.
     */
    public static int animDuration = 30 * 1000;//旋转一圈30秒
    /**
     * Parsed once in initView. The timers fill in time_start and time_end later, and the rest of
     * its fields are copied into the upload bean.
     */
    public CalculatRequest request;//开始计算生物年龄请求参数
    /**
     * Play position saved by pauseRotateAnimator and restored by resumeRotateAnimator, so a
     * restarted rotation continues from the same angle instead of jumping back to 0°.
     */
    public long rotateAnimatorTime;
    /**
     * Same saved-position role as rotateAnimatorTime, for the loading spinner.
     */
    public long loadingAnimatorTime;
    public ObjectAnimator rotateAnimator;
    public ObjectAnimator loadingAnimator;
    /**
     * Each Disposable is kept so its timer can dispose itself from inside its own callback, and so
     * onDestroy can stop any timer still running.
     */
    public Disposable countdownDisposable;//上面几秒的计时任务
    public Disposable intervalDisposable;//下面300s的计时任务
    public Disposable finishDisposable;//300s之后5秒的延迟任务
    /**
     * Audio source for the 300-second phase. It is stopped when calculating starts or when the
     * screen is destroyed.
     */
    public final String relaxMusicUrl = "https://media.example/biological_age/relax_time.mp3";

    /**
     * Ticks at 0 s, 1 s, 2 s and so on, on the main thread. Ticks 0 to 3 show 3, 2, 1 and 0. Tick
     * 4, about four seconds in, swaps the first view for the second, ends this timer and starts
     * the 300-second phase.
     */
    public void startFirstCountdown() {
        //开始3秒倒计时
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())   //所在的主线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.d("aLong=============", "" + aLong);
                        if (aLong == 4L) {
                            ll_firstView.setVisibility(View.GONE);
                            ll_secondView.setVisibility(View.VISIBLE);
                            //取消上个计时任务
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }
                            //记录开始时间：时-分-秒
                            request.time_start = "" + DateHelper.getInstance().formatTime(System.currentTimeMillis(), "HH:mm:ss");
                            startSecondCountdown(300);
                        } else {
                            tv_interval_three.setText("" + (3L - aLong));
                        }
                    }
                });
    }

    /**
     * second is the length of the phase in seconds, and each tick displays second minus the
     * elapsed ticks. For example, with 300, tick 0 shows formatTime(300) = "05:00" and tick 300
     * shows "00:00" and ends the phase. The rotation and audio start before the timer so they
     * cover the whole phase.
     */
    public void startSecondCountdown(int second) {
        //开始300倒计时
        setAnimation(rl_Animation_view);
        AudioPlayer.getInstance().setSource(relaxMusicUrl);
        AudioPlayer.getInstance().play();
        intervalDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()) //所在的主线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.d("aLong2=============", "" + aLong);
                        tv_interval_300.setText("" + formatTime((int) (second - aLong)));
                        // The int is widened to compare with the unboxed Long, so this fires
                        // exactly on tick number second, after the final "00:00" has been drawn
                        // above.
                        if (second == aLong) {
                            Logger.d("aLong2=============", aLong + "结束");
                            //取消上个计时任务
                            if (intervalDisposable != null) {
                                intervalDisposable.dispose();
                            }
                            // Saves the rotation position and stops the animation before
                            // startCalculatingStage hides the panel holding it.
                            pauseRotateAnimator();
                            //进入计算中
                            startCalculatingStage();
                        }
                    }
                });
    }

    /**
     * Moves from relaxation to the calculating view: it stops the audio, swaps the countdown panel
     * for the loading panel and spins img_juhua. Its timer acts only on tick 5 and keeps ticking
     * afterwards until onDestroy disposes it, so the upload is triggered once.
     */
    public final void startCalculatingStage() {
        //停止音频播放
        AudioPlayer.getInstance().stop();
        //计算中，关闭300倒计时view,显示旋转的view
        time_down_view.setVisibility(View.GONE);
        out_bio_report_view.setVisibility(View.VISIBLE);
        startLoadingAnimation(img_juhua);

        //开启任务：旋转5秒后跳转至下一页
        finishDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())   //所在的主线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.d("aLong=============", "" + aLong);
                        if (aLong == 5L) {
                            //旋转5秒，调接口跳转下一页(生物年龄报告页)
                            request.time_end = "" + DateHelper.getInstance().formatTime(System.currentTimeMillis(), "HH:mm:ss");
                            uploadBiologicalAge();
                        }
                    }
                });
    }

    /**
     * Copies the request into a BiologicalAgeBean and sends it through the presenter. The result
     * comes back through showCalculatedBiologicalAge or showBiologicalAgeError.
     */
    public void uploadBiologicalAge() {
        BiologicalAgeBean biologicalAgeBean = new BiologicalAgeBean();
        biologicalAgeBean.setUser_account(request.user_account);
        biologicalAgeBean.setDevice_id(request.device_id);
        // sensor_no is a string in the request but the bean takes an int. Integer.parseInt throws
        // NumberFormatException unless the string is a decimal integer; for example, "2" becomes
        // 2.
        biologicalAgeBean.setSensor_no(Integer.parseInt(request.sensor_no));
        biologicalAgeBean.setTime_start(request.time_start);
        biologicalAgeBean.setTime_end(request.time_end);
        biologicalAgeBean.setGender(request.gender);
        biologicalAgeBean.setBirthday(request.birthday);
        biologicalAgeBean.setRole_name(request.role_name);
        Logger.d("calculatingBiologicalAge====================", "" + JsonUtils.toJson(biologicalAgeBean));
        presenter.calculateBiologicalAge(biologicalAgeBean);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).darkFont(false).navigationBarColor(R.color.color_1C2C64).init();
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        // Events reach this method because useEventBus returns true, but no event code changes
        // this screen.
        eventMessage.getCode();
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_biologic_testing;
    }

    @Override
    public void initView() {
        // Keeps the display on for the whole session; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            // The launching screen passes the request as a JSON string under "obj". It is parsed
            // back into a CalculatRequest before any timer can need it.
            request = JsonUtils.fromJson((String) intent.getSerializableExtra("obj"), CalculatRequest.class);
        }
        //顶部状态栏适配
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.bio_title));
        // Started last so the views and request are ready before the first tick, which fires
        // immediately at 0 s.
        startFirstCountdown();
    }

    @Override
    public void showArticles(ArrayList<ArticleBean> articles) {
        //获取热推文章广播
    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> bioagelist) {
        //获取历史列表广播
    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse bioagelist) {
        //获取计算结果广播
        //展示计算结果
        ActivityNavigator.startWithData(this, BiologicReportActivity.class, JsonUtils.toJson(bioagelist));
        finish();
    }

    @Override
    public void showHelpSleepMusic(YouLikesBean likesBean) {
        //猜你喜欢回调广播
    }

    @Override
    public void showUserInfo(UserInfoBean response) {
        //获取用户信息广播
    }

    @Override
    public void showBiologicalAgeError(String message) {
        //错误信息广播
        EventBus2.post(new EventMessage<String>(9217, ""));
        ToastUtils.show(baseContext, "" + message);
        finish();
    }

    @Override
    public void onBedControlResult(int like, EmptyObj userInfo) {
        //成功空响应
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // The back arrow is the only way out of this screen, because onKeyDown consumes the system
        // back key.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Stops every timer, animator and audio track that may still be running, so no callback
     * touches views after the screen is gone. The null checks cover leaving before a phase has
     * started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
        if (finishDisposable != null) {
            finishDisposable.dispose();
            finishDisposable = null;
        }
        pauseRotateAnimator();
        pauseLoadingAnimator();
        AudioPlayer.getInstance().stop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the rotation animator on the first call only and reuses it afterwards; the view
     * argument matters only on that first call.
     */
    public void setAnimation(View view) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).setDuration(animDuration);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        resumeRotateAnimator();
    }

    /**
     * Same lazy build-once pattern as setAnimation, for the loading spinner.
     */
    public final void startLoadingAnimation(View view) {
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).setDuration(animDuration);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        resumeLoadingAnimator();
    }

    /**
     * Requires setAnimation to have created the animator. start() begins from the start, so the
     * saved position is applied afterwards to seek back to it.
     */
    public final void resumeRotateAnimator() {
        rotateAnimator.start();
        rotateAnimator.setCurrentPlayTime(rotateAnimatorTime);
    }

    public final void resumeLoadingAnimator() {
        loadingAnimator.start();
        loadingAnimator.setCurrentPlayTime(loadingAnimatorTime);
    }

    /**
     * Saves the position before cancel so a later resume continues there. Does nothing if the
     * animator was never created.
     */
    public final void pauseRotateAnimator() {
        if (rotateAnimator != null) {
            rotateAnimatorTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    public final void pauseLoadingAnimator() {
        if (loadingAnimator != null) {
            loadingAnimatorTime = loadingAnimator.getCurrentPlayTime();
            loadingAnimator.cancel();
        }
    }

    /**
     * Formats a count of seconds as two two-digit fields: time / 60 goes to the first field and
     * time % 60 to the second. For example, 300 gives "05:00" and 75 gives "01:15". A first field
     * of 24 or more has 24 subtracted, so 1500 gives 25, then "01", then "01:00".
     */
    public static String formatTime(int time) {
        String hourText = "";
        String minuteText = "";
        int hour = time / 60;
        if (hour >= 0 && hour < 10) {
            hourText = 0 + "" + hour;
        } else if (hour >= 10 && hour < 24) {
            hourText = hour + "";
        } else if (hour >= 24) {
            hourText = 0 + "" + (hour - 24);
        }
        int minute = time % 60;
        if (minute >= 0 && minute < 10) {
            minuteText = 0 + "" + minute;
        } else {
            minuteText = minute + "";
        }
        return hourText + ":" + minuteText;
    }

    /**
     * Consumes the back key so it cannot end the session mid-countdown. Every other key returns
     * false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
