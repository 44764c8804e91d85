/*
 * Binds SelectLibraryActivity's status bar spacer, top bar, tab strip and pager to its layout
 * through ButterKnife, and routes back-arrow clicks to onViewClicked. unbind clears these fields
 * and the listener, and it throws if run a second time.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SelectLibraryActivity_ViewBinding implements Unbinder {
    public SelectLibraryActivity target;

    public View backView;

    @UiThread
    public SelectLibraryActivity_ViewBinding(SelectLibraryActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLibraryActivity_ViewBinding(final SelectLibraryActivity target, View source) {
        this.target = target;

        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // Each lookup fails with the field's name if the id is missing or, for typed lookups, if
        // the view is of another class, so view_pager must be an NViewPager.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // Debouncing turns a rapid double tap into a single onViewClicked call.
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
        SelectLibraryActivity target = this.target;
        // target is cleared first, so this check rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.base_top_bar = null;
        target.magicIndicator = null;
        target.mViewPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
