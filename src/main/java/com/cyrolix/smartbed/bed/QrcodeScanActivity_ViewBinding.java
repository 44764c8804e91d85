/*
 * Butter Knife binding for QrcodeScanActivity. The constructor finds each required view under the
 * given root, stores the fields, and attaches debounced click listeners. The back button, the
 * torch switch and the choose-image control each forward to onViewClicked. unbind nulls the
 * fields, detaches the three listeners and drops the views it kept, and it may be called only
 * once.
 */
package com.cyrolix.smartbed.bed;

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

public class QrcodeScanActivity_ViewBinding implements Unbinder {
    public QrcodeScanActivity target;

    public View btnSwitchView;
    public View ivBackView;
    public View chooseImageView;

    @UiThread
    public QrcodeScanActivity_ViewBinding(QrcodeScanActivity target) {
        // Without an explicit root, the decor view of the activity's window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrcodeScanActivity_ViewBinding(final QrcodeScanActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // The torch switch is both a field and a click source. castView checks it is an ImageView,
        // and the raw view is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btn_switch' and method 'onViewClicked'");
        target.btn_switch = Utils.castView(view, R.id.btn_switch, "field 'btn_switch'", ImageView.class);
        btnSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_show_text has no click handler; initView changes its text when the screen is opened
        // for adding a friend.
        target.tv_show_text = Utils.findRequiredViewAsType(source, R.id.tv_show_text, "field 'tv_show_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // chooseimage is bound only for clicks, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.chooseimage, "method 'onViewClicked'");
        chooseImageView = view;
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
        QrcodeScanActivity target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.btn_switch = null;
        target.tv_show_text = null;

        // Listeners are removed so the views no longer point back at the activity through these
        // handlers.
        btnSwitchView.setOnClickListener(null);
        btnSwitchView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        chooseImageView.setOnClickListener(null);
        chooseImageView = null;
    }
}
