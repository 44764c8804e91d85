/*
 * Turns touches on the remote's keys into calls on MioBedCtrlPresenter, passing each MotionEvent
 * so the presenter sees both press and release. The presenter is made in onCreate, resumed with
 * the screen, and has its MQTT link stopped in onDestroy. It calls hintNoDevice for the
 * no-bound-bed toast.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.presenter.MioBedCtrlPresenter;
import com.cyrolix.smartbed.view.IMioBedCtrl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import unnamed.ToastUtils2;

/**
 * Remote of the Mio bed: head, foot, flat, zero-g and two memory keys, each held key handed to
 * MioBedCtrlPresenter. Its keys are those of the Yfnt remote, whose layout it shows.
 */
@ContentView(R.layout.activity_yfntbedctrl)
public class MioBedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public MioBedCtrlPresenter controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_yfntbedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        controller = new MioBedCtrlPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping MQTT here ties the presenter's connection to this screen's life, so leaving the
        // screen ends the link.
        controller.stopMQTT();
    }

    @Override
    public void hintNoDevice() {
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }

    @Event(value = R.id.ctrl_btn_head_up, type = View.OnTouchListener.class)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(value = R.id.ctrl_btn_head_down, type = View.OnTouchListener.class)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(value = R.id.ctrl_btn_foot_up, type = View.OnTouchListener.class)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(value = R.id.ctrl_btn_foot_down, type = View.OnTouchListener.class)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Event(value = R.id.ctrl_btn_flat, type = View.OnTouchListener.class)
    private boolean flat(View v, MotionEvent event) {
        controller.flat(event);
        return true;
    }

    /**
     * The zero-g and memory keys use the Yfnt layout's own ids rather than ctrl_btn ones, and are
     * handled just like the movement keys.
     */
    @Event(value = R.id.yfnt_zerog, type = View.OnTouchListener.class)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(value = R.id.yfnt_memory1, type = View.OnTouchListener.class)
    private boolean m1(View v, MotionEvent event) {
        controller.m1(event);
        return true;
    }

    @Event(value = R.id.yfnt_memory2, type = View.OnTouchListener.class)
    private boolean m2(View v, MotionEvent event) {
        controller.m2(event);
        return true;
    }
}
