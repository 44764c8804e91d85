/*
 * Butter Knife binding for MdnsSearchDeviceListActivity. The constructor looks up each required
 * view in the given root, stores it in the activity's fields, and routes back-button clicks to
 * onViewClicked. unbind clears those fields and the listener, so later access to them sees null.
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

public class MdnsSearchDeviceListActivity_ViewBinding implements Unbinder {
    public MdnsSearchDeviceListActivity target;

    public View ivBackView;

    @UiThread
    public MdnsSearchDeviceListActivity_ViewBinding(MdnsSearchDeviceListActivity target) {
        // With no root given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MdnsSearchDeviceListActivity_ViewBinding(final MdnsSearchDeviceListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field in that error.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // DebouncingOnClickListener ignores rapid repeat taps before calling the handler.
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
        MdnsSearchDeviceListActivity target = this.target;
        // A second unbind throws because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.list = null;
        target.base_top_bar = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
