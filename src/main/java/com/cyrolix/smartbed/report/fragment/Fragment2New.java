/*
 * Shows a month of sleep results as four trend charts with a tip line under each, plus a short
 * article list. initView fills index-ordered lists of the bound views, shows the no-data state,
 * and requests articles through the presenter, whose onArticlesLoaded callback keeps at most
 * three. Month data arrives as an event in handleEvent and is kept in sleepMonth. renderSleepData
 * then sets the tips and feeds each chart from that shared object. drawPrimaryChart and
 * drawSecondaryChart read sleepMonth directly, so it must be set before either runs.
 */
package com.cyrolix.smartbed.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.DataEntity;
import com.cyrolix.smartbed.bean.ErrorDayBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.TextItem;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.widget.Hrv1TrendView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CloudLoveContract;
import unnamed.DateHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.SpanHelper;
import unnamed.UserManager;

public class Fragment2New extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {

    @BindView(R.id.ivChartDesc0)
    public ImageView ivChartDesc0;
    @BindView(R.id.tvTip0)
    public TextView tvTip0;
    @BindView(R.id.ivChartDesc1)
    public ImageView ivChartDesc1;
    @BindView(R.id.tvTip1)
    public TextView tvTip1;
    @BindView(R.id.ivChartDesc2)
    public ImageView ivChartDesc2;
    @BindView(R.id.tvTip2)
    public TextView tvTip2;
    @BindView(R.id.ivChartDesc3)
    public ImageView ivChartDesc3;
    @BindView(R.id.tvTip3)
    public TextView tvTip3;
    @BindView(R.id.chart0)
    public Hrv1TrendView chart0;
    @BindView(R.id.chart1)
    public Hrv1TrendView chart1;
    @BindView(R.id.chart2)
    public Hrv1TrendView chart2;
    @BindView(R.id.chart3)
    public Hrv1TrendView chart3;
    @BindView(R.id.img_no_report2)
    public ImageView img_no_report2;
    @BindView(R.id.img_no_report1)
    public ImageView img_no_report1;
    @BindView(R.id.img_no_report3)
    public ImageView img_no_report3;
    @BindView(R.id.img_no_report0)
    public ImageView img_no_report0;
    @BindView(R.id.tv_no_report)
    public TextView tvReport;
    @BindView(R.id.tv_no_report1)
    public TextView tvReport1;
    @BindView(R.id.tv_no_report2)
    public TextView tvReport2;
    @BindView(R.id.tv_no_report3)
    public TextView tvReport3;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;

    public Context context;
    /**
     * Tip labels in indicator order: indexes 0 to 3 match the index passed to setTipText, in the
     * order SDNN, RMSSD, pNN50, LFHF used by renderSleepData.
     */
    public List<TextView> tipViews=new ArrayList<>(
    );

    //是否有报告
    public boolean reportReady=false;

    //错误日期器
    public ArrayList<ErrorDayBean> errorDays=new ArrayList<>();
    /**
     * The latest month received in handleEvent; drawPrimaryChart, drawSecondaryChart and
     * getMaxByIndex dereference it without a null check.
     */
    public SleepMonthV7 sleepMonth;
    public NewsAdapter newsAdapter;

    /**
     * Holds chart0 and chart1 at indexes 0 and 1, which drawPrimaryChart fills with SDNN and
     * RMSSD.
     */
    public ArrayList<Hrv1TrendView> primaryCharts =new ArrayList<>();

    /**
     * Holds chart2 and chart3 at indexes 0 and 1, so drawSecondaryChart index 0 is chart2 (pNN50)
     * and index 1 is chart3 (LFHF).
     */
    public ArrayList<Hrv1TrendView> secondaryCharts =new ArrayList<>();

    /**
     * Filled in initView with the same pairing as the two chart lists.
     */
    public ArrayList<ImageView> noReportIconsFirst=new ArrayList<>();
    public ArrayList<ImageView> noReportIconsSecond=new ArrayList<>();





