/*
 * Shows one month's sleep report: a pie chart of deep, shallow and awake shares, per-stage
 * percentages and hour/minute totals with change icons, the average, max and min grade, a
 * candlestick chart, a two-row average-duration list, two grade bars and up to three articles.
 * initView calls setupViews, which wires the article list (which also fires the article and
 * user-info requests), configures the pie chart, puts every view into a no-data state and adds the
 * candlestick chart. Month data arrives through handleEvent and is drawn by bindMonthData, which
 * falls back to resetViews when the month has no average sleep time. Pie values go through
 * buildPieEntries to updatePieData, which builds the chart data on first use and updates it in
 * place afterwards. setupViews must run before any event is bound, because bindMonthData uses the
 * candlestick chart that only addCandleStickChart creates.
 */
package com.cyrolix.smartbed.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryListItem;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.report.adapter.AvgMonthItemListAdapter;
import com.cyrolix.smartbed.report.adapter.NewsAdapter;
import com.cyrolix.smartbed.widget.CandleStickChartView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventMessage;
import unnamed.ScreenAdapter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import unnamed.Logger;
import unnamed.CommonUtils;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import unnamed.CloudLoveContract;
import unnamed.SleepPresenterImpl;
import unnamed.UserManager;

/**
 * The presenter is a SleepPresenterImpl built in createPresenter. Results from its article request
 * land in onArticlesLoaded, while the month report itself comes through the event handler and not
 * through a presenter callback.
 */
