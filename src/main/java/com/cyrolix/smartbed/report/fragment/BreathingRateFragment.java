/*
 * Shows a monthly breathing-rate report: the highest and lowest days with their dates,
 * breath_rate.value and the resting rate, each of the last two with a month-over-month arrow, and
 * a trend chart of daily values against a reference range. The month data comes from an event-bus
 * message with code 9221 carrying a SleepMonthV7, which bindMonthData spreads over the views bound
 * by ButterKnife. At view setup the presenter, a SleepPresenterImpl, is asked for five articles,
 * and onArticlesLoaded shows at most three of them. Tapping an article passes its title and H5_url
 * to openClosableWebPage.
 */
package com.cyrolix.smartbed.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.DataEntity;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.widget.BreathingRateTrendView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CloudLoveContract;
import unnamed.DateHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.UserManager;

public class BreathingRateFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {

	@BindView(R.id.ll_month_more)
	public LinearLayout ll_month_more;
	@BindView(R.id.tv_big_date)
	public TextView tv_big_date;
	@BindView(R.id.tv_big_value)
	public TextView tv_big_value;
	@BindView(R.id.tv_small_date)
	public TextView tv_small_date;
	@BindView(R.id.tv_small_value)
	public TextView tv_small_value;
	@BindView(R.id.tv_high_day)
	public TextView tv_high_day;
	@BindView(R.id.img_high_day)
	public ImageView img_high_day;
	@BindView(R.id.tv_low_day)
	public TextView tv_low_day;
	@BindView(R.id.img_low_day)
	public ImageView img_low_day;
	@BindView(R.id.relaxNews)
	public RecyclerView relaxNews;
	@BindView(R.id.tv_no_report)
	public TextView tvNoReport;
	@BindView(R.id.llReport)
	public LinearLayout llReport;
	@BindView(R.id.ivExample)
	public ImageView ivExample;
	@BindView(R.id.chart)
	public BreathingRateTrendView chart;
	@BindView(R.id.img_no_report)
	public ImageView img_no_report;


	/**
	 * Holds the last month report received through the event bus; it is kept after binding.
	 */
	public SleepMonthV7 sleepMonth;


	public NewsAdapter newsAdapter;

	/**
	 * Called from initView; the root view and saved state are not read.
	 */
	public void setupViews(View rootView, Bundle savedInstanceState) {
		initNewsList();
	}

	@Override
	public void initView(Bundle args, View view, Bundle savedInstanceState) {
		setupViews(view, savedInstanceState);
	}

	@Override
	public boolean useEventBus() {
		// Month data reaches this fragment only through handleEvent, so event-bus delivery is
		// switched on.
		return true;
	}

	@Override
	public void handleEvent(EventMessage event) {
		switch (event.getCode()) {
			// Only code 9221 is handled. Its payload is cast to SleepMonthV7, so a message with
			// this code and any other payload type throws ClassCastException. Other codes are
			// ignored.
			case 9221:
				sleepMonth = (SleepMonthV7) event.getData();
				bindMonthData(sleepMonth);
				break;
		}
	}

