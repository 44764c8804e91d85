/*
 * Polls a server every ten seconds for a two-sided bed's heart rate, breathing rate and twitch
 * readings and shows them for each side. initView reads the device id and bed side from the
 * launching intent. onViewReady then starts a daemon Timer whose task calls requestRealTimeData,
 * which builds a fresh Retrofit client each time and passes a successful body to showRealTimeData.
 * Each reading arrives as a comma-joined string, with index 0 for the right side and index 1 for
 * the left. Twitch counts build up across polls until a side's status flag is not 0, and onDestroy
 * cancels the timer.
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
import unnamed.SmartBedApi;
import unnamed.SslUtils;
import unnamed.ToastUtils;
import unnamed.ScreenUtils;

/**
 * 双人床实时数据
 */
public class DoubleLoveRealTimeDataActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar) public View mFakeStatusBar;
    @BindView(R.id.base_top_bar) public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title) public TextView tv_title;

    @BindView(R.id.tv_LeftHeartRate) public TextView tv_LeftHeartRate;
    @BindView(R.id.tv_LeftBreathRate) public TextView tv_LeftBreathRate;
    @BindView(R.id.tv_LeftTurnover) public TextView tv_LeftTurnover;
    @BindView(R.id.tv_LeftTwitch) public TextView tv_LeftTwitch;

    @BindView(R.id.tv_RightHeartRate) public TextView tv_RightHeartRate;
    @BindView(R.id.tv_RightBreathRate) public TextView tv_RightBreathRate;
    @BindView(R.id.tv_RightTurnover) public TextView tv_RightTurnover;
    @BindView(R.id.tv_RightTwitch) public TextView tv_RightTwitch;
    @BindView(R.id.love_real_data_flag) public TextView loveFlag;

    /**
     * Both come from the launch intent; an empty id or the -1 default side stops every poll before
     * any request is sent.
     */
    public String deviceId;
    public int bedSide;
    /**
     * Created lazily in onViewReady, then cancelled and cleared in onDestroy.
     */
    public Timer timer;
    /**
     * Running twitch totals: each poll whose twitch flag for that side is 1 adds one, and a
     * nonzero status flag for the side, or a status string with no comma, resets the total to 0.
     */
    public int rightTwitchCount = 0;
    public int leftTwitchCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_double_real_time_data;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();

    }

    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // Requires a LinearLayout parent; a top margin equal to the status bar height pushes the
        // bar below the status bar.
        LinearLayout.LayoutParams fakeStatusBarLayoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        fakeStatusBarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.realtime));
        loveFlag.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("care_device_id");
        // -1 marks a missing side extra, which requestRealTimeData treats as nothing to poll.
        bedSide = intent.getIntExtra("care_bed_side", -1);

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (timer == null) {
            // A daemon timer thread does not keep the process alive on its own.
            timer = new Timer(true);
        }
        // Delay 0 and period 10000 ms: the first request fires at once, then one follows every 10
        // seconds on the timer's thread until onDestroy cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestRealTimeData();
            }
        }, 0, 10000);

    }

    public final void requestRealTimeData() {
        // Checked on every tick, so a screen opened without a device id or side keeps ticking but
        // never calls the network.
        if (TextUtils.isEmpty(deviceId) || bedSide == -1) {
            return;
        }
            // The scalars converter is registered before the lenient Gson converter; Retrofit
            // tries them in order, so String bodies go to scalars and every other type to Gson.
            Retrofit smartBedRetrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createHttpClient())
                    .baseUrl(App.getBaseUrl(0))
                    .build();

            SmartBedApi smartBedApi = smartBedRetrofit.create(SmartBedApi.class);

            // Subscribing hands the Disposable to addDisposable, and the response passes through
            // RxSchedulers.applySchedulers before onSuccess or onFailure runs.
            smartBedApi.fetchRealTimeData(deviceId, bedSide)
                    .doOnSubscribe(this::onSubscribeLoading)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpObserver<BaseRespose<RealTimeDataOutput>>() {
                        @Override
                        public void onFailure(String message, int code) {
                            super.onFailure(message, code);
                        }

                        @Override
                        public void onSuccess(BaseRespose<RealTimeDataOutput> t) {
                            // Only body code 10000 updates the views; any other code shows the
                            // server's message as a toast and leaves the screen unchanged.
                            if (t.getCode() == 10000) {
                                showRealTimeData(t.getData());
                            } else {
                                ToastUtils.show(App.getInstance(), t.getMsg());
                            }
                        }
                    });
    }

    private void onSubscribeLoading(Disposable d) throws Exception {
        addDisposable(d);
    }

    public final void showRealTimeData(RealTimeDataOutput realTimeDataOutput) {
        // The binding's unbind nulls every bound view, so a response that arrives after unbind
        // stops here instead of throwing.
        if (tv_LeftHeartRate == null) {
            return;
        }
        // Example: lb "0,1" shows the index-0 readings on the right and zeros the left, and lb "0"
        // with no comma zeros both sides. Each flag goes through Integer.parseInt, so a
        // non-numeric part throws NumberFormatException.
        String lb = realTimeDataOutput.getLb();
        if (lb.contains(",")) {
            String[] lbs = lb.split(",");
            if (Integer.parseInt(lbs[0]) == 0) {
                String hr = realTimeDataOutput.getHr();
                // A heart-rate or breathing string with no comma leaves the previous value on
                // screen.
                if (hr.contains(",")) {
                    String[] hrs = hr.split(",");
                    tv_RightHeartRate.setText(hrs[0]);
                }

                // 呼吸率
                String br = realTimeDataOutput.getBr();
                if (br.contains(",")) {
                    String[] brs = br.split(",");
                    tv_RightBreathRate.setText(brs[0]);
                }

                // 抽动
                String bm = realTimeDataOutput.getBm();
                if (bm.contains(",")) {
                    String[] bms = bm.split(",");
                    // Example: bm "1,0" on two polls in a row, with the right status flag 0 each
                    // time, raises the right count from 0 to 1 to 2 while the left count stays the
                    // same.
                    if (Integer.parseInt(bms[0]) == 1) {
                        ++rightTwitchCount;
                        tv_RightTwitch.setText(String.valueOf(rightTwitchCount));
                    }
                }
            } else {
                // 无人离线
                tv_RightHeartRate.setText("0");
                tv_RightBreathRate.setText("0");
                rightTwitchCount = 0;
                tv_RightTwitch.setText(String.valueOf(rightTwitchCount));
            }

            // The left side reads index 1 of every field, mirroring the right side's index 0.
            if (Integer.parseInt(lbs[1]) == 0) {
                String hr = realTimeDataOutput.getHr();
                if (hr.contains(",")) {
                    String[] hrs = hr.split(",");
                    tv_LeftHeartRate.setText(hrs[1]);
                }

                // 呼吸率
                String br = realTimeDataOutput.getBr();
                if (br.contains(",")) {
                    String[] brs = br.split(",");
                    tv_LeftBreathRate.setText(brs[1]);
                }
                // 抽动
                String bms = realTimeDataOutput.getBm();
                if (bms.contains(",")) {
                    String[] bm = bms.split(",");
                    if (Integer.parseInt(bm[1]) == 1) {
                        ++leftTwitchCount;
                        tv_LeftTwitch.setText(String.valueOf(leftTwitchCount));
                    }
                }
            } else {
                // 无人离线
                tv_LeftHeartRate.setText("0");
                tv_LeftBreathRate.setText("0");
                leftTwitchCount = 0;
                tv_LeftTwitch.setText(String.valueOf(leftTwitchCount));
            }
        } else {
            // 都不在线
            tv_LeftHeartRate.setText("0");
            tv_RightHeartRate.setText("0");
            tv_LeftBreathRate.setText("0");
            tv_RightBreathRate.setText("0");
            leftTwitchCount = 0;
            tv_LeftTwitch.setText(String.valueOf(leftTwitchCount));
            rightTwitchCount = 0;
            tv_RightTwitch.setText(String.valueOf(rightTwitchCount));
        }
    }

    @Override
    public void onDestroy() {
        // cancel stops future ticks, but a tick already running may still finish and send one last
        // request; the null check in showRealTimeData handles its late response.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only iv_back is handled; finishing leads to onDestroy, which stops the polling.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    public OkHttpClient createHttpClient() {
{
            SslUtils.SslParams sslSocketFactory = SslUtils.getSslSocketFactory(null, null, null);
            // The logging interceptor is added before the header interceptor, so it logs each
            // request before addHeaders adds its headers. Timeouts are 15 s to connect and 20 s to
            // read or write.
            return new OkHttpClient.Builder()
                    .addInterceptor(createLoggingInterceptor())
                    .addInterceptor(createHeaderInterceptor())
                    .sslSocketFactory(sslSocketFactory.sslSocketFactory, sslSocketFactory.trustManager)
                    .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }

    }

    public static boolean verifyHostname(String hostname, SSLSession session) {
        // Delegates to the platform's default HttpsURLConnection verifier, so host names are
        // checked the same way as for that API.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }


    public HttpLoggingInterceptor createLoggingInterceptor() {

        // Level BODY logs request and response lines, headers and bodies, each line going through
        // logMessage.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor((s) -> logMessage(s)).setLevel(HttpLoggingInterceptor.Level.BODY);

        return logInterceptor;

    }

    public static void logMessage(String s) {

        // Each line is prefixed with "--->" and sent to Logger under a fixed tag.
        Logger.log("12345678", "--->" + s);

    }

    public Interceptor createHeaderInterceptor() {
        return chain -> addHeaders(chain);
    }

    public static Response addHeaders(Interceptor.Chain chain) throws IOException {

        // Copies the outgoing request so headers can be added; addHeader appends, so a header
        // already present gets a second value instead of being replaced.
        Request.Builder requestBuilder = chain.request().newBuilder();

        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        requestBuilder.addHeader("Accept", "application/json");

        requestBuilder.addHeader("version", AppVersionUtils.getVersionName());

        // Appending an empty string turns the numeric version code into a header value.
        requestBuilder.addHeader("versionCode", AppVersionUtils.getVersionCode() + "");

        requestBuilder.addHeader("Authorization", "YOUR_API_TOKEN");

        // Sends the rewritten request down the chain and returns its response unchanged.
        return chain.proceed(requestBuilder.build());

    }
}
