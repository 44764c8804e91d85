/*
 * Binds JHMSFragment's list and its two image buttons from the inflated layout, and routes clicks
 * on both images to onViewClicked. It keeps its own references to the two image views so unbind
 * can remove their listeners. unbind clears the fragment's fields, the listeners and these
 * references, and throws if called a second time.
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

public class JHMSFragment_ViewBinding implements Unbinder {
    public JHMSFragment target;

    /**
     * Kept here because the fragment's img_start and img_stop fields are cleared first in unbind,
     * while the listeners still need detaching.
     */
    public View imgStartView;
    public View imgStopView;

    @UiThread
    public JHMSFragment_ViewBinding(final JHMSFragment target, View source) {
        this.target = target;

        target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_start, "field 'img_start' and method 'onViewClicked'");
        target.img_start = Utils.castView(view, R.id.img_start, "field 'img_start'", ImageView.class);
        imgStartView = view;
        // DebouncingOnClickListener keeps rapid repeated taps from all reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_stop, "field 'img_stop' and method 'onViewClicked'");
        target.img_stop = Utils.castView(view, R.id.img_stop, "field 'img_stop'", ImageView.class);
        imgStopView = view;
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
        JHMSFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relaxNews = null;
        target.img_start = null;
        target.img_stop = null;

        // Detaching the listeners drops the anonymous classes that hold a reference to the
        // fragment.
        imgStartView.setOnClickListener(null);
        imgStartView = null;
        imgStopView.setOnClickListener(null);
        imgStopView = null;
    }
}
