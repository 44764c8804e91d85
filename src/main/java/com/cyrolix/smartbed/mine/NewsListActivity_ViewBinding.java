/*
 * Connects NewsListActivity to its layout through ButterKnife. The constructor finds each required
 * view in the source tree, stores it in the activity's public fields, and attaches click listeners
 * to the back button and the two tab headers. All three listeners forward to
 * NewsListActivity.onClick. unbind undoes all of this and works only once.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class NewsListActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks the bindings as cleared.
	 */
	public NewsListActivity target;

	/**
	 * These three views are kept so unbind can remove their click listeners.
	 */
	public View backView;
	public View systemLinearView;
	public View serverLinearView;

	@UiThread
	public NewsListActivity_ViewBinding(NewsListActivity target) {
		// Uses the window's decor view as the root, so the activity's whole layout is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
		this.target = target;

		// A missing id or a wrong view type throws at once; the quoted text names the field in
		// that error.
		target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
		target.systemImg = Utils.findRequiredViewAsType(source, R.id.news_system_img, "field 'systemImg'", ImageView.class);
		target.systemText = Utils.findRequiredViewAsType(source, R.id.news_system_text, "field 'systemText'", TextView.class);
		target.serverImg = Utils.findRequiredViewAsType(source, R.id.news_server_img, "field 'serverImg'", ImageView.class);
		target.serverText = Utils.findRequiredViewAsType(source, R.id.news_server_text, "field 'serverText'", TextView.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.news_list_pager, "field 'mViewPager'", ViewPager.class);

		View view;
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		backView = view;
		// The debouncing listener suppresses a rapid repeat click before calling doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.news_system_linear, "method 'onClick'");
		systemLinearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.news_server_linear, "method 'onClick'");
		serverLinearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NewsListActivity target = this.target;
		// A second unbind call throws here instead of clearing things twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.base_top_bar = null;
		target.tv_title = null;
		target.mFakeStatusBar = null;
		target.systemImg = null;
		target.systemText = null;
		target.serverImg = null;
		target.serverText = null;
		target.mViewPager = null;

		// The anonymous listeners hold the activity through target, so removing them drops those
		// references to the activity.
		backView.setOnClickListener(null);
		backView = null;
		systemLinearView.setOnClickListener(null);
		systemLinearView = null;
		serverLinearView.setOnClickListener(null);
		serverLinearView = null;
	}
}
