/*
 * A smaller bed remote with six touch buttons: zerog, flat, and head and foot up and down. Each
 * button passes its raw MotionEvent to LoveNW2BedCtrlPresenter. The presenter is created in
 * onCreate, resumed in onResume and stops MQTT in onDestroy, and analytics page-start and page-end
 * calls bracket the visible period.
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
import com.cyrolix.smartbed.presenter.LoveNW2BedCtrlPresenter;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_lovenw2bedctrl)
public class LoveNW2BedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public static final String TAG = "LoveNW2BedCtrlActivity";
    public LoveNW2BedCtrlPresenter controller;

    /**
     * Returning true consumes the event, so the rest of the gesture, including the release, keeps
     * reaching this handler and then the presenter; every handler here does the same.
     */
    @Event(type = View.OnTouchListener.class, value = 2131298939)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298934)
    private boolean flat(View v, MotionEvent event) {
        controller.flat(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298938)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298936)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298937)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131298935)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.tb_lovenw2bedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveNW2BedCtrlActivity.this.finish();
            }
        });

        // Must be set before the first touch, because every handler calls controller directly.
        controller = new LoveNW2BedCtrlPresenter(this, this);
    }

    @Override
    public void onResume() {
        // Analytics page tracking starts before super.onResume and ends in onPause.
        MobclickAgent.onPageStart(TAG);
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMQTT runs after super.onDestroy, so no controller call is expected after it.
        controller.stopMQTT();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void hintNoDevice() {
        // Short info toast that the presenter triggers through the IMioBedCtrl callback.
        ToastUtils2.show(this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }
}
