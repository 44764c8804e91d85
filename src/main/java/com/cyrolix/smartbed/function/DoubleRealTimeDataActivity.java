/*
 * Shows live heart rate, breathing rate and a movement count for the left and right sides of a
 * bed, writing each reading into that side's TextViews. Readings arrive two ways. EventBus
 * messages with code 18 carry JSON strings, which are routed by sensor_num to updateLeftData or
 * updateRightData. RealTimeData objects carry a hex field that onRealData unpacks itself. Both
 * paths share one movement counter and one throttle timestamp per side, so a count started by one
 * path continues in the other, and a reset report zeroes a side's display and restarts its counter
 * at 1.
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

public class DoubleRealTimeDataActivity extends MyBaseActivity {
    /**
     * Smallest gap, in milliseconds, between two movement reports on the same side for the later
     * one to raise the count; shouldUpdateLeft and shouldUpdateRight both read it.
     */
    public final int minUpdateIntervalMs = 1500;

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

    @BindView(R.id.tv_RightHeartRate)
    public TextView tv_RightHeartRate;
    @BindView(R.id.tv_RightBreathRate)
    public TextView tv_RightBreathRate;
    @BindView(R.id.tv_RightTurnover)
    public TextView tv_RightTurnover;
    @BindView(R.id.tv_RightTwitch)
    public TextView tv_RightTwitch;
    /**
     * Time of the last movement report for each side, in epoch milliseconds; because it starts at
     * 0, the first report on a side always passes the 1500 ms check.
     */
    public long lastLeftUpdateTime = 0;
    public long lastRightUpdateTime = 0;
    public int leftTurnoverCount = 1;
    public int rightTurnoverCount = 1;
    /**
     * Next value to show in each side's twitch view; starting at 1 means the first counted
     * movement after a reset displays 1, and wrapCounter brings it back to 1 after 99.
     */
    public int rightTwitchCount = 1;
    public int leftTwitchCount = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_double_real_time_data;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .darkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .apply();
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
        // Only code 18 is handled here, and its data is cast to String, so a message with that
        // code must carry a String.
        if (msg.getCode() == 18) {
            String jsonStr = (String) msg.getData();
            Logger.d("实时数据我接收=====", jsonStr + "");
            onJsonReceived(jsonStr);
        }
    }

    /**
     * Parses one JSON reading and picks the side: sensor_num 0 goes to updateRightData and any
     * other integer goes to updateLeftData, while a reading without sensor_num is dropped. For
     * example {"sensor_num":0,"hr":70} sets the right heart rate to 70. Malformed JSON or a
     * non-integer sensor_num ends in the catch and changes nothing.
     */
    public void onJsonReceived(String data) {
        try {
            Logger.print(data);
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("sensor_num")) {
                String rightSensorNum = "0";
                String sensorNum = jsonObject.getInt("sensor_num") == 0 ? rightSensorNum : "1";
                if (sensorNum.equals("0")) {
                    updateRightData(jsonObject);
                } else {
                    updateLeftData(jsonObject);
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttle for left movement reports: it returns true when at least minUpdateIntervalMs have
     * passed since the previous call. The timestamp is stored on every call, not only when the
     * result is true, so reports arriving every 1000 ms return false after the first one, while
     * reports 1600 ms apart each return true.
     */
    public boolean shouldUpdateLeft() {
        long now = System.currentTimeMillis();
        boolean canUpdate = (now - lastLeftUpdateTime) >= minUpdateIntervalMs;
        lastLeftUpdateTime = now;
        return canUpdate;
    }

    /**
     * Same check as shouldUpdateLeft, but against the right side's own timestamp, so the two sides
     * throttle independently.
     */
    public boolean shouldUpdateRight() {
        long now = System.currentTimeMillis();
        boolean canUpdate = (now - lastRightUpdateTime) >= minUpdateIntervalMs;
        lastRightUpdateTime = now;
        return canUpdate;
    }

    /**
     * Keeps a display counter in 1..99: a value of 100 or more becomes 1 and anything else passes
     * through, so 99 is shown, incremented to 100, and the next movement shows 1.
     */
    public final int wrapCounter(int current) {
        return (current > 99) ? 1 : current;
    }

    // 左床数据（sensor_num 非 0）
    public final void updateLeftData(JSONObject data) {
        try {
            // A report with lb equal to 1 clears the left side and skips every other field in the
            // same report.
            if (data.has("lb") && 1 == data.getInt("lb")) {
                resetSensorState(1);
                return;
            }

            // Each field has its own try, so a bad hr value does not stop br or bm from being
            // applied.
            try {
                if (data.has("hr")) {
                    int rate = data.getInt("hr");
                    // Rates outside 1..200, including 0, are ignored, and the view keeps its
                    // previous value.
                    if (rate > 0 && rate <= 200) {
                        tv_LeftHeartRate.setText(rate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (data.has("br")) {
                    int rate = data.getInt("br");
                    if (rate > 0 && rate <= 200) {
                        tv_LeftBreathRate.setText(rate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 翻动检测
            try {
                // Any nonzero bm counts as one movement, but only if the throttle allows it; the
                // counter is shown before it is incremented, so the view displays how many
                // movements have been counted.
                if (data.has("bm") && data.getInt("bm") != 0) {
                    if (shouldUpdateLeft()) {
                        leftTwitchCount = wrapCounter(leftTwitchCount);
                        tv_LeftTwitch.setText(leftTwitchCount + "");
                        leftTwitchCount++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    // 右床数据（sensor_num=0）
    public final void updateRightData(JSONObject data) {
        // Works like updateLeftData but with the right views and counters; lb equal to 1 resets
        // side 0 and returns early.
        try {
            if (data.has("lb") && 1 == data.getInt("lb")) {
                resetSensorState(0);
                return;
            }

            try {
                if (data.has("hr")) {
                    int rate = data.getInt("hr");
                    if (rate > 0 && rate <= 200) {
                        tv_RightHeartRate.setText(rate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (data.has("br")) {
                    int rate = data.getInt("br");
                    if (rate > 0 && rate <= 200) {
                        tv_RightBreathRate.setText(rate + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 翻动检测
            try {
                // Uses shouldUpdateRight, so a recent movement on the left never blocks a count
                // here.
                if (data.has("bm") && data.getInt("bm") != 0) {
                    if (shouldUpdateRight()) {
                        rightTwitchCount = wrapCounter(rightTwitchCount);
                        tv_RightTwitch.setText(rightTwitchCount + "");
                        rightTwitchCount++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a side number (0 right, 1 left, as in sensor_num) to a reset that zeroes its views and
     * sets its twitch and turnover counters back to 1; any other number does nothing. The throttle
     * timestamp is left unchanged, so a movement within 1500 ms of the last one still does not
     * count.
     */
    public final void resetSensorState(int sensorNum) {
        switch (sensorNum) {
            case 0: // 右床（sensor_num=0）
                resetDisplay(0);
                rightTwitchCount = 1;
                rightTurnoverCount = 1;
                break;
            case 1: // 左床
                resetDisplay(1);
                leftTwitchCount = 1;
                leftTurnoverCount = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Calls onSensorStateChanged, then writes "0" into the heart, breath and twitch views of the
     * given side; the turnover views are not touched.
     */
    public void resetDisplay(int sensorNum) {
        onSensorStateChanged(sensorNum);

        switch (sensorNum) {
            case 0: // 右床（sensor_num=0）
                tv_RightHeartRate.setText("0");
                tv_RightBreathRate.setText("0");
                tv_RightTwitch.setText("0");
                break;

            case 1: // 左床
                tv_LeftHeartRate.setText("0");
                tv_LeftBreathRate.setText("0");
                tv_LeftTwitch.setText("0");
                break;
        }
    }

    @Override
    public void initView() {
        // The fake status bar's parent must be a LinearLayout, because its layout params are cast
        // to LinearLayout.LayoutParams before the top margin is set to the status bar height.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        linearParams.topMargin = ScreenUtils.getStatusBarHeight(baseContext);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.realtime));
        // Only one hint is shown: the bed-connection hint when no device is stored, otherwise the
        // Wi-Fi hint when Wi-Fi is not connected.
        if (UserManager.getInstance().getDevice() == null) {
            ToastUtils.show(baseContext, getResources().getString(R.string.tran_conn_bed_first));
        } else {
            if (!CommonUtils.isWifiConnected(baseContext)) {
                ToastUtils.show(baseContext, getResources().getString(R.string.keepwificon));
            }
        }

    }

    /**
     * EventBus delivers RealTimeData on the main thread, which lets this method set TextViews
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealData(RealTimeData realTImeData) {
        String basic = realTImeData.getBasic();
        // basic must hold at least 8 characters: characters 4 to 8 are the movement word and
        // characters 0 to 4 are the heart/breath word, each four hex digits (two bytes) decoded
        // through PayloadCodec.
        String body1 = basic.substring(4, 8);
        String bodyMove = body1;

        Long bodyL = PayloadCodec.bytesToLong(PayloadCodec.hexToBytes(bodyMove), true);
        // For a two-byte result, this hex round trip simply gives the same value as an int.
        String Body = Long.toHexString(bodyL);
        int BodyMove = Integer.parseInt(Body, 16);

        // The binary form drives two checks below: its last digit is the lowest bit, and a length
        // above 12 means the value is at least 4096.
        String hartbrath = Integer.toBinaryString(BodyMove);
        String bodys1 = basic.substring(0, 4);
        Long lbodys1 = PayloadCodec.bytesToLong(PayloadCodec.hexToBytes(bodys1), true);
        String sbodys1 = Long.toHexString(lbodys1);
        int ibodys1 = Integer.parseInt(sbodys1, 16);
        // 低 9 位为心率，其余高位为呼吸
        int breath = ibodys1 >>> 9;
        int heart = ibodys1 & 0x1FF;


        // A clear lowest movement bit means the readings are valid. Both rates are shown for the
        // side named by sensor_num (0 right, otherwise left), and a movement value of 4096 or more
        // counts one movement, throttled the same way as in the JSON path.
        if (hartbrath.length() > 0 && Integer.parseInt(hartbrath.substring(hartbrath.length() - 1)) == 0) {
            if (realTImeData.getSensor_num() == 0) {
                tv_RightHeartRate.setText(heart + "");
                tv_RightBreathRate.setText(breath + "");

                if (hartbrath.length() > 12) {
                    if (shouldUpdateRight()) {
                        rightTwitchCount = wrapCounter(rightTwitchCount);
                        tv_RightTwitch.setText(rightTwitchCount + "");
                        rightTwitchCount++;
                    }
                }

            } else {
                tv_LeftHeartRate.setText(heart + "");
                tv_LeftBreathRate.setText(breath + "");

                if (hartbrath.length() > 12) {
                    if (shouldUpdateLeft()) {
                        leftTwitchCount = wrapCounter(leftTwitchCount);
                        tv_LeftTwitch.setText(leftTwitchCount + "");
                        leftTwitchCount++;
                    }
                }
            }
        } else {
            // A set lowest bit zeroes that side's heart, breath and twitch views and restarts its
            // twitch counter; the turnover counter is kept.
            if (realTImeData.getSensor_num() == 0) {
                tv_RightHeartRate.setText("0");
                tv_RightBreathRate.setText("0");
                tv_RightTwitch.setText("0");
                rightTwitchCount = 1;
            } else {
                tv_LeftHeartRate.setText("0");
                tv_LeftBreathRate.setText("0");
                tv_LeftTwitch.setText("0");
                leftTwitchCount = 1;
            }
        }


    }

    public final void onSensorStateChanged(int sensorNum) {
    }

    /**
     * Only iv_back is wired to this handler, and it finishes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
