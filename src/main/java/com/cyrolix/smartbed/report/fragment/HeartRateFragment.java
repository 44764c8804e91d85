/*
 * Fills a month heart-rate report screen. handleEvent takes a SleepMonthV7 from event code 9221,
 * stores it in sleepMonth and passes it to bindMonthData. bindMonthData sets the peak and lowest
 * texts, the trend icons and two AvgHeartRateTrendView charts, and switches to a no-report state
 * when avg_sleep_duration is 0. Separately, initView calls setupViews, which calls initRelaxNews
 * to build the article list and ask the presenter for articles. onArticlesLoaded then puts at most
 * three of them into the list. The other view callbacks have empty bodies.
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
import com.cyrolix.smartbed.widget.AvgHeartRateTrendView;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

/**
 * Month report screen for heart rate. Its data arrives through the event bus as a SleepMonthV7,
 * not through onSleepMonthLoaded, which is left empty.
 */
public class HeartRateFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {


    /**
     * Every view field here is assigned and later nulled by HeartRateFragment_ViewBinding, so none
     * can become private, and each stays null until binding has run.
     */
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    @BindView(R.id.tv_heart_rate_big_date)
    public TextView tv_heart_rate_big_date;
    @BindView(R.id.tv_heart_rate_big_value)
    public TextView tv_heart_rate_big_value;
    @BindView(R.id.tv_heart_rate_small_date)
    public TextView tv_heart_rate_small_date;
    @BindView(R.id.tv_heart_rate_small_value)
    public TextView tv_heart_rate_small_value;
    @BindView(R.id.tv_bad_heart_counts)
    public TextView tv_bad_heart_counts;
    @BindView(R.id.ll_bad_heart_counts)
    public LinearLayout ll_bad_heart_counts;

    @BindView(R.id.llReport)
    public LinearLayout llReport;

    @BindView(R.id.ivExample)
    public ImageView ivExample;


    /**
     * Created and attached in initRelaxNews before articles are requested, so onArticlesLoaded can
     * always find it.
     */
    public NewsAdapter newsAdapter;
    /**
     * Holds the last month payload taken from the event bus, even after it has been bound.
     */
    public SleepMonthV7 sleepMonth;
    @BindView(R.id.tv_high_day)
    public TextView tv_high_day;
    @BindView(R.id.img_high_day)
    public ImageView img_high_day;
    @BindView(R.id.tv_low_day)
    public TextView tv_low_day;
    @BindView(R.id.img_low_day)
    public ImageView img_low_day;
    @BindView(R.id.img_no_report)
    public ImageView img_no_report;
    @BindView(R.id.img_no_report2)
    public ImageView img_no_report2;
    /**
     * Bound to R.id.tv_no_report; it is the no-report label shown above chart1 when
     * avg_sleep_duration is 0.
     */
    @BindView(R.id.tv_no_report)
    public TextView tvNoReport1;
    @BindView(R.id.tv_no_report2)
    public TextView tvNoReport2;

    /**
     * chart1 plots heart_rate_stage and chart2 plots long_interval_stage; both use the same date
     * list.
     */
    @BindView(R.id.chart1)
    public AvgHeartRateTrendView chart1;
    @BindView(R.id.chart2)
    public AvgHeartRateTrendView chart2;

