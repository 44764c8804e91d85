/*
 * Shows live readings (heart rate, breath, twitch, turnover) for the left and right sides of a
 * bed, each in its own panel. A presenter is created on every resume and stopped on pause.
 * EventBus messages reach it through receviceDeviceMessage, and it calls back the show*, reset and
 * dialog methods here. A panel becomes visible when its first value arrives, and resetBedData
 * hides and clears it. Leaving by the toolbar or the back key reopens MainActivityOneGen when it
 * is not already running, then finishes.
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

import unnamed.BedRealtimePresenter;
import unnamed.BedRealtimeView;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_doublebedrealtimedata)
public class DoubleBedRealtimeActivity extends BaseActivity implements BedRealtimeView {

    @ViewInject(R.id.ll_doublebedrealtimedata_leftbed)
    public LinearLayout leftBedLayout;
    @ViewInject(R.id.tv_doublebedrealtimedata_leftheartrate)
    public TextView leftHeartRateText;
    @ViewInject(R.id.tv_doublebedrealtimedata_leftbreath)
    public TextView leftBreathText;
    @ViewInject(R.id.tv_doublebedrealtimedata_lefttwitch)
    public TextView leftTwitchText;
    @ViewInject(R.id.tv_doublebedrealtimedata_leftturnover)
    public TextView leftTurnoverText;
    @ViewInject(R.id.iv_doublebedrealtimedata_bedctrl)
    public ImageView bedCtrlImage;
    @ViewInject(R.id.ll_doublebedrealtimedata_rightbed)
    public LinearLayout rightBedLayout;
    @ViewInject(R.id.tv_doublebedrealtimedata_rightheartrate)
    public TextView rightHeartRateText;
    @ViewInject(R.id.tv_doublebedrealtimedata_rightbreath)
    public TextView rightBreathText;
    @ViewInject(R.id.tv_doublebedrealtimedata_righttwitch)
    public TextView rightTwitchText;
    @ViewInject(R.id.tv_doublebedrealtimedata_rightturnover)
    public TextView rightTurnoverText;

    /**
     * A new instance is made in every onResume and stopped in onPause. It stays null until the
     * first onResume, so every handler below that uses it assumes a resume has already happened.
     */
    public BedRealtimePresenter presenter;

    /**
     * Passed to both Umeng onPageStart and onPageEnd, so the start and end of each visit are
     * recorded under the same name.
     */
    public static final String pageName = DoubleBedRealtimeActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // If the check or the launch throws, the error is only logged and finish() still runs, so
        // the toolbar back arrow always closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!CommonUtils.isActivityRunning(DoubleBedRealtimeActivity.this, MainActivityOneGen.class)) {
                        Intent intent = new Intent(DoubleBedRealtimeActivity.this, MainActivityOneGen.class);
                        // With CLEAR_TOP, if MainActivityOneGen is already in the task, the
                        // activities above it are removed and that instance is reused instead of
                        // stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * xUtils routes clicks on the bed-control image to this private method by view id. Which
     * control screen opens is decided by the presenter, through openBedCtrl or openBedCtrlMqtt.
     */
    @Event(R.id.iv_doublebedrealtimedata_bedctrl)
    private void bedCtrl(View view){
        presenter.onBedCtrlClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // This activity is passed as both the context and the view. A presenter left over from an
        // earlier resume is simply replaced; only onPause stops it.
        presenter = new BedRealtimePresenter(this,this);
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        presenter.stop();
    }

    @Override
    public void setBedCtrlVisible(boolean visible) {
        // GONE removes the image from the layout entirely, so the toolbar area closes up rather
        // than keeping a blank space.
        if(visible){
            bedCtrlImage.setVisibility(View.VISIBLE);
        }else {
            bedCtrlImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInfoToast(String message) {
        ToastUtils2.show(this, "info", 0, message);
    }

    @Override
    public void openBedCtrlMqtt() {
        try {
            Intent intent = new Intent(this, BedCtrlForMqttActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openBedCtrl() {
        Intent intent = new Intent(this,BedCtrl2Activity.class);
        startActivity(intent);
    }

    /**
     * This screen shows nothing for connection or sensor status, so these three callbacks do
     * nothing.
     */
    @Override
    public void onConnectionIdle() {

    }

    @Override
    public void onSensorStatus(int status) {

    }

    @Override
    public void onSensorIdle() {

    }

    @Override
    public void showReloginDialog() {
        // On confirm, the presenter is told first through onRelogin, and then the login screen
        // opens.
        DialogHelper.showInfoShortWithButton(DoubleBedRealtimeActivity.this,getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.onRelogin();
                        gotoLoginPage();
                    }
                });
    }


    /**
     * EventBus calls this on the main thread, so the view updates the presenter makes in response
     * can safely touch widgets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviceDeviceMessage(MessageEvent message) {
        presenter.handleMessage(message);
    }

    @Override
    public void showLeftHeartRate(int heartRate) {
        // The panel is revealed only from INVISIBLE, the state resetBedData leaves it in.
        // Whichever of the four values arrives first for a side makes that panel visible.
        if(leftBedLayout.getVisibility() == View.INVISIBLE){
            leftBedLayout.setVisibility(View.VISIBLE);
        }
        leftHeartRateText.setText(String.valueOf(heartRate));
    }

    @Override
    public void showLeftBreath(int breath) {
        if(leftBedLayout.getVisibility() == View.INVISIBLE){
            leftBedLayout.setVisibility(View.VISIBLE);
        }
        leftBreathText.setText(String.valueOf(breath));
    }

    @Override
    public void showLeftTwitch(int twitch) {
        if(leftBedLayout.getVisibility() == View.INVISIBLE){
            leftBedLayout.setVisibility(View.VISIBLE);
        }
        leftTwitchText.setText(String.valueOf(twitch));
    }

    @Override
    public void showLeftTurnover(int turnover) {
        if(leftBedLayout.getVisibility() == View.INVISIBLE){
            leftBedLayout.setVisibility(View.VISIBLE);
        }
        leftTurnoverText.setText(String.valueOf(turnover));
    }

    @Override
    public void showRightHeartRate(int heartRate) {
        if(rightBedLayout.getVisibility() == View.INVISIBLE){
            rightBedLayout.setVisibility(View.VISIBLE);
        }
        rightHeartRateText.setText(String.valueOf(heartRate));
    }

    @Override
    public void showRightBreath(int breath) {
        if(rightBedLayout.getVisibility() == View.INVISIBLE){
            rightBedLayout.setVisibility(View.VISIBLE);
        }
        rightBreathText.setText(String.valueOf(breath));
    }

    @Override
    public void showRightTwitch(int twitch) {
        if(rightBedLayout.getVisibility() == View.INVISIBLE){
            rightBedLayout.setVisibility(View.VISIBLE);
        }
        rightTwitchText.setText(String.valueOf(twitch));
    }

    @Override
    public void showRightTurnover(int turnover) {
        if(rightBedLayout.getVisibility() == View.INVISIBLE){
            rightBedLayout.setVisibility(View.VISIBLE);
        }
        rightTurnoverText.setText(String.valueOf(turnover));
    }

    @Override
    public void resetBedData(int bedin) {
        switch (bedin){
            case 0:
                if(leftBedLayout.getVisibility() == View.VISIBLE) {
                    leftBedLayout.setVisibility(View.INVISIBLE);
                    leftHeartRateText.setText("");
                    leftBreathText.setText("");
                    leftTwitchText.setText("");
                    leftTurnoverText.setText("");
                }
                break;
            case 1:
                if(rightBedLayout.getVisibility() == View.VISIBLE) {
                    rightBedLayout.setVisibility(View.INVISIBLE);
                    rightHeartRateText.setText("");
                    rightBreathText.setText("");
                    rightTwitchText.setText("");
                    rightTurnoverText.setText("");
                }
                break;
        }
    }

    @Override
    public void showToast(String message) {
        DialogHelper.showInfoShort(this,message);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed and the trailing finish() both close this activity. The main-screen
        // check between them matches the toolbar handler.
        super.onBackPressed();
        try {
            if(!CommonUtils.isActivityRunning(DoubleBedRealtimeActivity.this, MainActivityOneGen.class)) {
                Intent intent = new Intent(DoubleBedRealtimeActivity.this, MainActivityOneGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void showErrorToast(String message) {
        try{
            Toast.makeText(DoubleBedRealtimeActivity.this,message,Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores 2 under "smart" before launching LoginActivity. NEW_TASK together with CLEAR_TASK
     * empties the current task, so pressing back from login cannot return to this screen.
     */
    public final void gotoLoginPage(){
        SpUtils.putInt(DoubleBedRealtimeActivity.this,"smart",2);
        Intent intent = new Intent(DoubleBedRealtimeActivity.this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