	public final void initNewsList() {
		newsAdapter = new NewsAdapter(getContext());
		relaxNews.setAdapter(newsAdapter);
		LinearLayoutManager linearlayout = new LinearLayoutManager(getContext());
		linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
		relaxNews.setLayoutManager(linearlayout);
		// With nested scrolling off, the list scrolls with its enclosing page instead of on its
		// own.
		relaxNews.setNestedScrollingEnabled(false);
		newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object data) {
				ArticleBean bean = (ArticleBean) data;
				openClosableWebPage(bean.title, bean.H5_url, true);
			}
		});
		// The request needs the presenter made by createPresenter and the current user's phone.
		// The reply arrives in onArticlesLoaded.
		presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 5);
	}

	@Override
	public CloudLoveContract.CloudLovePresenter createPresenter() {
		return new SleepPresenterImpl(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_breathing_rate;
	}

	public void bindMonthData(SleepMonthV7 m) {
		int sleepDuration = m.avg_sleep_duration;
		// An is_show_sample of 1 marks sample data: the example badge shows and the report is
		// dimmed to 60% opacity. Any other value gives full opacity with the badge invisible.
		ivExample.setVisibility(1 == m.is_show_sample ? View.VISIBLE : View.INVISIBLE);
		llReport.setAlpha(1 == m.is_show_sample ? 0.6f : 1.0f);
		// An average sleep duration of 0 is treated as an empty month. It hides the extra section,
		// clears both arrows and shows the no-report text further down.
		ll_month_more.setVisibility(sleepDuration == 0 ? View.GONE : View.VISIBLE);

		//---------------------------------------------------呼吸率
		MonthInfo breath_rate = m.breath_rate;
		tv_big_date.setText(DateHelper.getInstance().formatMonthDay(breath_rate.biggest_date));
		// The int cast truncates the limits to whole numbers, so 17.8 shows as 17.
		tv_big_value.setText(((int) breath_rate.biggest_limit) + "");
		tv_small_date.setText(DateHelper.getInstance().formatMonthDay(breath_rate.smallest_date));
		tv_small_value.setText(((int) breath_rate.smallest_limit) + "");
		tv_high_day.setText(((int) breath_rate.value) + "");
		if ( sleepDuration== 0) {
			img_high_day.setBackgroundResource(0);
		} else {
			// compare_last_month 0 shows the yellow flat icon, 1 the red up icon and 2 the blue
			// down icon. Any other value leaves the previous background in place.
			switch (breath_rate.compare_last_month) {
				case 0://与上月持平
					img_high_day.setBackgroundResource(R.mipmap.icon_unchange_yellow);
					break;
				case 1:
					img_high_day.setBackgroundResource(R.mipmap.icon_up_red);
					break;
				case 2:
					img_high_day.setBackgroundResource(R.mipmap.icon_report_down_blue);
					break;
			}
		}
		//---------------------------------------------------静止时呼吸率
		tv_low_day.setText(m.breath_rate_low + "");
		if (sleepDuration == 0) {
			img_low_day.setBackgroundResource(0);
		} else {
			switch (m.compare_breath_rate_low) {
				case 0://与上月持平
					img_low_day.setBackgroundResource(R.mipmap.icon_unchange_yellow);
					break;
				case 1:
					img_low_day.setBackgroundResource(R.mipmap.icon_up_red);
					break;
				case 2:
					img_low_day.setBackgroundResource(R.mipmap.icon_report_down_blue);
					break;
			}
		}
		// These reference limits, not the extremes of the daily data, become the chart's risk
		// range; mRisk stores them as min first, then max.
		int max = m.breath_biggest_limit;
		int min = m.breath_smallest_limit;
		Logger.d("呼吸率参考值=====", max + ":" + min);

		List<String> date = m.date;
		List<Integer> day_duration = m.breath_rate_stage;
		Logger.d("呼吸率日期=====", JsonUtils.toJson(date));
		Logger.d("呼吸率Value=====", JsonUtils.toJson(day_duration));


		// Element 0 holds the largest daily value and element 1 the smallest. Collections.max and
		// min throw on an empty list, so breath_rate_stage must hold at least one value, and a
		// null element fails when it is unboxed.
		Float[] boundaryValue = new Float[2];   //折线图上下界的值
		float maxValue = (float) Collections.max(day_duration);
		float minValue = (float) Collections.min(day_duration);
		Logger.d("呼吸率maxValue=====", "" + maxValue);
		Logger.d("呼吸率minValue=====", "" + minValue);
		boundaryValue[0] = maxValue;
		boundaryValue[1] = minValue;
		chart.setmBoundaryValue(boundaryValue);
		chart.setDateList(date);

		//折线图数据
		Float[] mRisk = new Float[]{(float) min, (float) max};
		chart.setRisk(mRisk);

		List<DataEntity> blueEntities = new ArrayList<DataEntity>();
		// Loops over the values and reads date at the same index, so date must be at least as long
		// as breath_rate_stage. Each point keeps both the parsed time and the raw date string.
		for (int i = 0; i < day_duration.size(); i++) {
			DataEntity dataEntity1 = new DataEntity();
			dataEntity1.setTime(DateHelper.getInstance().parseTime(date.get(i)));
			dataEntity1.setDateTime(date.get(i));

			dataEntity1.setFloat((float) day_duration.get(i));
			blueEntities.add(dataEntity1);
		}
		chart.setBlueEntityList(blueEntities);

		// This runs after the chart data is set, so an empty month still gives the chart its dates
		// and values; the flag tells the chart whether the month has sleep data.
		if (sleepDuration == 0) {
			tvNoReport.setVisibility(View.VISIBLE);
			chart.setIs_sleep_date(false);
		} else {
			tvNoReport.setVisibility(View.GONE);
			chart.setIs_sleep_date(true);
		}
	}

	@Override
	public void onArticlesLoaded(ArrayList<ArticleBean> body) {
		Logger.d("呼吸率文章============", "" + JsonUtils.toJson(body));
		// show at most three articles
		if (body.size() >= 3) {
			ArrayList<ArticleBean> runshuiliu = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				runshuiliu.add(body.get(i));
			}
			newsAdapter.setItems(runshuiliu);
		} else {
			newsAdapter.setItems(body);
		}
	}


	@OnClick({})
	public void onViewClicked(View view) {
		view.getId();
	}

	@Override
	public void onRequestFailed(String msg, int code) {

	}

	@Override
	public void onSleepDayLoaded(SleepDayV7 body, String msg) {

	}

	@Override
	public void onSleepDayRefreshed(SleepDayV7 body, String msg) {

	}

	@Override
	public void onSleepMonthLoaded(SleepMonthV7 body, String msg) {

	}

	@Override
	public void onLoadFailed(String msg, int errCode) {

	}

	@Override
	public void onUserInfoLoaded(UserInfoBean userBean) {

	}

	@Override
	public void onUserInfoUpdated(UserInfoBean userInfo) {

	}

	@Override
	public void onManPageInfoLoaded(ManPageInfo info) {

	}

	@Override
	public void onReportListLoaded(ArrayList<ReportList> info) {

	}


}
