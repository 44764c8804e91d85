/*
 * Binds a ZhengNianDetailActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's fields, and it sends clicks on the pause image and the back button
 * to the activity's onViewClicked. unbind undoes all of this. The binding keeps the target and
 * both clickable views so that unbind can detach them. unbind may run only once, and after it the
 * activity's view fields are null.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class ZhengNianDetailActivity_ViewBinding implements Unbinder {
    public ZhengNianDetailActivity target;

    public View imgPauseView;
    public View ivBackView;

    @UiThread
    public ZhengNianDetailActivity_ViewBinding(ZhengNianDetailActivity target) {
        // The search starts at the window's decor view, so any id inside the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZhengNianDetailActivity_ViewBinding(final ZhengNianDetailActivity target, View source) {
        this.target = target;

        // A required lookup throws an exception naming the field when the id is not in the layout,
        // so a layout mismatch shows up at bind time instead of as a later null view.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
        target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        // A single lookup serves both the img_pause field and its click listener, so the view is
        // found once and then cast.
        View view = Utils.findRequiredView(source, R.id.img_pause, "field 'img_pause' and method 'onViewClicked'");
        target.img_pause = Utils.castView(view, R.id.img_pause, "field 'img_pause'", ImageView.class);
        imgPauseView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The activity gets no field for the back button; only its listener is attached, and the
        // view is kept here just so unbind can clear that listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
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
        // The target is copied to a local before the field is nulled, so a second call sees null
        // and throws instead of clearing twice.
        ZhengNianDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.ll_parent = null;
        target.img_bg = null;
        target.tv_current = null;
        target.tv_total = null;
        target.progress_bar = null;
        target.img_pause = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the activity.
        imgPauseView.setOnClickListener(null);
        imgPauseView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
