/*
 * Shows a larger bed remote with massage, timer, movement, preset and bottom-row buttons, and
 * forwards each touch to a RemoteController. xUtils inflates the layout, injects one pressed-state
 * ImageView per button and binds each private touch method to a view id. Every handler passes its
 * own pressed image along with the MotionEvent, so the controller can show or hide it through
 * setPressedVisible. The controller is built in onCreate with this fragment as its
 * RemoteControlView and also receives MessageEvents from EventBus.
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
 * xUtils inflates this layout from the annotation. Every ViewInject id below must exist in it, or
 * the field stays unset.
 */
@ContentView(R.layout.fragment_remote_serta_5)
@SuppressLint("ValidFragment")
public class Serta5Fragment extends BaseFragment implements RemoteControlView {

    //头部按摩
    @ViewInject(R.id.v_massagehead_pressed)
    public ImageView massageHeadImage;
    //足部按摩
    @ViewInject(R.id.v_massagefoot_pressed)
    public ImageView massageFootImage;
    //定时器
    @ViewInject(R.id.v_massagetimer_pressed)
    public ImageView massageTimerImage;

    //头1上升
    @ViewInject(R.id.v_a_headup_pressed)
    public ImageView aHeadUpImage;

    //头1下降
    @ViewInject(R.id.v_a_headdown_pressed)
    public ImageView aHeadDownImage;

    //脚1上升
    @ViewInject(R.id.v_b_footup_pressed)
    public ImageView bFootUpImage;

    //脚1下降
    @ViewInject(R.id.v_b_footdown_pressed)
    public ImageView bFootDownImage;

    /**
     * This and the next three unlabelled images share their ids with the four movement images of
     * the five-button remote layout.
     */
    @ViewInject(R.id.v_headup_pressed)
    public ImageView headUpImage;

    @ViewInject(R.id.v_headdown_pressed)
    public ImageView headDownImage;

    //零重力
    @ViewInject(R.id.v_zerog_pressed)
    public ImageView zeroGImage;
    //ubb
    @ViewInject(R.id.v_ubb_pressed)
    public ImageView ubbImage;

    @ViewInject(R.id.v_footup_pressed)
    public ImageView footUpImage;
    //footDown
    @ViewInject(R.id.v_footdown_pressed)
    public ImageView footDownImage;

    /**
     * These four images back the bottom-row handlers, one image per handler.
     */
    @ViewInject(R.id.v_bottom_pressed)
    public ImageView bottomImage;

    @ViewInject(R.id.v_bottom2_pressed)
    public ImageView bottom2Image;

    @ViewInject(R.id.v_bottom3_pressed)
    public ImageView bottom3Image;

    @ViewInject(R.id.v_bottom4_pressed)
    public ImageView bottom4Image;

    /**
     * Created once per fragment instance and shared by all handlers and the EventBus subscriber.
     */
    public RemoteController controller;

