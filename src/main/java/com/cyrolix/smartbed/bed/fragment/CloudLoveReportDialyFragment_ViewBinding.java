/*
 * Connects a fragment's fields and click handling to the views of an already inflated layout. The
 * constructor looks up each view by resource id under the given root and assigns it into the
 * matching field of the fragment. It also attaches click listeners to five container views, and
 * each listener forwards to the fragment's onViewClicked. The five clickable views are kept here
 * so that unbind can later detach their listeners and clear every bound field. unbind works once
 * per instance, and a second call throws.
 */
package com.cyrolix.smartbed.bed.fragment;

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
 * Acts as the Unbinder for one fragment. It keeps the fragment and the clickable views between
 * construction and unbind.
 */
public class CloudLoveReportDialyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. unbind sets it to null and uses null to
     * detect a repeated call.
     */
    public CloudLoveReportDialyFragment target;
    /**
     * The five click targets below are stored only so that unbind can remove their listeners. The
     * fragment itself has no fields for them.
     */
    public View clBreathView;
    public View clAntiView;
    public View clHrvView;
    public View clHeartView;
    public View clGoSleepView;

    /**
     * Must run on the UI thread with the root view of the inflated layout. Every lookup is
     * required, so a missing id or a view of the wrong class throws here. The failure happens
     * during binding instead of as a later null dereference in the fragment.
     */
    @UiThread
    public CloudLoveReportDialyFragment_ViewBinding(final CloudLoveReportDialyFragment loveReportDialyFragment, View view) {
        this.target = loveReportDialyFragment;
        // The quoted description names the field, and the library puts it in the exception message
        // when the lookup or cast fails.
        loveReportDialyFragment.cpGrade = Utils.findRequiredViewAsType(view, R.id.cpGrade, "field 'cpGrade'", CircleProgress.class);
        loveReportDialyFragment.tvGrade = Utils.findRequiredViewAsType(view, R.id.tvGrade, "field 'tvGrade'", TextView.class);
        loveReportDialyFragment.ivGradeStatus = Utils.findRequiredViewAsType(view, R.id.ivGradeStatus, "field 'ivGradeStatus'", ImageView.class);
        loveReportDialyFragment.tvSleepHour = Utils.findRequiredViewAsType(view, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
        loveReportDialyFragment.tvSleepMinute = Utils.findRequiredViewAsType(view, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
        loveReportDialyFragment.ivSleepLengthStatus = Utils.findRequiredViewAsType(view, R.id.ivSleepLengthStatus, "field 'ivSleepLengthStatus'", ImageView.class);
        loveReportDialyFragment.tvDesc = Utils.findRequiredViewAsType(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        loveReportDialyFragment.tvFatStatus = Utils.findRequiredViewAsType(view, R.id.tvFatStatus, "field 'tvFatStatus'", TextView.class);
        loveReportDialyFragment.tvFatLevel = Utils.findRequiredViewAsType(view, R.id.tvFatLevel, "field 'tvFatLevel'", TextView.class);
        loveReportDialyFragment.ivFatLevel = Utils.findRequiredViewAsType(view, R.id.ivFatLevel, "field 'ivFatLevel'", ImageView.class);
        loveReportDialyFragment.ivFatStatus = Utils.findRequiredViewAsType(view, R.id.ivFatStatus, "field 'ivFatStatus'", ImageView.class);
        loveReportDialyFragment.tvRecoverStatus = Utils.findRequiredViewAsType(view, R.id.tvRecoverStatus, "field 'tvRecoverStatus'", TextView.class);
        loveReportDialyFragment.tvRecoverLevel = Utils.findRequiredViewAsType(view, R.id.tvRecoverLevel, "field 'tvRecoverLevel'", TextView.class);
        loveReportDialyFragment.ivRecoverLevel = Utils.findRequiredViewAsType(view, R.id.ivRecoverLevel, "field 'ivRecoverLevel'", ImageView.class);
        loveReportDialyFragment.ivRecoverStatus = Utils.findRequiredViewAsType(view, R.id.ivRecoverStatus, "field 'ivRecoverStatus'", ImageView.class);
        loveReportDialyFragment.tvAntiTimes = Utils.findRequiredViewAsType(view, R.id.tvAntiTimes, "field 'tvAntiTimes'", TextView.class);
        loveReportDialyFragment.ivAntiStatus = Utils.findRequiredViewAsType(view, R.id.ivAntiStatus, "field 'ivAntiStatus'", ImageView.class);
        loveReportDialyFragment.tvHrvStatusContent = Utils.findRequiredViewAsType(view, R.id.tvHrvStatusContent, "field 'tvHrvStatusContent'", TextView.class);
        loveReportDialyFragment.tvHrvStatus = Utils.findRequiredViewAsType(view, R.id.tvHrvStatus, "field 'tvHrvStatus'", TextView.class);
        loveReportDialyFragment.tvHeartStatus = Utils.findRequiredViewAsType(view, R.id.tvHeartStatus, "field 'tvHeartStatus'", TextView.class);
        loveReportDialyFragment.tvHeartTimes = Utils.findRequiredViewAsType(view, R.id.tvHeartTimes, "field 'tvHeartTimes'", TextView.class);
        loveReportDialyFragment.ivHeartStatus = Utils.findRequiredViewAsType(view, R.id.ivHeartStatus, "field 'ivHeartStatus'", ImageView.class);
        loveReportDialyFragment.tvBreathStatus = Utils.findRequiredViewAsType(view, R.id.tvBreathStatus, "field 'tvBreathStatus'", TextView.class);
        loveReportDialyFragment.tvBreathTimes = Utils.findRequiredViewAsType(view, R.id.tvBreathTimes, "field 'tvBreathTimes'", TextView.class);
        loveReportDialyFragment.ivBreathStatus = Utils.findRequiredViewAsType(view, R.id.ivBreathStatus, "field 'ivBreathStatus'", ImageView.class);
        // Each metric section has a pair of containers, one for data and one for no data. Both
        // members of each pair are bound, so the fragment can switch which one is visible.
        loveReportDialyFragment.clFatData = Utils.findRequiredViewAsType(view, R.id.clFatData, "field 'clFatData'", ConstraintLayout.class);
        loveReportDialyFragment.clFatNoData = Utils.findRequiredViewAsType(view, R.id.clFatNoData, "field 'clFatNoData'", ConstraintLayout.class);
        loveReportDialyFragment.clRecoverData = Utils.findRequiredViewAsType(view, R.id.clRecoverData, "field 'clRecoverData'", ConstraintLayout.class);
        loveReportDialyFragment.clRecoverNoData = Utils.findRequiredViewAsType(view, R.id.clRecoverNoData, "field 'clRecoverNoData'", ConstraintLayout.class);
        loveReportDialyFragment.clAntiData = Utils.findRequiredViewAsType(view, R.id.clAntiData, "field 'clAntiData'", ConstraintLayout.class);
        loveReportDialyFragment.clAntiNoData = Utils.findRequiredViewAsType(view, R.id.clAntiNoData, "field 'clAntiNoData'", ConstraintLayout.class);
        loveReportDialyFragment.clHrvData = Utils.findRequiredViewAsType(view, R.id.clHrvData, "field 'clHrvData'", ConstraintLayout.class);
        loveReportDialyFragment.clHrvNoData = Utils.findRequiredViewAsType(view, R.id.clHrvNoData, "field 'clHrvNoData'", ConstraintLayout.class);
        loveReportDialyFragment.clHeartData = Utils.findRequiredViewAsType(view, R.id.clHeartData, "field 'clHeartData'", ConstraintLayout.class);
        loveReportDialyFragment.clHeartNoData = Utils.findRequiredViewAsType(view, R.id.clHeartNoData, "field 'clHeartNoData'", ConstraintLayout.class);
        loveReportDialyFragment.clBreathData = Utils.findRequiredViewAsType(view, R.id.clBreathData, "field 'clBreathData'", ConstraintLayout.class);
        loveReportDialyFragment.clBreathNoData = Utils.findRequiredViewAsType(view, R.id.clBreathNoData, "field 'clBreathNoData'", ConstraintLayout.class);
        loveReportDialyFragment.ivExample = Utils.findRequiredViewAsType(view, R.id.ivExample, "field 'ivExample'", ImageView.class);
        loveReportDialyFragment.llReport = Utils.findRequiredViewAsType(view, R.id.llReport, "field 'llReport'", LinearLayout.class);
        // Click targets use the untyped lookup because only View.setOnClickListener is needed on
        // them. Here the description names the handler method instead of a field.
        View findRequiredView = Utils.findRequiredView(view, R.id.clBreath, "method 'onViewClicked'");
        this.clBreathView = findRequiredView;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run. A quick double tap therefore reaches onViewClicked only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // All five listeners call the same handler and pass the clicked view, so the
                // fragment must tell the sources apart by the view it receives.
                loveReportDialyFragment.onViewClicked(view2);
            }
        });
        // Same pattern as the breath container, binding the anti container to the shared handler.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.clAnti, "method 'onViewClicked'");
        this.clAntiView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loveReportDialyFragment.onViewClicked(view2);
            }
        });
        // Same pattern again, binding the hrv container to the shared handler.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.clHrv, "method 'onViewClicked'");
        this.clHrvView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loveReportDialyFragment.onViewClicked(view2);
            }
        });
        // Binds the heart container to the same shared handler.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.clHeart, "method 'onViewClicked'");
        this.clHeartView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loveReportDialyFragment.onViewClicked(view2);
            }
        });
        // Unlike the other four click targets, this one has no data or no-data container pair in
        // the field bindings above. It only routes clicks.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.clGoSleep, "method 'onViewClicked'");
        this.clGoSleepView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loveReportDialyFragment.onViewClicked(view2);
            }
        });
    }

    /**
     * Reverses the constructor: it checks for a repeat call, drops the target, nulls every field
     * it assigned on the fragment, then detaches each listener. Subclasses that override it must
     * call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        CloudLoveReportDialyFragment target = this.target;
        // A second call finds target already null and fails here, before touching any field or
        // listener.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so any later unbind call sees a null target and
        // fails.
        this.target = null;
        // Nulling the fragment's fields leaves it holding no references to views of the layout
        // being torn down.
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
        // Each anonymous listener captures the fragment. Removing it breaks the link from the view
        // back to the fragment before this holder drops its own reference.
        this.clBreathView.setOnClickListener(null);
        this.clBreathView = null;
        this.clAntiView.setOnClickListener(null);
        this.clAntiView = null;
        this.clHrvView.setOnClickListener(null);
        this.clHrvView = null;
        this.clHeartView.setOnClickListener(null);
        this.clHeartView = null;
        // This is the last of the five click targets. After this line the instance holds no views
        // and no target.
        this.clGoSleepView.setOnClickListener(null);
        this.clGoSleepView = null;
    }
}
