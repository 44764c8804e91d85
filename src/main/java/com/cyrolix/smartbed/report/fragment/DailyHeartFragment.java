/*
 * Shows one night's heart readings: an average heart rate with its reference range, status badge
 * and trend icon, the long_interval_counts value laid out the same way, a line chart of a
 * heart-rate series, and a short list of articles. initView sets up the chart, blanks every
 * reading and requests articles. After that, event-bus messages with code 41 or 48 deliver a
 * SleepDayV7. showSleepDay renders it, or falls back to the blank state when it has no sleep_time.
 * Chart data goes from buildChartData into setChartData, which builds the LineData on the first
 * call and afterwards only swaps the values of its first data set.
 */
package com.cyrolix.smartbed.report.fragment;

import android.content.res.Resources;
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
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import unnamed.CloudLoveContract;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import unnamed.EventMessage;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import unnamed.JsonUtils;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.UserManager;

/**
 * Fields marked with BindView are filled in by DailyHeartFragment_ViewBinding and set back to null
 * by its unbind, so they can only be used between those two calls.
 */
public class DailyHeartFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.tvHeartRefer)
    public TextView tvHeartRefer;
    @BindView(R.id.tvAvgHeart)
    public TextView tvAvgHeart;
    @BindView(R.id.ivAvgHeartStatus)
    public ImageView ivAvgHeartStatus;
    @BindView(R.id.tvHeartStatus)
    public TextView tvHeartStatus;
    @BindView(R.id.tvAvgHeartErrorReason)
    public TextView tvAvgHeartErrorReason;
    @BindView(R.id.tvAvgHeartErrorAdvice)
    public TextView tvAvgHeartErrorAdvice;
    @BindView(R.id.lcHeart)
    public CustomLineChart lcHeart;
    @BindView(R.id.llError0)
    public LinearLayout llError0;
    @BindView(R.id.tvArrhythmia)
    public TextView tvArrhythmia;
    @BindView(R.id.ivArrhythmiaStatus)
    public ImageView ivArrhythmiaStatus;
    @BindView(R.id.tvArrhythmiaStatus)
    public TextView tvArrhythmiaStatus;
    @BindView(R.id.llError1)
    public LinearLayout llError1;
    @BindView(R.id.tvArrhythmiaReason)
    public TextView tvArrhythmiaReason;
    @BindView(R.id.tvArrhythmiaAdvice)
    public TextView tvArrhythmiaAdvice;
    @BindView(R.id.ivExample)
    public ImageView ivExample;
    @BindView(R.id.llReport)
    public LinearLayout llReport;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    /**
     * Holds the most recent day delivered by handleEvent.
     */
    public SleepDayV7 sleepDay;

    @BindView(R.id.relaxNews)
    public RecyclerView relaxNews;
    /**
     * Created in initNewsList before the article request is sent, so onArticlesLoaded always finds
     * it in place.
     */
    public NewsAdapter newsAdapter;

    /**
     * Runs after setValues has replaced the entries of the existing data set. notifyDataChanged
     * recomputes the LineData bounds, notifyDataSetChanged lets the chart recompute its axes, and
     * invalidate redraws. The cast assumes the chart has data, which holds because setChartData
     * only posts this call in the branch where data exists.
     */
    private void resetChart() {
        ((LineData) lcHeart.getData()).notifyDataChanged();
        lcHeart.notifyDataSetChanged();
        lcHeart.invalidate();
    }

    /**
     * Redraws only. It follows setData, which in MPAndroidChart already recomputes the chart from
     * the new LineData.
     */
    private void refreshChart() {
        lcHeart.invalidate();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void handleEvent(EventMessage message) {
        // Codes 41 and 48 must carry a SleepDayV7 as data, or the cast throws ClassCastException.
        // Other codes are ignored.
        switch (message.getCode()) {
            case 41:
            case 48:
                Logger.d("========== heart show", "" + JsonUtils.toJson(sleepDay));
                sleepDay = (SleepDayV7) message.getData();
                showSleepDay(sleepDay);
                break;
        }
    }

    /**
     * Empty lists take the same path as real data. An existing data set keeps its styling and just
     * ends up with zero entries, while on the first call a styled data set with no points is
     * created.
     */
    public final void showEmptyChart() {
        try {
            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<Entry> yValues = new ArrayList<>();
            setChartData(yValues, xValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initNewsList() {
        newsAdapter = new NewsAdapter(getContext());
        relaxNews.setAdapter(newsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relaxNews.setLayoutManager(layoutManager);

        // With nested scrolling off, the list moves with its parent instead of scrolling on its
        // own.
        relaxNews.setNestedScrollingEnabled(false);
        newsAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                ArticleBean bean = (ArticleBean) item;
                // Opens the article's title and H5_url in a closable web page.
                openClosableWebPage(bean.title, bean.H5_url, true);
            }
        });
        // Asks for 6 articles, of which onArticlesLoaded displays at most 3. This needs the presenter from
        // createPresenter and non-null user info.
        presenter.requestArticle(UserManager.getInstance().getUserInfo().phone, 6);
    }

    /**
     * Sets only appearance and interaction; data arrives later through setChartData. Only the left
     * Y axis is drawn, X grid lines are on and Y grid lines are off, and zooming is disabled on
     * both axes.
     */
    public final void initChart() {
        lcHeart.getLegend().setEnabled(false);//设置图例
        lcHeart.getDescription().setText("");//设置描述
        lcHeart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcHeart.animateX(1500);//设置动画
        lcHeart.setScaleYEnabled(false);//设置Y轴禁止缩放
        lcHeart.setScaleXEnabled(false);//设置X轴禁止缩放
        lcHeart.setPinchZoom(false);//是否放大缩小
        XAxis xAxis = lcHeart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);//设置X轴的网格线
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B4C1C9));
        YAxis leftYAxis = lcHeart.getAxisLeft();//得到Y轴
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(false);//设置Y轴的网格线
        leftYAxis.setSpaceTop(15f);
        leftYAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DFE4E7));
        YAxis rightYAxis = lcHeart.getAxisRight();//得到右面的Y轴
        rightYAxis.setEnabled(false);//不显示右侧的Y轴
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setDrawGridLines(false);//设置Y轴的网格线
        lcHeart.setExtraBottomOffset(20);
        lcHeart.setExtraLeftOffset(20);
        // CustomMarkerView receives its x labels from setChartData through setxVals once data
        // exists. setChartView links the marker to this chart.
        MarkerView mv = new CustomMarkerView(getActivity(), 2);
        mv.setChartView(lcHeart);
        lcHeart.setMarker(mv);
    }

    /**
     * Puts every reading back to its placeholder state: dashes for values, badges hidden, icons
     * cleared, advice panels gone, sample image hidden, full opacity, no-data text shown and an
     * empty chart. Each group sits in its own try, so a failure in the heart group still lets the
     * arrhythmia group and the chart reset.
     */
    public final void resetViews() {

        try {
            ivExample.setVisibility(View.INVISIBLE);
            llReport.setAlpha(1.0f);
            tvNoData.setVisibility(View.VISIBLE);
            tvHeartRefer.setText("");
            tvAvgHeart.setText("--");
            tvHeartStatus.setVisibility(View.INVISIBLE);
            ivAvgHeartStatus.setImageDrawable(null);
            llError0.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvArrhythmia.setText("--");
            tvArrhythmiaStatus.setVisibility(View.INVISIBLE);
            ivArrhythmiaStatus.setImageDrawable(null);
            llError1.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showEmptyChart();
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }

    /**
     * Turns each sample into a chart entry at x = i, y = xData[i]. Its label is the sleep start
     * moved on 5 minutes per sample. For example, a start at 23:55 with three samples gives labels
     * 23:55, 00:00 and 00:05 at x 0, 1 and 2.
     */
    public final void buildChartData(int[] xData, String sleepTime) {
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        // Missing data empties the chart and returns. sleepTime
        // must not be null.
        if (xData == null || xData.length == 0 || sleepTime.length() == 0) {
            setChartData(yValues, xValues);
            return;
        }
        try {
            // A sleepTime that does not match yyyy-MM-dd HH:mm:ss throws here. The outer catch
            // then leaves both lists empty, so the chart is cleared.
            DateTime sleepDateTime = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for (int i = 0; i < xData.length; i++) {
                try {
                    // The label and the entry are added in the same step, so xValues and yValues
                    // keep matching indexes; the axis formatter and the marker look labels up by
                    // entry index.
                    xValues.add(sleepDateTime.toString("HH:mm"));
                    yValues.add(new Entry(i, xData[i]));
                    sleepDateTime = sleepDateTime.plusMinutes(5);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setChartData(yValues, xValues);
    }

    /**
     * A day counts as present only when sleep_time is non-empty. When is_show_sample is 1, the
     * example image is shown and the report is dimmed to 60% opacity.
     */
    public final void showSleepDay(SleepDayV7 sleepDay) {
        if (sleepDay != null && !TextUtils.isEmpty(sleepDay.sleep_time)) {
            ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
            llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1.0f);
            // heart_rate and long_interval_counts are dereferenced without null checks, so the day
            // must carry both, each with a non-null abnormal_status.
            int[] hearts = sleepDay.heart_rate_stage;
            IndexInfo avgHeart = sleepDay.heart_rate;
            IndexInfo arrhythmia = sleepDay.long_interval_counts;

            tvHeartRefer.setVisibility(View.VISIBLE);
            // The text is the prefix string followed by both limits truncated to int; for example,
            // limits 50.0 and 80.9 show as 50~80.
            tvHeartRefer.setText(getResources().getString(R.string.tran_rsr) + (int) avgHeart.smallest_limit + "~" + (int) avgHeart.biggest_limit);
            tvAvgHeart.setText(String.valueOf((int) avgHeart.value));
            tvHeartStatus.setText(avgHeart.abnormal_status);
            //状态为正常时使用普通背景，否则使用黄色背景
            tvHeartStatus.setBackgroundResource(avgHeart.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            // Values 0, 1 and 2 pick the unchanged, up and down icons. Any other value leaves
            // whatever icon was shown before.
            switch (avgHeart.compare_last_day) {
                case 0:
                    ivAvgHeartStatus.setImageResource(R.mipmap.icon_unchange_blue);
                    break;
                case 1:
                    ivAvgHeartStatus.setImageResource(R.mipmap.icon_up_blue);
                    break;
                case 2:
                    ivAvgHeartStatus.setImageResource(R.mipmap.icon_down_blue);
                    break;
            }
            // The reason and advice panel appears only when advice is enabled for the user and
            // cause is non-empty. suggest is shown without its own check.
            if (UserManager.getInstance().isAdviceEnabled()) {
                if (TextUtils.isEmpty(avgHeart.cause)) {
                    llError0.setVisibility(View.GONE);
                } else {
                    llError0.setVisibility(View.VISIBLE);
                    tvAvgHeartErrorReason.setText(getResources().getString(R.string.sdd_reasons) + avgHeart.cause);
                    tvAvgHeartErrorAdvice.setText(getResources().getString(R.string.sdd_suggests) + avgHeart.suggest);
                }
            } else {
                llError0.setVisibility(View.GONE);
            }

            // Same rendering as the average-heart block, applied to the long_interval_counts
            // value.
            tvArrhythmia.setText(String.valueOf((int) arrhythmia.value));
            tvArrhythmiaStatus.setText(arrhythmia.abnormal_status);
            //状态为正常时使用普通背景，否则使用黄色背景
            tvArrhythmiaStatus.setBackgroundResource(arrhythmia.abnormal_status.equals(requireContext().getResources().getString(R.string.body_feed1)) ? R.drawable.bg_r_4_normal : R.drawable.bg_r_4_yellow);
            switch (arrhythmia.compare_last_day) {
                case 0:
                    ivArrhythmiaStatus.setImageResource(R.mipmap.icon_unchange_blue);
                    break;
                case 1:
                    ivArrhythmiaStatus.setImageResource(R.mipmap.icon_up_blue);
                    break;
                case 2:
                    ivArrhythmiaStatus.setImageResource(R.mipmap.icon_down_blue);
                    break;
            }
            if (UserManager.getInstance().isAdviceEnabled()) {
                if (TextUtils.isEmpty(arrhythmia.cause)) {
                    llError1.setVisibility(View.GONE);
                } else {
                    llError1.setVisibility(View.VISIBLE);
                    tvArrhythmiaReason.setText(getResources().getString(R.string.sdd_reasons) + arrhythmia.cause);
                    tvArrhythmiaAdvice.setText(getResources().getString(R.string.sdd_suggests) + arrhythmia.suggest);
                }
            } else {
                llError1.setVisibility(View.GONE);
            }

            // Badges become visible only after their text and background have been set.
            tvHeartStatus.setVisibility(View.VISIBLE);
            tvArrhythmiaStatus.setVisibility(View.VISIBLE);
            // The chart plots heart_rate_stage, with labels starting at sleep_time.
            buildChartData(hearts, sleepDay.sleep_time);
            tvNoData.setVisibility(View.INVISIBLE);
        } else {
            resetViews();
            // A day without sleep_time can still be a sample, so the image and dimming are applied
            // after resetViews has set the defaults.
            if (sleepDay != null) {
                ivExample.setVisibility(1 == sleepDay.is_show_sample ? View.VISIBLE : View.INVISIBLE);
                llReport.setAlpha(1 == sleepDay.is_show_sample ? 0.6f : 1.0f);
            }
        }
    }

    /**
     * Takes one of two paths. If the chart already has a data set, only its values, the axis
     * labels and the marker labels are replaced, and resetChart is posted. Otherwise a new styled
     * LineData is built and set, and refreshChart is posted. Both paths install a formatter that
     * captures this call's xData, so labels always come from the latest call.
     */
    public void setChartData(final ArrayList<Entry> yData, final ArrayList<String> xData) {
        try {
            if (lcHeart.getData() != null
                    && ((LineData) lcHeart.getData()).getDataSetCount() > 0) {
                IMarker mv = lcHeart.getMarker();
                if (mv != null && mv instanceof CustomMarkerView) {
                    ((CustomMarkerView) mv).setxVals(xData);
                }

                lcHeart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            // Each label is the first two characters of HH:mm, which is the hour.
                            // The index wraps modulo the list size, so with 96 labels the value 97
                            // reads label 1. Negative values or an empty list give an empty label.
                            if (value >= 0 && xData.size() > 0) {
                                int index = ((int) value) % xData.size();
                                return xData.get(index).substring(0, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                });

                ((LineDataSet) ((LineData) lcHeart.getData()).getDataSetByIndex(0)).setValues(yData);
                try {
                    // runOnUiThread runs the refresh at once when already on the UI thread and
                    // posts it otherwise. If getActivity returns null, the NullPointerException is
                    // caught and only logged.
                    getActivity().runOnUiThread(() -> resetChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here skips the refreshChart post below, since resetChart already
                // redraws.
                return;
            } else {
                LineDataSet set1 = new LineDataSet(yData, "breathRate");
                set1.setMode(LineDataSet.Mode.LINEAR);//设置线形
                set1.setDrawFilled(false);//禁止图表填充
                set1.setLineWidth(1.5f);//设置线条宽度
                set1.setHighlightEnabled(false);
                set1.setColor(Color.parseColor("#94D7FF"));
                List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1);
                LineData data = new LineData(dataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                // Point values are drawn as whole numbers.
                data.setDrawValues(true);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
                data.setHighlightEnabled(false);
                lcHeart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            if (value >= 0 && xData.size() > 0) {
                                int index = ((int) value) % xData.size();
                                return xData.get(index).substring(0, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                });
                lcHeart.setData(data);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            getActivity().runOnUiThread(() -> refreshChart());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articleList) {
        // Shows at most the first three articles; shorter lists are passed through unchanged.
        // articleList must not be null.
        if (articleList.size() >= 3) {
            ArrayList<ArticleBean> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items.add(articleList.get(i));
            }
            newsAdapter.setItems(items);
        } else {
            newsAdapter.setItems(articleList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_heart;
    }

    @OnClick({R.id.tvGoRecord, R.id.tvGoRecord1})
    public void onViewClicked(View view) {
        // Both record buttons open the sleep diary day screen with UserManager's diary extras and
        // log the same analytics event.
        switch (view.getId()) {
            case R.id.tvGoRecord:
            case R.id.tvGoRecord1:
                ActivityNavigator.start(getContext(), SleepDiaryDayActivity.class, UserManager.getInstance().getDiaryExtra());
                Analytics.onEvent(requireContext(), "Data_SleepDiary_Record_Click");
                break;
        }
    }

    @Override
    public void initView(Bundle paramBundle, View rootView, Bundle savedInstance) {
        // The order matters. initChart styles the chart before resetViews pushes the first empty
        // data through setChartData, and initNewsList creates the adapter before sending the
        // request whose reply fills it.
        initChart();
        resetViews();
        initNewsList();
    }

    @Override
    public void onRequestFailed(String errorMessage, int flag) {
    }


    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDay, String dateText) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDay, String sleepDate) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String monthText) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reportLists) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    @Override
    public void onLoadFailed(String text, int errorCode) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }
}
