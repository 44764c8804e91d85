/*
 * Shows the bed-movement buttons: flat, head up and down, foot up and down, two memory positions
 * and zero gravity. Each button is bound by xUtils as a touch listener and passes the raw
 * MotionEvent to YfntBedCtrlPresenter. The presenter is created in onCreate, resumed in onResume
 * and has its MQTT link stopped in onDestroy. Umeng page tracking starts in onResume and ends in
 * onPause under one shared page name.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import com.cyrolix.smartbed.view.IMioBedCtrl;
import unnamed.ToastUtils2;
import com.cyrolix.smartbed.presenter.YfntBedCtrlPresenter;

/**
 * Bed control screen. Every button passes its raw touch events to YfntBedCtrlPresenter, which can
 * react to both press and release.
 */
@ContentView(R.layout.activity_yfntbedctrl)
public class YfntBedCtrlActivity
        extends BaseActivity
        implements IMioBedCtrl
{
    /**
     * The tracked page name is the presenter's simple class name, not the activity's name. The
     * same string goes to onPageStart and onPageEnd, so Umeng can pair the two calls.
     */
    public static final String pageName = YfntBedCtrlPresenter.class.getSimpleName();
    
    public YfntBedCtrlPresenter controller;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Toolbar toolbar = findViewById(R.id.tb_yfntbedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // 返回建
                finish();
            }
        });
        
        controller = new YfntBedCtrlPresenter(this, this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // MQTT is stopped after the base class has torn down, and it relies on the controller
        // created in onCreate.
        controller.stopMQTT();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
    
    @Override
    public void hintNoDevice()
    {
        // The presenter calls this when there is no bound bed; it shows the message as an "info"
        // toast.
        ToastUtils2.show(this, "info", 0, this.getResources().getString(R.string.serta_no_bind));
    }
    
    @Override
    public void onResume() {
        // Tracking starts before super.onResume, and the controller resumes last.
        MobclickAgent.onPageStart(pageName);
        super.onResume();
        controller.onResume();
    }
    
    @Event(value = R.id.ctrl_btn_flat,
            type = View.OnTouchListener.class)
    private boolean flat(View v, MotionEvent event)
    {
        controller.flat(event);
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP events
        // of the same gesture. If it returned false, the presenter would never see the release.
        return true;
    }
    
    @Event(value = R.id.ctrl_btn_foot_down,
            type = View.OnTouchListener.class)
    private boolean footDown(View v, MotionEvent event)
    {
        controller.footDown(event);
        return true;
    }
    
    @Event(value = R.id.ctrl_btn_foot_up,
            type = View.OnTouchListener.class)
    private boolean footUp(View v, MotionEvent event)
    {
        controller.footUp(event);
        return true;
    }
    
    @Event(value = R.id.ctrl_btn_head_down,
            type = View.OnTouchListener.class)
    private boolean headDown(View v, MotionEvent event)
    {
        controller.headDown(event);
        return true;
    }
    
    @Event(value = R.id.ctrl_btn_head_up,
            type = View.OnTouchListener.class)
    private boolean headUp(View v, MotionEvent event)
    {
        controller.headUp(event);
        return true;
    }
    
    @Event(value = 2131299042,
            type = View.OnTouchListener.class)
    private boolean memory1(View v, MotionEvent event)
    {
        // Memory slot 1 follows the same pattern as the movement buttons: every touch event is
        // forwarded and consumed.
        controller.m1(event);
        return true;
    }
    
    @Event(value = 2131299043,
            type = View.OnTouchListener.class)
    private boolean memory2(View v, MotionEvent event)
    {
        controller.m2(event);
        return true;
    }
    
    @Event(value = 2131299044,
            type = View.OnTouchListener.class)
    private boolean zerog(View v, MotionEvent event)
    {
        // Zero gravity is also forwarded as raw touch events, so the presenter can tell when the
        // button is pressed and when it is released.
        controller.zerog(event);
        return true;
    }
}