    @Override
    public void handleEvent(EventMessage message) {
        try {
            // Only one event code is handled, and any other code is ignored. An exception from the
            // cast or from rendering is caught and printed here, including one thrown by the chart
            // drawing in renderSleepData.
            switch (message.getCode()) {
                // 月度睡眠数据
                case 9221:
                    // The cast assumes this event's data is a SleepMonthV7; any other type throws
                    // ClassCastException, which the catch below handles.
                    sleepMonth = (SleepMonthV7) message.getData();
                    Logger.d("FRAGMENT2================", "" + JsonUtils.toJson(sleepMonth));
                    renderSleepData(sleepMonth);

                    break;



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the presenter and a loaded user, because the user's phone is passed to the request.
     * The article list comes back later through onArticlesLoaded.
     */
    public final void setupNewsList()
    {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager iLayoutManager = new LinearLayoutManager(getContext());
        iLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(iLayoutManager);
        // Turns off nested scrolling so the list does not take part in nested scrolling with a
        // parent view.
        relaxNews.setNestedScrollingEnabled(false);

        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData) {
                // Items are cast to ArticleBean, and the page opens with the article's title and
                // H5_url.
                ArticleBean bean = (ArticleBean) itemData;
                openClosableWebPage(bean.title, bean.H5_url, true);
            }
        });
        // The count 3 matches the cap that onArticlesLoaded applies.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 3);
    }

    public final void initData2() {

    }

    public final void initLoader() {

    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // The presenter is given this fragment as its view, so its results come back through the
        // callbacks at the end of this class, such as onArticlesLoaded.
        return new SleepPresenterImpl(this);
    }


    public final void initFooter() {

    }

    public final void initHeader() {

    }


    /**
     * 取传入值与本月对应指标最大值中的较大者
     */
    public float getMaxByIndex(float max, int index) {

        float xMax = max;
        // Indexes 0 to 3 follow the order SDNN, RMSSD, pNN50, LFHF, and any other index returns
        // max unchanged. With max 40 and SDNN_biggest 55, index 0 gives 55. sleepMonth must be
        // non-null for indexes 0 to 3.
        switch (index) {
            case 0:
                xMax=Math.max(max,sleepMonth.SDNN_biggest);
                break;
            case 1:
                xMax=Math.max(max,sleepMonth.RMSSD_biggest);

                break;
            case 2:
                xMax=Math.max(max,sleepMonth.pNN50_biggest);
                break;
            case 3:
                xMax=Math.max(max,sleepMonth.LFHF_biggest);
                break;
        }
        return  xMax;
    }



