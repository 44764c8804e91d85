/*
 * Binds BaseWebActivity's view fields and back-button click in the ButterKnife style, and undoes
 * the binding in unbind. The constructor fills each field from the given root view. unbind sets
 * the fields to null and removes the click listener, so each binding can be unbound only once.
 */
package com.cyrolix.smartbed.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.view.ProgressWebView;

public class BaseWebActivity_ViewBinding implements Unbinder {
    public BaseWebActivity target;

    public View ivBackView;

    @UiThread
    public BaseWebActivity_ViewBinding(BaseWebActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseWebActivity_ViewBinding(final BaseWebActivity target, View source) {
        this.target = target;

        // The findRequired lookups fail with the quoted description if an ID is missing from the
        // layout.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLinearLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // Keeps the view so that unbind can remove its listener.
        ivBackView = view;
        // Debouncing drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_webview, "field 'mWebView'", ProgressWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseWebActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because target was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.mLinearLayout = null;
        target.iv_back = null;
        target.mWebView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
