/*
 * Fills CommonProActivity's view fields from the inflated views and sends clicks on the back icon
 * to onClicked; unbind reverses both. Every lookup is required, so a layout missing any of these
 * ids makes construction throw.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class CommonProActivity_ViewBinding implements Unbinder {
    public CommonProActivity target;

    @UiThread
    public CommonProActivity_ViewBinding(CommonProActivity target) {
        // The window's decor view is the root that every id is searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonProActivity_ViewBinding(CommonProActivity target, View source) {
        this.target = target;

        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        View view;
        // The back icon is both a field and a click target, so the view is kept in ivBackView for
        // unbind to detach the listener; the debouncing listener drops rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.wv = Utils.findRequiredViewAsType(source, R.id.html, "field 'wv'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonProActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.iv_back = null;
        target.wv = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }

    public View ivBackView;
}
