/*
 * Connects ReportFragment's layout to its fields and its click handler using ButterKnife. The
 * constructor looks up each required view in source, casts the typed ones and stores them on the
 * target. It also gives six views a DebouncingOnClickListener that forwards to
 * target.onViewClicked. This object keeps its own references to those six views so that unbind can
 * detach their listeners later. unbind is meant to run once after construction: it clears the
 * target's view fields and listeners, and a second call throws.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

/**
 * 报告
 */
public class ReportFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views; unbind sets it to null, and that null is what marks
     * the bindings as cleared.
     */
    public ReportFragment target;

    /**
     * The clickable views are kept here as well as on the target because llDay has no target
     * field, and unbind needs every one of them to remove its listener.
     */
    public View ivDateView;
    public View tvDateView;
    public View ivSetRestView;
    public View llMonthView;
    public View llDayView;
    public View ivFreshView;

    @UiThread
    public ReportFragment_ViewBinding(final ReportFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field in that error.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
        target.vDay = Utils.findRequiredView(source, R.id.vDay, "field 'vDay'");
        // One lookup serves both the field and the click listener, so the error text names both
        // uses.
        view = Utils.findRequiredView(source, R.id.llMonth, "field 'llMonth' and method 'onViewClicked'");
        // castView throws if the found view is not a LinearLayout.
        target.llMonth = Utils.castView(view, R.id.llMonth, "field 'llMonth'", LinearLayout.class);
        llMonthView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same method, so the target must tell them apart by
                // the id of v.
                target.onViewClicked(v);
            }
        });
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
        target.vMonth = Utils.findRequiredView(source, R.id.vMonth, "field 'vMonth'");
        view = Utils.findRequiredView(source, R.id.ivFresh, "field 'ivFresh' and method 'onViewClicked'");
        target.ivFresh = Utils.castView(view, R.id.ivFresh, "field 'ivFresh'", ImageView.class);
        ivFreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetRest, "field 'ivSetRest' and method 'onViewClicked'");
        target.ivSetRest = Utils.castView(view, R.id.ivSetRest, "field 'ivSetRest'", ImageView.class);
        ivSetRestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDate, "field 'ivDate' and method 'onViewClicked'");
        target.ivDate = Utils.castView(view, R.id.ivDate, "field 'ivDate'", ImageView.class);
        ivDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pager is only bound, with no listener.
        target.vpReport = Utils.findRequiredViewAsType(source, R.id.vpReport, "field 'vpReport'", NViewPager.class);
        // llDay is bound for its click only, so the message names just the method and no target
        // field is set.
        view = Utils.findRequiredView(source, R.id.llDay, "method 'onViewClicked'");
        llDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the target's fields be cleared after this.target has already been set
        // to null.
        ReportFragment target = this.target;
        // Calling unbind twice throws here, before anything is cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFakeStatusBar = null;
        target.tvDay = null;
        target.vDay = null;
        target.llMonth = null;
        target.tvMonth = null;
        target.vMonth = null;
        target.ivFresh = null;
        target.ivSetRest = null;
        target.tvDate = null;
        target.ivDate = null;
        target.vpReport = null;

        // Removing each listener drops the anonymous objects that capture target, so the views no
        // longer reach the fragment.
        llMonthView.setOnClickListener(null);
        llMonthView = null;
        ivFreshView.setOnClickListener(null);
        ivFreshView = null;
        ivSetRestView.setOnClickListener(null);
        ivSetRestView = null;
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        ivDateView.setOnClickListener(null);
        ivDateView = null;
        llDayView.setOnClickListener(null);
        llDayView = null;
    }
}
