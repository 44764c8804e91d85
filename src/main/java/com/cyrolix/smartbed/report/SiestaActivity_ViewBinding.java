/*
 * Binds SiestaActivity's views to its fields through Butterknife and routes clicks on four views
 * to its onViewClicked. The constructor looks up each id in the source view and casts it to the
 * field's type. The charts, report and no-data containers, and sleep-stage, heart, breath and
 * movement text views all become activity fields. The date text view is both a field and a click
 * target, and the back, rest-setting and date-icon views are click targets only. unbind reverses
 * all of this in the same order: it nulls every field the constructor set, then detaches and drops
 * the four click views.
 */
package com.cyrolix.smartbed.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.CustomBarChart;
import com.cyrolix.smartbed.widget.CustomLineChart;

public class SiestaActivity_ViewBinding implements Unbinder {
    public SiestaActivity target;

    /**
     * Each view* field keeps a clicked view so unbind can remove its listener later.
     */
    public View viewTvDate;

    public View viewIvBack;

    public View viewIvSetRest;

    public View viewIvDate;

    @UiThread
    public SiestaActivity_ViewBinding(SiestaActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SiestaActivity_ViewBinding(final SiestaActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        // tvDate is fetched once as a plain View and then cast, because the same view serves as a
        // field and as a click target.
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
        // castView checks that the view is a TextView and names the field in its error if the type
        // does not match.
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        viewTvDate = view;
        // All four click targets call the same onViewClicked with the clicked view, so the
        // activity must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each findRequiredViewAsType both finds the view and checks its type, so a layout without
        // the id or with another widget type fails here at bind time.
        target.bcSleep = Utils.findRequiredViewAsType(source, R.id.bcSleep, "field 'bcSleep'", CustomBarChart.class);
        target.lcHeart = Utils.findRequiredViewAsType(source, R.id.lcHeart, "field 'lcHeart'", CustomLineChart.class);
        target.lcBreath = Utils.findRequiredViewAsType(source, R.id.lcBreath, "field 'lcBreath'", CustomLineChart.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.tvNoData2 = Utils.findRequiredViewAsType(source, R.id.tvNoData2, "field 'tvNoData2'", TextView.class);
        target.tvNoData1 = Utils.findRequiredViewAsType(source, R.id.tvNoData1, "field 'tvNoData1'", TextView.class);
        target.clNoData = Utils.findRequiredViewAsType(source, R.id.clNoData, "field 'clNoData'", ConstraintLayout.class);
        target.tvWakeTime = Utils.findRequiredViewAsType(source, R.id.tvWakeTime, "field 'tvWakeTime'", TextView.class);
        target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tvSleepTime, "field 'tvSleepTime'", TextView.class);
        target.pcSleep = Utils.findRequiredViewAsType(source, R.id.pcSleep, "field 'pcSleep'", PieChart.class);
        target.tvDeepHour = Utils.findRequiredViewAsType(source, R.id.tvDeepHour, "field 'tvDeepHour'", TextView.class);
        target.tvDeepMinute = Utils.findRequiredViewAsType(source, R.id.tvDeepMinute, "field 'tvDeepMinute'", TextView.class);
        target.tvShallowHour = Utils.findRequiredViewAsType(source, R.id.tvShallowHour, "field 'tvShallowHour'", TextView.class);
        target.tvShallowMinute = Utils.findRequiredViewAsType(source, R.id.tvShallowMinute, "field 'tvShallowMinute'", TextView.class);
        target.tvLeaveHour = Utils.findRequiredViewAsType(source, R.id.tvLeaveHour, "field 'tvLeaveHour'", TextView.class);
        target.tvLeaveMinute = Utils.findRequiredViewAsType(source, R.id.tvLeaveMinute, "field 'tvLeaveMinute'", TextView.class);
        target.tvDeepPercent = Utils.findRequiredViewAsType(source, R.id.tvDeepPercent, "field 'tvDeepPercent'", TextView.class);
        target.tvShallowPercent = Utils.findRequiredViewAsType(source, R.id.tvShallowPercent, "field 'tvShallowPercent'", TextView.class);
        target.tvLeavePercent = Utils.findRequiredViewAsType(source, R.id.tvLeavePercent, "field 'tvLeavePercent'", TextView.class);
        target.tvAvgHeart = Utils.findRequiredViewAsType(source, R.id.tvAvgHeart, "field 'tvAvgHeart'", TextView.class);
        target.tvAvgBreath = Utils.findRequiredViewAsType(source, R.id.tvAvgBreath, "field 'tvAvgBreath'", TextView.class);
        target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
        target.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
        target.tvBodyMoveTimes = Utils.findRequiredViewAsType(source, R.id.tvBodyMoveTimes, "field 'tvBodyMoveTimes'", TextView.class);
        // ivBack, ivSetRest and ivDate have no fields in the activity; only their click listeners
        // are wired.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetRest, "method 'onViewClicked'");
        viewIvSetRest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDate, "method 'onViewClicked'");
        viewIvDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SiestaActivity target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled in the order the constructor assigned them; a field added to the
        // constructor needs a matching line here.
        target.mFakeStatusBar = null;
        target.tvDate = null;
        target.bcSleep = null;
        target.lcHeart = null;
        target.lcBreath = null;
        target.llReport = null;
        target.tvNoData = null;
        target.tvNoData2 = null;
        target.tvNoData1 = null;
        target.clNoData = null;
        target.tvWakeTime = null;
        target.tvSleepTime = null;
        target.pcSleep = null;
        target.tvDeepHour = null;
        target.tvDeepMinute = null;
        target.tvShallowHour = null;
        target.tvShallowMinute = null;
        target.tvLeaveHour = null;
        target.tvLeaveMinute = null;
        target.tvDeepPercent = null;
        target.tvShallowPercent = null;
        target.tvLeavePercent = null;
        target.tvAvgHeart = null;
        target.tvAvgBreath = null;
        target.tvSleepHour = null;
        target.tvSleepMinute = null;
        target.tvBodyMoveTimes = null;

        // Removing the listeners stops these views from keeping the activity alive through the
        // click callbacks.
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSetRest.setOnClickListener(null);
        viewIvSetRest = null;
        viewIvDate.setOnClickListener(null);
        viewIvDate = null;
    }
}
