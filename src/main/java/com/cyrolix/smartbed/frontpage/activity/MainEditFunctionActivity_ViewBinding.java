/*
 * Connects MainEditFunctionActivity's four annotated views and its two click targets to a view
 * tree, and unbind reverses it. The confirm and back views both forward to onViewClick, which
 * tells them apart by id. Both views are kept in fields so unbind can remove their listeners. A
 * missing id, or a view of the wrong class, makes the lookup throw during construction.
 */
package com.cyrolix.smartbed.frontpage.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class MainEditFunctionActivity_ViewBinding implements Unbinder {
    public MainEditFunctionActivity target;

    public View backView;
    public View confirmView;

    @UiThread
    public MainEditFunctionActivity_ViewBinding(MainEditFunctionActivity target) {
        // Looks up views under the window decor view, so this must run after the layout has been
        // set on the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainEditFunctionActivity_ViewBinding(final MainEditFunctionActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_recy, "field 'mRecyclerView'", RecyclerView.class);
        // The local view variable is reused for each click target, so its value is copied to a
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainEditFunctionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling the fields twice.
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.mRecyclerView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
