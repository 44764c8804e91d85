/*
 * Shows live heart rate, breath rate, twitch and turnover values for one bed and moves between
 * this screen, the bed-control screens, the login screen and MainActivityOneGen.
 * SingleBedPresenter decides what to show and calls back through the ISingleBedRealtimeView
 * methods, which only update widgets or start activities. A new presenter is built and started in
 * every onResume and stopped in onPause, so the presenter's work is tied to the screen being in
 * the foreground. Device messages from EventBus go straight to the presenter. The four value
 * setters reveal the reading panel, and cleanData hides it and blanks every value.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SingleBedPresenter;
import com.cyrolix.smartbed.view.ISingleBedRealtimeView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

/**
 * Shows live readings for one bed. The presenter pushes values through the ISingleBedRealtimeView
 * callbacks; this class only renders them and routes navigation.
 */
@ContentView(R.layout.activity_singlebedrealtimedata)
public class SingleBedRealtimeActivity extends BaseActivity implements ISingleBedRealtimeView {

    @ViewInject(R.id.ll_singlebedrealtimedata_bed)
    public LinearLayout llBed;
    @ViewInject(R.id.tv_singlebedrealtimedata_heartrate)
    public TextView tvHeartRate;
    @ViewInject(R.id.tv_singlebedrealtimedata_breathrate)
    public TextView tvBreathRate;
    @ViewInject(R.id.tv_singlebedrealtimedata_twitch)
    public TextView tvTwitch;
    @ViewInject(R.id.tv_singlebedrealtimedata_turnover)
    public TextView tvTurnover;
    @ViewInject(R.id.iv_singlebedrealtimedata_bedctrl)
    public ImageView ivBedCtrl;

    /**
     * Replaced by a new instance in each onResume and stopped in onPause; it is null until the
     * first onResume runs.
     */
    public SingleBedPresenter presenter;
    public int bedMode;

    public static final String TAG = SingleBedRealtimeActivity.class.getSimpleName();

    /**
     * Stores 2 under the "smart" key and then opens LoginActivity; CLEAR_TOP removes any
     * activities above an existing LoginActivity instance, and NEW_TASK lets the start run outside
     * the current task.
     */
    public final void logout() {
        SpUtils.put(SingleBedRealtimeActivity.this, "smart", 2);
        Intent mIntent = new Intent(SingleBedRealtimeActivity.this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Event(value = {R.id.iv_singlebedrealtimedata_bedctrl})
    private void bedCtrl(View view) {
        presenter.toggleBedCtrl();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceMessage(MessageEvent eventMessage) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the presenter's resulting view
        // callbacks can touch widgets directly.
        presenter.handleDeviceMessage(eventMessage);
    }

    @Override
    public void setHeartRate(int nIntHeartRate) {
        // cleanData makes the panel INVISIBLE, so whichever of the four setters gets the first new
        // reading shows it again; each setter repeats the check because readings can arrive in any
        // order.
        if (llBed.getVisibility() == View.INVISIBLE) {
            llBed.setVisibility(View.VISIBLE);
        }
        tvHeartRate.setText(String.valueOf(nIntHeartRate));
    }

    @Override
    public void setBreathRate(int nIntBreathRate) {
        if (llBed.getVisibility() == View.INVISIBLE) {
            llBed.setVisibility(View.VISIBLE);
        }
        tvBreathRate.setText(String.valueOf(nIntBreathRate));
    }

    @Override
    public void setTwitch(int nIntTwitch) {
        if (llBed.getVisibility() == View.INVISIBLE) {
            llBed.setVisibility(View.VISIBLE);
        }
        tvTwitch.setText(String.valueOf(nIntTwitch));
    }

    @Override
    public void setTurnover(int nIntTurnover) {
        if (llBed.getVisibility() == View.INVISIBLE) {
            llBed.setVisibility(View.VISIBLE);
        }
        tvTurnover.setText(String.valueOf(nIntTurnover));
    }

    /**
     * 显示消息
     */
    @Override
    public void hintMsg(String msg) {
        DialogHelper.showInfoShort(SingleBedRealtimeActivity.this, msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTokenError() {
        // Confirming ends the presenter's session first through presenter.logout, then calls this
        // activity's logout to reset the stored flag and open the login screen.
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.logout();
                logout();
            }
        });
    }

    @Override
    public void showCtrl(boolean visible) {
        // GONE, not INVISIBLE, so the hidden icon also gives up its space in the layout.
        if (visible) {
            ivBedCtrl.setVisibility(View.VISIBLE);
        } else {
            ivBedCtrl.setVisibility(View.GONE);
        }
    }

    @Override
    public void forwardBedCtrl(int bedType) {
        // The bedType argument is not used, so every bed type opens BedCtrl2Activity.
        startActivity(new Intent(SingleBedRealtimeActivity.this, BedCtrl2Activity.class));
    }

    @Override
    public void hintLeftSideSnore() {

    }

    @Override
    public void cleanData() {
        // INVISIBLE keeps the panel's layout space, so the screen does not shift when readings
        // come back and the setters reveal it.
        if (llBed.getVisibility() == View.VISIBLE) {
            llBed.setVisibility(View.INVISIBLE);
        }
        tvHeartRate.setText("");
        tvBreathRate.setText("");
        tvTwitch.setText("");
        tvTurnover.setText("");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        // Back arrow: if MainActivityOneGen is not already in the stack, it is started so leaving
        // this screen never ends on an empty stack. An exception from the stack check is printed
        // and ignored, so finish() still runs.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!CommonUtils.isActivityInStack(SingleBedRealtimeActivity.this, MainActivityOneGen.class)) {
                        Intent mIntent = new Intent(SingleBedRealtimeActivity.this, MainActivityOneGen.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG);
        super.onPause();
        // Stops the presenter started in onResume; the next onResume creates a new one instead of
        // restarting this one.
        presenter.stop();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(TAG);
        super.onResume();
        // Built on every resume, so no state carries over from a paused presenter.
        presenter = new SingleBedPresenter(SingleBedRealtimeActivity.this, this);
        presenter.start();
    }

    @Override
    public void forwardBedCtrl() {
        try {
            // The no-argument overload opens BedCtrlForMqttActivity; any failure to start it is
            // printed and swallowed, so the screen stays open.
            startActivity(new Intent(SingleBedRealtimeActivity.this, BedCtrlForMqttActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwardBedCtrl2(int nIntBedMode) {
        // Only stores the mode; this overload does not open any screen.
        this.bedMode = nIntBedMode;
    }

    @Override
    public void showWarmDialog(String msg) {
        ToastUtils2.showTypedToast(SingleBedRealtimeActivity.this, "info", Toast.LENGTH_SHORT, msg);
    }

    @Override
    public void onBackPressed() {
        // Does the same stack check as the toolbar back arrow after the default back handling,
        // then finishes.
        super.onBackPressed();
        try {
            if (!CommonUtils.isActivityInStack(SingleBedRealtimeActivity.this, MainActivityOneGen.class)) {
                Intent mIntent = new Intent(SingleBedRealtimeActivity.this, MainActivityOneGen.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
