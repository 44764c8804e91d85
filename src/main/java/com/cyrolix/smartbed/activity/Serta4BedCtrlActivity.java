/*
 * Runs a bed-control screen whose five buttons (head up, head down, foot up, foot down, flat) hand
 * every MotionEvent of a press straight to a Serta2BedCtrlPresenter. The presenter is built in
 * onCreate, is told about each resume and has stopMQTT called on destroy, so its life follows this
 * page. Leaving by the toolbar arrow or the back key first reopens MainActivityOneGen when the
 * shared AppConstants.pendingIndex is 0, then finishes.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import unnamed.AppConstants;
import com.cyrolix.smartbed.presenter.Serta2BedCtrlPresenter;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import unnamed.ToastUtils2;

/**
 * Bed control page: each button forwards its raw touch events to Serta2BedCtrlPresenter, which receives
 * the press and the release.
 */
@ContentView(R.layout.activity_serta4)
public class Serta4BedCtrlActivity extends BaseActivity implements IMioBedCtrl {

    /**
     * Used as the page name passed to the analytics page start and page end calls.
     */
    public static final String TAG = Serta4BedCtrlActivity.class.getSimpleName();

    /**
     * Assigned in onCreate; every touch handler and lifecycle method below dereferences it.
     */
    public Serta2BedCtrlPresenter bedController;

    @Event(value = R.id.btn_serta4_head_up, type = View.OnTouchListener.class)
    private boolean headUp(View v, MotionEvent event) {
        bedController.headUp(event);
        // Returning true consumes ACTION_DOWN, and Android then keeps sending the later MOVE and
        // UP events of the same gesture to this listener; returning false would deliver only the
        // press, so the presenter would never see the release.
        return true;
    }

    @Event(value = R.id.btn_serta4_head_down, type = View.OnTouchListener.class)
    private boolean headDown(View v, MotionEvent event) {
        bedController.headDown(event);
        return true;
    }

    @Event(value = R.id.btn_serta4_foot_up, type = View.OnTouchListener.class)
    private boolean footUp(View v, MotionEvent event) {
        bedController.footUp(event);
        return true;
    }

    @Event(value = R.id.btn_serta4_foot_down, type = View.OnTouchListener.class)
    private boolean footDown(View v, MotionEvent event) {
        bedController.footDown(event);
        return true;
    }

    @Event(value = R.id.btn_serta4_flat, type = View.OnTouchListener.class)
    private boolean flat(View v, MotionEvent event) {
        bedController.flat(event);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.tb_serta4_toolbar));
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pendingIndex of 0 opens the main screen before finishing; any other value
                // just closes this page.
                if (AppConstants.pendingIndex == 0){
                    startActivity(new Intent(Serta4BedCtrlActivity.this,MainActivityOneGen.class));
                }
                finish();
            }
        });

        // Created after super.onCreate, so the xUtils-injected layout already exists when the
        // presenter is built.
        bedController = new Serta2BedCtrlPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's MQTT work is stopped on every destroy; a new presenter is made by the
        // next onCreate.
        bedController.stopMQTT();
    }

    @Override
    public void onResume() {
        //友盟——记录
        MobclickAgent.onPageStart(TAG);

        super.onResume();
        // Analytics page start is recorded before super.onResume, and the presenter resumes after
        // it.
        bedController.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the page here, but the event still reaches super.onKeyDown, so the default
        // back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.pendingIndex == 0){
                startActivity(new Intent(Serta4BedCtrlActivity.this,MainActivityOneGen.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟——记录
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void hintNoDevice() {
        // Toast shown when the presenter reports that no bed is bound.
        ToastUtils2.show(this,"info",0,getResources().getString(R.string.serta_no_bind));
    }
}
