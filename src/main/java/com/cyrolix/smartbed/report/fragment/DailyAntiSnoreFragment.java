/*
 * Shows one night's snoring and anti-snore report: a line chart of snore levels, a per-minute bar
 * chart of anti-snore actions, two counts with day-over-day arrows, a percentile line, and up to
 * three related articles. initView styles both charts, puts the screen in its no-data state and
 * asks the presenter for articles. The day's data arrives through the event bus in handleEvent,
 * which stores it in sleepDay and passes it to showSleepData. showSleepData turns the raw arrays
 * into chart entries through setLineChartData and setBarChartData. Those feed setLineChartValues
 * and setBarChartValues, which create each chart's single data set on the first call and replace
 * its values on later calls.
 */
package com.cyrolix.smartbed.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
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
import com.cyrolix.smartbed.mine.HitSnoringActivity;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;
import com.cyrolix.smartbed.report.other.CustomMarkerView;
import com.cyrolix.smartbed.widget.CustomBarChart;
import com.cyrolix.smartbed.widget.CustomLineChart;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import unnamed.DateAxisFormatter;
import com.github.mikephil.charting.components.YAxis;
import unnamed.CloudLoveContract;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import unnamed.EventMessage;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.IMarker;
import unnamed.JsonUtils;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.ToastUtils;
import unnamed.UserManager;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

/**
 * 防鼾功能
 */
