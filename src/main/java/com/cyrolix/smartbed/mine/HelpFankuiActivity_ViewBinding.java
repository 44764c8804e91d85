/*
 * Fills HelpFankuiActivity's view fields and routes clicks on the common-problem row, the
 * manual-customer row and the back icon to onViewClicked; unbind clears the fields and removes all
 * three listeners. The decor view is searched by default, and any missing id makes construction
 * throw.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class HelpFankuiActivity_ViewBinding implements Unbinder {
    public HelpFankuiActivity target;

    @UiThread
    public HelpFankuiActivity_ViewBinding(HelpFankuiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpFankuiActivity_ViewBinding(HelpFankuiActivity target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the field when an id is absent,
        // instead of leaving the field null.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_common_problem, "field 'rlCommonPro' and method 'onViewClicked'");
        target.rlCommonPro = Utils.castView(view, R.id.rl_common_problem, "field 'rlCommonPro'", RelativeLayout.class);
        rlCommonProView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, limiting double taps on each row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_manual_customer, "field 'rlKefu' and method 'onViewClicked'");
        target.rlKefu = Utils.castView(view, R.id.rl_manual_customer, "field 'rlKefu'", RelativeLayout.class);
        rlKefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The activity has no back-icon field, so only the listener is attached and the view is
        // kept in ivBackView for unbind.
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
        HelpFankuiActivity target = this.target;
        // A second unbind throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.rlCommonPro = null;
        target.rlKefu = null;

        // Listeners are removed from the held views so they no longer refer to the activity.
        rlCommonProView.setOnClickListener(null);
        rlCommonProView = null;
        rlKefuView.setOnClickListener(null);
        rlKefuView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }

    /**
     * Views kept only so unbind can detach their click listeners.
     */
    public View rlCommonProView;
    public View rlKefuView;
    public View ivBackView;
}
