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

import unnamed.BedCtrlView;
import unnamed.ToastUtils2;
import unnamed.YfntBedController;

/**
 * Bed control screen. Every button passes its raw touch events to YfntBedController, which can
 * react to both press and release.
 */
@ContentView(R.layout.activity_yfntbedctrl)
public class YfntBedCtrlActivity
        extends BaseActivity
        implements BedCtrlView
{
    /**
     * The analytics page name is the controller's simple class name. onResume and onPause report
     * it as a start/end pair.
     */
    public static final String pageName = YfntBedController.class.getSimpleName();
    
    public YfntBedController controller;
    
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
        
        controller = new YfntBedController(this, this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the base class finishes its own teardown.
        controller.release();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
    
    @Override
    public void showNotBound()
    {
        ToastUtils2.show(this, "info", 0, this.getResources().getString(R.string.serta_no_bind));
    }
    
    @Override
    public void onResume() {
        // The page start is recorded before super.onResume. It pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(pageName);
        super.onResume();
        controller.resume();
    }
    
    /**
     * Each handler returns true to consume ACTION_DOWN. Without that, the later MOVE and UP events
     * would never reach the controller.
     */
    @Event(value = R.id.ctrl_btn_flat,
            type = View.OnTouchListener.class)
    private boolean flat(View v, MotionEvent event)
    {
        controller.flat(event);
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
    
    /**
     * These three handlers bind by literal view ids rather than R.id constants. They only work
     * while those numbers match the ids in the layout.
     */
    @Event(value = 2131299042,
            type = View.OnTouchListener.class)
    private boolean memory1(View v, MotionEvent event)
    {
        controller.memory1(event);
        return true;
    }
    
    @Event(value = 2131299043,
            type = View.OnTouchListener.class)
    private boolean memory2(View v, MotionEvent event)
    {
        controller.memory2(event);
        return true;
    }
    
    @Event(value = 2131299044,
            type = View.OnTouchListener.class)
    private boolean zerog(View v, MotionEvent event)
    {
        controller.zeroG(event);
        return true;
    }
}
