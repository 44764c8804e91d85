/*
 * Binds HitSnoringActivity's view fields from a root view and routes clicks on tv_confirm, tv_ruo,
 * tv_zhong, tv_qiang and iv_back to onViewClicked. Each view is looked up once, cast for its
 * field, and kept in a field of this class so unbind can detach its listener. Required lookups
 * fail with an exception if the layout lacks the id. unbind nulls the target's fields and
 * listeners, and must be called at most once.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class HitSnoringActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind then finds null and throws.
     */
    public HitSnoringActivity target;

    /**
     * The five click views are held only so unbind can remove their listeners.
     */
    public View confirmView;

    public View ruoView;

    public View zhongView;

    public View qiangView;

    public View backView;

    @UiThread
    public HitSnoringActivity_ViewBinding(HitSnoringActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HitSnoringActivity_ViewBinding(final HitSnoringActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // One lookup serves both the field and the listener. The description string names both
        // uses in any failure message.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        confirmView = view;
        // Debouncing listener from ButterKnife: a repeat click arriving before its reset runs on
        // the main thread is ignored, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ruo, "field 'tv_ruo' and method 'onViewClicked'");
        target.tv_ruo = Utils.castView(view, R.id.tv_ruo, "field 'tv_ruo'", TextView.class);
        ruoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zhong, "field 'tv_zhong' and method 'onViewClicked'");
        target.tv_zhong = Utils.castView(view, R.id.tv_zhong, "field 'tv_zhong'", TextView.class);
        zhongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qiang, "field 'tv_qiang' and method 'onViewClicked'");
        target.tv_qiang = Utils.castView(view, R.id.tv_qiang, "field 'tv_qiang'", TextView.class);
        qiangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", Switch.class);
        // iv_back has no field in the activity; only its click is routed.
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
        HitSnoringActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a repeated unbind throws instead of
        // running twice.
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.tv_confirm = null;
        target.tv_ruo = null;
        target.tv_zhong = null;
        target.tv_qiang = null;
        target.base_top_bar = null;
        target.switchButton = null;

        // Removing the listeners drops their references to the activity along with the view
        // references.
        confirmView.setOnClickListener(null);
        confirmView = null;
        ruoView.setOnClickListener(null);
        ruoView = null;
        zhongView.setOnClickListener(null);
        zhongView = null;
        qiangView.setOnClickListener(null);
        qiangView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