    public final void showNoData() {
        // Also clears the error dates, so a month without a report keeps none from an earlier
        // month.
        errorDays.clear();
        try
        {
            llReport.setAlpha(1);
            tvReport.setVisibility(View.VISIBLE);
            tvReport1.setVisibility(View.VISIBLE);
            tvReport2.setVisibility(View.VISIBLE);
            tvReport3.setVisibility(View.VISIBLE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        tvTip0.setText(getResources().getString(R.string.mm_no_data_month));
        tvTip1.setText(getResources().getString(R.string.mm_no_data_month));
        tvTip2.setText( getResources().getString(R.string.mm_no_data_month));
        tvTip3.setText( getResources().getString(R.string.mm_no_data_month));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_two_new;
    }

    @Override
    public void initView(Bundle arguments, View view, Bundle savedInstanceState) {
        // Drops the arguments bundle and delegates to the two-argument form.
        initView(view, savedInstanceState);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void initView(View view, Bundle savedInstanceState) {
        // Stored for setTipText, which needs a Context to resolve colors.
        context = getContext();
        initHeader();
        initFooter();
        initData2();
        initLoader();

        // The add order fixes the index mapping used by setTipText and both draw methods.
        // Reordering it moves texts and data onto other charts.
        tipViews.add(tvTip0);
        tipViews.add(tvTip1);
        tipViews.add(tvTip2);
        tipViews.add(tvTip3);


        primaryCharts.add(chart0);
        primaryCharts.add(chart1);

        secondaryCharts.add(chart2);
        secondaryCharts.add(chart3);

        noReportIconsFirst.add(img_no_report0);
        noReportIconsFirst.add(img_no_report1);

        noReportIconsSecond.add(img_no_report2);
        noReportIconsSecond.add(img_no_report3);



        // Starts with the sample image hidden and the no-data texts shown; renderSleepData
        // replaces both once a month arrives.
        ivExample.setVisibility(View.INVISIBLE);
        showNoData();
        // Runs last, after the bound views are in place, because it configures relaxNews.
        setupNewsList();
    }


    public final void drawPrimaryChart(int index, List<Float> data, float risk1, float risk2) {

        Logger.log("================index"+index+","+risk1+","+risk2);
        // Both values come from sleepMonth, so handleEvent must have stored a month first.
        int avg_sleep_duration = sleepMonth.avg_sleep_duration;

        List<String> dateList = sleepMonth.date;
        Logger.d("打鼾次数数据=====", "" + JsonUtils.toJson(data));
        Float mValue[] = new Float[2];
        // Collections.min and max throw NoSuchElementException on an empty list, so data needs at
        // least one value.
        float smallest = Collections.min(data);
        float biggest = Collections.max(data);
        // The upper bound is the larger of the peak and risk2. The lower bound is also a maximum:
        // the larger of the lowest value and risk1. With data 30, 45, 60, risk1 20 and risk2 50,
        // maxValue is 60 and minValue is 30.
        float maxValue = Math.max(biggest, risk2);

        float minValue =Math.max( smallest, risk1);


        // 前两个指标按整数显示
        if (index < 2) {
            primaryCharts.get(index).setY_max(maxValue + 15);
            primaryCharts.get(index).setShowInteger(true);
            primaryCharts.get(index).setY_Space(1);
            primaryCharts.get(index).setSpaceDuring(30);
        } else {
            primaryCharts.get(index).setShowInteger(false);
            primaryCharts.get(index).setY_Space(0.001f);
            primaryCharts.get(index).setSpaceDuring(0.3f);
            primaryCharts.get(index).setY_max(maxValue + 0.2f);
        }







        Logger.d("心率maxValue=====", maxValue + "");
        Logger.d("心率minValue=====", minValue + "");
        mValue[0] = maxValue;
        mValue[1] = minValue;

        // mValue carries the max first and the min second, the same order as risk below.
        primaryCharts.get(index).setmBoundaryValue(mValue);
        primaryCharts.get(index).setDateList(dateList);
        Float[] risk = new Float[2];
        risk[0] = risk1;
        risk[1] = risk2;
        primaryCharts.get(index).setRisk(risk);
        List<DataEntity> blueEntityList = new ArrayList<>();


        // Each value pairs with the date at the same position. dateList must hold at least as many
        // entries as data, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < data.size(); i++) {
            DataEntity lineEntity = new DataEntity();
            lineEntity.setTime(DateHelper.getInstance().parseTime(dateList.get(i)));
            lineEntity.setDateTime(dateList.get(i));
            lineEntity.setFloat(data.get(i));
            blueEntityList.add(lineEntity);
        }
        primaryCharts.get(index).setBlueEntityList(blueEntityList);
        Logger.d("=avg_sleep_duration======", avg_sleep_duration + "");
        // A zero average sleep duration shows the first two no-report labels and passes false to
        // setIs_sleep_date.
        if (avg_sleep_duration == 0) {
            tvReport.setVisibility(View.VISIBLE);
            tvReport1.setVisibility(View.VISIBLE);


            primaryCharts.get(index).setIs_sleep_date(false);


        } else {
            tvReport2.setVisibility(View.GONE);
            tvReport3.setVisibility(View.GONE);
            primaryCharts.get(index).setIs_sleep_date(true);

        }
    }


    public final void drawSecondaryChart(int index, List<Float> data, float risk1, float risk2) {

        Logger.log("===============draw"+index+","+risk1+","+risk2);
        int avg_sleep_duration = sleepMonth.avg_sleep_duration;
        List<String> dateList = sleepMonth.date;
        Logger.d("打鼾次数数据=====", "" + JsonUtils.toJson(data));

        Float mValue[] = new Float[2];
        float smallest = Collections.min(data);
        float biggest = Collections.max(data);
        // Bounds are chosen as in drawPrimaryChart: the larger of peak and risk2 on top, and the
        // larger of lowest value and risk1 at the bottom.
        float maxValue =Math.max( biggest, risk2);

        float minValue =Math.max( smallest, risk1);
        // Rounds up, with a floor of 1. So 2.4 gives 3, 3.6 gives 4, and
        // 0.3 gives 1.
        int maxValue1= (int) Math.ceil(maxValue);
        maxValue1=maxValue1<1?1:maxValue1;
        secondaryCharts.get(index).setY_max(maxValue1);

        Logger.d("心率maxValue=====", maxValue + "");
        Logger.d("心率minValue=====", minValue + "");
        mValue[0] = maxValue;
        mValue[1] = minValue;

        secondaryCharts.get(index).setmBoundaryValue(mValue);


        secondaryCharts.get(index).setDateList(dateList);


        Float[] shuiDisRisk = new Float[2];

        shuiDisRisk[0] = risk1;
        shuiDisRisk[1] = risk2;
        secondaryCharts.get(index).setRisk(shuiDisRisk);
        List<DataEntity> blueEntityList = new ArrayList<>();
        // 处理蓝色线的实体集合

        for (int i = 0; i < data.size(); i++) {
            DataEntity lineEntity = new DataEntity();
            lineEntity.setTime(DateHelper.getInstance().parseTime(dateList.get(i)));
            lineEntity.setDateTime(dateList.get(i));
            lineEntity.setFloat(data.get(i));

            blueEntityList.add(lineEntity);
        }
        secondaryCharts.get(index).setBlueEntityList(blueEntityList);
        Logger.d("=avg_sleep_duration======", avg_sleep_duration + "");
        // In the zero case labels 2 and 3 are shown, the same two labels the nonzero case hides.
        if (avg_sleep_duration == 0) {
            tvReport2.setVisibility(View.VISIBLE);
            tvReport3.setVisibility(View.VISIBLE);

            secondaryCharts.get(index).setIs_sleep_date(false);

        } else {
            tvReport2.setVisibility(View.GONE);
            tvReport3.setVisibility(View.GONE);
            secondaryCharts.get(index).setIs_sleep_date(true);

        }


    }


    public final void parseErrorDays(String[] date) {
        // A new list replaces the old one rather than clearing it, so any earlier reference keeps
        // the previous days.
        errorDays=new ArrayList<>();
        ArrayList<ErrorDayBean> newErrorDays=new ArrayList<>();
        try{


            // A null date array throws on date.length, and the catch leaves errorDays empty.
            for(int i=0;i<date.length;i++)
            {
                ErrorDayBean errorDayBean=new ErrorDayBean();
                errorDayBean.date=date[i];
                errorDays.add(errorDayBean);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        if(errorDays.size()>3){
            for(int j=0;j<3;j++)
            {
                newErrorDays.add(errorDays.get(j));
            }

        }

        reportReady=false;



    }



    public final void renderSleepData(SleepMonthV7 sleepMonth) {
        // Logs whether the month has an average sleep time, without throwing when sleepMonth is
        // null.
        Logger.log("============" + (sleepMonth!=null&&!TextUtils.isEmpty(sleepMonth.avg_sleep_time)));

        try {
            // An is_show_sample value of 1 shows the example image and, in the report branch, dims
            // the report to 60 percent opacity.
            ivExample.setVisibility(1 == sleepMonth.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            // An empty average sleep time is the test for a missing report; in that case
            // showNoData resets the labels and tips.
            if (!TextUtils.isEmpty(sleepMonth.avg_sleep_time)) {
                llReport.setAlpha(1 == sleepMonth.is_show_sample ? .6f : 1f);
                parseErrorDays(sleepMonth.hrv_synthesize_indicator_date);
                // The indicator value is truncated to int, so 2.7 reports 2 occurrences and 0.9
                // counts as 0, which setTipText shows as a normal month.
                setTipText(0, String.valueOf(sleepMonth.SDNN_biggest), String.valueOf(sleepMonth.SDNN_smallest), (int) (sleepMonth.SDNN_index.value));
                setTipText(1, String.valueOf(sleepMonth.RMSSD_biggest), String.valueOf(sleepMonth.RMSSD_smallest), (int) (sleepMonth.RMSSD_index.value));
                setTipText(2, String.valueOf(sleepMonth.pNN50_biggest), String.valueOf(sleepMonth.pNN50_smallest), (int) (sleepMonth.pNN50_index.value));
                setTipText(3, String.valueOf(sleepMonth.LFHF_biggest), String.valueOf(sleepMonth.LFHF_smallest), (int) (sleepMonth.LFHF_index.value));

                tvReport.setVisibility(View.INVISIBLE);
                tvReport1.setVisibility(View.INVISIBLE);
                tvReport2.setVisibility(View.INVISIBLE);
                tvReport3.setVisibility(View.INVISIBLE);

            }
            else {
                showNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The charts are drawn outside the try above and even after showNoData ran. An empty stage
        // list or a null sleepMonth therefore throws from here into the catch in handleEvent. The
        // limits are converted to float through their string form.
        drawPrimaryChart(0, sleepMonth.SDNN_index_stage, Float.parseFloat(String.valueOf(sleepMonth.SDNN_index.smallest_limit)), Float.parseFloat(String.valueOf(sleepMonth.SDNN_index.biggest_limit)));
        drawPrimaryChart(1, sleepMonth.RMSSD_index_stage, Float.parseFloat(String.valueOf(sleepMonth.RMSSD_index.smallest_limit)), Float.parseFloat(String.valueOf(sleepMonth.RMSSD_index.biggest_limit)));
        drawSecondaryChart(0, sleepMonth.pNN50_stage, Float.parseFloat(String.valueOf(sleepMonth.pNN50_index.smallest_limit)), Float.parseFloat(String.valueOf(sleepMonth.pNN50_index.biggest_limit)));
        drawSecondaryChart(1, sleepMonth.LFHF_stage, Float.parseFloat(String.valueOf(sleepMonth.LFHF_index.smallest_limit)), Float.parseFloat(String.valueOf(sleepMonth.LFHF_index.biggest_limit)));
    }



    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> list) {
        // Keeps only the first three articles: with five, items 0 to 2 are shown, and with two,
        // both are.
        if (list.size() >= 3) {
            ArrayList<ArticleBean> articleBeans = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                articleBeans.add(list.get(i));
            }
            newsAdapter.setItems(articleBeans);
        } else {
            newsAdapter.setItems(list);
        }
    }

    public final void setTipText(int index, String max, String min, int occurCount) {
        if (occurCount == 0) {//没有异常日期

            // Zero case: the normal-month text, then the max and min values, each padded with
            // spaces; two value ranges are colored.
            TextItem item = new TextItem("",
                    getResources().getString(R.string.tran_month_normal),
                    String.valueOf(" " + max+" "),
                    getResources().getString(R.string.mrs_mini),
                    String.valueOf(" " + min+" "),
                    "");
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getResuilt());
            // The colored ranges come from TextItem's length getters, so they follow the order of
            // segments given to its constructor. Changing that order moves the colors.
            tipViews.get(index).setText(new SpanHelper(builder)
                    .setColor(context, item.getFirstLength(), item.getFirstLength() + item.getValue2Length(), ContextCompat.getColor(context, R.color.color_DFE4E7))
                    .setColor(context, item.getFirstAndSecondLength(), item.getFirstAndSecondLength() + item.getValue3Length(), ContextCompat.getColor(context, R.color.color_DFE4E7))
                    .build());
        } else {

            // The abnormal case puts the occurrence count ahead of max and min, so a third range
            // is colored.
            TextItem item = new TextItem("",
                    getResources().getString(R.string.mrs_ab_occour),
                    String.valueOf(" " + occurCount+" "),
                    getResources().getString(R.string.mrs_max),
                    String.valueOf(" " + max+" "),
                    getResources().getString(R.string.mrs_mini),
                    String.valueOf(" " + min),
                    "");
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getResuilt());
            tipViews.get(index).setText(new SpanHelper(builder)
                    .setColor(context, item.getFirstLength(), item.getFirstLength() + item.getValue2Length(), ContextCompat.getColor(context, R.color.color_DFE4E7))
                    .setColor(context, item.getFirstAndSecondLength(), item.getFirstAndSecondLength() + item.getValue3Length(), ContextCompat.getColor(context, R.color.color_DFE4E7))
                    .setColor(context, item.getThreeLength(), item.getThreeLength() + item.getValue4Length(), ContextCompat.getColor(context, R.color.color_DFE4E7))
                    .build());

        }

    }

    /**
     * The remaining view callbacks are left empty; of the presenter's results, this fragment uses
     * only onArticlesLoaded.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {}

    @Override
    public void onRequestFailed(String message, int code) {}

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String date) {}

    @Override
    public void onManPageInfoLoaded(ManPageInfo info) {}

    @Override
    public void onReportListLoaded(ArrayList<ReportList> list) {}

    /**
     * Month data reaches this fragment through handleEvent, not through this callback.
     */
    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String date) {}

    @Override
    public void onLoadFailed(String message, int code) {}

    @Override
    public void onUserInfoUpdated(UserInfoBean bean) {}

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDay, String date) {}

}