public class DailyAntiSnoreFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    @BindView(R.id.tvNoData0)
    public TextView tvNoData0;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.snore_times_precent)
    public TextView snoreTimesP;

    @BindView(R.id.lcSnore)
    public CustomLineChart lcSnore;
    @BindView(R.id.bcSnore)
    public CustomBarChart bcSnore;

    @BindView(R.id.tvSnoreTimes)
    public TextView tvSnoreTimes;
    @BindView(R.id.ivSnoreStatus)
    public ImageView ivSnoreStatus;
    @BindView(R.id.tvAntiTimes)
    public TextView tvAntiTimes;
    @BindView(R.id.ivAntiStatus)
    public ImageView ivAntiStatus;
    @BindView(R.id.ivChartDesc)
    public ImageView ivChartDesc;
    /**
     * Last SleepDayV7 received from the event bus; it is written only in handleEvent and otherwise
     * used only for logging.
     */
    public SleepDayV7 sleepDay;
    //设置帮助
    @BindView(R.id.tvSet)
    public TextView tvSet;
    /**
     * Row that opens the anti-snore settings; resetViews hides it for users who cannot set
     * anti-snore, and nothing in this class shows it again.
     */
    @BindView(R.id.rlSetAnti)
    public RelativeLayout rlSetAnti;

    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    /**
     * Created in initNews and filled in onArticlesLoaded, so articles must not arrive before
     * initView has run.
     */
    public NewsAdapter newsAdapter;

    /**
     * Order matters: both charts must be styled before resetViews, because resetViews pushes empty
     * data into them and so creates each chart's only data set.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle savedInstanceState_orange) {
        initBarChart();
        initLineChart();
        resetViews();

        //获取文章列表
        initNews();
    }
 
  
    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_anti;
    }


    /**
     * Turned on so that handleEvent receives the day-report events that drive this screen.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 初始化关联文章
     */
    public final void initNews() {
        // Binds a vertical, non-nested-scrolling list of articles, opens the tapped article in a
        // closable web page, then asks the presenter for articles using the current user's phone
        // number and a count argument of 3.
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);
        relaxNews.setNestedScrollingEnabled(false);
        //点击事件-------------------------------------------------------------------------------
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                ArticleBean articleBean = (ArticleBean) data;
                // The adapter hands back the bound item as an Object, so the cast relies on
                // NewsAdapter holding ArticleBean items only.
                openClosableWebPage(articleBean.title, articleBean.H5_url, true);
            }
        });
        //先得到文章列表
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 3);
    }

    /**
     * 初始化柱状图
     */
    public final void initBarChart() {
        // no description text
        bcSnore.getDescription().setText("");
        bcSnore.setNoDataText("");

        // Limits how many bars may carry drawn value labels, so a night's worth of per-minute bars
        // shows none.
        bcSnore.setMaxVisibleValueCount(2);

        // scaling can now only be done on x- and y-axis separately
        bcSnore.setPinchZoom(false);
        bcSnore.animateY(1500);
        // 设置不能绘制阴影背景
        bcSnore.setDrawBarShadow(false);
        bcSnore.setScaleYEnabled(false);
        bcSnore.setScaleXEnabled(false);
        // 是否绘制背景
        bcSnore.setDrawGridBackground(false);

        //设置显示标签,黄点那个,默认为正方形
        bcSnore.getLegend().setEnabled(false);

        YAxis leftAxis = bcSnore.getAxisLeft();
        AxisBase rightAxis = bcSnore.getAxisRight();

          leftAxis.setDrawLabels(true);//设置是否启用绘制轴上的标签
          leftAxis.setDrawAxisLine(false);//设置是否启用轴线（轴上的线）
          leftAxis.setDrawGridLines(false);//设置是否启用网格线
          leftAxis.setGranularity(1f);

        // Forcing exactly two labels with a minimum of 0 makes the left axis show only 0 and the
        // top value, printed as whole numbers by the formatter below.
        leftAxis.setLabelCount(2, true);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));
        leftAxis.setAxisMinimum(0f);

          rightAxis.setDrawLabels(false);//设置是否启用绘制右侧标签（关闭右侧显示）
          rightAxis.setDrawAxisLine(false);//设置是否启用轴线（轴上的线）
          rightAxis.setDrawGridLines(false);//设置是否启用网格线

        XAxis xAxis = bcSnore.getXAxis();
        xAxis.setDrawLabels(true);//设置是否启用绘制轴上的标签
        xAxis.setDrawAxisLine(true);//设置是否启用轴线（轴上的线）
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置绘制标签的轴的位置，BOTTOM（在底部）
        xAxis.setDrawGridLines(false);//设置是否启用网格线
        //设置x轴文字颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B4C1C9));
        // Bars are width 1 and centered on whole x values, so starting the axis at -0.5 keeps the
        // first bar at x=0 from being cut in half.
        xAxis.setAxisMinimum(-0.5F);

        // The extra bottom and left space leaves room for the time labels and the marker near the
        // chart edges.
        bcSnore.setExtraBottomOffset(20);
        bcSnore.setExtraLeftOffset(20);

        // The bar marker gets its time labels later from setBarChartValues through setxVals.
        MarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv.setChartView(bcSnore);
        bcSnore.setMarker(mv);
    }

    /**
     * 初始化折线图
     */
    public final void initLineChart() {
        //标识
        lcSnore.getLegend().setEnabled(false);
        // no description text
        lcSnore.getDescription().setText("");
        lcSnore.setNoDataText("");
        lcSnore.animateY(1500);
        lcSnore.setScaleYEnabled(false);
        lcSnore.setScaleXEnabled(false);
        lcSnore.setScaleEnabled(false);

        lcSnore.setPinchZoom(false);
        //设置X轴
        XAxis xAxis = lcSnore.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        //设置x轴文字颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B4C1C9));




        YAxis leftAxis = lcSnore.getAxisLeft();
        leftAxis.setEnabled(true);//是否启用
        leftAxis.setDrawGridLines(false);//绘制网格线？
        leftAxis.setDrawAxisLine(false);//是否绘制轴线
        // This fixed maximum of 15 lasts only until resetViews, which initView calls right after
        // this method and which returns the maximum to automatic.
        leftAxis.setAxisMaximum(15f);//最大值
        leftAxis.setAxisMinimum(0f); // 最小值
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));


        YAxis rightAxis = lcSnore.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        lcSnore.getLegend().setEnabled(false);

        //设置不可点击
        lcSnore.setHighlightPerTapEnabled(false);
        //设置与底部之间的边界
        lcSnore.setViewPortOffsets(0, 0f, 0f, 12f);

        // Small labels pushed down by 12 fit the 12-pixel bottom offset set above, and the left
        // offset keeps y labels inside the fixed viewport.
        xAxis.setTextSize(8f);
        xAxis.setYOffset(12f);
        leftAxis.setXOffset(14f);


        // Tapping is off for this chart, so the marker is attached but the tap highlight that
        // would normally show it is turned off.
        MarkerView mv = new CustomMarkerView(getActivity(), 2);
        mv.setChartView(lcSnore);
        lcSnore.setMarker(mv);
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // The presenter answers through the CloudLoveView callbacks at the end of this class; only
        // onArticlesLoaded does any work.
        return new SleepPresenterImpl(this);
    }

    @Override
    public void handleEvent(EventMessage event) {
        // Codes 41 and 48 both carry a SleepDayV7 as their data, and both take the same path;
        // other codes are ignored.
        switch (event.getCode()) {
            case 41:
            case 48:
                // The log runs before the assignment below, so it prints the previously stored
                // day, which is null for the first event.
                Logger.d("========== anti show", "" + JsonUtils.toJson(sleepDay));

                // A payload that is not a SleepDayV7 throws ClassCastException here; a null
                // payload is handled by showSleepData as no data.
                showSleepData(sleepDay = (SleepDayV7) event.getData());
                break;
        }
    }

    @OnClick({R.id.tvSet})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvSet) {
            // Without bed info the settings page is not opened; the user only gets a toast.
            if (UserManager.getInstance().getBedInfo() == null) {
                ToastUtils.show(getContext(), getResources().getString(R.string.da_connect_first));
                return;
            }
            ManPageInfo info = new ManPageInfo();
            info.care_info = UserManager.getInstance().getCareInfo();
            info.bed_info = UserManager.getInstance().getBedInfo();

            // The settings screen receives the care and bed info as one JSON string built from
            // ManPageInfo.
            ActivityNavigator.start(getContext(), HitSnoringActivity.class, JsonUtils.toJson(info));
        }
    }

    /**
     * 重置视图，显示无数据界面
     */
    public final void resetViews() {
        // Only hides the settings row; when the user can set anti-snore the row keeps its current
        // visibility.
        if (!UserManager.getInstance().canSetAntiSnore()) {
            rlSetAnti.setVisibility(View.GONE);
        }
        // Clears the fixed 15 maximum from initLineChart so the y range follows the data on the
        // next draw.
        lcSnore.getAxisLeft().resetAxisMaximum();
        tvNoData0.setVisibility(View.VISIBLE);
        // Sending empty lists creates the line data set on the first call and empties it on later
        // calls, keeping the chart in the update branch afterwards.
        setLineChartValues(new ArrayList<Entry>(), new ArrayList<String>());

        // Any exception from the widgets is only printed, so a failure partway leaves some views
        // reset and others not.
        try {
            ivExample.setVisibility(View.INVISIBLE);
            llReport.setAlpha(1);
            tvNoData.setVisibility(View.VISIBLE);
            tvSnoreTimes.setText("--");
            tvAntiTimes.setText("--");

            ivSnoreStatus.setVisibility(View.INVISIBLE);
            ivAntiStatus.setVisibility(View.INVISIBLE);

            // An empty bar chart shares the no-data label shown above; showSleepData hides that
            // label only after both charts are filled.
            setBarChartValues(new ArrayList<BarEntry>(), new ArrayList<String>());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置折线图数据和时间
     *
     * @param snore_stage 打鼾数据
     * @param sleepTime   睡眠开始时间
     */
    public final void setLineChartData(int snore_stage[], String sleepTime) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // Returns before building anything, so an empty snore array leaves the chart's current
        // entries as they are; resetViews empties the chart by calling setLineChartValues
        // directly. sleepTime must not be null here, which showSleepData guarantees.
        if (snore_stage == null || snore_stage.length == 0 || sleepTime.length() == 0) {
            return;
        }
        try {
            // 每个数据点间隔5分钟
            DateTime start_date = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            // Each value becomes one point at x equal to its index, labeled with the start time
            // plus 5 minutes per step: a start of 23:40 with three values gives x 0, 1, 2 labeled
            // 23:40, 23:45, 23:50.
            for (int i = 0; i < snore_stage.length; i++) {
                try {
                    xVals.add(start_date.toString("HH:mm"));
                    yVals.add(new Entry(i, snore_stage[i]));
                    start_date = start_date.plusMinutes(5);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a parse failure of sleepTime, and then both lists are empty, which
        // clears the chart.
        setLineChartValues(yVals, xVals);
    }

    /**
     * 设置柱状图数据和时间
     *
     * @param arrays         防鼾数据
     * @param session_begins 开始时间
     * @param session_ends   结束时间
     */
    public final void setBarChartData(String arrays[], String session_begins, String session_ends) {
        try {
            List<BarEntry> yVals = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            // Anti-snore entries are timestamps, one per action. A null array throws inside the
            // try and, like these empty cases, ends in an empty chart.
            if (arrays.length == 0 || "".equals(session_begins) || "".equals(session_ends) || "".equals(arrays[0])) {
                setBarChartValues(new ArrayList<BarEntry>(), new ArrayList<String>());
                return;
            }

            // date1 walks forward from the session start; date2 is the first action, and both use
            // the same second-precision format.
            DateTime date1 = DateTime.parse(session_begins, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            DateTime date2 = DateTime.parse(arrays[0], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            // count is the x index of the next bar, so bars sit at 0, 1, 2 and each index has its
            // label at the same position in xVals.
            int count = 0;
            Logger.log("日期比较：" + date1.isBefore(date2) + date1.isBefore(date2.getMillis()));
            // Leading zero bars are added only when the first entry is later than the session
            // start. The loop stops on reaching the first entry's minute, because that minute
            // gets its own height-1 bar below.
            if (date1.isBefore(date2)) {
                // Leading zero bars appear only when the session starts before the first action.
                // With a start at 23:00:30 and a first action at 23:03:10, zero bars go at 23:00,
                // 23:01 and 23:02, and the loop stops when 23:03:30 is no longer before 23:03:00.
                yVals.add(new BarEntry(count, 0));
                xVals.add(date1.toString("HH:mm"));
                count++;
                while (true) {
                    if (date1.isBefore(date2)) {
                        Logger.log("日期比较：" + date1.isBefore(date2) + date1.isBefore(date2.getMillis()));
                        date1 = date1.plusMinutes(1);
                        if (date1.isBefore(date2.withSecondOfMinute(0))) {
                            yVals.add(new BarEntry(count, 0));
                            xVals.add(date1.toString("HH:mm"));
                            count++;
                            continue;
                        }
                    }
                    break;
                }
            }

            // Each action adds a bar of height 1 labeled with its minute, then zero bars for the
            // empty minutes before the next action.
            for (int i = 0; i < arrays.length; i++) {
                DateTime date3 = DateTime.parse(arrays[i], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                yVals.add(new BarEntry(count, 1));
                xVals.add(date3.toString("HH:mm"));
                count++;
                if (i + 1 < arrays.length) {
                    // Only the first 19 characters of the next entry are parsed, which is exactly
                    // the length of the yyyy-MM-dd HH:mm:ss pattern.
                    DateTime date4 = DateTime.parse(arrays[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    // A minute is skipped when its minute-of-hour equals the next action's, since
                    // that action adds its own bar. From 23:03:40 to 23:06:10 this adds zero bars
                    // at 23:04 and 23:05, then stops at 23:06:40.
                    while (date3.isBefore(date4.getMillis())) {
                        date3 = date3.plusMinutes(1);
                        if (date3.getMinuteOfHour() != date4.getMinuteOfHour()) {
                            yVals.add(new BarEntry(count, 0));
                            xVals.add(date3.toString("HH:mm"));
                            count++;
                        }

                    }
                }
            }

            // Trailing zero bars run from the last action up to the session end. From 23:06:40 to
            // 23:09:20 this adds 23:07 and 23:08, and the end minute itself gets no bar.
            date1 = DateTime.parse(session_ends, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            date2 = DateTime.parse(arrays[arrays.length - 1], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            while (true) {
                if (date2.isBefore(date1)) {
                    date2 = date2.plusMinutes(1);
                    if (date2.getMinuteOfHour() != date1.getMinuteOfHour()) {
                        yVals.add(new BarEntry(count, 0));
                        xVals.add(date2.toString("HH:mm"));
                        count++;
                    }
                } else {
                    break;
                }
            }
            // Any parse or index failure above lands in the catch below, so the bar chart shows
            // either the whole timeline or nothing.
            setBarChartValues(yVals, xVals);
        } catch (Exception e) {
            setBarChartValues(new ArrayList<BarEntry>(), new ArrayList<String>());
            e.printStackTrace();
        }


    }

    /**
     * The first call builds and styles the single data set; later calls swap in new values and a
     * new label list. Chart drawing is posted through getActivity, so a detached fragment throws
     * and the error is only printed.
     */
    public void setLineChartValues(ArrayList<Entry> values, ArrayList<String> xVals) {
        try {
            // create a dataset and give it a type
            if (lcSnore.getData() != null && lcSnore.getData().getDataSetCount() > 0) {
                // Both the marker and the axis formatter are rebuilt with the new xVals, so
                // tooltips and labels match the new entries.
                AxisBase xAxis = lcSnore.getXAxis();
                IMarker marker = lcSnore.getMarker();
                if (marker != null && marker instanceof CustomMarkerView) {
                    CustomMarkerView markerView = (CustomMarkerView) marker;
                    markerView.setxVals(xVals);
                }
                // The x label is the first two characters of the HH:mm label, which is the hour.
                // Value 13 with 40 labels gives the hour of index 13; negative values or an empty
                // list give an empty string, and the modulo keeps the index inside the list.
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            if (value >= 0 && xVals.size() > 0) {
                                return xVals.get((int) value % xVals.size()).substring(0, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";

                    }
                });
                ((LineDataSet) lcSnore.getData().getDataSetByIndex(0)).setValues(values);
                try {
                    // This branch needs notifyDataChanged and notifyDataSetChanged so the chart
                    // recomputes its ranges from the replaced values before redrawing.
                    getActivity().runOnUiThread(this::refreshLineChart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Thin linear line without circles or value labels; this set is kept for later
                // calls and only its values change.
                LineDataSet set1 = new LineDataSet(values, "rate");
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setDrawValues(false);
                set1.setDrawCircles(false);
                set1.setLineWidth(1.5f);
                set1.setDrawHighlightIndicators(false);
                set1.setColor(Color.parseColor("#94D7FF"));
                List<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.setDrawValues(true);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
                // Together with the tap setting in initLineChart, this stops points from being
                // highlighted.
                data.setHighlightEnabled(false);

                XAxis xAxis = lcSnore.getXAxis();
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            if (value >= 0 && xVals.size() > 0) {
                                return xVals.get((int) value % xVals.size()).substring(0, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";

                    }
                });

                //设置数据
                lcSnore.setData(data);
                try {
                    // A newly set LineData is already measured by setData, so a plain invalidate
                    // is enough here.
                    getActivity().runOnUiThread(this::invalidateLineChart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted to the UI thread by setLineChartValues after values are replaced in place.
     */
    private void refreshLineChart() {
        lcSnore.getData().notifyDataChanged();
        lcSnore.notifyDataSetChanged();
        lcSnore.invalidate();
    }

    /**
     * Posted by setLineChartValues after the first setData.
     */
    private void invalidateLineChart() {
        lcSnore.invalidate();
    }

    /**
     * Same two-branch pattern as setLineChartValues, applied to the bar chart with
     * DateAxisFormatter for labels. The outer catch ignores errors, so a failure leaves the chart
     * as it was.
     */
    public void setBarChartValues(List<BarEntry> values, ArrayList<String> xVals) {
        try {
            // create a dataset and give it a type
            if (bcSnore.getData() != null && bcSnore.getData().getDataSetCount() > 0) {
                // Relies on data set 0 being the BarDataSet created in the other branch.
                DataSet set1 = (BarDataSet) bcSnore.getBarData().getDataSetByIndex(0);
                IMarker marker = bcSnore.getMarker();
                if (marker != null && marker instanceof CustomMPLineChartMarkerView) {
                    CustomMPLineChartMarkerView markerView = (CustomMPLineChartMarkerView) marker;
                    markerView.setxVals(xVals);
                }
                set1.setValues(values);
                // A new formatter is needed on each update because it holds the label list of this
                // particular timeline.
                bcSnore.getXAxis().setValueFormatter(new DateAxisFormatter(bcSnore, xVals));
                try {
                    getActivity().runOnUiThread(this::refreshBarChart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BarDataSet set1;
                set1 = new BarDataSet(values, "");
                set1.setColor(Color.parseColor("#72B8E0"));

                set1.setBarBorderWidth(-150f);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                bcSnore.getXAxis().setValueFormatter(new DateAxisFormatter(bcSnore, xVals));
                // A width of 1 equals the spacing between consecutive x indices, so the per-minute
                // bars touch and form a continuous timeline.
                data.setBarWidth(1);
                bcSnore.setBorderWidth(0);
                bcSnore.setData(data);
                try {
                    // No notify calls are needed here because setData is passed a freshly built
                    // BarData.
                    getActivity().runOnUiThread(this::invalidateBarChart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posted by setBarChartValues after values are replaced in place.
     */
    private void refreshBarChart() {
        bcSnore.getData().notifyDataChanged();
        bcSnore.notifyDataSetChanged();
        bcSnore.invalidate();
    }

    private void invalidateBarChart() {
        bcSnore.invalidate();
    }

    /**
     * A missing day or an empty sleep_time means no night to show. The sample flag is still
     * applied, because a sample report may come without a sleep time.
     */
    public final void showSleepData(SleepDayV7 cr) {
        if (cr == null || TextUtils.isEmpty(cr.sleep_time)) {
            resetViews();

            if (cr != null) {
                // is_show_sample equal to 1 shows the example badge and dims the report to 0.6
                // alpha; any other value shows the report at full opacity.
                ivExample.setVisibility(1 == cr.is_show_sample ? View.VISIBLE : View.INVISIBLE);
                llReport.setAlpha(1 == cr.is_show_sample ? 0.6f : 1f);
            }

            return;
        }
        // From here the day must contain snore_times and anti_snore_times; a missing one throws,
        // because this method has no try.
        ivExample.setVisibility(1 == cr.is_show_sample ? View.VISIBLE : View.INVISIBLE);
        llReport.setAlpha(1 == cr.is_show_sample ? 0.6f : 1f);

        // Each IndexInfo's value is a count, shown truncated to an int, and compare_last_day
        // selects the arrow.
        IndexInfo anti_snore_times = cr.anti_snore_times;
        IndexInfo snore_times = cr.snore_times;
        //防鼾时段
        String[] anti_snore_stage = cr.anti_snore_stage;
        //设置打鼾数据
        setLineChartData(cr.snore_stage, cr.sleep_time);
        tvNoData0.setVisibility(View.INVISIBLE);

        //打鼾次数
        tvSnoreTimes.setText(String.valueOf((int) snore_times.value));
        //显示环比
        snoreTimesP.setText(getString(R.string.da_more).concat(Math.round(cr.snore_surpass_ratio * 10000) / 100.0f + "").concat(getString(R.string.da_user)));

        // 0 means unchanged, 1 up and 2 down; any other value keeps the previous icon.
        switch (snore_times.compare_last_day) {
            case 0:
                ivSnoreStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                break;
            case 1:
                ivSnoreStatus.setImageResource(R.mipmap.icon_up_red);
                break;
            case 2:
                ivSnoreStatus.setImageResource(R.mipmap.icon_down_blue);
                break;
        }
        //防鼾次数
        tvAntiTimes.setText(String.valueOf((int) anti_snore_times.value));
        // Uses the same 0, 1, 2 icon mapping as the snore count above.
        switch (anti_snore_times.compare_last_day) {
            case 0:
                ivAntiStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                break;
            case 1:
                ivAntiStatus.setImageResource(R.mipmap.icon_up_red);
                break;
            case 2:
                ivAntiStatus.setImageResource(R.mipmap.icon_down_blue);
                break;
        }
        //防鼾柱状图数据和时间
        setBarChartData(anti_snore_stage, cr.sleep_time, cr.wake_time);
        // The no-data label and the arrows change only after both charts have been fed, matching
        // the reverse done in resetViews.
        tvNoData.setVisibility(View.INVISIBLE);
        ivSnoreStatus.setVisibility(View.VISIBLE);
        ivAntiStatus.setVisibility(View.VISIBLE);
    }

    /**
     * The contract's other callbacks have empty bodies: this fragment gets day data from
     * handleEvent rather than from presenter callbacks.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {
        // At most the first three articles are shown. A list of five keeps items 0 to 2, and a
        // shorter list is passed through unchanged.
        if (articles.size() >= 3) {
            ArrayList<ArticleBean> copy = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                copy.add(articles.get(i));
            }
            newsAdapter.setItems(copy);
        } else {
            newsAdapter.setItems(articles);
        }
    }

    /**
     * Day, month and refresh results are ignored here, as are failures, so a failed article
     * request leaves the list empty.
     */
    @Override
    public void onSleepDayLoaded(SleepDayV7 c, String tag) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 c, String tag) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 rls, String tag) {

    }

    @Override
    public void onRequestFailed(String str, int actionType) {

    }

    @Override
    public void onLoadFailed(String b, int actionType) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reportList) {

    }
}
