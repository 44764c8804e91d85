/*
 * Binds CloudLoveForRemoteFragment's views in the form ButterKnife generates. It finds tv_next,
 * img_check and ll_check in the root view, routes clicks on tv_next and ll_check to onViewClicked
 * through debouncing listeners, and unbind clears the fields and listeners.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class CloudLoveForRemoteFragment_ViewBinding implements Unbinder {
    public CloudLoveForRemoteFragment target;

    public View tvNextView;
    public View llCheckView;

    @UiThread
    public CloudLoveForRemoteFragment_ViewBinding(final CloudLoveForRemoteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, with an error message naming the field
        // and method.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = (TextView) Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
        // ll_check gets no field on the fragment. Only its view is kept here so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.ll_check, "method 'onViewClicked'");
        llCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a second unbind call throws instead of clearing twice.
        CloudLoveForRemoteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_next = null;
        target.img_check = null;

        // Removing the listeners stops the views from calling back into the unbound fragment.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        llCheckView.setOnClickListener(null);
        llCheckView = null;
    }
}
