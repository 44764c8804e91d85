/*
 * Connects YJFSFragment's fields to views in its inflated layout and sends clicks on both buttons
 * to onViewClicked. unbind reverses this. The constructor fails through ButterKnife's Utils if a
 * required id is missing or has the wrong type. unbind clears the fragment's fields and removes
 * both click listeners, and throws if it is called a second time.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

/**
 * Keeps the target and both clickable views, so unbind can still remove the listeners after the
 * fragment's own fields are cleared.
 */
public class YJFSFragment_ViewBinding implements Unbinder {
    public YJFSFragment target;
    public View imgStartView;
    public View imgStopView;

    @UiThread
    public YJFSFragment_ViewBinding(final YJFSFragment fragment, View view) {
        this.target = fragment;
        fragment.relaxNews = Utils.findRequiredViewAsType(view, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
        // One lookup gives both the typed field and the view that gets the click listener, so both
        // refer to the same widget.
        View findRequiredView = Utils.findRequiredView(view, R.id.img_start, "field 'img_start' and method 'onViewClicked'");
        fragment.img_start = Utils.castView(findRequiredView, R.id.img_start, "field 'img_start'", ImageView.class);
        this.imgStartView = findRequiredView;
        // Debouncing filters out rapid repeat clicks before they reach onViewClicked, on top of
        // the touch feedback set up in the fragment.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onViewClicked(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.img_stop, "field 'img_stop' and method 'onViewClicked'");
        fragment.img_stop = Utils.castView(findRequiredView2, R.id.img_stop, "field 'img_stop'", ImageView.class);
        this.imgStopView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YJFSFragment fragment = this.target;
        // target doubles as the bound flag. After the first unbind it is null, so a second call
        // reaches the throw below.
        if (fragment != null) {
            this.target = null;
            fragment.relaxNews = null;
            fragment.img_start = null;
            fragment.img_stop = null;
            this.imgStartView.setOnClickListener(null);
            this.imgStartView = null;
            this.imgStopView.setOnClickListener(null);
            this.imgStopView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
