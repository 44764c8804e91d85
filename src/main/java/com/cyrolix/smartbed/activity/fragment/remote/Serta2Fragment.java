/*
 * Full remote-control screen with thirteen buttons: head and foot massage, massage timer, head and
 * foot positions, two memory keys (m1, m2), an extra memory key, zero-G, ubb and flat. Each touch
 * handler passes its overlay ImageView and the MotionEvent to RemoteController, which shows or
 * hides overlays through setPressedVisible. EventBus MessageEvents go to the same controller.
 */
package com.cyrolix.smartbed.activity.fragment.remote;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.Logger;
import unnamed.RemoteControlView;
import unnamed.RemoteController;
import unnamed.ToastUtils2;

@ContentView(R.layout.fragment_remote_serta_2)
@SuppressLint("ValidFragment")
public class Serta2Fragment extends BaseFragment implements RemoteControlView {

    /**
     * Built in onCreate with this fragment as its view, before any touch handler can run.
     */
    public RemoteController presenter;

    /**
     * Overlay images switched by setPressedVisible; touches are bound to the ids without the
     * "_pressed" suffix.
     */
    @ViewInject(R.id.v_massagehead_pressed)
    public ImageView massageHeadView;

    @ViewInject(R.id.v_massagetimer_pressed)
    public ImageView massageTimerView;

    @ViewInject(R.id.v_massagefoot_pressed)
    public ImageView massageFootView;

    @ViewInject(R.id.v_headup_pressed)
    public ImageView headUpView;

    @ViewInject(R.id.v_footup_pressed)
    public ImageView footUpView;

    @ViewInject(R.id.v_headdown_pressed)
    public ImageView headDownView;

    @ViewInject(R.id.v_footdown_pressed)
    public ImageView footDownView;

    @ViewInject(R.id.v_m1_pressed)
    public ImageView m1View;

    @ViewInject(R.id.v_m2_pressed)
    public ImageView m2View;

    @ViewInject(R.id.v_ext_memory_pressed)
    public ImageView extMemoryView;

    @ViewInject(R.id.v_zerog_pressed)
    public ImageView zeroGView;

    @ViewInject(R.id.v_ubb_pressed)
    public ImageView ubbView;

    @ViewInject(R.id.v_flat_pressed)
    public ImageView flatView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new RemoteController(getActivity(), this);

    }

    /**
     * Forwards each main-thread MessageEvent to the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent keyEvent) {
        presenter.handleEvent(keyEvent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returning true consumes the touch. This listener then gets the rest of the gesture,
     * including ACTION_UP, but the view's own onTouchEvent does not run.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_massagehead)
    private boolean HMassage(View view, MotionEvent event) {
        presenter.onHeadMassageTouch(massageHeadView, event);
        return true;
    }

    /**
     * Returns false, unlike the massage and position buttons. The view's own onTouchEvent also
     * runs, and later events of the gesture reach this listener only if that view consumes
     * ACTION_DOWN.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_massagetimer)
    private boolean massageTimer(View view, MotionEvent event) {
        presenter.onMassageTimerTouch(massageTimerView, event);
        return false;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_massagefoot)
    private boolean FMassage(View view, MotionEvent event) {
        presenter.onFootMassageTouch(massageFootView, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_headup)
    private boolean headUp(View view, MotionEvent event) {
        presenter.onHeadUpTouch(headUpView, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_footdown)
    private boolean footDown(View view, MotionEvent event) {
        presenter.onFootDownTouch(footDownView, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_headdown)
    private boolean headDown(View view, MotionEvent event) {
        presenter.onHeadDownTouch(headDownView, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_footup)
    private boolean footUp(View view, MotionEvent event) {
        presenter.onFootUpTouch(footUpView, event);
        return true;
    }

    /**
     * m1 is sent as the lounge command, and m2 below as the tv command.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_m1)
    private boolean lounge(View view, MotionEvent event) {
        presenter.onLoungeTouch(m1View, event);
        return true;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_m2)
    private boolean tv(View view, MotionEvent event) {
        presenter.onTvTouch(m2View, event);
        return true;
    }

    /**
     * Logs each touch event, so a single press logs at least twice (down and up).
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_ext_memory)
    private boolean extM(View view, MotionEvent event) {
        Logger.log("+++++++++++++++++++++++++v_ext_memory++");
        presenter.onExtMemoryTouch(extMemoryView, event);
        return true;
    }


    /**
     * Zero-G, ubb and flat return false, like the massage timer, so each view's own onTouchEvent
     * also handles these touches.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_zerog)
    private boolean zerog(View view, MotionEvent event) {
        presenter.onZeroGTouch(zeroGView, event);
        return false;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_ubb)
    private boolean ubb(View view, MotionEvent event) {

        presenter.onUbbTouch(ubbView, event);
        return false;
    }

    @Event(type = View.OnTouchListener.class, value = R.id.v_flat)
    private boolean flat(View view, MotionEvent event) {

        presenter.onFlatTouch(flatView, event);
        return false;
    }

    /**
     * VISIBLE shows the overlay and GONE also removes its layout space. Null is ignored, and
     * exceptions are only printed.
     */
    @Override
    public void setPressedVisible(View toolipView, boolean yes) {
        try {
            if (toolipView != null)
                if (yes) {
                    toolipView.setVisibility(View.VISIBLE);
                } else {
                    toolipView.setVisibility(View.GONE);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Controller callback used when no bed is bound.
     */
    @Override
    public void showNotBound() {

        ToastUtils2.show(getActivity(), "info", Toast.LENGTH_SHORT, getResources().getString(R.string.serta_no_bind));
    }
}
