/*
 * Hosts bed buttons and forwards each touch to the presenter, returning true so the whole press,
 * including release, reaches it. It has the same set as the larger control screen, minus the head
 * massage, bed-light and massage-timer buttons. The anti-snore and foot-massage handlers also pass
 * the touched View. Unlike the sibling screens, the @Event bindings use numeric resource ids, so
 * each handler is attached only if its number matches a view in the layout. Back reopens
 * MainActivityOneGen only when AppConstants.pendingIndex is 0, then finishes. The presenter is
 * resumed with the activity and stopped on destroy.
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
import unnamed.ToastUtils2;
import com.cyrolix.smartbed.presenter.Serta2BedCtrlPresenter;

/**
 * Control screen whose button touches all go to Serta2BedCtrlPresenter, which reports back through
 * IMioBedCtrl.
 */
@ContentView(R.layout.activity_serta3)
public class Serta3BedCtrlActivity extends BaseActivity implements IMioBedCtrl {
    public static final String PAGE_NAME = "Serta3BedCtrlActivity";
    /**
     * Created in onCreate with this activity as both arguments; every handler and lifecycle
     * callback goes through it.
     */
    public Serta2BedCtrlPresenter controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_serta3_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pendingIndex 0 adds the main screen before finishing.
                if (AppConstants.pendingIndex == 0) {
                    startActivity(new Intent(Serta3BedCtrlActivity.this, MainActivityOneGen.class));
                }
                finish();
            }
        });
        controller = new Serta2BedCtrlPresenter(this, this);
    }

    /**
     * The id here is a literal number rather than an R.id name. Changing the layout ids means
     * updating these values by hand.
     */
    @Event(type = View.OnTouchListener.class, value = 2131297859)
    private boolean antiSnore(View v, MotionEvent event) {
        // Passes the View as well as the event.
        controller.antiSnore(v, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297860)
    private boolean flat(View v, MotionEvent event) {
        controller.flat(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297868)
    private boolean zerog(View v, MotionEvent event) {
        controller.zerog(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297865)
    private boolean headUp(View v, MotionEvent event) {
        controller.headUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297864)
    private boolean headDown(View v, MotionEvent event) {
        controller.headDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297863)
    private boolean footUp(View v, MotionEvent event) {
        controller.footUp(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297861)
    private boolean footDown(View v, MotionEvent event) {
        controller.footDown(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297866)
    private boolean m1(View v, MotionEvent event) {
        controller.m1(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297867)
    private boolean m2(View v, MotionEvent event) {
        controller.m2(event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = 2131297862)
    private boolean FMassage(View v, MotionEvent event) {
        // Passes the View as well as the event, like antiSnore.
        controller.FMassage(v, event);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls stopMQTT on the presenter during teardown.
        controller.stopMQTT();
    }

    @Override
    public void hintNoDevice() {
        // Called by the presenter through IMioBedCtrl; shows a short info toast.
        ToastUtils2.showTypedToast(Serta3BedCtrlActivity.this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the toolbar arrow; the key then still goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.pendingIndex == 0) {
                startActivity(new Intent(Serta3BedCtrlActivity.this, MainActivityOneGen.class));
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
        // The analytics page start comes before super.onResume, and the presenter resumes last.
        MobclickAgent.onPageStart(PAGE_NAME);
        super.onResume();
        controller.onResume();
    }
}
