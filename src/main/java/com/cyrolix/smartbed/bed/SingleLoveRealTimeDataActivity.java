/*
 * Polls a cloud endpoint every ten seconds for the cared-for device and bed side passed in the
 * launching intent. It shows heart rate, breathing rate and a running count of body-movement
 * flags. initView reads the care_device_id and care_bed_side extras, and onViewReady starts a
 * daemon Timer whose task calls requestRealTimeData. Each poll builds its own OkHttp client and
 * Retrofit service and fetches one RealTimeDataOutput; on response code 10000 it hands the data to
 * showRealTimeData, and on other codes it shows the message as a toast. onDestroy cancels the
 * timer, which ends polling.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.RealTimeDataOutput;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import unnamed.AppVersionUtils;
import io.reactivex.disposables.Disposable;
import unnamed.HttpObserver;
import unnamed.Logger;
import unnamed.RxSchedulers;
import unnamed.ScreenUtils;
import unnamed.SmartBedApi;
import unnamed.SslUtils;
import unnamed.ToastUtils;

/**
 * 爱情床数据实时展示类，提供功能1.请求接口云端数据展示
 */
public class SingleLoveRealTimeDataActivity extends MyBaseActivity {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_LeftHeartRate)
    public TextView tv_LeftHeartRate;
    @BindView(R.id.tv_LeftBreathRate)
    public TextView tv_LeftBreathRate;
    @BindView(R.id.tv_LeftTurnover)
    public TextView tv_LeftTurnover;
    @BindView(R.id.tv_LeftTwitch)
    public TextView tv_LeftTwitch;
    @BindView(R.id.love_real_data_flag)
    public TextView loveFlag;

    /**
     * Created lazily in onViewReady with isDaemon set to true, so its thread does not keep the
     * process alive. onDestroy cancels it and sets it back to null.
     */
    public Timer timer;
    public String careDeviceId;
    /**
     * -1 means the extra was missing, and then every poll returns without sending a request.
     */
    public int careBedSide;
    /**
     * Counts polls that report bm equal to 1 while lb is 0. It resets only when lb is non-zero.
     */
    public int twitchCount=0;

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (timer == null) {
            timer = new Timer(true);
        }
        // The task runs on the Timer's own thread, not on the main thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {//10秒死循环一次
                requestRealTimeData();
            }
        };
        // No initial delay and a 10000 ms period, so the first request goes out at once. If that
        // happens before initView has read the extras, the guard in requestRealTimeData makes it a
        // no-op and the next try comes ten seconds later.
        timer.schedule(timerTask, 0,10*1000);

    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_single_real_time_data;
    }



    @Override
    public boolean useEventBus() {
        return false;
    }


    public final void showRealTimeData(RealTimeDataOutput data) {
        // unbind nulls the views, so a response that arrives after the screen is torn down is
        // dropped here.
        if (tv_LeftHeartRate == null){
            return;
        }
        // lb and bm are parsed as integers, so a non-numeric value throws NumberFormatException.
        // Example: while lb stays 0, polls with bm 1, 0, 1 show twitch counts of 1, 1, 2; a poll
        // with lb 1 shows 0 for all three values.
        if (Integer.parseInt(data.getLb()) == 0){
            tv_LeftHeartRate.setText(data.getHr());
            tv_LeftBreathRate.setText(data.getBr());
            if(Integer.parseInt(data.getBm()) == 1){
               twitchCount++;
                tv_LeftTwitch.setText(String.valueOf(twitchCount));

            }
        }else{
            tv_LeftHeartRate.setText("0");
            tv_LeftBreathRate.setText("0");
            twitchCount = 0;
            tv_LeftTwitch.setText(String.valueOf(twitchCount));
        }


    }



    @Override
    public void initView() {
        // 修改顶部状态栏高度
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(baseContext);

        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.realtime));
        loveFlag.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Either missing extra stops polling through the guard in requestRealTimeData.
        careDeviceId = intent.getStringExtra("care_device_id");

        careBedSide = intent.getIntExtra("care_bed_side",-1);
    }


    @Override
    public void onDestroy() {
        // 销毁定时器
        if (timer != null) {
            // purge drops cancelled tasks from the queue and cancel stops the scheduled task, so
            // no further polls start after destruction.
            timer.purge();//销毁定时器
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * A new client is built for every poll. The logging interceptor is added first, so it sees
     * each request before the header interceptor adds its headers. Timeouts are 15 s to connect
     * and 20 s to read and to write.
     */
    public OkHttpClient createHttpClient()
    {
        SslUtils.SslParams sslParams = SslUtils.getSslSocketFactory(null, null, null);
        return new OkHttpClient.Builder()
                // 日志拦截器
                .addInterceptor(createLoggingInterceptor())
                // 头部拦截器
                .addInterceptor(createHeaderInterceptor())
                // HTTPS支持
                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                .hostnameVerifier(SingleLoveRealTimeDataActivity::verifyHostname)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }


    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(SingleLoveRealTimeDataActivity::logRequestMessage);
        // BODY level logs the request and response lines, headers and bodies through
        // logRequestMessage.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }
    public static void logRequestMessage(String message) {
        Logger.d("12345678","--->" + message);
    }
    public static boolean verifyHostname(String hostname, SSLSession session) {
        // Delegates to the platform's default HTTPS hostname verifier.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public Interceptor createHeaderInterceptor() {
        return SingleLoveRealTimeDataActivity::addRequestHeaders;
    }

    public static Response addRequestHeaders(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values for it.
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        builder.addHeader("Accept", "application/json");
        builder.addHeader("version", AppVersionUtils.getVersionName());
        builder.addHeader("versionCode", "" + AppVersionUtils.getVersionCode());
        builder.addHeader("Authorization", "YOUR_APP_CODE");
        return chain.proceed(builder.build());
    }
    public final void requestRealTimeData(){
        // Skips the request when the device id is null or empty, or when the bed side is -1.
        if(TextUtils.isEmpty(careDeviceId) ||careBedSide == -1){
            return;
        }
        // The scalars converter is registered first, so String and primitive bodies go through it.
        // Other types fall through to lenient Gson, which accepts some malformed JSON.
        SmartBedApi smartBedApi = new Retrofit.Builder().client(createHttpClient())
                .baseUrl(App.getBaseUrl(0))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(SmartBedApi.class);
        smartBedApi.fetchRealTimeData(careDeviceId,careBedSide)
                .doOnSubscribe(this::onRequestSubscribed)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpObserver<BaseRespose<RealTimeDataOutput>>() {
                    @Override
                    public void onSuccess(BaseRespose<RealTimeDataOutput> response) {
                        // 10000 is the success code. Any other code has its message shown as a
                        // toast, and the views keep their last values.
                        if (response.getCode() != 10000) {
                            ToastUtils.show(App.getInstance(), response.getMsg());
                        } else {
                            RealTimeDataOutput bean = response.getData();
                            showRealTimeData(bean);
                        }
                    }

                    @Override
                    public void onError(String errorMessage, int statusCode) {
                        super.onError(errorMessage, statusCode);
                    }
                });
    }
    private void onRequestSubscribed(Disposable disposable) throws Exception{
        addDisposable(disposable);
    }
}
