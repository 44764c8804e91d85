/*
 * Shows live heart rate, breath rate and a twitch counter for one bed. Readings arrive two ways:
 * an EventMessage with code 18 carries JSON text, which onRealTimeMessage and updateFromJson
 * parse. A RealTimeData event on the main thread carries a hex string, which onRealData decodes
 * bit by bit. Both paths share twitchCount and lastUpdateTime, so a twitch shown by one path
 * advances the count and the timer seen by the other. Reset input writes zeros through
 * resetDisplay or straight to the labels.
 */
package com.cyrolix.smartbed.function;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.RealTimeData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.PayloadCodec;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class SingleRealTimeDataActivity extends MyBaseActivity {

    @BindView(R.id.fake_status_bar) public View mFakeStatusBar;
    @BindView(R.id.base_top_bar) public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.tv_LeftHeartRate) public TextView tv_LeftHeartRate;
    @BindView(R.id.tv_LeftBreathRate) public TextView tv_LeftBreathRate;
    @BindView(R.id.tv_LeftTurnover) public TextView tv_LeftTurnover;
    @BindView(R.id.tv_LeftTwitch) public TextView tv_LeftTwitch;

    /**
     * Time in ms of the last isUpdateDue call, whether or not it was due; it starts at 0, so the
     * first check always passes.
     */
    public long lastUpdateTime;
    public final int updateIntervalMs = 1500;

    /**
     * Next twitch number to show; it runs 1..99 and wraps through wrapTwitchCount.
     */
    public int brCount = 1;
    public int hrCount = 1;
    public int twitchCount = 1;
    public int lbCount = 1;

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        final int type = message.getCode();
        if (type == 18) {
            final String msg = (String) message.getData();
            Logger.d("实时数据我接收=====", "" + msg);
            onRealTimeMessage(msg);
        }
    }

    /**
     * State 0 zeroes the labels and restarts twitchCount at 1. State 1 zeroes the same labels but
     * restarts brCount and hrCount instead, leaving twitchCount as it was. Any other value does
     * nothing.
     */
    public final void handleBedState(int state) {
        switch (state) {
            case 0:
                resetDisplay(0);
                twitchCount = 1;
                lbCount = 1;
                break;
            case 1:
                resetDisplay(1);
                brCount = 1;
                hrCount = 1;
                break;
        }
    }

    public final void onBedStateChanged(int state) {

    }

    public void onRealTimeMessage(String msg) {

        // Any failure, including text that is not JSON, is printed and dropped, so the labels keep
        // their last values.
        try {
            Logger.i(msg);
            updateFromJson(new JSONObject(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when at least updateIntervalMs has passed since the previous call, and
     * records the current time on every call. Example: calls at 10000 and 11200 ms give false
     * (1200 < 1500) and move the mark to 11200; a call at 12800 then gives true. Calls that keep
     * arriving less than 1500 ms apart therefore never come due.
     */
    public boolean isUpdateDue() {
        final long now = System.currentTimeMillis();
        final boolean due = now - lastUpdateTime >= updateIntervalMs;
        lastUpdateTime = now;
        return due;
    }

    /**
     * Values above 99 restart at 1: 100 becomes 1, while 99 stays 99.
     */
    public final int wrapTwitchCount(int count) {
        return 99 < count ? 1 : count;
    }

    public final void updateFromJson(JSONObject obj) {
        try {

            // lb == 1: reset the readings
            if (obj.has("lb")) {
                // The early return means hr, br and bm in the same message are ignored.
                if (1 == obj.getInt("lb")) {
                    handleBedState(0);
                    return;
                }
            }

            // hr: heart rate
            try {
                // Each field has its own try, so a malformed hr does not stop br or bm from being
                // applied.
                if (obj.has("hr")) {
                    final int heartRate = obj.getInt("hr");
                    // Only 1..200 is shown; 0, negative or larger values leave the previous heart
                    // rate on screen.
                    if (heartRate > 0 && heartRate <= 200) {
                        tv_LeftHeartRate.setText(heartRate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // br: breath rate
            try {
                if (obj.has("br")) {
                    final int breathRate = obj.getInt("br");
                    if (breathRate > 0 && breathRate <= 200) {
                        tv_LeftBreathRate.setText(breathRate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // bm: tremble
            try {
                if (obj.has("bm")) {
                    // Because && short-circuits, isUpdateDue runs only when bm is nonzero, so the
                    // timer advances only on movement reports. A movement within 1500 ms of the
                    // previous check is not counted.
                    if (obj.getInt("bm") != 0 && isUpdateDue()) {
                        // tremble_count
                        twitchCount = wrapTwitchCount(twitchCount);
                        tv_LeftTwitch.setText(twitchCount + "");
                        // The increment comes after display: once 99 is shown the field holds 100,
                        // which wraps to 1 on the next twitch.
                        twitchCount++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // Only the lb lookup reaches this catch, since every later field catches its own
            // errors.
            e.printStackTrace();
        }
    }

    /**
     * Calls onBedStateChanged first, then zeroes all three labels for why 0 or 1; other values
     * only reach that call.
     */
    public void resetDisplay(int why) {
        onBedStateChanged(why);

        switch (why) {
            case 0:
                tv_LeftHeartRate.setText("0");
                tv_LeftBreathRate.setText("0");
                tv_LeftTwitch.setText("0");
                break;
            case 1:
                tv_LeftHeartRate.setText("0");
                tv_LeftBreathRate.setText("0");
                tv_LeftTwitch.setText("0");
                break;
        }
    }

    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        // The cast requires the fake status bar's parent to be a LinearLayout; the top margin then
        // moves it below the system status bar.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(baseContext);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.realtime));

        //如果Device为null，说明还未与床连接,请返回上页进行连接;
        if (UserManager.getInstance().getBedDevice() == null) {
            // Only a toast is shown; the screen stays open without a bed device.
            ToastUtils.show(baseContext, getResources().getString(R.string.tran_conn_bed_first));
        } else {
            // Wi-Fi is checked only when a bed device is present.
            if (!CommonUtils.isWifiConnected(baseContext)) {
                ToastUtils.show(baseContext, getResources().getString(R.string.keepwificon));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealData(RealTimeData realTimeData) {
        // bedData must hold at least 8 hex characters: characters 4..8 give the flag word and 0..4
        // the rate word, and a shorter string makes substring throw.
        String bedData = realTimeData.getBasic();//实时数据
        // The binary string has no leading zeros, so its length is the position of the highest set
        // bit plus one.
        String bodyAndHeaBin = Integer.toBinaryString(Integer.parseInt(Long.toHexString(
                PayloadCodec.bytesToLong(PayloadCodec.hexToBytes(bedData.substring(4, 8)), true)), 16));

        // A 0 in the lowest bit selects the decode branch; a 1 goes to the else branch, which
        // zeroes everything.
        if (bodyAndHeaBin.length() > 0 && Integer.parseInt(bodyAndHeaBin.substring(bodyAndHeaBin.length() - 1)) == 0) {
            // A length above 12 means a bit at position 12 or higher is set, so the word is at
            // least 4096; for example 0x1000 gives a 13-digit string and counts a twitch.
            if (bodyAndHeaBin.length() > 12) {
                //体动;
                if (isUpdateDue()) {
                    // tremble_count
                    twitchCount = wrapTwitchCount(twitchCount);
                    tv_LeftTwitch.setText(twitchCount + "");
                    twitchCount++;
                }
            }
            // Hex chars 0..4 carry both rates. The low 9 bits are heart rate (0..511), and the
            // bits above them are breath rate. Example: 8252 = "10000000111100" gives heart 60 and
            // breath 16. Shorter values are padded with leading zeros so breath rate reads as 0.
            String heaBreathBin = Integer.toBinaryString(Integer.parseInt(Long.toHexString(
                    PayloadCodec.bytesToLong(PayloadCodec.hexToBytes(bedData.substring(0, 4)), true)), 16));
            while (heaBreathBin.length() < 10) {
                heaBreathBin = "0" + heaBreathBin;
            }
            String bodyreaBin = heaBreathBin.substring(heaBreathBin.length() - 9);
            String breaBin = heaBreathBin.replace(bodyreaBin, "");

            int breaNormNum = Integer.parseInt(breaBin, 2);//呼吸率
            int bodyHeaNormNum = Integer.parseInt(bodyreaBin, 2);//心率

            // Unlike updateFromJson, no 1..200 filter applies here, so any heart value 0..511 is
            // shown.
            tv_LeftHeartRate.setText(bodyHeaNormNum + "");
            tv_LeftBreathRate.setText(breaNormNum + "");

        } else {
            // twitchCount restarts at 1, but lastUpdateTime is kept, so the interval check carries
            // on from the last call.
            tv_LeftHeartRate.setText("0");
            tv_LeftBreathRate.setText("0");
            tv_LeftTwitch.setText("0");
            twitchCount = 1;
        }

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id the view binding requires, or binding throws when the
        // activity starts.
        return R.layout.activity_single_real_time_data;
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
