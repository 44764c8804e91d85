/*
 * Binds RemoteFragment's remote container, empty view, status-bar spacer and add button when
 * constructed, and undoes the binding in unbind. The add button is both a typed field and a click
 * source, so its raw View is also kept in addImgView. Its debouncing listener forwards clicks to
 * the fragment's onViewClicked. unbind clears the target first, so a second call throws. It then
 * nulls the fields and detaches the listener so the button no longer holds the fragment.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class RemoteFragment_ViewBinding implements Unbinder {
    public RemoteFragment target;

    public View addImgView;

    @UiThread
    public RemoteFragment_ViewBinding(final RemoteFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from the inflated layout. A layout without
        // fl_remote or ll_emptyView therefore fails here rather than in updateEmptyState.
        target.fl_remote = Utils.findRequiredViewAsType(source, R.id.fl_remote, "field 'fl_remote'", FrameLayout.class);
        target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        view = Utils.findRequiredView(source, R.id.img_add, "field 'addImg' and method 'onViewClicked'");
        target.addImg = Utils.castView(view, R.id.img_add, "field 'addImg'", ImageView.class);
        addImgView = view;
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
        RemoteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_remote = null;
        target.ll_emptyView = null;
        target.mFakeStatusBar = null;
        target.addImg = null;

        addImgView.setOnClickListener(null);
        addImgView = null;
    }
}
