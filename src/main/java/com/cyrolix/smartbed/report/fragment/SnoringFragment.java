/*
 * Shows a monthly snoring report next to a short article list, and opens the snoring settings page
 * from a button. On setup, initView hands off to initNewsList, which attaches the article adapter
 * and then asks the presenter for articles and home data. The presenter answers through the view
 * callbacks, and of these only onArticlesLoaded and onManPageInfoLoaded change any state. Month
 * data comes in separately as event 9221, is kept in sleepMonth and is drawn by bindMonthReport
 * into two counters, two trend icons and two trend charts. The settings click reads the
 * manPageInfo stored earlier, so that page gets whatever the last onManPageInfoLoaded delivered.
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
import com.cyrolix.smartbed.mine.HitSnoringActivity;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.widget.SnoringTrendView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CloudLoveContract;
import unnamed.DateHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class SnoringFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.img_no_report2)
    public ImageView img_no_report2;
    @BindView(R.id.img_current_month_anti_snore_times)
    public ImageView img_current_month_anti_snore_times;
    @BindView(R.id.img_current_month_snore_times)
    public ImageView img_current_month_snore_times;
    @BindView(R.id.tv_current_month_anti_snore_times_biggest_date)
    public TextView tv_current_month_anti_snore_times_biggest_date;
    @BindView(R.id.tv_current_month_anti_snore_times_biggest_limit)
    public TextView tv_current_month_anti_snore_times_biggest_limit;
    @BindView(R.id.tv_current_month_anti_snore_times_smallest_date)
    public TextView tv_current_month_anti_snore_times_smallest_date;
    @BindView(R.id.tv_current_month_anti_snore_times_smallest_limit)
    public TextView tv_current_month_anti_snore_times_smallest_limit;
    @BindView(R.id.tv_current_month_anti_snore_times)
    public TextView tv_current_month_anti_snore_times;
    @BindView(R.id.tv_current_month_snore_times)
    public TextView tv_current_month_snore_times;
    @BindView(R.id.tv_current_month_snore_times_biggest_date)
    public TextView tv_current_month_snore_times_biggest_date;
    @BindView(R.id.tv_current_month_snore_times_biggest_limit)
    public TextView tv_current_month_snore_times_biggest_limit;
    @BindView(R.id.tv_current_month_snore_times_smallest_date)
    public TextView tv_current_month_snore_times_smallest_date;
    @BindView(R.id.tv_current_month_snore_times_biggest_smallest_limit)
    public TextView tv_current_month_snore_times_biggest_smallest_limit;
    @BindView(R.id.chart)
    public SnoringTrendView chart1;
    @BindView(R.id.chart2)
    public SnoringTrendView chart2;
    @BindView(R.id.img_no_report1)
    public ImageView img_no_report1;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.tv_no_report1)
    public TextView tvNoReport1;
    @BindView(R.id.tv_no_report2)
    public TextView tvNoReport2;
    /**
     * Null until onManPageInfoLoaded runs; onViewClicked serialises whatever it holds at click
     * time, so a click before that passes null into JsonUtils.toJson.
     */
    public ManPageInfo manPageInfo;

    /**
     * Last month report received through event 9221; drawing uses the event data directly, and
     * nothing else here reads this field.
     */
    public SleepMonthV7 sleepMonth;


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage messageEvent) {
        // 9221 carries the month report, 19 asks for a reload of the home data
        switch (messageEvent.getCode()) {
            case 9221:
                // The event payload must be a SleepMonthV7, or this cast throws
                // ClassCastException.
                sleepMonth = (SleepMonthV7) messageEvent.getData();
                showMonthReport(sleepMonth);
                break;
            case 19:
                // Reads the phone of the current user, so UserManager must hold user info when
                // this event arrives, or this line throws NullPointerException.
                presenter.refreshHomeData(UserManager.getInstance().getUserInfo().phone);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_snoring;
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }


    @Override
    public void initView(Bundle savedInstanceState, View rootView, Bundle arguments) {
        // Delegates to the two-argument overload, which ignores rootView and arguments and only
        // sets up the article list; savedInstanceState is not used.
        initView(rootView, arguments);
    }

    /**
     * This callback and the other empty ones below satisfy the view contract without touching the
     * screen, so this fragment ignores failed requests and sleep day, month or report results.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean data) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean data) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 data, String day) {

    }



    @Override
    public void onSleepDayRefreshed(SleepDayV7 data, String day) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> data) {

    }


    /**
     * Created in initNewsList and null before it runs; onArticlesLoaded writes its items into it.
     */
    public NewsAdapter newsAdapter;

    /**
     * Builds the article list and then fires the first requests. The adapter is attached before
     * the requests go out, so onArticlesLoaded always finds newsAdapter set.
     */
    public final void initNewsList() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A vertical list with nested scrolling turned off, so the list does not scroll by itself
        // inside the page and instead moves with the surrounding layout.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);
        relaxNews.setNestedScrollingEnabled(false);
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Items arrive as Object, so each one must be an ArticleBean; its title and H5_url
                // are opened in a web page.
                ArticleBean articleBean = (ArticleBean) data;
                openClosableWebPage(articleBean.title, articleBean.H5_url, true);
            }
        });
        // Asks for 3 articles; onArticlesLoaded also caps the list at 3.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 3);
        presenter.refreshHomeData(UserManager.getInstance().getUserInfo().phone);
    }


    public void initView(View rootView, Bundle arguments) {
        initNewsList();
    }


    /**
     * Entry point for month data from the event; it only forwards to bindMonthReport, which does
     * all the drawing.
     */
    public void showMonthReport(SleepMonthV7 data) {
        bindMonthReport(data);
    }


    /**
     * Needs snore_times, anti_snore_times, date and both stage lists to be set, and both stage
     * lists to be non-empty, because Collections.max and min throw NoSuchElementException on an
     * empty list. date must hold at least as many entries as each stage list, since both loops
     * read date.get(i) by the stage index. An avg_sleep_duration of 0 marks a month without sleep
     * data: the icons are cleared and the no-report texts shown, yet the counters and charts are
     * still filled.
     */
    public final void bindMonthReport(SleepMonthV7 sleepMonth) {
        MonthInfo snore_times = sleepMonth.snore_times;
        MonthInfo anti_snore_times = sleepMonth.anti_snore_times;
        int avg_sleep_duration = sleepMonth.avg_sleep_duration;

        // Sample mode applies only when is_show_sample equals 1: the example badge shows and the
        // report is dimmed to 60 percent opacity. Any other value hides the badge with INVISIBLE,
        // which keeps its space in the layout, and restores full opacity.
        ivExample.setVisibility(1 == sleepMonth.is_show_sample ? View.VISIBLE : View.INVISIBLE);
        llReport.setAlpha(1 == sleepMonth.is_show_sample ? 0.6f : 1.0f);

        // Each number is cast to int before concatenation, which drops any fraction, so a value of
        // 12.9 shows as 12; the two dates are formatted by DateHelper.formatMonthDay.
        tv_current_month_snore_times.setText("" + (int) snore_times.value);
        tv_current_month_snore_times_biggest_date.setText(DateHelper.getInstance().formatMonthDay(snore_times.biggest_date));
        tv_current_month_snore_times_biggest_limit.setText("" + (int) snore_times.biggest_limit);
        tv_current_month_snore_times_smallest_date.setText(DateHelper.getInstance().formatMonthDay(snore_times.smallest_date));
        tv_current_month_snore_times_biggest_smallest_limit.setText("" + (int) snore_times.smallest_limit);
        if (avg_sleep_duration == 0) {
            // Resource id 0 removes the background, so no arrow is shown for a month without
            // sleep.
            img_current_month_snore_times.setBackgroundResource(0);
        } else {
            // compare_last_month picks the arrow: 0 gives unchanged in yellow, 1 gives up in red
            // and 2 gives down in blue. Any other value has no case, so the icon from the previous
            // bind stays in place.
            switch (snore_times.compare_last_month) {
                case 0:
                    img_current_month_snore_times.setBackgroundResource(R.mipmap.icon_unchange_yellow);
                    break;
                case 1:
                    img_current_month_snore_times.setBackgroundResource(R.mipmap.icon_up_red);
                    break;
                case 2:
                    img_current_month_snore_times.setBackgroundResource(R.mipmap.icon_report_down_blue);
                    break;
            }
        }


        // Same steps as the snore counters above, applied to anti_snore_times and its own views.
        tv_current_month_anti_snore_times.setText("" + (int) anti_snore_times.value);
        tv_current_month_anti_snore_times_biggest_date.setText(DateHelper.getInstance().formatMonthDay(anti_snore_times.biggest_date));
        tv_current_month_anti_snore_times_biggest_limit.setText("" + (int) anti_snore_times.biggest_limit);
        tv_current_month_anti_snore_times_smallest_date.setText(DateHelper.getInstance().formatMonthDay(anti_snore_times.smallest_date));
        tv_current_month_anti_snore_times_smallest_limit.setText("" + (int) anti_snore_times.smallest_limit);
        if (avg_sleep_duration == 0) {
            img_current_month_anti_snore_times.setBackgroundResource(0);
        } else {
            switch (anti_snore_times.compare_last_month) {
                case 0:
                    img_current_month_anti_snore_times.setBackgroundResource(R.mipmap.icon_unchange_yellow);
                    break;
                case 1:
                    img_current_month_anti_snore_times.setBackgroundResource(R.mipmap.icon_up_red);
                    break;
                case 2:
                    img_current_month_anti_snore_times.setBackgroundResource(R.mipmap.icon_report_down_blue);
                    break;
            }
        }
        List<String> date = sleepMonth.date;
        List<Integer> snore_times_stage = sleepMonth.snore_times_stage;
        Logger.d("打鼾次数数据=====", "" + JsonUtils.toJson(snore_times_stage));
        // Axis limits come from the stage list itself. The top of the Y axis is the largest count
        // plus 15, so a largest daily count of 7 gives a Y_max of 22. The boundary pair holds the
        // largest count first and the smallest second.
        Float[] mBoundaryValue = new Float[2];
        float maxValue = Collections.max(snore_times_stage);
        float minValue = Collections.min(snore_times_stage);
        chart1.setY_Space(1);
        chart1.setY_max((int) (maxValue + 15));
        chart1.setRatio(80);
        Logger.d("心率maxValue=====", "" + maxValue);
        Logger.d("心率minValue=====", "" + minValue);
        mBoundaryValue[0] = maxValue;
        mBoundaryValue[1] = minValue;
        chart1.setmBoundaryValue(mBoundaryValue);
        chart1.setDateList(date);
        List<DataEntity> blueList = new ArrayList<DataEntity>();
        // Builds one DataEntity per stage entry and pairs it by index with that day's date string,
        // which supplies both the parsed time and the raw date text.
        for (int i = 0; i < snore_times_stage.size(); i++) {
            DataEntity entity = new DataEntity();
            entity.setTime(DateHelper.getInstance().parseTime(date.get(i)));
            entity.setDateTime(date.get(i));
            entity.setFloat((float) snore_times_stage.get(i));
            blueList.add(entity);
        }
        chart1.setBlueEntityList(blueList);
        Logger.d("打鼾次数=avg_sleep_duration======", avg_sleep_duration + "");
        // With no sleep data the no-report text shows and the chart is told so through
        // setIs_sleep_date(false); otherwise the text is removed with GONE, so it takes no space.
        if (avg_sleep_duration == 0) {
            tvNoReport1.setVisibility(View.VISIBLE);
            chart1.setIs_sleep_date(false);
        } else {
            tvNoReport1.setVisibility(View.GONE);
            chart1.setIs_sleep_date(true);
        }

        List<Integer> anti_snore_stage = sleepMonth.anti_snore_stage;
        Logger.d("鼾声感应次数=anti_snore_stage======", "" + JsonUtils.toJson(anti_snore_stage));
        Float[] mBoundaryValue2 = new Float[2];
        // Same derivation as for chart1: with anti-snore counts peaking at 3, Y_max becomes 18.
        float maxValue2 = Collections.max(anti_snore_stage);
        float minValue2 = Collections.min(anti_snore_stage);
        chart2.setY_Space(1);
        chart2.setRatio(1);
        chart2.setY_max((int) (maxValue2 + 15));
        mBoundaryValue2[0] = maxValue2;
        mBoundaryValue2[1] = minValue2;
        chart2.setmBoundaryValue(mBoundaryValue2);
        chart2.setDateList(date);
        List<DataEntity> blueList2 = new ArrayList<DataEntity>();
        for (int i = 0; i < anti_snore_stage.size(); i++) {
            DataEntity entity = new DataEntity();
            entity.setTime(DateHelper.getInstance().parseTime(date.get(i)));
            entity.setDateTime(date.get(i));
            entity.setFloat((float) anti_snore_stage.get(i));
            blueList2.add(entity);
        }
        chart2.setBlueEntityList(blueList2);
        Logger.d("打鼾次数=avg_sleep_duration======", avg_sleep_duration + "");
        // Applies the same no-data rule as chart1, so both charts and both no-report texts switch
        // together on avg_sleep_duration.
        if (avg_sleep_duration == 0) {
            tvNoReport2.setVisibility(View.VISIBLE);
            chart2.setIs_sleep_date(false);
        } else {
            tvNoReport2.setVisibility(View.GONE);
            chart2.setIs_sleep_date(true);
        }
    }

    @Override
    public void onRequestFailed(String result, int flag) {
    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 data, String day) {

    }

    @Override
    public void onLoadFailed(String result, int flag) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {
        // Only stored here for later use by the settings click; nothing on screen changes.
        this.manPageInfo = manPageInfo;
    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articleList) {
        // Keeps at most the first three articles, in their given order: a list of 5 gives items 0
        // to 2, while a list of 2 is passed through as it is. articleList must not be null, and
        // newsAdapter must already exist.
        if (articleList.size() >= 3) {
            ArrayList<ArticleBean> articleBeans = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                articleBeans.add(articleList.get(i));
            }
            newsAdapter.setItems(articleBeans);
        } else {
            newsAdapter.setItems(articleList);
        }
    }


    @OnClick(R.id.tv_snoring_set)
    public void onViewClicked(View view) {
        // Opening the snoring settings needs a connected device; without one, only a toast is
        // shown. The page receives manPageInfo serialised to JSON, as last set by onManPageInfoLoaded.
        switch (view.getId()) {
            case R.id.tv_snoring_set:
                if (UserManager.getInstance().getDevice() == null) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.da_connect_first));
                } else {
                    ActivityNavigator.start(getContext(), HitSnoringActivity.class, JsonUtils.toJson(manPageInfo));
                }
                break;
        }
    }
}
