/*
 * Wires SelectBedSideActivity's annotated view fields and its click handler by looking up each
 * view by id in a source view, then undoes all of it in unbind. Five views (ll_right, ll_left,
 * tv_next, iv_back and ll_check) get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Those five views are kept in fields here so that unbind can remove their
 * listeners. Each instance can be unbound only once.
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

public class SelectBedSideActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks a binding that has already been released.
     */
    public SelectBedSideActivity target;

    public View llRightView;
    public View llLeftView;
    public View tvNextView;
    public View ivBackView;
    public View llCheckView;

    /**
     * Looks views up from the window's decor view, so the content view must already be set.
     */
    @UiThread
    public SelectBedSideActivity_ViewBinding(SelectBedSideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectBedSideActivity_ViewBinding(final SelectBedSideActivity target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is absent, and the quoted text names the field
        // or method in that error. castView and findRequiredViewAsType also check the view's type.
        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // A view that is both a field and a click target is found once, cast into the field, and
        // saved here for unbind.
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onViewClicked'");
        target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        llRightView = view;
        // The debouncing listener ignores repeat clicks that arrive in the same main-thread pass,
        // so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_left, "field 'll_left' and method 'onViewClicked'");
        target.ll_left = Utils.castView(view, R.id.ll_left, "field 'll_left'", LinearLayout.class);
        llLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        target.img_sanjiao_right = Utils.findRequiredViewAsType(source, R.id.img_sanjiao_right, "field 'img_sanjiao_right'", ImageView.class);
        target.img_sanjiao_left = Utils.findRequiredViewAsType(source, R.id.img_sanjiao_left, "field 'img_sanjiao_left'", ImageView.class);
        target.img_bed_right = Utils.findRequiredViewAsType(source, R.id.img_bed_right, "field 'img_bed_right'", ImageView.class);
        target.img_bed_left = Utils.findRequiredViewAsType(source, R.id.img_bed_left, "field 'img_bed_left'", ImageView.class);
        target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
        // iv_back and ll_check are only click targets, not fields, so they are found but never
        // cast or assigned.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check, "method 'onViewClicked'");
        llCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectBedSideActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding onto its views after unbind.
        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.ll_right = null;
        target.ll_left = null;
        target.tv_right = null;
        target.tv_next = null;
        target.tv_left = null;
        target.img_sanjiao_right = null;
        target.img_sanjiao_left = null;
        target.img_bed_right = null;
        target.img_bed_left = null;
        target.img_check = null;

        // Removing the listeners drops the references each view holds back to the target through
        // its anonymous listener.
        llRightView.setOnClickListener(null);
        llRightView = null;
        llLeftView.setOnClickListener(null);
        llLeftView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llCheckView.setOnClickListener(null);
        llCheckView = null;
    }
}
