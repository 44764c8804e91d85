/*
 * Shows one night's sleep report and keeps it in sync with report objects that arrive as events.
 * handleEvent stores each SleepDayV7 in sleepDay and hands it to bindSleepDay. bindSleepDay fills
 * the text views, feeds stage minutes to the donut pie chart, and turns the sleep_stage string
 * into a per-minute bar chart through parseSleepStages and updateBarChart. When there is no
 * report, showNoData puts back dashes, zeros and a faded placeholder pie. The presenter also loads
 * articles into a list capped at three rows, and tapping a status tag opens an advice popup built
 * from the stored sleepDay.
 */
package com.cyrolix.smartbed.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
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
import com.cyrolix.smartbed.dialog.ConfirmHasTitleMoreLinesPopup;
import com.cyrolix.smartbed.report.SleepDiaryDayActivity;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.report.other.XYMarkerView;
import com.cyrolix.smartbed.widget.CustomBarChart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import unnamed.CloudLoveContract;
import unnamed.UserManager;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.EventMessage;
import unnamed.PopupDialog;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import unnamed.CommonUtils;
import unnamed.DateAxisFormatter;
import org.joda.time.DateTime;
import com.github.mikephil.charting.components.XAxis;
import unnamed.EventBus2;

/**
 * 夜间睡眠界面
 */
public class DailySleepFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {

