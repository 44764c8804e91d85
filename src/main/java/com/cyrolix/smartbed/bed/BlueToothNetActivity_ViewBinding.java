/*
 * Connects BlueToothNetActivity's five widget fields to its layout and sends taps on the back
 * button to its onViewClicked. Construction looks up and casts each widget under a root view;
 * unbind clears those fields once and detaches the back listener.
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

public class BlueToothNetActivity_ViewBinding implements Unbinder {
    public BlueToothNetActivity target;

    /**
     * The back button has no activity field, so this is the sole reference unbind can use to
     * remove its listener.
     */
    public View backView;

    @UiThread
    public BlueToothNetActivity_ViewBinding(BlueToothNetActivity target) {
        // Searches from the window's decor view, so the content view must already be in place for
        // the required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueToothNetActivity_ViewBinding(final BlueToothNetActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_show_text = Utils.findRequiredViewAsType(source, R.id.tv_show_text, "field 'tv_show_text'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // Throws if the id is missing or the widget is not an ImageView.
        target.img_juhua = Utils.findRequiredViewAsType(source, R.id.img_juhua, "field 'img_juhua'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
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
        BlueToothNetActivity target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.tv_show_text = null;
        target.base_top_bar = null;
        target.img_juhua = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