    public Serta5Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the RemoteControlView routes the controller's visual feedback and
        // not-bound warning back here.
        controller = new RemoteController(this.getActivity(), this);
    }
    /**
     * A null view is ignored. Exceptions are printed and swallowed, so one failed update cannot
     * interrupt a touch sequence.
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
        // Shows the serta_no_bind text in a toast, using the hosting activity as context.
        ToastUtils2.show(getActivity(), "info", 0, getResources().getString(R.string.serta_no_bind));
    }


    /**
     * Delivered on the main thread whatever thread posted it, so the controller can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        controller.handleEvent(event);
    }

    /**
     * Returning true consumes the touch, so this view receives the whole gesture through
     * ACTION_UP. Its own onTouchEvent, including any click handling, never runs. Every handler in
     * this class returns true.
     */
    @Event(value = 2131298951, type = View.OnTouchListener.class)
    private boolean massageFoot(View view, MotionEvent event) {
        controller.onFootMassageTouch(massageFootImage, event);
        return true;
    }

    @Event(value = 2131298953, type = View.OnTouchListener.class)
    private boolean HMassage(View view, MotionEvent event) {
        controller.onHeadMassageTouch(massageHeadImage, event);
        return true;
    }

    @Event(value = 2131298955, type = View.OnTouchListener.class)
    private boolean massageTimer(View view, MotionEvent event) {
        controller.onMassageTimerTouch(massageTimerImage, event);
        return true;
    }



    /**
     * These four handlers follow the same pattern with the a- and b-prefixed images, calling
     * separate controller methods from the plain head and foot handlers.
     */
    @Event(value = 2131298849, type = View.OnTouchListener.class)
    private boolean aHeadUp(View view, MotionEvent event) {
        controller.onAHeadUpTouch(aHeadUpImage, event);
        return true;
    }

    @Event(value = 2131298847, type = View.OnTouchListener.class)
    private boolean aHeadDown(View view, MotionEvent event) {
        controller.onAHeadDownTouch(aHeadDownImage, event);
        return true;
    }

    @Event(value = 2131298862, type = View.OnTouchListener.class)
    private boolean bFootUp(View view, MotionEvent event) {
        controller.onBFootUpTouch(bFootUpImage, event);
        return true;
    }

    @Event(value = 2131298860, type = View.OnTouchListener.class)
    private boolean bFootDown(View view, MotionEvent event) {
        controller.onBFootDownTouch(bFootDownImage, event);
        return true;
    }

    @Event(value = 2131298918, type = View.OnTouchListener.class)
    private boolean headUp(View view, MotionEvent event) {
        controller.onHeadUpTouch(headUpImage, event);
        return true;
    }

    @Event(value = 2131298916, type = View.OnTouchListener.class)
    private boolean headDown(View view, MotionEvent event) {
        controller.onHeadDownTouch(headDownImage, event);
        return true;
    }

    /**
     * Touches here are passed to onFlatTouch with the ubb image, so the controller treats this
     * button through its flat path.
     */
    @Event(value = 2131298972, type = View.OnTouchListener.class)
    private boolean ubb(View view, MotionEvent event) {
        controller.onFlatTouch(ubbImage, event);
        return true;
    }

    /**
     * Only this button calls onZeroGTouch.
     */
    @Event(value = 2131298974, type = View.OnTouchListener.class)
    private boolean zeroG(View view, MotionEvent event) {
        controller.onZeroGTouch(zeroGImage, event);
        return true;
    }

    @Event(value = 2131298914, type = View.OnTouchListener.class)
    private boolean footUp(View view, MotionEvent event) {
        controller.onFootUpTouch(footUpImage, event);
        return true;
    }

    @Event(value = 2131298912, type = View.OnTouchListener.class)
    private boolean footDown(View view, MotionEvent event) {
        controller.onFootDownTouch(footDownImage, event);
        return true;
    }

    /**
     * Bottom-row ids are not evenly spaced, so check each annotation against its layout id when
     * editing.
     */
    @Event(value = 2131298864, type = View.OnTouchListener.class)
    private boolean bottom(View view, MotionEvent event) {
        controller.onBottomTouch(bottomImage, event);
        return true;
    }

    @Event(value = 2131298865, type = View.OnTouchListener.class)
    private boolean bottom2(View view, MotionEvent event) {
        controller.onBottom2Touch(bottom2Image, event);
        return true;
    }

    @Event(value = 2131298867, type = View.OnTouchListener.class)
    private boolean bottom3(View view, MotionEvent event) {
        controller.onBottom3Touch(bottom3Image, event);
        return true;
    }

    /**
     * The last bottom-row handler forwards to onBottom4Touch with bottom4Image, matching the field
     * order above.
     */
    @Event(value = 2131298869, type = View.OnTouchListener.class)
    private boolean bottom4(View view, MotionEvent event) {
        controller.onBottom4Touch(bottom4Image, event);
        return true;
    }
}
