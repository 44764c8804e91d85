/*
 * Remote-control screen for a bed. Each button's touch listener passes the raw MotionEvent to
 * LoveNW1BedCtrlPresenter, covering m1, m2, light, zerog, flat, three massage buttons, and head
 * and foot up and down. The presenter is built in onCreate, resumed in onResume and told to stop
 * MQTT in onDestroy, so it must exist before any touch arrives. Analytics page-start and page-end
 * calls bracket the time the screen is visible. The presenter can call hintNoDevice, which shows a
 * short info toast.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.cyrolix.smartbed.presenter.LoveNW1BedCtrlPresenter;
import unnamed.ToastUtils2;

/**
 * Implements IMioBedCtrl, whose callback shown here is hintNoDevice.
 */
@ContentView(R.layout.activity_lovenw1bedctrl)
public class LoveNW1BedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public static final String TAG = "LoveNW1BedCtrlActivity";
    public LoveNW1BedCtrlPresenter controller;

    /**
     * Returning true consumes every event. After ACTION_DOWN the same view therefore keeps
     * receiving the MOVE and UP events of the gesture, so the presenter sees both the press and
     * the release. All the other handlers behave the same way.
     */
    @Event(type = View.OnTouchListener.class, value = 2131298929)
    private boolean preset1Touch(View v, MotionEvent event) {
        controller.m1(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298928)
    private boolean light(View v, MotionEvent event) {
        controller.light(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298930)
    private boolean preset2Touch(View v, MotionEvent event) {
        controller.m2(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298933)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298922)
    private boolean flat(View v, MotionEvent event) {
        controller.flat(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298924)
    private boolean FMassage(View v, MotionEvent event) {
        controller.FMassage(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298932)
    private boolean WMassage(View v, MotionEvent event) {
        controller.WMassage(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298931)
    private boolean SMassage(View v, MotionEvent event) {
        controller.SMassage(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298927)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298925)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298926)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298923)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.tb_lovenw1bedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveNW1BedCtrlActivity.this.finish();
            }
        });

        // Receives the activity both as context and as the IMioBedCtrl view; every touch handler
        // relies on controller already being set.
        controller = new LoveNW1BedCtrlPresenter(this, this);
    }

    @Override
    public void onResume() {
        // The page-start call comes before super.onResume and pairs with the page-end call in
        // onPause.
        MobclickAgent.onPageStart(TAG);
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMQTT runs after super.onDestroy, so no controller call is expected after this point.
        controller.stopMQTT();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void hintNoDevice() {
        // Short info toast with the not-bound message, shown when the presenter asks for it.
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }
}
