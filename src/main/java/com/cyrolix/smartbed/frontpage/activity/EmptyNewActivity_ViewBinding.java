/*
 * Wires EmptyNewActivity's annotated views and its back-button handler to a view tree, and unbind
 * undoes that wiring. The constructor looks up each required id in the source view and fails if
 * one is missing or has the wrong type. It keeps the back view in a field so unbind can detach its
 * listener.
 */
package com.cyrolix.smartbed.frontpage.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class EmptyNewActivity_ViewBinding implements Unbinder {
    public EmptyNewActivity target;

    public View backView;

    @UiThread
    public EmptyNewActivity_ViewBinding(EmptyNewActivity target) {
        // Binds against the window's decor view, so it finds views only after the activity's
        // content has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmptyNewActivity_ViewBinding(final EmptyNewActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it forwards the click to
        // onViewClicked.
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
        EmptyNewActivity target = this.target;
        // The first unbind clears target, so a second call throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.tv_content = null;
        target.base_top_bar = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
