/*
 * Shows one day's breath-rate report: average with reference range, status and trend icon, an
 * optional cause/advice panel, a chart of breath rates in 5-minute steps, and a short article
 * list. initView styles the chart, resets to the empty state, sets up and requests the article
 * list, then posts event 69. Day data arrives over the event bus: handleEvent hands a SleepDayV7
 * to bindSleepDay. That method either falls back to showNoData or fills the texts and calls
 * showBreathStages, which builds chart points for setChartData. Among the presenter callbacks,
 * only onArticlesLoaded does any work.
 */
package com.cyrolix.smartbed.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.IndexInfo;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.report.other.CustomMarkerView;
import com.cyrolix.smartbed.widget.CustomLineChart;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.Analytics;
import com.github.mikephil.charting.components.YAxis;
import unnamed.CloudLoveContract;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import unnamed.EventBus2;
import unnamed.EventMessage;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.IMarker;
import unnamed.JsonUtils;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.UserManager;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

/**
 * 全天呼吸 fragment
 */
public class DailyBreathFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.tvAvgBreath)
    public TextView tvAvgBreath;
    @BindView(R.id.tvBreathRefer)
    public TextView tvBreathRefer;
    @BindView(R.id.ivAvgBreathStatus)
    public ImageView ivAvgBreathStatus;
    @BindView(R.id.tvAvgBreathStatus)
    public TextView tvAvgBreathStatus;
    @BindView(R.id.lcBreath)
    public CustomLineChart lcBreath;
    @BindView(R.id.llError)
    public LinearLayout llError;
    @BindView(R.id.tvAvgBreathErrorReason)
    public TextView tvAvgBreathErrorReason;
    @BindView(R.id.tvAvgBreathErrorAdvice)
    public TextView tvAvgBreathErrorAdvice;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;

    /**
     * Last day received through handleEvent; it is replaced on each qualifying event.
     */
    public SleepDayV7 sleepDay;
    /**
     * Created in setupRelaxNews; onArticlesLoaded writes into it.
     */
    public NewsAdapter newsAdapter;

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // The presenter is only used here for the article request made in setupRelaxNews.
        return new SleepPresenterImpl(this);
    }

    @Override
    public boolean useEventBus() {
        // Returning true is what routes bus messages to handleEvent, the only way day data reaches
        // this fragment.
        return true;
    }

    @Override
    public void handleEvent(EventMessage message) {
        try {
            switch (message.getCode()) {
                case 41:
                case 48:
                    // Logs the previously held day, because sleepDay is reassigned only on the
                    // next line.
                    Logger.d("========== breath show", "" + JsonUtils.toJson(sleepDay));
                    // The payload is cast without a check; a wrong type throws, the catch below
                    // prints it, and the views keep showing their previous state.
                    sleepDay = (SleepDayV7) message.getData();
                    bindSleepDay(sleepDay);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter must exist before the article request, because onArticlesLoaded writes into it.
     * Nested scrolling is off so the list scrolls with the enclosing page. The request asks for 5
     * articles and dereferences getUserInfo() directly.
     */
    public final void setupRelaxNews() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(llm);
        relaxNews.setNestedScrollingEnabled(false);
        // A tapped row is treated as an ArticleBean, and its H5_url opens in a closable web page
        // titled with the article's title.
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                ArticleBean article = (ArticleBean) item;
                openClosableWebPage(article.title, article.H5_url, true);
            }
        });
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 5);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView, Bundle extraParams) {
        // The chart is styled before showNoData, so the empty data set created by setChartData
        // lands on an already configured chart.
        setupChart();
        showNoData();
        setupRelaxNews();
        EventBus2.post(new EventMessage<>(69, 4));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_breath;
    }

    @OnClick(R.id.tvGoRecord)
    public void onViewClicked(View view) {
        // Only tvGoRecord is wired. It opens the sleep diary for the current user id and records
        // an analytics event for the click.
        switch (view.getId()) {
            case R.id.tvGoRecord:
                ActivityNavigator.navigateTo(getContext(),
                        SleepDiaryDayActivity.class,
                        UserManager.getInstance().getId());
                Analytics.trackEvent(requireContext(),
                        "Data_SleepDiary_Record_Click");
                break;
            default:
                break;
        }
    }

    /**
     * These contract callbacks do nothing here; the day report is driven by handleEvent, not by
     * onSleepDayLoaded.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    @Override
    public void onRequestFailed(String message, int requestId) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDayBean, String requestKey) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String requestKey) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepPeriod, String requestKey) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reportList) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {
        // Shows at most three articles: a list of 5 is cut to its first 3, while a list of 2 is
        // shown whole.
        if (articles.size() >= 3) {
            ArrayList<ArticleBean> news3 = new ArrayList<>();
            for (int i = 0; i < 3; i++) news3.add(articles.get(i));
            newsAdapter.setItems(news3);
        } else {
            newsAdapter.setItems(articles);
        }
    }

    @Override
    public void onLoadFailed(String message, int requestId) {

    }

    public final void setupChart() {


        // Legend, description text and both scale gestures are off, so the chart is a fixed view
        // that animates along x over 1500 ms.
        lcBreath.getLegend().setEnabled(false);
        lcBreath.getDescription().setText("");
        lcBreath.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcBreath.animateX(1500);
        lcBreath.setScaleYEnabled(false);
        lcBreath.setScaleXEnabled(false);

        XAxis xAxis = lcBreath.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B4C1C9));

        YAxis leftAxis = lcBreath.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Left-axis labels are spaced at least 15 apart, for example 0, 15, 30.
        leftAxis.setGranularity(15);
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));

        YAxis rightAxis = lcBreath.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        // Tapping does not highlight points. The extra offsets leave room below and to the left
        // for axis labels.
        lcBreath.setHighlightPerTapEnabled(false);
        lcBreath.setExtraBottomOffset(25);
        lcBreath.setExtraLeftOffset(20);

        // setChartData later passes the time labels to this marker through setxVals, so it can
        // show clock times.
        MarkerView markerView = new CustomMarkerView(getActivity(), 2);
        markerView.setChartView(lcBreath);
        lcBreath.setMarker(markerView);

    }

    /**
     * Resets the texts to placeholders and clears the chart. View updates sit in their own try, so
     * the chart reset still runs if one of them throws.
     */
    public final void showNoData() {
        try {

            ivExample.setVisibility(View.INVISIBLE);

            llReport.setAlpha(1f);
            tvNoData.setVisibility(View.VISIBLE);
            tvBreathRefer.setText("");
            tvAvgBreath.setText("--");
            tvAvgBreathStatus.setVisibility(View.INVISIBLE);
            ivAvgBreathStatus.setImageDrawable(null);
            llError.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> timeVal = new ArrayList<>();
        // Empty lists lead setChartData to build a fresh data set with no entries, and the chart
        // then shows its no-data text.
        setChartData(entries, timeVal);
    }

    public final void showBreathStages(int[] breathStages, String sleepTime) {

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> timeVal = new ArrayList<>();

        // Returns without touching the chart, so a day with no stages leaves whatever the chart
        // showed before.
        if (breathStages == null || breathStages.length == 0 || sleepTime.length() == 0) {
            return;
        }

        try {
            // 每个点间隔五分钟
            DateTime startTime = DateTime.parse(sleepTime, DateTimeFormat.forPattern(
                    "yyyy-MM-dd HH:mm:ss"));
            // Point i sits at x = i, and its label is the start time plus 5·i minutes. A start of
            // 23:55:00 with stages [14, 15, 16] gives labels 23:55, 00:00, 00:05 and points
            // (0,14), (1,15), (2,16).
            for (int i = 0; i < breathStages.length; i++) {
                try {
                    timeVal.add(startTime.toString("HH:mm"));
                    entries.add(new Entry(i, breathStages[i]));
                    startTime = startTime.plusMinutes(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Re-shows the status badge that showNoData hides.
            tvAvgBreathStatus.setVisibility(View.VISIBLE);

            setChartData(entries, timeVal);
        } catch (Exception e) {
            // If sleepTime does not match the pattern, the chart is emptied instead of keeping
            // stale points.
            ArrayList<Entry> emptyEntries = new ArrayList<>();
            ArrayList<String> emptyTimeVal = new ArrayList<>();
            setChartData(emptyEntries, emptyTimeVal);
            e.printStackTrace();
        }

    }

    public void setChartData(ArrayList<Entry> entries, ArrayList<String> timeVal) {


        // The existing data set is reused only while it holds entries. After an empty reset, the
        // next call takes the else branch and creates a new one.
        if (lcBreath.getData() != null
                && lcBreath.getData().getEntryCount() > 0) {
            IMarker marker = lcBreath.getMarker();

            if (marker != null && marker instanceof CustomMarkerView) {
                ((CustomMarkerView) marker).setxVals(timeVal);
            }

            // The formatter captures this call's timeVal, so it has to be replaced on each call to
            // match the new labels.
            lcBreath.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        // Maps x to a label by index modulo size and keeps the hour part. With 12
                        // labels, x = 13 uses index 1, and "23:55" becomes "23". Negative x or no
                        // labels give "".
                        if (value >= 0 && timeVal.size() > 0) {
                            return timeVal.get((int) value % timeVal.size()).substring
                                    (0, 2);
                        } else {
                            return "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }
            });
            ((LineDataSet) lcBreath.getData()
                    .getDataSetByIndex(0)).setValues(entries);
            try {
                // Posted through the activity, so a detached fragment makes getActivity() null;
                // the resulting exception is caught and printed.
                getActivity().runOnUiThread(this::refreshChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Linear line with a drawable fill, no circles and no value labels.
            LineDataSet lineDataSet = new LineDataSet(entries, "breathRate");
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setCircleRadius(0f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setColor(Color.parseColor("#94D7FF"));
            lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath_2));

            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);

            LineData chartData = new LineData(iLineDataSets);

            // The integer value formatter has no visible effect, because value drawing is turned
            // off a few lines below.
            chartData.setHighlightEnabled(true);
            chartData.setValueTextColor(Color.WHITE);
            chartData.setValueTextSize(9f);
            chartData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });

            chartData.setDrawValues(false);

            lcBreath.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        if (value >= 0 && timeVal.size() > 0) {
                            return timeVal.get((int) value % timeVal.size()).substring
                                    (0, 2);
                        } else {
                            return "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }
            });
            lcBreath.setData(chartData);
            try {
                getActivity().runOnUiThread(this::invalidateChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * After points are swapped in place, the data and then the chart must recompute their bounds
     * before redrawing, or the old axis range would remain.
     */
    private void refreshChart() {
        ((LineData) lcBreath.getData()).notifyDataChanged();
        lcBreath.notifyDataSetChanged();
        lcBreath.invalidate();
    }

    private void invalidateChart() {
        lcBreath.invalidate();
    }

    public final void bindSleepDay(SleepDayV7 sleepDay) {

        // A missing day or empty sleep_time counts as no data, but a present day's sample flag is
        // still applied after the reset.
        if (sleepDay == null || TextUtils.isEmpty(sleepDay.sleep_time)) {
            showNoData();
            if (sleepDay != null) {
                // is_show_sample equal to 1 shows the example image and dims the report to 0.6
                // alpha. Any other value hides the image at full opacity.
                ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
                llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1f);
            }
            return;
        }

        ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
        llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1f);

        int[] breathRateStage = sleepDay.breath_rate_stage;

        IndexInfo breathRate = sleepDay.breath_rate;

        // Limits are truncated to int: limits 12.0 and 19.9 give the prefix followed by "12~19".
        tvBreathRefer.setText(getResources().getString(R.string.tran_rsr) + (int) breathRate
                .smallest_limit + "~" + (int) breathRate
                .biggest_limit);

        // The average is truncated as well, so 15.8 shows as "15".
        tvAvgBreath.setText(String.valueOf((int) breathRate.value));

        tvAvgBreathStatus.setText(breathRate.abnormal_status);
        // The badge uses the normal background only when the status text equals the body_feed1
        // string; any other status uses the yellow one.
        tvAvgBreathStatus.setBackgroundResource(breathRate.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
        // 与前一天比较：0 不变，1 上升，2 下降
        switch (breathRate.compare_last_day) {
            case 2: {
                ivAvgBreathStatus.setImageResource(R.mipmap.icon_down_blue);
                break;
            }
            case 1: {
                ivAvgBreathStatus.setImageResource(R.mipmap.icon_up_blue);
                break;
            }
            case 0: {
                ivAvgBreathStatus.setImageResource(R.mipmap.icon_unchange_blue);
                break;
            }
            // Other compare values leave whatever icon was set before, since showNoData only
            // clears it on the no-data path.
            default:
                break;
        }

        // The cause/advice panel appears only for a logged-in user whose day has a non-empty
        // cause.
        if (UserManager.getInstance().isLogin()) {
            //如果有错误信息，则显示错误信息
            if (TextUtils.isEmpty(breathRate.cause)) {
                llError.setVisibility(View.GONE);
            } else {
                llError.setVisibility(View.VISIBLE);
                tvAvgBreathErrorReason.setText(getResources().getString(R.string.sdd_reasons) + breathRate.cause);
                tvAvgBreathErrorAdvice.setText(getResources().getString(R.string.sdd_suggests) + breathRate.suggest);
            }
        } else {
            llError.setVisibility(View.GONE);
        }
        // The chart is built last, and only then is the no-data text hidden.
        showBreathStages(breathRateStage, sleepDay.sleep_time);

        tvNoData.setVisibility(View.INVISIBLE);

    }
}
