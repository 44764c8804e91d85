/*
 * Binds the views of one layout to fields of a MainDialyFragment and routes clicks on seven
 * containers to that fragment's onViewClicked, using ButterKnife's Utils lookups and Unbinder
 * contract. The constructor runs once, when the fragment's view hierarchy exists. It fills the
 * target's view fields and attaches debouncing listeners. unbind reverses both steps so the
 * fragment holds no views afterwards. Calls must come in the order construct, then unbind, and
 * unbind may run only once.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.ui.CircleProgress;

/**
 * Holds the target reference and the clickable views it wired, so unbind can undo exactly what the
 * constructor set up without looking anything up again.
 */
public class MainDialyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here as its already-cleared
     * marker.
     */
    public MainDialyFragment target;

    /**
     * These seven views are not stored on the fragment, so keeping them here is the only way
     * unbind can reach them to remove their listeners.
     */
    public View clBreathView;
    public View clAntiView;
    public View clHrvView;
    public View clHeartView;
    public View clGoSleepView;
    public View llGoRecordOneView;
    public View llGoRecordTwoView;

    /**
     * Requires every id below to be present in source with a compatible type, because each lookup
     * is the required variant and fails the whole binding on the first missing or mismatched view.
     */
    @UiThread
    public MainDialyFragment_ViewBinding(final MainDialyFragment target, View source) {
        this.target = target;

        // Reused for each click target in turn, then copied into its matching field before being
        // reassigned.
        View view;
        // The quoted description names the fragment field, so a missing or wrongly typed id
        // produces an exception message that points at the field that could not be filled.
        target.cpGrade = Utils.findRequiredViewAsType(source, R.id.cpGrade, "field 'cpGrade'", CircleProgress.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
        target.ivGradeStatus = Utils.findRequiredViewAsType(source, R.id.ivGradeStatus, "field 'ivGradeStatus'", ImageView.class);
        target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
        target.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
        target.ivSleepLengthStatus = Utils.findRequiredViewAsType(source, R.id.ivSleepLengthStatus, "field 'ivSleepLengthStatus'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvFatStatus = Utils.findRequiredViewAsType(source, R.id.tvFatStatus, "field 'tvFatStatus'", TextView.class);
        target.tvFatLevel = Utils.findRequiredViewAsType(source, R.id.tvFatLevel, "field 'tvFatLevel'", TextView.class);
        target.ivFatLevel = Utils.findRequiredViewAsType(source, R.id.ivFatLevel, "field 'ivFatLevel'", ImageView.class);
        target.ivFatStatus = Utils.findRequiredViewAsType(source, R.id.ivFatStatus, "field 'ivFatStatus'", ImageView.class);
        target.tvRecoverStatus = Utils.findRequiredViewAsType(source, R.id.tvRecoverStatus, "field 'tvRecoverStatus'", TextView.class);
        target.tvRecoverLevel = Utils.findRequiredViewAsType(source, R.id.tvRecoverLevel, "field 'tvRecoverLevel'", TextView.class);
        target.ivRecoverLevel = Utils.findRequiredViewAsType(source, R.id.ivRecoverLevel, "field 'ivRecoverLevel'", ImageView.class);
        target.ivRecoverStatus = Utils.findRequiredViewAsType(source, R.id.ivRecoverStatus, "field 'ivRecoverStatus'", ImageView.class);
        target.tvAntiTimes = Utils.findRequiredViewAsType(source, R.id.tvAntiTimes, "field 'tvAntiTimes'", TextView.class);
        target.ivAntiStatus = Utils.findRequiredViewAsType(source, R.id.ivAntiStatus, "field 'ivAntiStatus'", ImageView.class);
        target.tvHrvStatusContent = Utils.findRequiredViewAsType(source, R.id.tvHrvStatusContent, "field 'tvHrvStatusContent'", TextView.class);
        target.tvHrvStatus = Utils.findRequiredViewAsType(source, R.id.tvHrvStatus, "field 'tvHrvStatus'", TextView.class);
        target.tvHeartStatus = Utils.findRequiredViewAsType(source, R.id.tvHeartStatus, "field 'tvHeartStatus'", TextView.class);
        target.tvHeartTimes = Utils.findRequiredViewAsType(source, R.id.tvHeartTimes, "field 'tvHeartTimes'", TextView.class);
        target.ivHeartStatus = Utils.findRequiredViewAsType(source, R.id.ivHeartStatus, "field 'ivHeartStatus'", ImageView.class);
        target.tvBreathStatus = Utils.findRequiredViewAsType(source, R.id.tvBreathStatus, "field 'tvBreathStatus'", TextView.class);
        target.tvBreathTimes = Utils.findRequiredViewAsType(source, R.id.tvBreathTimes, "field 'tvBreathTimes'", TextView.class);
        target.ivBreathStatus = Utils.findRequiredViewAsType(source, R.id.ivBreathStatus, "field 'ivBreathStatus'", ImageView.class);
        // Each metric section has a Data and a NoData container bound side by side, so the
        // fragment can switch between the two for fat, recover, anti, hrv, heart and breath.
        target.clFatData = Utils.findRequiredViewAsType(source, R.id.clFatData, "field 'clFatData'", ConstraintLayout.class);
        target.clFatNoData = Utils.findRequiredViewAsType(source, R.id.clFatNoData, "field 'clFatNoData'", ConstraintLayout.class);
        target.clRecoverData = Utils.findRequiredViewAsType(source, R.id.clRecoverData, "field 'clRecoverData'", ConstraintLayout.class);
        target.clRecoverNoData = Utils.findRequiredViewAsType(source, R.id.clRecoverNoData, "field 'clRecoverNoData'", ConstraintLayout.class);
        target.clAntiData = Utils.findRequiredViewAsType(source, R.id.clAntiData, "field 'clAntiData'", ConstraintLayout.class);
        target.clAntiNoData = Utils.findRequiredViewAsType(source, R.id.clAntiNoData, "field 'clAntiNoData'", ConstraintLayout.class);
        target.clHrvData = Utils.findRequiredViewAsType(source, R.id.clHrvData, "field 'clHrvData'", ConstraintLayout.class);
        target.clHrvNoData = Utils.findRequiredViewAsType(source, R.id.clHrvNoData, "field 'clHrvNoData'", ConstraintLayout.class);
        target.clHeartData = Utils.findRequiredViewAsType(source, R.id.clHeartData, "field 'clHeartData'", ConstraintLayout.class);
        target.clHeartNoData = Utils.findRequiredViewAsType(source, R.id.clHeartNoData, "field 'clHeartNoData'", ConstraintLayout.class);
        target.clBreathData = Utils.findRequiredViewAsType(source, R.id.clBreathData, "field 'clBreathData'", ConstraintLayout.class);
        target.clBreathNoData = Utils.findRequiredViewAsType(source, R.id.clBreathNoData, "field 'clBreathNoData'", ConstraintLayout.class);
        target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
        // Only a plain View is needed here, because the click target is just given a listener and
        // never cast or stored on the fragment.
        view = Utils.findRequiredView(source, R.id.clBreath, "method 'onViewClicked'");
        clBreathView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has finished dispatching, so a fast double tap does not start the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener forwards the clicked view itself, which is how one handler on the
                // fragment can serve all seven containers.
                target.onViewClicked(clickedView);
            }
        });
        // Same wiring as the breath container, repeated for each of the remaining clickable areas.
        view = Utils.findRequiredView(source, R.id.clAnti, "method 'onViewClicked'");
        clAntiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.clHrv, "method 'onViewClicked'");
        clHrvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.clHeart, "method 'onViewClicked'");
        clHeartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // clGoSleep gets the same forwarding listener, so any branch for it must live in the
        // shared handler.
        view = Utils.findRequiredView(source, R.id.clGoSleep, "method 'onViewClicked'");
        clGoSleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The layout ids llGoRecord_one and llGoRecord_two differ in spelling from their field
        // names, so a layout rename has to be matched here and not by the field names.
        view = Utils.findRequiredView(source, R.id.llGoRecord_one, "method 'onViewClicked'");
        llGoRecordOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llGoRecord_two, "method 'onViewClicked'");
        llGoRecordTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Subclasses that override this must call super, or the fragment keeps its view references and
     * listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainDialyFragment target = this.target;
        // A second call finds target already null and fails loudly, which makes double unbinding
        // visible instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that an exception thrown partway through still leaves
        // the binding marked as released.
        this.target = null;

        // Resetting each view field lets the view hierarchy be collected while the fragment
        // instance itself survives, and any later access to these fields on the fragment yields
        // null.
        target.cpGrade = null;
        target.tvGrade = null;
        target.ivGradeStatus = null;
        target.tvSleepHour = null;
        target.tvSleepMinute = null;
        target.ivSleepLengthStatus = null;
        target.tvDesc = null;
        target.tvFatStatus = null;
        target.tvFatLevel = null;
        target.ivFatLevel = null;
        target.ivFatStatus = null;
        target.tvRecoverStatus = null;
        target.tvRecoverLevel = null;
        target.ivRecoverLevel = null;
        target.ivRecoverStatus = null;
        target.tvAntiTimes = null;
        target.ivAntiStatus = null;
        target.tvHrvStatusContent = null;
        target.tvHrvStatus = null;
        target.tvHeartStatus = null;
        target.tvHeartTimes = null;
        target.ivHeartStatus = null;
        target.tvBreathStatus = null;
        target.tvBreathTimes = null;
        target.ivBreathStatus = null;
        target.clFatData = null;
        target.clFatNoData = null;
        target.clRecoverData = null;
        target.clRecoverNoData = null;
        target.clAntiData = null;
        target.clAntiNoData = null;
        target.clHrvData = null;
        target.clHrvNoData = null;
        target.clHeartData = null;
        target.clHeartNoData = null;
        target.clBreathData = null;
        target.clBreathNoData = null;
        target.ivExample = null;
        target.llReport = null;

        // The anonymous listeners capture the final target parameter, so detaching them matters: a
        // view that outlived the binding would otherwise still keep the fragment reachable and
        // call into it.
        clBreathView.setOnClickListener(null);
        clBreathView = null;
        clAntiView.setOnClickListener(null);
        clAntiView = null;
        clHrvView.setOnClickListener(null);
        clHrvView = null;
        clHeartView.setOnClickListener(null);
        clHeartView = null;
        clGoSleepView.setOnClickListener(null);
        clGoSleepView = null;
        llGoRecordOneView.setOnClickListener(null);
        llGoRecordOneView = null;
        // Each view's listener is removed before its field is cleared, since after the field is
        // null the view can no longer be reached to detach it.
        llGoRecordTwoView.setOnClickListener(null);
        llGoRecordTwoView = null;
    }
}
