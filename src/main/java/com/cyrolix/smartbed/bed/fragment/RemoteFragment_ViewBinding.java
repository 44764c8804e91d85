/*
 * Binds RemoteFragment's views: the constructor looks up tv_next, img_check and ll_check in the
 * source view, stores the first two in the fragment, and routes clicks on tv_next and ll_check
 * through debouncing listeners to onViewClicked. unbind reverses this by clearing the fragment's
 * fields and both listeners, and may run only once.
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

public class RemoteFragment_ViewBinding implements Unbinder {
    public RemoteFragment target;
    public View tvNextView;
    public View llCheckView;

    @UiThread
    public RemoteFragment_ViewBinding(RemoteFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing from the layout, naming the field and
        // method in its message.
        View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
        // ll_check has no field in the fragment; its view is kept only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_check, "method 'onViewClicked'");
        llCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteFragment target = this.target;
        if (target == null) {
            // A second unbind throws, since target is cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_next = null;
        target.img_check = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        llCheckView.setOnClickListener(null);
        llCheckView = null;
    }
}
