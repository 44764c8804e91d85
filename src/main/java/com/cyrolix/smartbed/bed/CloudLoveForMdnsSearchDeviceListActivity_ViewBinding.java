/*
 * Wires the device-list screen's views into its fields and routes taps on the back button to
 * onViewClicked; unbind reverses this so the activity no longer holds the views.
 */
package com.cyrolix.smartbed.bed;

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

public class CloudLoveForMdnsSearchDeviceListActivity_ViewBinding implements Unbinder {
    public CloudLoveForMdnsSearchDeviceListActivity target;

    public View backView;

    @UiThread
    public CloudLoveForMdnsSearchDeviceListActivity_ViewBinding(CloudLoveForMdnsSearchDeviceListActivity target) {
        // Searches from the window's decor view, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudLoveForMdnsSearchDeviceListActivity_ViewBinding(CloudLoveForMdnsSearchDeviceListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the layout, and the AsType forms
        // also check the view's class.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // The back button has no field on the activity; it is kept in backView only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores further clicks until it re-enables itself with a task
        // posted to the main thread, so a double tap calls onViewClicked once.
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
        CloudLoveForMdnsSearchDeviceListActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.list = null;
        target.base_top_bar = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