    /**
     * Hidden when avg_sleep_duration is 0.
     */
    @BindView(R.id.ll_month_more)
    public LinearLayout ll_month_more;


    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDayData, String reportDate) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonthData, String reportDate) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDayData, String reportDate) {

    }

    @Override
    public void onRequestFailed(String message, int code) {

    }




    @Override
    public void onReportListLoaded(ArrayList<ReportList> list) {

    }


    @Override
    public void handleEvent(EventMessage event) {
        // Only code 9221 is handled. The cast expects a SleepMonthV7 payload and throws
        // ClassCastException for any other type.
        switch (event.getCode()) {
            case 9221:
                sleepMonth = (SleepMonthV7) event.getData();
                bindMonthData(sleepMonth);
                break;
            default:
                break;
        }

    }

    public final void initRelaxNews(){
        // The adapter must exist and be attached before requestArticle runs, because the reply
        // lands in onArticlesLoaded, which writes to newsAdapter.
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);
        relaxNews.setNestedScrollingEnabled(false);
        // Each item is cast to ArticleBean, and its title and H5_url are passed to
        // openClosableWebPage.
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                ArticleBean articleBean = (ArticleBean) item;
                openClosableWebPage(articleBean.title, articleBean.H5_url, true);
            }
        });
        // Asks for 6 articles, but onArticlesLoaded shows at most three of them.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 6);
    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> list) {
        // Lists of size 0 or 1 are shown as they are. From size 2 on, only the first min(3, size)
        // entries are copied: 6 gives 3 and 2 gives 2.
        if (list.size() < 2) {
            newsAdapter.setItems(list);
        } else {
            // show at most three articles
            ArrayList<ArticleBean> newBeans = new ArrayList<>();
            for (int i = 0; i < Math.min(3, list.size()); i++) {
                newBeans.add(list.get(i));
            }
            newsAdapter.setItems(newBeans);
        }
    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo basicData) {

    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // The presenter gets this fragment as its view, so its replies arrive in the callbacks
        // above.
        return new SleepPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    public void onLoadFailed(String result, int height) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle bundle) {
        // Only the article list is prepared here; the report fields and charts stay unfilled until
        // a 9221 event arrives.
        setupViews(view, bundle);
    }

    public void setupViews(View view, Bundle bundle) {
        initRelaxNews();
    }

    @Override
    public boolean useEventBus() {
        // Returning true lets bus events reach handleEvent, the only path that fills the month
        // report.
        return true;
    }


    /**
     * bind month data
     */
    public void bindMonthData(SleepMonthV7 data) {

        // With is_show_sample equal to 1, the example image shows and the report is dimmed to 60%
        // opacity. Any other value makes the image INVISIBLE, which keeps its space, and restores
        // full opacity.
        ivExample.setVisibility((1== data.is_show_sample)?View.VISIBLE:View.INVISIBLE);
        llReport.setAlpha((float) ((1==data.is_show_sample)?0.6:1.0));

        Logger.d("is_show_sample=====", data.is_show_sample+"");

        //本月报告为空时隐藏更多报告列表
        int avg_sleep_duration = data.avg_sleep_duration;
        // An avg_sleep_duration of 0 means no sleep this month. Below, it also clears both trend
        // icons, shows both no-report labels and passes false to setIs_sleep_date.
        ll_month_more.setVisibility((0==avg_sleep_duration)?View.GONE:View.VISIBLE);

        MonthInfo heart_rate = data.heart_rate;

        // The (int) casts drop any fraction, so a limit of 72.8 would show as "72".
        tv_heart_rate_big_date.setText(DateHelper.getInstance().formatMonthDay(heart_rate.biggest_date));
        tv_heart_rate_big_value.setText((int) heart_rate.biggest_limit+"");

        tv_heart_rate_small_date.setText(DateHelper.getInstance().formatMonthDay(heart_rate.smallest_date));
        tv_heart_rate_small_value.setText((int) heart_rate.smallest_limit+"");

        // The text is built as prefix + count + suffix. The row is hidden when the truncated count
        // is 0, so a value of 0.9 hides it as well.
        tv_bad_heart_counts.setText(getResources().getString(R.string.tran_arrhy_1)+(int) data.long_interval_counts.value+ getResources().getString(R.string.tran_arrhy_2));
        if ((int)data.long_interval_counts.value == 0){
            ll_bad_heart_counts.setVisibility(View.GONE);
        }else {
            ll_bad_heart_counts.setVisibility(View.VISIBLE);
        }

        tv_high_day.setText((int) heart_rate.value+"");

        if (0==avg_sleep_duration){
            // A resource id of 0 removes the icon.
            img_high_day.setBackgroundResource(0);
        }else {
            // 0 selects the unchanged icon, 1 the up icon and 2 the down icon. Any other value
            // leaves whatever background was set before.
            switch (heart_rate.compare_last_month) {
                case 0:
                    img_high_day.setBackgroundResource(R.mipmap.icon_unchange_yellow);
                    break;
                case 1:
                    img_high_day.setBackgroundResource(R.mipmap.icon_up_red);
                    break;
                case 2:
                    img_high_day.setBackgroundResource(R.mipmap.icon_report_down_blue);
                    break;
                default:
                    break;
            }
        }

        tv_low_day.setText(data.heart_rate_low+"");

        if (0==avg_sleep_duration){
            img_low_day.setBackgroundResource(0);
        }else {
            switch (data.compare_heart_rate_low) {
                case 0:
                    img_low_day.setBackgroundResource(R.mipmap.icon_unchange_yellow);
                    break;
                case 1:
                    img_low_day.setBackgroundResource(R.mipmap.icon_up_red);
                    break;
                case 2:
                    img_low_day.setBackgroundResource(R.mipmap.icon_report_down_blue);
                    break;
                default:
                    break;
            }
        }

        // These reference limits go to chart1.setRisk as [smallest, biggest]. That is the reverse
        // of the [max, min] order used for setmBoundaryValue.
        int heart_biggest_limit = data.heart_biggest_limit;
        int heart_smallest_limit = data.heart_smallest_limit;
        Logger.d("心率参考值=====",heart_biggest_limit+":"+heart_smallest_limit);

        List<String> date = data.date;
        List heart_rate_stage = data.heart_rate_stage;
        String heart_rate_stageStr = JsonUtils.toJson(heart_rate_stage);
        Logger.d("心率Value=====",heart_rate_stageStr);
        // The list is raw, so an (int) cast on an element unboxes through Integer, and the
        // elements must be Integer objects. An empty list makes Collections.max throw
        // NoSuchElementException.
        float maxValue = (int)Collections.max(heart_rate_stage);
        float minValue = (int)Collections.min(heart_rate_stage);
        chart1.setY_Space(1);
        // This adds 15 of headroom above the peak: a peak of 78 gives a Y max of 93.
        chart1.setY_max((int)(maxValue+15));
        Logger.d("心率maxValue=====",maxValue+"");
        Logger.d("心率minValue=====",minValue+"");
        chart1.setmBoundaryValue(new Float[]{maxValue,minValue});
        chart1.setDateList(date);
        chart1.setRisk(new Float[]{(float)heart_smallest_limit,(float)heart_biggest_limit});
        List<DataEntity> heartValus = new ArrayList<>();
        // Points are matched to dates by index, so date must have at least as many entries as
        // heart_rate_stage.
        for (int i=0;i<heart_rate_stage.size();i++){
            DataEntity dataEntity = new DataEntity();
            dataEntity.setTime(DateHelper.getInstance().parseTime(date.get(i)));
            dataEntity.setDateTime(date.get(i));
            // The value passes through its string form to a BigDecimal and is rounded half-up to
            // three places, so "71.23456" becomes 71.235.
            BigDecimal bigDecimal = new BigDecimal(""+heart_rate_stage.get(i));
            float value = bigDecimal.setScale(3, RoundingMode.HALF_UP).floatValue();
            dataEntity.setFloat(value);
            heartValus.add(dataEntity);
        }
        chart1.setBlueEntityList(heartValus);
        Logger.d("心率=avg_sleep_duration======",avg_sleep_duration+"");
        // The same zero check decides both the label and the chart flag, so the two stay in step.
        if (0==avg_sleep_duration) {
            tvNoReport1.setVisibility(View.VISIBLE);
            chart1.setIs_sleep_date(false);
        }else {
            tvNoReport1.setVisibility(View.GONE);
            chart1.setIs_sleep_date(true);
        }

        MonthInfo long_interval_counts = data.long_interval_counts;
        Logger.d("心率失常参考值=====",long_interval_counts.biggest_limit+":"+long_interval_counts.smallest_limit);
        List long_interval_stage = data.long_interval_stage;
        String longIntervalStageStr = JsonUtils.toJson(long_interval_stage);
        Logger.d("心率失常Value=====",longIntervalStageStr);
        // Same Integer requirement and empty-list rule as for heart_rate_stage.
        float maxValue2 = (int)Collections.max(long_interval_stage);
        float minValue2 = (int)Collections.min(long_interval_stage);
        chart2.setY_Space(1);
        // This adds 200 of headroom above the peak, and the risk band below is fixed at 0 to 200
        // rather than taken from long_interval_counts.
        chart2.setY_max((int)(maxValue2+200));
        Logger.d("心率失常maxValue2=====",maxValue2+"");
        Logger.d("心率失常minValue=====",minValue2+"");
        chart2.setmBoundaryValue(new Float[]{maxValue2,minValue2});
        chart2.setDateList(date);
        chart2.setRisk(new Float[]{0f,200f});
        List<DataEntity> heartValus2 = new ArrayList<>();
        // The loop is bounded by heart_rate_stage.size(). So long_interval_stage must be at least
        // that long, and any extra entries are not plotted.
        for (int i=0;i<heart_rate_stage.size();i++){
            DataEntity dataEntity2 = new DataEntity();
            dataEntity2.setTime(DateHelper.getInstance().parseTime(date.get(i)));
            dataEntity2.setDateTime(date.get(i));
            int value2 = (int)long_interval_stage.get(i);
            dataEntity2.setFloat((float) value2);
            heartValus2.add(dataEntity2);
        }
        chart2.setBlueEntityList(heartValus2);
        Logger.d("心率=avg_sleep_duration======",avg_sleep_duration+"");
        if (0==avg_sleep_duration) {
            tvNoReport2.setVisibility(View.VISIBLE);
            chart2.setIs_sleep_date(false);
        }else {
            tvNoReport2.setVisibility(View.GONE);
            chart2.setIs_sleep_date(true);
        }

    }

    /**
     * The id list is empty and the binding class sets no listeners, so no view calls this method.
     */
    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
