/*
 * Binds the scan screen's views into its fields and sends clicks on five views, the help icon, the
 * back button and three tabs, to onViewClicked; unbind clears all of it again.
 */
package com.cyrolix.smartbed.bed;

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

public class CloudLoveForScanDeviceActivity_ViewBinding implements Unbinder {
    public CloudLoveForScanDeviceActivity target;

    public View imgRightView;

    public View backView;

    public View qrcodeView;

    public View nearView;

    public View remoteView;

    @UiThread
    public CloudLoveForScanDeviceActivity_ViewBinding(CloudLoveForScanDeviceActivity target) {
        // Uses the window's decor view as the root to search, so the layout must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudLoveForScanDeviceActivity_ViewBinding(CloudLoveForScanDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout; the AsType forms also
        // check the view's type.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NViewPager.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // img_right is both a field and a click target, so the view is found once, cast into the
        // field and kept in imgRightView for unbind.
        view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onViewClicked'");
        target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
        imgRightView = view;
        // The debouncing listener ignores further clicks until it re-enables itself with a task
        // posted to the main thread, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The three tab views have no fields on the activity; they are kept here only so unbind
        // can detach their listeners.
        view = Utils.findRequiredView(source, R.id.qrcode, "method 'onViewClicked'");
        qrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.near, "method 'onViewClicked'");
        nearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.remote, "method 'onViewClicked'");
        remoteView = view;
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
        CloudLoveForScanDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tabBar = null;
        target.vpMain = null;
        target.tv_title = null;
        target.img_right = null;
        target.iv_back = null;

        imgRightView.setOnClickListener(null);
        imgRightView = null;
        backView.setOnClickListener(null);
        backView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
        remoteView.setOnClickListener(null);
        remoteView = null;
        nearView.setOnClickListener(null);
        nearView = null;

    }
}
