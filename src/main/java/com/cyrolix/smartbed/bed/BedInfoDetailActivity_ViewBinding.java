/*
 * Connects BedInfoDetailActivity's view fields to the widgets in its layout and routes clicks to
 * its onViewClicked. The constructor looks up every widget by id under a root view and stores each
 * one into the activity. It wraps the five clickable widgets in debouncing listeners that all
 * forward to the same onViewClicked, which must then tell them apart by view id. The five click
 * targets are kept in this object's own fields so unbind can detach every listener, including
 * those on widgets the activity has no field for. unbind works once, after which the activity's
 * widget fields are null.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class BedInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterward; that null is how unbind detects a second call.
     */
    public BedInfoDetailActivity target;

    /**
     * Each of these five View fields holds a clickable widget solely so unbind can clear its
     * listener; backView, changeView and deleteView are the only references to their widgets,
     * since the activity has no fields for them.
     */
    public View shareView;

    public View bedsideView;

    public View backView;

    public View changeView;

    public View deleteView;

    @UiThread
    public BedInfoDetailActivity_ViewBinding(BedInfoDetailActivity target) {
        // Uses the window's decor view as the search root, so any widget in the whole window can
        // be found; the activity's content must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BedInfoDetailActivity_ViewBinding(final BedInfoDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable widget: found once, kept for unbind, then given its listener.
        View view;
        // findRequiredView throws IllegalStateException, naming the description string, when the
        // id is missing under source; the AsType variant also casts, so a widget of the wrong
        // class fails here instead of at first use.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.tv_thickness = Utils.findRequiredViewAsType(source, R.id.tv_thickness, "field 'tv_thickness'", TextView.class);
        target.tv_bed_type = Utils.findRequiredViewAsType(source, R.id.tv_bed_type, "field 'tv_bed_type'", TextView.class);
        target.tv_bedside = Utils.findRequiredViewAsType(source, R.id.tv_bedside, "field 'tv_bedside'", TextView.class);
        target.tv_deviceid = Utils.findRequiredViewAsType(source, R.id.tv_deviceid, "field 'tv_deviceid'", TextView.class);
        // This widget is both a stored field and a click target, so it is looked up once untyped
        // and then cast, sharing one lookup for both roles.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onViewClicked'");
        target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
        shareView = view;
        // The debouncing listener lets one click through and drops further taps until the main
        // thread has handled it, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.img_share_flag = Utils.findRequiredViewAsType(source, R.id.img_share_flag, "field 'img_share_flag'", ImageView.class);
        target.tv_bed_kind = Utils.findRequiredViewAsType(source, R.id.tv_bed_kind, "field 'tv_bed_kind'", TextView.class);
        target.img_bed_bg = Utils.findRequiredViewAsType(source, R.id.img_bed_bg, "field 'img_bed_bg'", ImageView.class);
        target.img_bed_type_enter = Utils.findRequiredViewAsType(source, R.id.img_bed_type_enter, "field 'img_bed_type_enter'", ImageView.class);
        // Bound as a field only; no click listener is set on it here, unlike ll_select_bedside.
        target.ll_select_bed_type = Utils.findRequiredViewAsType(source, R.id.ll_select_bed_type, "field 'll_select_bed_type'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_bedside, "field 'll_select_bedside' and method 'onViewClicked'");
        target.ll_select_bedside = Utils.castView(view, R.id.ll_select_bedside, "field 'll_select_bedside'", LinearLayout.class);
        bedsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_select_thickness = Utils.findRequiredViewAsType(source, R.id.ll_select_thickness, "field 'll_select_thickness'", LinearLayout.class);
        // iv_back, tv_change and tv_delete get listeners but no activity field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
        deleteView = view;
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
        BedInfoDetailActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's widget references so the views are not held after teardown.
        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.tv_thickness = null;
        target.tv_bed_type = null;
        target.tv_bedside = null;
        target.tv_deviceid = null;
        target.tv_share = null;
        target.img_share_flag = null;
        target.tv_bed_kind = null;
        target.img_bed_bg = null;
        target.img_bed_type_enter = null;
        target.ll_select_bed_type = null;
        target.ll_select_bedside = null;
        target.ll_select_thickness = null;

        // Listeners are removed as well because each anonymous listener captures the final target
        // and would otherwise keep calling onViewClicked on it.
        shareView.setOnClickListener(null);
        shareView = null;
        bedsideView.setOnClickListener(null);
        bedsideView = null;
        backView.setOnClickListener(null);
        backView = null;
        changeView.setOnClickListener(null);
        changeView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
