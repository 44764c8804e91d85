/*
 * Shows a five-button bed remote and forwards every touch on those buttons to a RemoteController.
 * xUtils inflates the layout, injects the pressed-state images and binds each touch method to a
 * view id. The controller gets this fragment as its RemoteControlView, so it can call back
 * setPressedVisible and showNotBound. MessageEvents from EventBus go to the same controller.
 */
package com.cyrolix.smartbed.activity.fragment.remote;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.RemoteControlView;
import unnamed.RemoteController;
import unnamed.ToastUtils2;

/**
 * xUtils reads ContentView to inflate this layout, so no onCreateView override is needed.
 */
@ContentView(R.layout.fragment_remote_serta_4)
@SuppressLint("ValidFragment")
public class Serta4Fragment extends BaseFragment implements RemoteControlView {

    //head上升
    @ViewInject(R.id.v_headup_pressed)
    public ImageView headUpImage;
    //head下降
    @ViewInject(R.id.v_headdown_pressed)
    public ImageView headDownImage;
    //foot上升
    @ViewInject(R.id.v_footup_pressed)
    public ImageView footUpImage;

    //foot下降
    @ViewInject(R.id.v_footdown_pressed)
    public ImageView footDownImage;

    //flat
    @ViewInject(R.id.v_flat_pressed)
    public ImageView flatImage;

    /**
     * Set in onCreate, which runs before any view exists, so the touch handlers always find it
     * non-null.
     */
    public RemoteController controller;

    public Serta4Fragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By onCreate the fragment is attached, so getActivity() is available here.
        controller = new RemoteController(this.getActivity(), this);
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
     * GONE also removes the image from layout, unlike INVISIBLE. A null view is skipped, and any
     * exception is printed and swallowed, so a failed update never breaks touch handling.
     */
    @Override
    public void setPressedVisible(View view, boolean visible) {
        if (view != null) {
            try {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showNotBound() {
        ToastUtils2.show(getActivity(), "info", 0, getResources().getString(R.string.serta_no_bind));
    }

    /**
     * EventBus selects this method by its MessageEvent parameter, not its name, and runs it on the
     * main thread, so the controller may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        controller.handleEvent(event);
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own handling still runs. If that
     * also declines ACTION_DOWN, Android stops sending later events of the gesture here. The other
     * handlers below return false too.
     */
    @Event(value = 2131298910, type = View.OnTouchListener.class)
    private boolean flat(View view, MotionEvent event) {
        controller.onFlatTouch(flatImage, event);
        return false;
    }

    @Event(value = 2131298918, type = View.OnTouchListener.class)
    private boolean headUp(View view, MotionEvent event) {
        controller.onHeadUpTouch(headUpImage, event);
        return false;
    }

    @Event(value = 2131298916, type = View.OnTouchListener.class)
    private boolean headDown(View view, MotionEvent event) {
        controller.onHeadDownTouch(headDownImage, event);
        return false;
    }

    @Event(value = 2131298914, type = View.OnTouchListener.class)
    private boolean footUp(View view, MotionEvent event) {
        controller.onFootUpTouch(footUpImage, event);
        return false;
    }

    @Event(value = 2131298912, type = View.OnTouchListener.class)
    private boolean footDown(View view, MotionEvent event) {
        controller.onFootDownTouch(footDownImage, event);
        return false;
    }
}
