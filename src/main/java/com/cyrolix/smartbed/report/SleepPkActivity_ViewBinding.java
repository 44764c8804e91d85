/*
 * Wires the views of SleepPkActivity's layout into its fields, routes the close button and the
 * four share buttons to onViewClicked, and undoes both in unbind. Views are looked up by id under
 * a root view, by default the window's decor view, and each lookup fails with the given
 * description if the id is missing or has the wrong type. The five clickable views are kept in
 * fields so unbind can detach their listeners. unbind is meant to run once, since a second call
 * throws.
 */
package com.cyrolix.smartbed.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class SleepPkActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    public SleepPkActivity target;

    /**
     * Click views are held only so unbind can remove their listeners; the four share buttons have
     * no matching field on the activity.
     */
    public View imgCloseClickView;
    public View weChatClickView;
    public View weChatCircleClickView;
    public View qqClickView;
    public View qqZoneClickView;

    @UiThread
    public SleepPkActivity_ViewBinding(SleepPkActivity target) {
        // Uses the whole window as the lookup root, so the activity's content view must already be
        // set or the required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SleepPkActivity_ViewBinding(final SleepPkActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // img_close is both a field and a click target, so it is looked up once as a plain View,
        // then cast, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
        target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
        imgCloseClickView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap does not finish the screen twice or start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTranscendPercent2 = Utils.findRequiredViewAsType(source, R.id.tvTranscendPercent2, "field 'tvTranscendPercent2'", TextView.class);
        target.tvTranscendPercent = Utils.findRequiredViewAsType(source, R.id.tvTranscendPercent, "field 'tvTranscendPercent'", TextView.class);
        target.ivShareMedal = Utils.findRequiredViewAsType(source, R.id.ivShareMedal, "field 'ivShareMedal'", ImageView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
        target.clShare = Utils.findRequiredViewAsType(source, R.id.clShare, "field 'clShare'", ConstraintLayout.class);
        // The share buttons are click targets only: they are found as plain views and never stored
        // on the activity.
        view = Utils.findRequiredView(source, R.id.ivWeChat, "method 'onViewClicked'");
        weChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivWeChatCircle, "method 'onViewClicked'");
        weChatCircleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivQQ, "method 'onViewClicked'");
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivQQZone, "method 'onViewClicked'");
        qqZoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SleepPkActivity target = this.target;
        // Reading and clearing target first makes a second unbind throw instead of touching fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.iv_back = null;
        target.img_close = null;
        target.tvTranscendPercent2 = null;
        target.tvTranscendPercent = null;
        target.ivShareMedal = null;
        target.ivQrCode = null;
        target.clShare = null;

        // Removing the listeners drops the references that lead from these views back to the
        // activity through the captured target.
        imgCloseClickView.setOnClickListener(null);
        imgCloseClickView = null;
        weChatClickView.setOnClickListener(null);
        weChatClickView = null;
        weChatCircleClickView.setOnClickListener(null);
        weChatCircleClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        qqZoneClickView.setOnClickListener(null);
        qqZoneClickView = null;
    }
}
