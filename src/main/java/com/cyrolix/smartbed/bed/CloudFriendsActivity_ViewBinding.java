/*
 * Connects CloudFriendsActivity's header labels, indicators and pager to its layout and routes
 * taps on the back button and both tab areas to onViewClicked. Each field is looked up under a
 * root view and cast to its declared class, so a layout whose widget classes differ fails at
 * construction. The three clickable views are kept here, not in the activity, so unbind can detach
 * their listeners after clearing the activity's fields.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

public class CloudFriendsActivity_ViewBinding implements Unbinder {
    public CloudFriendsActivity target;

    public View backView;

    public View myLoveView;

    public View loveMyView;

    @UiThread
    public CloudFriendsActivity_ViewBinding(CloudFriendsActivity target) {
        // Uses the decor view as root, so the activity's content must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudFriendsActivity_ViewBinding(final CloudFriendsActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_my_love = Utils.findRequiredViewAsType(source, R.id.tv_my_love, "field 'tv_my_love'", TextView.class);
        target.tv_love_my = Utils.findRequiredViewAsType(source, R.id.tv_love_my, "field 'tv_love_my'", TextView.class);
        // The indicators are bound as TextView, so the layout must supply TextView widgets for
        // these ids.
        target.view_my_love = Utils.findRequiredViewAsType(source, R.id.view_my_love, "field 'view_my_love'", TextView.class);
        target.view_love_my = Utils.findRequiredViewAsType(source, R.id.view_love_my, "field 'view_love_my'", TextView.class);
        // Binds the custom pager class directly, which lets initView call setNoScroll on it.
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // All three listeners forward to the same handler, which tells the clicks apart by view
        // id; debouncing drops repeat taps until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_love, "method 'onViewClicked'");
        myLoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_love_my, "method 'onViewClicked'");
        loveMyView = view;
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
        CloudFriendsActivity target = this.target;
        // A second call fails here, since the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_my_love = null;
        target.tv_love_my = null;
        target.view_my_love = null;
        target.view_love_my = null;
        target.vpMain = null;

        // Removing the listeners ends the references to the activity that they hold through the
        // captured target.
        backView.setOnClickListener(null);
        backView = null;
        myLoveView.setOnClickListener(null);
        myLoveView = null;
        loveMyView.setOnClickListener(null);
        loveMyView = null;
    }
}