    @BindView(R.id.tvSleepTime)
    public TextView tvSleepTime;
    @BindView(R.id.tvWakeTime)
    public TextView tvWakeTime;
    @BindView(R.id.ivGradeStatus)
    public ImageView ivGradeStatus;
    @BindView(R.id.tvGrade)
    public TextView tvGrade;
    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;
    @BindView(R.id.tvSleepLengthStatus)
    public TextView tvSleepLengthStatus;
    @BindView(R.id.tvBodyMoveTimes)
    public TextView tvBodyMoveTimes;
    @BindView(R.id.tvBodyMoveStatus)
    public TextView tvBodyMoveStatus;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.tvDeepHour)
    public TextView tvDeepHour;
    @BindView(R.id.tvDeepMinute)
    public TextView tvDeepMinute;
    @BindView(R.id.tvDeepPercent)
    public TextView tvDeepPercent;
    @BindView(R.id.tvDeepStatus)
    public TextView tvDeepStatus;
    @BindView(R.id.tvShallowHour)
    public TextView tvShallowHour;
    @BindView(R.id.tvShallowMinute)
    public TextView tvShallowMinute;
    @BindView(R.id.tvShallowPercent)
    public TextView tvShallowPercent;
    @BindView(R.id.tvShallowStatus)
    public TextView tvShallowStatus;
    @BindView(R.id.tvLeaveHour)
    public TextView tvLeaveHour;
    @BindView(R.id.tvLeaveMinute)
    public TextView tvLeaveMinute;
    @BindView(R.id.tvLeavePercent)
    public TextView tvLeavePercent;
    @BindView(R.id.tvLeaveStatus)
    public TextView tvLeaveStatus;
    @BindView(R.id.clNoData)
    public ConstraintLayout clNoData;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    @BindView(R.id.pcSleep)
    public PieChart pcSleep;
    @BindView(R.id.bcSleep)
    public CustomBarChart bcSleep;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    /**
     * Created in initNewsList before the article request is sent, because onArticlesLoaded writes
     * straight into this adapter.
     */
    public NewsAdapter newsAdapter;


    /**
     * Last report received through handleEvent. onViewClicked reads its index blocks to fill the
     * advice popups.
     */
    public SleepDayV7 sleepDay;


    /**
     * Formats bar x-axis labels. Its label list starts empty and is replaced on every bar chart
     * update.
     */
    public DateAxisFormatter xAxisFormatter;
    /**
     * Feeds the tap marker. It always gets the same label list as xAxisFormatter, so bar index i
     * shows the same HH:mm on the axis and in the marker.
     */
    public DateAxisFormatter markerFormatter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_sleep;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }


    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle arguments) {
        getArguments();
        // Both charts are configured before showNoData runs, because showNoData clears the bar
        // chart and pushes placeholder data into the pie chart.
        initBarChart();
        initPieChart();
        showNoData();
        initNewsList();
        // Posts an event with code 69 and data 0 once the views are ready. The report itself comes
        // back later through handleEvent.
        EventBus2.post(new EventMessage<>(69, 0));
    }

    private void invalidatePieChart() {
        pcSleep.invalidate();
    }

    private void invalidateBarChart() {
        bcSleep.invalidate();
    }

    /**
     * Used after the existing data set's entries were replaced in place. The data object and the
     * chart both have to recompute totals and bounds before redrawing, otherwise the old slice
     * sizes would remain.
     */
    private void refreshPieChart() {
        pcSleep.getData().notifyDataChanged();
        pcSleep.notifyDataSetChanged();
        pcSleep.invalidate();
    }

    /**
     * Same in-place refresh as the pie version, for the bar chart's replaced entries.
     */
    private void refreshBarChart() {
        ((BarData) bcSleep.getData()).notifyDataChanged();
        bcSleep.notifyDataSetChanged();
        bcSleep.invalidate();
    }

    /**
     * Empty center text; drawing of center text is also switched off in initPieChart.
     */
    public final SpannableString createEmptyCenterText() {
        return new SpannableString("");
    }

    public final void initNewsList() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);
        //禁用滑动效果
        relaxNews.setNestedScrollingEnabled(false);
        // Each clicked row is cast to ArticleBean, and its title and H5_url are handed to
        // openClosableWebPage with the flag true.
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj) {
                ArticleBean item = (ArticleBean) obj;
                openClosableWebPage(item.title, item.H5_url, true);

            }
        });

        // Requests page 1 of articles for the current user's phone; the reply lands in
        // onArticlesLoaded.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 1);
    }


    public final void initBarChart() {
        bcSleep.getDescription().setText("");
        bcSleep.setNoDataText("");
        // Value labels are limited to small entry counts here. Values are also given a zero text
        // color when bar data is built.
        bcSleep.setMaxVisibleValueCount(4);
        bcSleep.setScaleXEnabled(false);
        bcSleep.setScaleYEnabled(false);
        bcSleep.setPinchZoom(false);
        // Plays a 1500 ms horizontal animation on the chart.
        bcSleep.animateX(1500);
        bcSleep.setDrawBarShadow(false);
        bcSleep.setDrawGridBackground(false);
        //设置是否绘制图表边框的线
        bcSleep.setDrawBorders(false);
        //设置图表边框的线宽
        bcSleep.setBorderWidth(0f);
        //点击某个柱子后再点击当前柱子是否隐藏高亮
        bcSleep.setHighlightPerTapEnabled(true);
        //设置图表边框的颜色
        bcSleep.setBorderColor(getResources().getColor(R.color.transparent));

        YAxis leftYAxis = bcSleep.getAxisLeft();
        YAxis rightYAxis = bcSleep.getAxisRight();
        leftYAxis.setDrawLabels(false);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(false);
        // A zero baseline keeps the stage heights 1, 2 and 3 proportional from the bottom edge.
        leftYAxis.setAxisMinimum(0f);
        rightYAxis.setDrawLabels(false);
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setDrawGridLines(false);
        bcSleep.getLegend().setEnabled(false);

        XAxis xAxis = bcSleep.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(5);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B4C1C9));
        // Each formatter gets its own empty label list. updateBarChart gives both the same labels.
        xAxisFormatter = new DateAxisFormatter(bcSleep, new ArrayList<>());
        markerFormatter = new DateAxisFormatter(bcSleep, new ArrayList<>());

        // Because highlight-per-tap is on, tapping a bar shows this marker, which reads its labels
        // from markerFormatter.
        XYMarkerView markerView = new XYMarkerView(getActivity(), markerFormatter);
        markerView.setChartView(bcSleep);
        bcSleep.setMarker(markerView);
    }

    /**
     * 初始化饼图
     */
    public final void initPieChart() {
        // In percent mode each slice is drawn as its share of the total, so the ratios from
        // updateSleepPieData appear as percentages.
        pcSleep.setUsePercentValues(true);
        pcSleep.setNoDataText("");
        pcSleep.getDescription().setEnabled(false);
        pcSleep.setExtraOffsets(5, 10, 5, 5);
        pcSleep.setDragDecelerationEnabled(true);
        pcSleep.setDragDecelerationFrictionCoef(0.95f);
        pcSleep.setCenterText(createEmptyCenterText());
        pcSleep.setDrawHoleEnabled(true);

        pcSleep.setHoleColor(Color.TRANSPARENT);
        pcSleep.setTransparentCircleColor(Color.TRANSPARENT);
        pcSleep.setTransparentCircleAlpha(0);
        // With radius 58 the pie becomes a ring. The transparent circle at 61 is invisible at
        // alpha 0 until showNoData raises that alpha to 70; bindSleepDay sets it back to 0.
        pcSleep.setHoleRadius(58f);
        pcSleep.setTransparentCircleRadius(61f);
        pcSleep.setDrawCenterText(false);
        pcSleep.setRotationAngle(0);
        pcSleep.setRotationEnabled(false);
        pcSleep.setHighlightPerTapEnabled(false);
        pcSleep.getLegend().setEnabled(false);

        // Slice labels are hidden both by color and by flag, so only slice colors show.
        pcSleep.setEntryLabelColor(Color.TRANSPARENT);
        pcSleep.setDrawEntryLabels(false);
        pcSleep.setDrawSlicesUnderHole(false);
    }

    /**
     * Converts three stage durations into ratios and pushes them to the pie with fixed deep,
     * shallow and awake colors, in that order.
     */
    public final void updateSleepPieData(int deepValue, int shallowValue, int awakeValue) {
        // All-zero input returns early, leaving the previous pie as it was and avoiding a 0/0
        // ratio.
        if (deepValue == 0 && shallowValue == 0 && awakeValue == 0) {
            return;
        }
        try {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            // The sum is a float so the divisions below are not integer divisions.
            float sumValue = deepValue + shallowValue + awakeValue;
            // Each ratio is formatted through CommonUtils.formatFloat with 2 and parsed back into
            // a float.
            float deepRatio = Float.parseFloat(CommonUtils.formatFloat(deepValue / sumValue, 2));
            float shallowRatio = Float.parseFloat(CommonUtils.formatFloat(shallowValue / sumValue, 2));
            // Awake takes the remainder so the three slices add up to 1. With 25, 70, 5 the ratios
            // are 0.25, 0.70 and 1 - 0.25 - 0.70 = 0.05.
            float awakeRatio = 1 - deepRatio - shallowRatio;
            entries.add(new PieEntry(deepRatio, "深睡"));
            entries.add(new PieEntry(shallowRatio, "浅睡"));
            entries.add(new PieEntry(awakeRatio, "清醒"));
            colors.add(Color.parseColor("#7AC2EC"));
            colors.add(Color.parseColor("#C3D4E8"));
            colors.add(Color.parseColor("#FFFF00"));
            updatePieChart(entries, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets every field to its empty look: dashes for grade and times, "--%" for percentages, 0
     * for durations and body moves, and status tags hidden. The "no data" overlay is shown.
     */
    public final void showNoData() {
        ivExample.setVisibility(View.INVISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        clNoData.setVisibility(View.VISIBLE);
        llReport.setAlpha(1);
        tvGrade.setText("--");
        tvSleepTime.setText("--:--");
        tvWakeTime.setText("--:--");
        ivGradeStatus.setVisibility(View.INVISIBLE);
        try {
            // Clearing drops the bar data entirely, so the next updateBarChart builds fresh data
            // sets.
            bcSleep.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pie is faded and filled with the fixed 25/70/5 proportions so an example ring
        // appears behind the "no data" overlay.
        pcSleep.setAlpha(0.6f);
        pcSleep.setTransparentCircleAlpha(70);
        setSleepProportions(25, 70, 5);
        tvDeepPercent.setText("--%");
        tvShallowPercent.setText("--%");
        tvLeavePercent.setText("--%");
        tvBodyMoveTimes.setText("0");
        tvSleepHour.setText("0");
        tvSleepMinute.setText("0");
        tvDeepHour.setText("0");
        tvDeepMinute.setText("0");
        tvDeepStatus.setVisibility(View.INVISIBLE);
        tvShallowStatus.setVisibility(View.INVISIBLE);
        tvLeaveStatus.setVisibility(View.INVISIBLE);
        tvShallowHour.setText("0");
        tvShallowMinute.setText("0");
        tvLeaveHour.setText("0");
        tvLeaveMinute.setText("0");
        tvSleepLengthStatus.setVisibility(View.INVISIBLE);
        tvBodyMoveStatus.setVisibility(View.INVISIBLE);
    }


    /**
     * Thin pass-through used by both showNoData and bindSleepDay.
     */
    public final void setSleepProportions(int deepRatio, int shallowRatio, int awakeRatio) {
        updateSleepPieData(deepRatio, shallowRatio, awakeRatio);
    }


    /**
     * If the chart already has a data set, its entries and colors are swapped in place and fully
     * refreshed. Otherwise a new PieData is built and attached, and only a redraw is requested.
     */
    public void updatePieChart(List<PieEntry> entries, ArrayList<Integer> colors) {
        try {
            if (pcSleep.getData() != null && pcSleep.getData().getDataSetCount() > 0) {
                // Index 0 is the single data set created in the else branch below.
                PieDataSet dataSet = (PieDataSet) pcSleep.getData().getDataSetByIndex(0);
                dataSet.setEntries(entries);
                dataSet.setColors(colors);
                try {
                    // The redraw is posted to the UI thread of the host activity.
                    getActivity().runOnUiThread(() -> {
                        refreshPieChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PieDataSet pieDataSet = new PieDataSet(entries, getResources().getString(R.string.daily_sleep));
                pieDataSet.setSliceSpace(0);
                pieDataSet.setSelectionShift(5);

                pieDataSet.setColors(colors);

                pieDataSet.setUsingSliceColorAsValueLineColor(true);
                pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

                PieData data = new PieData(pieDataSet);
                data.setValueFormatter(new PercentFormatter(pcSleep));
                data.setValueTextSize(11f);
                // A text color of 0 is fully transparent ARGB, so the percent values are computed
                // but not visibly drawn.
                data.setValueTextColor(0);
                pcSleep.setData(data);
                // Passing null clears any highlighted slice left from earlier data.
                pcSleep.highlightValues(null);

                try {
                    getActivity().runOnUiThread(() -> {
                        invalidatePieChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incoming stage lists map to data-set indices in reverse: step1 goes to index 3, step2 to 2,
     * step3 to 1 and step4 to 0. Both branches keep this same mapping.
     */
    public void updateBarChart(List<BarEntry> step1Entries,
                               List<BarEntry> step2Entries,
                               List<BarEntry> step3Entries,
                               List<BarEntry> step4Entries,
                               ArrayList<String> xAxisList) {
        try {
            // Reuse path. It expects the four data sets created in the else branch, in index order
            // 0 to 3.
            if (bcSleep.getData() != null && ((BarData) bcSleep.getData()).getDataSetCount() > 0) {
                BarDataSet dataSet4 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(3);
                BarDataSet dataSet3 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(2);
                BarDataSet dataSet2 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(1);
                BarDataSet dataSet1 = (BarDataSet) bcSleep.getBarData().getDataSetByIndex(0);
                dataSet4.setEntries(step1Entries);
                dataSet3.setEntries(step2Entries);
                dataSet2.setEntries(step3Entries);
                dataSet1.setEntries(step4Entries);

                XAxis xAxis = bcSleep.getXAxis();//获取X轴
                // Both formatters get the new labels before the refresh, so the axis and marker
                // match the new entry positions.
                xAxisFormatter.setLabels(xAxisList);
                markerFormatter.setLabels(xAxisList);
                xAxis.setValueFormatter(xAxisFormatter);//自定义X轴标签显示格式
                getActivity().runOnUiThread(() -> {
                    refreshBarChart();
                });
            } else {
                //创建多个数据集
                BarDataSet dataSet4 = new BarDataSet(step1Entries, "");
                // Colors are set per data set, so each stage list keeps its own color whichever
                // branch built it.
                dataSet4.setColor(Color.parseColor("#7AC2EC"));//深睡
                BarDataSet dataSet3 = new BarDataSet(step2Entries, "");
                dataSet3.setColor(Color.parseColor("#C3D4E8"));//浅睡
                BarDataSet dataSet2 = new BarDataSet(step3Entries, "");
                dataSet2.setColor(Color.parseColor("#FFFF00"));//清醒
                BarDataSet dataSet1 = new BarDataSet(step4Entries, "");
                dataSet1.setColor(Color.parseColor("#FFFF00"));//清醒


                // Adding order fixes the indices used by the reuse path above: dataSet1 at 0
                // through dataSet4 at 3.
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet1);
                dataSets.add(dataSet2);
                dataSets.add(dataSet3);
                dataSets.add(dataSet4);
                BarData data = new BarData(dataSets);
                //柱子值上显示
                data.setDrawValues(true);

                XAxis xAxis = bcSleep.getXAxis();//获取X轴
                xAxisFormatter.setLabels(xAxisList);
                markerFormatter.setLabels(xAxisList);
                xAxis.setValueFormatter(xAxisFormatter);//自定义X轴标签显示格式
                //设置柱子宽度偏移量 越小柱子的宽度越窄间隔越大
                data.setBarWidth(1.05f);


                // Bar values are transparent, so only bar heights and axis labels are visible.
                data.setValueTextColor(0);
                bcSleep.setData(data);
                getActivity().runOnUiThread(() -> {
                    invalidateBarChart();
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the stage string into one bar per minute, with heights 3, 2 or 1 by stage, plus a
     * matching HH:mm label per bar. The results are passed to updateBarChart.
     */
    public final void parseSleepStages(String sleepInfo, String bedTime) {
        try {
            List<BarEntry> step1Entries = new ArrayList<>();
            List<BarEntry> step2Entries = new ArrayList<>();
            List<BarEntry> step3Entries = new ArrayList<>();
            List<BarEntry> step4Entries = new ArrayList<>();
            int xIndex = 0;
            ArrayList<String> xAxisList = new ArrayList<>();
            // Brackets are stripped and the rest is split on commas. Each element is read as a
            // "yyyy-MM-dd HH:mm:ss" timestamp in characters 0 to 18, with a stage digit at
            // character 20.
            String[] sleepInfoArray = sleepInfo.replace("[", "").replace("]", "").split(",");
            for (int i = 0; i < sleepInfoArray.length; i++) {
                // Elements shorter than 21 characters have no stage digit and are skipped without
                // using an x index.
                if (sleepInfoArray[i].length() >= 21) {
                    boolean isLastData = i + 1 == sleepInfoArray.length;
                    // The first element is dropped when its stage is 0, and the last element is
                    // dropped when its stage is 3. Every other element is plotted.
                    if ((i != 0 || Integer.parseInt(sleepInfoArray[i].substring(20, 21)) != 0)
                            && (!isLastData || 3 != Integer.parseInt(sleepInfoArray[i].substring(20, 21)))) {
                        DateTime stepTime = DateTime.parse(sleepInfoArray[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                        try {
                            // Elements stamped before bedTime are skipped. If bedTime cannot be
                            // parsed, the exception is printed and the element is kept.
                            if (stepTime.isBefore(DateTime.parse(bedTime.substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")))) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Logger.debug("===========sleep1=" + stepTime.toString("HH:mm") + "," + Integer.parseInt(sleepInfoArray[i].substring(20, 21)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stage 1 goes to step1 with height 3, stage 2 to step2 with height 2,
                        // stage 0 to step3 with height 1, and stage 3 to step4 with height 1.
                        // Every bar takes the next x index and appends its own label, so labels
                        // stay aligned with bars.
                        switch (Integer.parseInt(sleepInfoArray[i].substring(20, 21))) {
                            case 1:
                                step1Entries.add(new BarEntry(xIndex++, 3));
                                xAxisList.add(stepTime.toString("HH:mm"));
                                break;
                            case 0:
                                step3Entries.add(new BarEntry(xIndex++, 1));
                                xAxisList.add(stepTime.toString("HH:mm"));
                                break;
                            case 2:
                                step2Entries.add(new BarEntry(xIndex++, 2));
                                xAxisList.add(stepTime.toString("HH:mm"));
                                break;
                            case 3:
                                step4Entries.add(new BarEntry(xIndex++, 1));
                                xAxisList.add(stepTime.toString("HH:mm"));
                                break;
                            default:
                        }
                        // Fills the gap up to the next element with one bar per minute in the
                        // current stage. For example, 23:00 followed by 23:04 yields filler bars
                        // at 23:01, 23:02 and 23:03, and the next element then adds 23:04.
                        if (!isLastData && sleepInfoArray[i + 1].length() >= 21) {
                            DateTime stepTimeEnd = DateTime.parse(sleepInfoArray[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                            for (; stepTime.isBefore(stepTimeEnd.minusMinutes(1).getMillis());) {
                                stepTime = stepTime.plusMinutes(1);
                                //防止出现00:00 00:00的情况
                                if (stepTime.getMinuteOfDay() == stepTimeEnd.getMinuteOfDay()){
                                    // stepTime has already advanced, so the loop still moves
                                    // forward while skipping a label equal to the next element's
                                    // minute. This can happen when timestamps carry seconds, for
                                    // example 23:00:00 followed by 23:01:50.
                                    continue;
                                }
                                try {
                                    Logger.debug("===========sleep2=" + stepTime.toString("HH:mm") + "," + Integer.parseInt(sleepInfoArray[i].substring(20, 21)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                switch (Integer.parseInt(sleepInfoArray[i].substring(20, 21))) {
                                    case 0:

                                        step3Entries.add(new BarEntry(xIndex++, 1));
                                        xAxisList.add(stepTime.toString("HH:mm"));
                                        break;
                                    case 1:
                                        step1Entries.add(new BarEntry(xIndex++, 3));
                                        xAxisList.add(stepTime.toString("HH:mm"));
                                        break;
                                    case 2:
                                        step2Entries.add(new BarEntry(xIndex++, 2));
                                        xAxisList.add(stepTime.toString("HH:mm"));
                                        break;
                                    case 3:
                                        step4Entries.add(new BarEntry(xIndex++, 1));
                                        xAxisList.add(stepTime.toString("HH:mm"));
                                        break;
                                    default:
                                }
                            }
                        }
                    }
                }
            }
            // Clearing sets the chart data to null, so updateBarChart here always takes its
            // creation branch.
            bcSleep.clear();
            // Only a NumberFormatException from reading a stage digit is caught around this parse.
            updateBarChart(step1Entries, step2Entries, step3Entries, step4Entries, xAxisList);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public final int getSecondsOfHour(int time) {
        if (time >= 0 && time <= 12) {
            return 24 * 60 * 60;
        }
        return 0;
    }

    public final void drawSleepStages(String sleepStages, String sleepTime) {
        parseSleepStages(sleepStages, sleepTime);
    }

    /**
     * A report counts as present only when it is non-null and has a non-empty sleep_time. Each
     * section sits in its own try, so a missing field only leaves that section unfilled.
     */
    public final void bindSleepDay(SleepDayV7 sleepDay) {
        String sleepTime, wakeTime;
        if (sleepDay != null && !TextUtils.isEmpty(sleepDay.sleep_time)) {
            // Sample reports show the example badge and dim the report area to 0.6 alpha.
            ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1);
            try {
                tvGrade.setText(String.valueOf(sleepDay.sleep_grade));
                // Grade comparison 0, 1 and 2 pick the unchanged, up and down icons. Any other
                // value keeps the previous icon.
                switch (sleepDay.compare_sleep_grade) {
                    case 0:
                        ivGradeStatus.setImageResource(R.mipmap.icon_unchange_yellow);
                        break;
                    case 1:
                        ivGradeStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivGradeStatus.setImageResource(R.mipmap.icon_down_red);
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // sleep_time is also the cutoff before which stage elements are ignored.
                drawSleepStages(sleepDay.sleep_stage, sleepDay.sleep_time);
                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part.
                sleepTime = sleepDay.sleep_time.substring(11, 16);
                wakeTime = sleepDay.wake_time.substring(11, 16);
                tvSleepTime.setText(sleepTime);
                tvWakeTime.setText(wakeTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                IndexInfo infoValue = sleepDay.deep_sleep_duration;
                IndexInfo lightInfoValue = sleepDay.shallow_sleep_duration;
                IndexInfo clearInfoValue = sleepDay.clear_duration;
                // Minute values are truncated to int for the pie. The text below uses the same
                // values.
                setSleepProportions((int) infoValue.value, (int) lightInfoValue.value, (int) clearInfoValue.value);
                try {
                    tvDeepPercent.setText(infoValue.percent + "%");
                    tvDeepStatus.setText(infoValue.abnormal_status);
                    // A status equal to the body_feed1 string gets the normal background; any
                    // other status gets the yellow one.
                    tvDeepStatus.setBackgroundResource(infoValue.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
                    // Minutes are split into hours and minutes: 452 gives 7 hours and 452 % 60 =
                    // 32 minutes.
                    tvDeepHour.setText(String.valueOf((int) ((infoValue.value) / 60f)));
                    tvDeepMinute.setText(String.valueOf((int) ((infoValue.value) % 60f)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tvShallowPercent.setText(lightInfoValue.percent + "%");
                    tvShallowStatus.setText(lightInfoValue.abnormal_status);
                    tvShallowStatus.setBackgroundResource(lightInfoValue.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
                    tvShallowHour.setText(String.valueOf((int) ((lightInfoValue.value) / 60f)));
                    tvShallowMinute.setText(String.valueOf((int) ((lightInfoValue.value) % 60f)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tvLeavePercent.setText(clearInfoValue.percent + "%");
                    tvLeaveStatus.setText(clearInfoValue.abnormal_status);
                    tvLeaveStatus.setBackgroundResource(clearInfoValue.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
                    tvLeaveHour.setText(String.valueOf((int) ((clearInfoValue.value) / 60f)));
                    tvLeaveMinute.setText(String.valueOf((int) ((clearInfoValue.value) % 60f)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                IndexInfo duringInfo = sleepDay.sleep_duration;
                IndexInfo moveInfo = sleepDay.twitch_times;
                tvSleepLengthStatus.setText(duringInfo.abnormal_status);
                tvSleepLengthStatus.setBackgroundResource(duringInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
                tvSleepHour.setText(String.valueOf((int) ((duringInfo.value) / 60f)));
                tvSleepMinute.setText(String.valueOf((int) ((duringInfo.value) % 60f)));
                tvBodyMoveStatus.setText(moveInfo.abnormal_status);
                tvBodyMoveStatus.setBackgroundResource(moveInfo.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
                // The body-move count is shown as a truncated integer.
                tvBodyMoveTimes.setText(String.valueOf((int) (moveInfo.value)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Undoes the placeholder look from showNoData: full pie alpha, no transparent circle,
            // status tags visible and the overlay hidden.
            pcSleep.setAlpha(1f);
            pcSleep.setTransparentCircleAlpha(0);
            ivGradeStatus.setVisibility(View.VISIBLE);
            tvDeepStatus.setVisibility(View.VISIBLE);
            tvShallowStatus.setVisibility(View.VISIBLE);
            tvLeaveStatus.setVisibility(View.VISIBLE);
            tvBodyMoveStatus.setVisibility(View.VISIBLE);
            tvSleepLengthStatus.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.INVISIBLE);
            clNoData.setVisibility(View.INVISIBLE);
        } else {
            // showNoData resets the views, then the sample badge and dimming are applied from
            // is_show_sample. A null report counts as not a sample.
            showNoData();
            boolean isSample = sleepDay != null && 1 == sleepDay.is_show_sample;
            ivExample.setVisibility(isSample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(isSample ? 0.6f : 1);
        }
    }


    @Override
    public void onRequestFailed(String msg, int code) {
    }

    @Override
    public void onLoadFailed(String msg, int code) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String message) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String message) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDayDetail, String message) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userProfileWrap) {

    }

    /**
     * Codes 41 and 48 both carry a SleepDayV7, which is stored for later clicks and bound at once.
     * Other codes are ignored.
     */
    @Override
    public void handleEvent(EventMessage event) {
        switch (event.getCode()) {
            case 41:
            case 48:
                sleepDay = (SleepDayV7) event.getData();
                bindSleepDay(sleepDay);
                break;
            default:
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoWrap) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reportList) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articleList) {
        // Only the first three articles are shown; shorter lists are passed through whole.
        if (articleList.size() >= 3) {
            ArrayList<ArticleBean> arrayList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                arrayList.add(articleList.get(i));
            }
            newsAdapter.setItems(arrayList);
        } else {
            newsAdapter.setItems(articleList);
        }

    }


    /**
     * Each status tag opens a popup for its own index block. A null block does nothing. The detail
     * text is always the literal "XX%".
     */
    @OnClick({R.id.tvSleepLengthStatus, R.id.tvDeepStatus, R.id.tvShallowStatus, R.id.tvLeaveStatus, R.id.tvBodyMoveStatus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSleepLengthStatus:
                IndexInfo duringInfo = sleepDay.sleep_duration;
                if (duringInfo == null) {
                    break;
                }
                showSuggestPopup(sleepDay.is_show_sample, "总时长", duringInfo.abnormal_status, "XX%", duringInfo.percent + "%", duringInfo.cause, duringInfo.suggest);
                break;
            case R.id.tvDeepStatus:
                IndexInfo infoValue = sleepDay.deep_sleep_duration;
                if (infoValue == null) {
                    break;
                }
                showSuggestPopup(sleepDay.is_show_sample, "深睡", infoValue.abnormal_status, "XX%", infoValue.percent + "%", infoValue.cause, infoValue.suggest);
                break;
            case R.id.tvShallowStatus:
                IndexInfo lightInfoValue = sleepDay.shallow_sleep_duration;
                if (lightInfoValue == null) {
                    break;
                }
                showSuggestPopup(sleepDay.is_show_sample, "浅睡", lightInfoValue.abnormal_status, "XX%", lightInfoValue.percent + "%", lightInfoValue.cause, lightInfoValue.suggest);
                break;
            case R.id.tvLeaveStatus:
                IndexInfo clearInfoValue = sleepDay.clear_duration;
                if (clearInfoValue == null) {
                    break;
                }
                showSuggestPopup(sleepDay.is_show_sample, "清醒", clearInfoValue.abnormal_status, "XX%", clearInfoValue.percent + "%", clearInfoValue.cause, clearInfoValue.suggest);
                break;
            case R.id.tvBodyMoveStatus:
                IndexInfo moveInfo = sleepDay.twitch_times;
                if (moveInfo == null) {
                    break;
                }
                showSuggestPopup(sleepDay.is_show_sample, getResources().getString(R.string.final_body_move), moveInfo.abnormal_status, "XX%", moveInfo.percent + "%", moveInfo.cause, moveInfo.suggest);
                break;
            default:
        }
    }

    /**
     * Shows nothing unless the user is logged in and the report is not a sample. A status equal to
     * the body_feed1 string also returns early.
     */
    public void showSuggestPopup(int isShowSample, String title, String status, String detail, String percent, String reason, String suggest) {
        if ((UserManager.getInstance().isLoggedIn() && 1 != isShowSample)) {
            if (requireContext().getResources().getString(R.string.body_feed1).equals(status)) {
                return;
            }
            List<String> list = new ArrayList<>();
            // The reason, suggestion and a fixed question line are listed only for a non-empty
            // status. An empty status still opens the popup, with an empty list.
            if (!TextUtils.isEmpty(status) && !status.equals(requireContext().getResources().getString(R.string.body_feed1))) {
                list.add(reason);
                list.add(suggest);
                list.add(requireContext().getResources().getString(R.string.tran_situation_ask));
            }
            // The popup is destroyed on dismiss and cannot be closed by tapping outside it.
            new PopupDialog.PopupBuilder(getContext())
                    .destroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .navigationBarColor(-14930844)
                    .asCustom(new ConfirmHasTitleMoreLinesPopup(getContext(),
                            title + status,
                            detail,
                            percent + "",
                            getResources().getString(R.string.tran_record_now),
                            getResources().getString(R.string.cancel),
                            list,
                            new ConfirmHasTitleMoreLinesPopup.MoreLinesCallback() {

                                @Override
                                public void onClick(View view) {
                                    // Only the confirm button acts: it opens SleepDiaryDayActivity
                                    // with the user extras from UserManager. Other buttons leave
                                    // navigation unchanged.
                                    if (view.getId() == R.id.tv_confirm) {
                                        ActivityNavigator.start(getContext(), SleepDiaryDayActivity.class, UserManager.getInstance().getExtras());
                                    }
                                }
                            })).show();
        }
    }

}
