/*
 * Connects AboutNewActivity's fields to the views in its layout and sends taps on six views to its
 * onViewClicked. The constructor looks up each view and fails at once if the layout lacks one. It
 * also keeps the clickable views so unbind can later detach their listeners. unbind clears the
 * activity's fields and may run only once.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class AboutNewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    public AboutNewActivity target;

    /**
     * These view references are kept only so unbind can remove each click listener; the activity
     * has no fields for them.
     */
    public View viewIvBack;
    public View viewTvAgreement;
    public View viewTvPrivate;
    public View viewLlUpdate;
    public View viewAboutIcp;
    public View viewAboutIcp2;

    @UiThread
    public AboutNewActivity_ViewBinding(AboutNewActivity target) {
        // Lookups search the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutNewActivity_ViewBinding(final AboutNewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing, and the typed
        // form also throws when the view has another class; the quoted text names the field in
        // that error.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.tv_hard_version = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tv_hard_version'", TextView.class);
        target.tv_online = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tv_online'", TextView.class);
        target.tv_soft_version = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'tv_soft_version'", TextView.class);
        target.iv_soft = Utils.findRequiredViewAsType(source, R.id.iv_soft, "field 'iv_soft'", ImageView.class);
        target.tv_now = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tv_now'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // DebouncingOnClickListener ignores repeat taps that come before the next main-thread
        // pass, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
        viewTvAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
        viewTvPrivate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llUpdate, "method 'onViewClicked'");
        viewLlUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_icp, "method 'onViewClicked'");
        viewAboutIcp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_icp2, "method 'onViewClicked'");
        viewAboutIcp2 = view;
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
        AboutNewActivity target = this.target;
        // A second unbind throws instead of clearing twice; target is nulled first so the binding
        // is marked as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.tv_hard_version = null;
        target.tv_online = null;
        target.tv_soft_version = null;
        target.iv_soft = null;
        target.tv_now = null;

        // Each listener captures the activity through target, so listeners are removed before the
        // view references are dropped.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvAgreement.setOnClickListener(null);
        viewTvAgreement = null;
        viewTvPrivate.setOnClickListener(null);
        viewTvPrivate = null;
        viewLlUpdate.setOnClickListener(null);
        viewLlUpdate = null;
        viewAboutIcp.setOnClickListener(null);
        viewAboutIcp = null;
        viewAboutIcp2.setOnClickListener(null);
        viewAboutIcp2 = null;
    }
}
