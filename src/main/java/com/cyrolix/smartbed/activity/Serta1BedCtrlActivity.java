/*
 * Hosts the bed buttons and hands every touch to the presenter. Each handler forwards the raw
 * MotionEvent and returns true, which consumes ACTION_DOWN, so the later move and up events of the
 * same press also reach the presenter. Back, from the toolbar or the hardware key, first reopens
 * MainActivityOneGen when AppConstants.pendingIndex is 0 and then finishes. The presenter is
 * resumed in onResume and told to stop in onDestroy. Analytics page timing is paired across
 * onResume and onPause.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import unnamed.AppConstants;
import com.cyrolix.smartbed.presenter.Serta2BedCtrlPresenter;
import unnamed.ToastUtils2;

/**
 * Control screen with flat, zero-g and head/foot buttons. Touches go to Serta2BedCtrlPresenter,
 * which reports back through IMioBedCtrl.
 */
@ContentView(R.layout.activity_serta1)
public class Serta1BedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public static final String PAGE_NAME = "Serta1BedCtrlActivity";

    /**
     * Created in onCreate with this activity passed as both arguments, and used by every touch
     * handler.
     */
    public Serta2BedCtrlPresenter controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_serta1_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when pendingIndex is 0 does going back also start the main screen;
                // otherwise finishing just returns to whatever is below.
                if (AppConstants.pendingIndex == 0) {
                    startActivity(new Intent(Serta1BedCtrlActivity.this, MainActivityOneGen.class));
                }
                finish();
            }
        });
        controller = new Serta2BedCtrlPresenter(this,this);
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_flat)
    private boolean flat(View v,MotionEvent event) {
        controller.flat(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_zerog)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_head_up)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_head_down)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_foot_up)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.btn_serta1_foot_down)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls stopMQTT on the presenter after the activity's own teardown.
        controller.stopMQTT();
    }

    @Override
    public void hintNoDevice() {
        // Called by the presenter through IMioBedCtrl; shows a short info toast.
        ToastUtils2.showTypedToast(Serta1BedCtrlActivity.this,"info",Toast.LENGTH_SHORT,getResources().getString(R.string.serta_no_bind));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the toolbar arrow. The key is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.pendingIndex == 0) {
                startActivity(new Intent(Serta1BedCtrlActivity.this, MainActivityOneGen.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        // The page start is recorded before super.onResume; the matching page end comes after
        // super.onPause.
        MobclickAgent.onPageStart(PAGE_NAME);
        super.onResume();
        controller.onResume();
    }
}