public class MonthSleepFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.tvTip0)
    public TextView tvTip0;
    @BindView(R.id.tvTip1)
    public TextView tvTip1;
    @BindView(R.id.pcSleep)
    public PieChart pcSleep;
    @BindView(R.id.tvDeepPercent)
    public TextView tvDeepPercent;
    @BindView(R.id.ivDeepStatus)
    public ImageView ivDeepStatus;
    @BindView(R.id.tvDeepHour)
    public TextView tvDeepHour;
    @BindView(R.id.tvDeepMinute)
    public TextView tvDeepMinute;
    @BindView(R.id.tvShallowPercent)
    public TextView tvShallowPercent;
    @BindView(R.id.ivShallowStatus)
    public ImageView ivShallowStatus;
    @BindView(R.id.tvShallowHour)
    public TextView tvShallowHour;
    @BindView(R.id.tvShallowMinute)
    public TextView tvShallowMinute;
    @BindView(R.id.tvClearPercent)
    public TextView tvClearPercent;
    @BindView(R.id.ivClearStatus)
    public ImageView ivClearStatus;
    @BindView(R.id.tvClearHour)
    public TextView tvClearHour;
    @BindView(R.id.tvClearMinute)
    public TextView tvClearMinute;
    @BindView(R.id.tvGradeMax)
    public TextView tvGradeMax;
    @BindView(R.id.tvGradeMin)
    public TextView tvGradeMin;
    @BindView(R.id.tvAvgGrade)
    public TextView tvAvgGrade;
    @BindView(R.id.ivAvgGradeStatus)
    public ImageView ivAvgGradeStatus;
    @BindView(R.id.rlCandleStickChart)
    public RelativeLayout rlCandleStickChart;
    /**
     * Not bound from the layout. It is created and added to rlCandleStickChart in
     * addCandleStickChart, and bindMonthData calls it unguarded, so it is null until setupViews
     * has run.
     */
    public CandleStickChartView candleStickChart;
    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    /**
     * Created in setupNewsList, and onArticlesLoaded fills it, so articles must not arrive before
     * setupNewsList.
     */
    public NewsAdapter newsAdapter;

    @BindView(R.id.avgSleepTime)
    public RecyclerView avgSleepTime;
    /**
     * Replaced by a new adapter on every bindMonthData call that has data; it stays null while
     * only resetViews has run.
     */
    public AvgMonthItemListAdapter avgMonthAdapter;
    /**
     * Rebuilt on each bind with exactly two rows, last month first and this month second, which is
     * the order the adapter receives.
     */
    public ArrayList<SleepDiaryListItem> sleepDiaryItems;
    /**
     * Holds the last month object taken from an event, kept after bindMonthData has drawn it.
     */
    public SleepMonthV7 sleepMonth;
    @BindView(R.id.tvLastGrade)
    public TextView tvLastGrade;
    @BindView(R.id.vLastHeight)
    public View vLastHeight;
    @BindView(R.id.tvNowGrade)
    public TextView tvNowGrade;
    @BindView(R.id.vNowHeight)
    public View vNowHeight;

    /**
     * 更新饼图数据
     */
    public void updatePieData(List<PieEntry> yVals1, ArrayList<Integer> colors) {
        // The outer try catches any exception, such as a call before the chart is bound, and
        // prints it, so a failed update leaves the chart as it was.
        try {
            // This is the first-use path: with no data or no data sets, a full PieData is built.
            // Later calls take the else branch and only swap values and colors, so the styling set
            // here persists.
            if (null == pcSleep.getData() || pcSleep.getData().getDataSetCount() <= 0) {
                PieDataSet dataSet = new PieDataSet(yVals1, getString(R.string.daily_sleep));
                dataSet.setSliceSpace(0f);
                dataSet.setSelectionShift(5f);
                dataSet.setColors(colors);//饼图颜色
                dataSet.setUsingSliceColorAsValueLineColor(true);
                PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.INSIDE_SLICE;
                dataSet.setXValuePosition(valuePosition);
                dataSet.setYValuePosition(valuePosition);
                PieData data = new PieData((PieDataSet) dataSet);
                // Slices are stored as fractions, and with setUsePercentValues(true) the formatter
                // shows them as percentages tied to this chart.
                data.setValueFormatter(new PercentFormatter(pcSleep));
                data.setValueTextSize(11f);//设置所有DataSet内数据实体（百分比）的文本大小
                // The value text is transparent, so no percentage is visible on the slices; the
                // numbers appear in the separate percent TextViews instead.
                data.setValueTextColor(Color.TRANSPARENT);//设置所有DataSet内数据实体（百分比）的文本颜色
                pcSleep.setData(data);
                // Passing null clears any highlighted slice before the first draw.
                pcSleep.highlightValues(null);
                try {
                    // When the fragment is detached, getActivity() is null and the call throws.
                    // The exception is caught and printed here, so the redraw is skipped but the
                    // data is already set.
                    getActivity().runOnUiThread(() -> invalidatePieChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only data set index 0 is ever used, because the first-use branch creates exactly
                // one set.
                PieDataSet dataSet = (PieDataSet) pcSleep.getData().getDataSetByIndex(0);
                dataSet.setValues(yVals1);//饼块数据
                //重新绘制表
                dataSet.setColors(colors);//饼图1-3颜色
                try {
                    // Changed values need a recalculation and not just a redraw, hence
                    // refreshPieChart rather than invalidatePieChart.
                    getActivity().runOnUiThread(() -> refreshPieChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the data must be told of its new values before the chart recalculates
     * from them, and invalidate then schedules the redraw.
     */
    private void refreshPieChart() {
        pcSleep.getData().notifyDataChanged();
        pcSleep.notifyDataSetChanged();
        pcSleep.invalidate();
    }

    /**
     * A plain redraw is enough after setData, since setting data already prepares the chart.
     */
    private void invalidatePieChart() {
        pcSleep.invalidate();
    }

    /**
     * The list is vertical with nested scrolling turned off. A click casts the item to ArticleBean
     * and opens its H5_url under its title. The two requests use the current user's phone and are
     * answered through onArticlesLoaded and onUserInfoLoaded.
     */
    public final void setupNewsList() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);
        relaxNews.setNestedScrollingEnabled(false);
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // This assumes every adapter item is an ArticleBean; any other type throws
                // ClassCastException in the click handler.
                ArticleBean bean = (ArticleBean) object;
                openClosableWebPage(bean.title, bean.H5_url,true);
            }
        });
        // Requests page 1 of the articles; onArticlesLoaded keeps at most three of them.
        presenter.requestArticle(UserManager.getInstance().getUser().phone, 1);
        presenter.requestUserInfo(UserManager.getInstance().getUser().phone);
    }

    /**
     * The chart is set up once as a static donut: values are percentages, there is no legend,
     * entry labels or center text, and rotation and tap highlighting are off, so updates only
     * change the data.
     */
    public final void setupPieChart() {
        pcSleep.setUsePercentValues(true);//是否使用百分比
        pcSleep.setNoDataText("");
        pcSleep.getDescription().setEnabled(false);
        float edgeSize = 5f;
        // With edgeSize 5 the extra offsets are 5 left, 10 top, 5 right and 5 bottom.
        pcSleep.setExtraOffsets(edgeSize, edgeSize * 2, edgeSize, edgeSize);
        pcSleep.setDragDecelerationEnabled(true);
        // 拖动减速摩擦系数
        pcSleep.setDragDecelerationFrictionCoef(0.95f);
        //设置中心文本
        pcSleep.setCenterText(createEmptyCenterText());
        // 饼图中央空心
        pcSleep.setDrawHoleEnabled(true);
        pcSleep.setHoleColor(Color.TRANSPARENT);//空心颜色
        pcSleep.setTransparentCircleColor(Color.TRANSPARENT);//空心透明度圆圈颜色
        pcSleep.setTransparentCircleAlpha(0);//空心透明度圆圈透明度
        float holeRadius = 58f;
        pcSleep.setHoleRadius(holeRadius);//空心半径(百分数)
        //空心透明度圆圈半径(百分数)
        pcSleep.setTransparentCircleRadius(holeRadius + 3f);
        //不绘制中心文本
        pcSleep.setDrawCenterText(false);
        int rotation = 0;
        pcSleep.setRotationAngle(rotation);//pcSleep偏移角度
        pcSleep.setRotationEnabled(false);// 触摸无效
        pcSleep.setHighlightPerTapEnabled(false);
        pcSleep.getLegend().setEnabled(false);//隐藏图例
        pcSleep.setEntryLabelColor(Color.TRANSPARENT);
        pcSleep.setDrawEntryLabels(false);//隐藏扇形内文字
        pcSleep.setDrawSlicesUnderHole(false);
    }

    /**
     * 空的中心文本
     */
    public final SpannableString createEmptyCenterText() {
        // An empty span is enough, because setDrawCenterText(false) keeps center text from being
        // drawn at all.
        SpannableString text = new SpannableString("");
        return text;
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_report_sleep;
    }

    /**
     * Sets the no-data state: percentages "--%", hours and minutes 0, grades "--", status icons
     * invisible, and the pie faded to alpha 0.6 with its ring alpha at 70. bindMonthData sets
     * these back to 1 and 0 when data exists.
     */
    public final void resetViews() {
        // 重置为无数据状态
        llReport.setAlpha(1f);
        pcSleep.setAlpha(0.6f);
        pcSleep.setTransparentCircleAlpha(70);
        tvDeepPercent.setText("--%");
        tvShallowPercent.setText("--%");
        tvClearPercent.setText("--%");
        tvDeepHour.setText(String.valueOf(0));
        tvDeepMinute.setText(String.valueOf(0));
        tvShallowHour.setText(String.valueOf(0));
        tvShallowMinute.setText(String.valueOf(0));
        tvClearHour.setText(String.valueOf(0));
        tvClearMinute.setText(String.valueOf(0));
        ivDeepStatus.setVisibility(View.INVISIBLE);
        ivShallowStatus.setVisibility(View.INVISIBLE);
        ivClearStatus.setVisibility(View.INVISIBLE);
        tvAvgGrade.setText("--");
        ivAvgGradeStatus.setVisibility(View.INVISIBLE);
        tvGradeMax.setText("--");
        tvGradeMin.setText("--");

        tvNowGrade.setText("--");
        tvLastGrade.setText("--");
        // The bars get a minimal height. dpToPx(2/3) is 0.667 × 3 + 0.5 = 2.5, giving 2 px at
        // density 3, and 1 px at density 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(24), dpToPx(2f / 3f));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dpToPx(24), dpToPx(2f / 3f));
        vNowHeight.setLayoutParams(params);
        vLastHeight.setLayoutParams(params2);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; for example, 24 dp at density
     * 2.75 gives 66 + 0.5, which becomes 66. It needs an attached context.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle extras) {
        // The extras bundle is passed where setupViews names its parameter savedInstanceState.
        setupViews(view, extras);
    }

    /**
     * The order matters: the pie chart is configured before resetViews changes its alpha, and the
     * candlestick chart is added last but must exist before any month event is bound. The Bundle
     * parameter is not read.
     */
    public void setupViews(View view, Bundle savedInstanceState) {
        setupNewsList();
        //饼图数据
        setupPieChart();
        // The example marker starts hidden; bindMonthData shows it only when is_show_sample is 1.
        ivExample.setVisibility(View.INVISIBLE);
        //重置为无数据状态
        resetViews();
        addCandleStickChart(rlCandleStickChart);
    }

    /**
     * The chart fills the container's width and wraps its height. Each call adds another view and
     * overwrites the field, so it is meant to run once per view.
     */
    public final void addCandleStickChart(RelativeLayout container) {
        candleStickChart = new CandleStickChartView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(candleStickChart, params);
    }

    /**
     * When all three stages are zero it returns without touching the chart, so the chart keeps
     * whatever it last showed. The deep and shallow shares are formatted to two decimals and
     * parsed back, and the awake share takes the remainder so the three sum to 1: deep 120,
     * shallow 240, clear 120 gives a sum of 480, then 0.25, 0.5 and 1 - 0.25 - 0.5 = 0.25.
     */
    public final void buildPieEntries(int deep, int shallow, int clear) {
        if (deep == 0 && shallow == 0 && clear == 0) return;
        try {
            // 设置饼状图数据
            List<PieEntry> pieEntries = new ArrayList<>();
            ArrayList<Integer> pieColors = new ArrayList<>();
            int sumSleep = deep + shallow + clear;

            float deepSleep = deep / (float) sumSleep;
            deepSleep = Float.parseFloat(CommonUtils.formatFloat(deepSleep, 2));
            float shallowSleep = shallow / (float) sumSleep;
            shallowSleep = Float.parseFloat(CommonUtils.formatFloat(shallowSleep, 2));
            pieEntries.add(new PieEntry(deepSleep, "深睡"));
            pieEntries.add(new PieEntry(shallowSleep, "浅睡"));
            pieEntries.add(new PieEntry(1f - deepSleep - shallowSleep, "清醒"));

            // The colors match the entries by index: deep, shallow, then awake.
            pieColors.add(Color.parseColor("#FF88D3FB"));
            pieColors.add(Color.parseColor("#FFC3D4E8"));
            pieColors.add(Color.parseColor("#FFFFFF00"));
            updatePieData(pieEntries, pieColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSleepProportion(int deep, int shallow, int clear) {
        buildPieEntries(deep, shallow, clear);
    }


    /**
     * The candlestick chart receives every month, but the remaining views are filled only when
     * avg_sleep_time is non-empty; otherwise resetViews restores the no-data state. Each stage
     * block has its own try, so an exception in one does not stop the later blocks.
     */
    public final void bindMonthData(SleepMonthV7 sleepMonth) {
        // 是否显示示例数据 0-不显示 1-显示
        ivExample.setVisibility(1 == sleepMonth.is_show_sample ? View.VISIBLE : View.INVISIBLE);

        candleStickChart.setData(sleepMonth);

        if (!TextUtils.isEmpty(sleepMonth.avg_sleep_time)) {
            // 示例数据时降低透明度
            llReport.setAlpha(1 == sleepMonth.is_show_sample ? 0.6f : 1f);
            MonthInfo deep = sleepMonth.deep_sleep_duration;
            MonthInfo shallow = sleepMonth.shallow_sleep_duration;
            MonthInfo clear = sleepMonth.clear_duration;
            // MonthInfo.value is truncated to int for the pie; the percent labels below use the
            // server's percent field, not the computed shares.
            showSleepProportion((int) deep.value, (int) shallow.value, (int) clear.value);
            pcSleep.setAlpha(1f);
            pcSleep.setTransparentCircleAlpha(0);
            //深睡 浅睡和清醒赋值
            try {
                tvDeepPercent.setText(deep.percent + "%");
                // A compare_last_month of 0, 1 or 2 picks the unchanged, up or down icon. Any
                // other value leaves the icon from a previous bind or layout.
                switch (deep.compare_last_month) {
                    case 0:
                        ivDeepStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivDeepStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivDeepStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                    default:
                        break;
                }
                // The value is split as minutes: 135 becomes 2 h and 15 min, by integer division
                // and remainder by 60.
                tvDeepHour.setText(String.valueOf((int) (deep.value / 60)));
                tvDeepMinute.setText(String.valueOf((int) (deep.value % 60)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                tvShallowPercent.setText(shallow.percent + "%");
                switch (shallow.compare_last_month) {
                    case 0:
                        ivShallowStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivShallowStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivShallowStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                    default:
                        break;
                }
                tvShallowHour.setText(String.valueOf((int) (shallow.value / 60)));
                tvShallowMinute.setText(String.valueOf((int) (shallow.value % 60)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tvClearPercent.setText(clear.percent + "%");
                switch (clear.compare_last_month) {
                    case 0:
                        ivClearStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivClearStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivClearStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                    default:
                        break;
                }
                tvClearHour.setText(String.valueOf((int) (clear.value / 60)));
                tvClearMinute.setText(String.valueOf((int) (clear.value % 60)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int final_month_sleep_grade = sleepMonth.avg_sleep_grade;
                tvAvgGrade.setText(final_month_sleep_grade + "");
                switch (sleepMonth.compare_sleep_grade) {
                    case 0:
                        ivAvgGradeStatus.setImageResource(R.mipmap.icon_unchange_blue);
                        break;
                    case 1:
                        ivAvgGradeStatus.setImageResource(R.mipmap.icon_up_blue);
                        break;
                    case 2:
                        ivAvgGradeStatus.setImageResource(R.mipmap.icon_down_blue);
                        break;
                    default:
                        break;
                }
                tvGradeMax.setText(sleepMonth.month_sleep_grade_max + "");
                tvGradeMin.setText(sleepMonth.month_sleep_grade_min + "");

                // The four status icons become visible only here, at the end of the grade block,
                // so an exception earlier in that block leaves them as they were.
                ivAvgGradeStatus.setVisibility(View.VISIBLE);
                ivDeepStatus.setVisibility(View.VISIBLE);
                ivShallowStatus.setVisibility(View.VISIBLE);
                ivClearStatus.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //平均睡眠时长
            int now = sleepMonth.avg_sleep_duration;
            int last = sleepMonth.avg_last_month_sleep_duration;
            //处理睡眠日记数据
            sleepDiaryItems = new ArrayList<>();

            SleepDiaryListItem last_month_sleep_time = new SleepDiaryListItem(getContext().getResources().getString(R.string.final_last_month), last);
            SleepDiaryListItem now_month_sleep_time = new SleepDiaryListItem(getContext().getResources().getString(R.string.final_now_month), now);
            // The larger of the two monthly averages sets the scale for both rows.
            float maxTime = now >= last ? now : last;
            Logger.d("sy=====", maxTime + "");
            sleepDiaryItems.add(last_month_sleep_time);
            sleepDiaryItems.add(now_month_sleep_time);
            LinearLayoutManager avgTimeLayoutManger = new LinearLayoutManager(getContext());
            avgSleepTime.setLayoutManager(avgTimeLayoutManger);
            // The adapter gets ScreenAdapter.dp2px(400) divided by the larger average, for example
            // 800 / 480 ≈ 1.67 per unit of duration.
            avgMonthAdapter = new AvgMonthItemListAdapter(getContext(), ScreenAdapter.dp2px(400) / maxTime);
            avgSleepTime.setNestedScrollingEnabled(false);
            avgSleepTime.setAdapter(avgMonthAdapter);
            avgMonthAdapter.setItems(sleepDiaryItems);
            //睡眠等级分析
            int lastMonthGrade = sleepMonth.avg_last_month_sleep_grade;
            int monthGrade = sleepMonth.avg_sleep_grade;

            // A grade of 0 or less shows "--" rather than a number.
            tvNowGrade.setText(monthGrade > 0 ? monthGrade + "" : "--");
            tvLastGrade.setText(lastMonthGrade > 0 ? lastMonthGrade + "" : "--");

            // Bar height is grade / 1.5 dp, at least 1 / 1.5 dp: a grade of 90 gives 60 dp, and a
            // grade of 0 gives about 0.67 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(24),
                    dpToPx((monthGrade == 0 ? 1 : monthGrade) / 1.5f));
            vNowHeight.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dpToPx(24),
                    dpToPx(Math.max(1, lastMonthGrade) / 1.5f));
            vLastHeight.setLayoutParams(params2);
        } else {
            resetViews();
        }
    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String date) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String date) {

    }

    @Override
    public void onRequestFailed(String error, int code) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> list) {
        // Only the first three articles are shown; shorter lists are passed through unchanged.
        if (list.size() >= 3) {
            ArrayList<ArticleBean> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items.add(list.get(i));
            }
            newsAdapter.setItems(items);
        } else {
            newsAdapter.setItems(list);
        }
    }

    @Override
    public void onLoadFailed(String msg, int code) {
    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDay, String date) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo data) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> list) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Only event code 9221 is handled. Its data is cast to SleepMonthV7, stored, then drawn, and a
     * wrong type or a failure while binding is caught and printed.
     */
    @Override
    public void handleEvent(EventMessage event) {
        try {
            switch (event.getCode()) {
                case 9221:
                    sleepMonth = (SleepMonthV7) event.getData();
                    bindMonthData(sleepMonth);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({})
    public void onViewClicked(View view) {
        view.getId();
    }
}
