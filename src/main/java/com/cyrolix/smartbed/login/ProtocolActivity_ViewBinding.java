/*
 * Binds ProtocolActivity's views to its fields and sends clicks on six views to its
 * onViewClicked(View) handler, which branches on the view id. tv_agree, tv_check and iv_check fill
 * activity fields, while tv_close, tv_agreement and tv_private only get listeners. Each view with
 * a listener is held here until unbind, which clears the activity's fields and removes every
 * listener. unbind may run only once.
 */
package com.cyrolix.smartbed.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    public ProtocolActivity target;
    public View tvAgreeView;
    public View tvCheckView;
    public View ivCheckView;
    public View tvCloseView;
    public View tvAgreementView;
    public View tvPrivateView;


    @UiThread
    public ProtocolActivity_ViewBinding(ProtocolActivity target) {
        // Searches the whole window from its decor view, so the layout must be set before this
        // runs; a missing id makes findRequiredView throw IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
        View view;
        this.target = target;

        // Each view is fetched, cast to the field's type and only then given a listener; the
        // description string names the field and method in the exception thrown when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onViewClicked'");
        target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        tvAgreeView = view;
        // Clicks go through DebouncingOnClickListener, which ignores clicks that arrive before the
        // reset posted by the previous click has run, so a fast double tap on agree triggers a
        // single handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_check, "field 'tv_check' and method 'onViewClicked'");
        target.tv_check = Utils.castView(view, R.id.tv_check, "field 'tv_check'", TextView.class);
        tvCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onViewClicked'");
        target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
        ivCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views have no activity field and are kept here only so unbind can detach
        // their listeners.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        tvAgreementView = view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        tvPrivateView = view = Utils.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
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
        ProtocolActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means a second unbind fails the null check above instead of
            // touching view fields that are already null.
            this.target = null;
            target.tv_agree = null;
            target.tv_check = null;
            target.iv_check = null;

            tvAgreeView.setOnClickListener(null);
            tvAgreeView = null;
            tvCheckView.setOnClickListener(null);
            tvCheckView = null;
            ivCheckView.setOnClickListener(null);
            ivCheckView = null;
            tvCloseView.setOnClickListener(null);
            tvCloseView = null;
            tvAgreementView.setOnClickListener(null);
            tvAgreementView = null;
            tvPrivateView.setOnClickListener(null);
            tvPrivateView = null;
        }
    }
}
