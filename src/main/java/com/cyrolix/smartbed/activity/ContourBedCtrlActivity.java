/*
 * Shows a remote control for a contour bed. Each button view has a touch handler that passes the
 * MotionEvent and that button's own "pressed" overlay image to ContourBedPresenter. The presenter
 * shows or hides the overlay by calling back setPressedVisible, and reports a missing bed through
 * showNotBound. The presenter is created in onCreate, resumed in onResume and released in
 * onDestroy. MobclickAgent page start and end calls bracket the visible period in onResume and
 * onPause.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.RemoteControlView;
import unnamed.ContourBedPresenter;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_contour)
public class ContourBedCtrlActivity extends BaseActivity implements RemoteControlView {
    /**
     * The same name is used for page start and page end so the analytics library can pair the two
     * calls.
     */
    public static final String PAGE_NAME = ContourBedCtrlActivity.class.getSimpleName();

    /**
     * The overlay image is separate from the touch target v_contour_flat. The presenter toggles
     * its visibility while the button is held.
     */
    @ViewInject(R.id.v_contour_flat_pressed)
    public ImageView mIvFlatPressed;
    /**
     * Returning true consumes ACTION_DOWN. Android then delivers the later MOVE and UP events to
     * this listener, which lets the presenter see the release as well as the press.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_flat)
    private boolean flat (View v, MotionEvent motionEvent) {
        presenter.flat(mIvFlatPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_ubb_pressed)
    public ImageView mIvUbbPressed;
    /**
     * Each handler below follows the same pattern: a touch view, the overlay it owns, one
     * presenter method, and a true return so the whole gesture is delivered.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_ubb)
    private boolean ubb (View v, MotionEvent motionEvent) {
        presenter.ubb(mIvUbbPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_zerog_pressed)
    public ImageView mIvZeroGPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_zerog)
    private boolean zerog (View v, MotionEvent motionEvent) {
        presenter.zeroG(mIvZeroGPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_tv_pressed)
    public ImageView mIvTvPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_tv)
    private boolean tv (View v, MotionEvent motionEvent) {
        presenter.tv(mIvTvPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_reading_pressed)
    public ImageView mIvReadingPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_reading)
    private boolean read (View v, MotionEvent motionEvent) {
        presenter.read(mIvReadingPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_music_pressed)
    public ImageView mIvMusicPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_music)
    private boolean music (View v, MotionEvent motionEvent) {
        presenter.music(mIvMusicPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_massagehead_pressed)
    public ImageView mIvMassageHeadPressed;

    /**
     * The handler name differs from the presenter call. The binding comes only from the view id in
     * the annotation.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massagehead)
    private boolean HMassage (View v, MotionEvent motionEvent) {

        presenter.massageHead(mIvMassageHeadPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_massagefoot_pressed)
    public ImageView mIvMassageFootPressed;

    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massagefoot)
    private boolean FMassage (View v, MotionEvent motionEvent) {
        presenter.massageFoot(mIvMassageFootPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_massageall_pressed)
    public ImageView mIvMassageAllPressed;

    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massageall)
    private boolean AMassage (View v, MotionEvent motionEvent) {
        presenter.massageAll(mIvMassageAllPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_headup_pressed)
    public ImageView mIvHeadUpPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_headup)
    private boolean headUp (View v, MotionEvent motionEvent) {
        presenter.headUp(mIvHeadUpPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_footup_pressed)
    public ImageView mIvFootUpPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_footup)
    private boolean footUp (View v, MotionEvent motionEvent) {
        presenter.footUp(mIvFootUpPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_headdown_pressed)
    public ImageView mIvHeadDownPressed;

    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_headdown)
    private boolean headDown (View v, MotionEvent motionEvent) {
        presenter.headDown(mIvHeadDownPressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_footdown_pressed)
    public ImageView mIvFootDownPressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_footdown)
    private boolean footDown (View v, MotionEvent motionEvent) {
        presenter.footDown(mIvFootDownPressed,motionEvent);
        return true;
    }

    /**
     * This overlay pairs with massageMode1, while the two fields that follow pair with modes 2 and
     * 3. Keep each id, field and presenter method aligned when editing.
     */
    @ViewInject(R.id.v_contour_massagemodel_pressed)
    public ImageView mIvMassageMode1Pressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massagemodel)
    private boolean massageMode1 (View v, MotionEvent motionEvent) {
        presenter.massageMode1(mIvMassageMode1Pressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_massagemode2_pressed)
    public ImageView mIvMassageMode2Pressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massagemode2)
    private boolean massageMode2 (View v, MotionEvent motionEvent) {
        presenter.massageMode2(mIvMassageMode2Pressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_massagemode3_pressed)
    public ImageView mIvMassageMode3Pressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_massagemode3)
    private boolean massageMode3 (View v, MotionEvent motionEvent) {
        presenter.massageMode3(mIvMassageMode3Pressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_antisnore_pressed)
    public ImageView mIvAntiSnorePressed;
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_antisnore)
    private boolean antiSnore (View v, MotionEvent motionEvent) {
        presenter.antiSnore(mIvAntiSnorePressed,motionEvent);
        return true;
    }

    @ViewInject(R.id.v_contour_strechmove_pressed)
    public ImageView mIvStretchMovePressed;
    /**
     * The view id spells "strech" but the presenter method is stretchMove. The id must match the
     * layout resource as written.
     */
    @Event(type = View.OnTouchListener.class, value = R.id.v_contour_strechmove)
    private boolean strechMove (View v, MotionEvent motionEvent) {
        presenter.stretchMove(mIvStretchMovePressed,motionEvent);
        return true;
    }

    /**
     * Every touch handler dereferences this field, so it must be assigned before any touch
     * arrives; onCreate does that.
     */
    public ContourBedPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_contourbedctrl_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is passed twice, presumably as a Context and as the RemoteControlView the
        // presenter calls back into.
        presenter = new ContourBedPresenter(this,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, so the presenter's cleanup runs on a finished activity.
        presenter.release();
    }

    @Override
    public void onResume() {
        // The page start is logged before super.onResume, and the matching end comes after
        // super.onPause. Each visible period is therefore recorded once.
        MobclickAgent.onPageStart(PAGE_NAME);
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Called by the presenter when no bed is bound, so the user sees a toast instead of a control
     * that does nothing.
     */
    @Override
    public void showNotBound() {
        //serta_no_bind
        ToastUtils2.show(this, "info", 0, getResources().getString(R.string.serta_no_bind));
    }

    /**
     * GONE hides the overlay and also removes it from layout, so the plain button shows through
     * when it is not pressed.
     */
    @Override
    public void setPressedVisible(View mv, boolean isPre) {
        if (isPre) {
            mv.setVisibility(View.VISIBLE);
        } else {
            mv.setVisibility(View.GONE);
        }
    }
}
