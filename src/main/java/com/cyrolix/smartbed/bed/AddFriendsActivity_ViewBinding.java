/*
 * Connects AddFriendsActivity's four view fields and four click targets to its layout, and undoes
 * that in unbind. The constructor looks each view up under the given root and fails with the
 * quoted description if a required id is missing. All four clicks go to the one onViewClicked,
 * which branches on the view id. The click views are kept here only so that unbind can detach
 * their listeners.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class AddFriendsActivity_ViewBinding implements Unbinder {
    public AddFriendsActivity target;

    public View viewIvBack;
    public View viewImgQrcodeScan;
    public View viewTvSearch;
    public View viewTvGoConn;

    @UiThread
    public AddFriendsActivity_ViewBinding(AddFriendsActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFriendsActivity_ViewBinding(final AddFriendsActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it after
        // the first click, so a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_qrcode_scan, "method 'onViewClicked'");
        viewImgQrcodeScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_conn, "method 'onViewClicked'");
        viewTvGoConn = view;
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
        AddFriendsActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.et_password = null;
        target.base_top_bar = null;

        // Listeners are removed so these views no longer reach the activity through the anonymous
        // listener classes.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewImgQrcodeScan.setOnClickListener(null);
        viewImgQrcodeScan = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvGoConn.setOnClickListener(null);
        viewTvGoConn = null;
    }
}
