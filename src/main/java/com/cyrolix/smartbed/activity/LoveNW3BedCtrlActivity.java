/*
 * Follows the same remote pattern, with light, zerog, flat, and head and foot buttons, each
 * passing raw touch events to LoveNW3BedCtrlPresenter. The toolbar comes from field injection and
 * is read right after super.onCreate, so injection must already have filled it by then. The
 * presenter is created in onCreate, resumed in onResume and told to stop MQTT in onDestroy. The
 * analytics page end is recorded in onPause.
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
import org.xutils.view.annotation.ViewInject;

import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.cyrolix.smartbed.presenter.LoveNW3BedCtrlPresenter;
import unnamed.ToastUtils2;

/**
 * Bed remote that includes a light button. Every touch event goes to LoveNW3BedCtrlPresenter
 * unfiltered.
 */
@ContentView(R.layout.activity_lovenw3bedctrl)
public class LoveNW3BedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public static final String TAG = "LoveNW3BedCtrlActivity";
    public LoveNW3BedCtrlPresenter controller;

    /**
     * onCreate uses this injected field right after super.onCreate, so it must be non-null by that
     * point.
     */
    @ViewInject(R.id.tb_lovenw3bedctrl_toolbar)
    public Toolbar toolbar;

    /**
     * Each handler returns true, so every gesture, from press to release, reaches the presenter
     * through its one listener.
     */
    @Event(type = View.OnTouchListener.class, value = 2131298946)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298940)
    private boolean flat(View v, MotionEvent event) {
        controller.flat(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298945)
    private boolean light(View v, MotionEvent event) {
        controller.light(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298944)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298942)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298943)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298941)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveNW3BedCtrlActivity.this.finish();
            }
        });

        // Gets the activity both as context and as the IMioBedCtrl view.
        controller = new LoveNW3BedCtrlPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter runs its resume step after the activity's own onResume.
        controller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMQTT runs after super.onDestroy, so no controller call should come after it.
        controller.stopMQTT();
    }

    @Override
    public void hintNoDevice() {
        // Short info toast shown when the presenter calls hintNoDevice.
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }
}
