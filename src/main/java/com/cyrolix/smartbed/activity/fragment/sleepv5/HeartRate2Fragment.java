/*
 * Shows one night's heart-rate results and a ten-day history of heart rate, fatigue and recovery,
 * as the view for HeartRate2Presenter, which loads and computes the data and hands results back
 * through the IHeartRate2View setters. The fragment creates the presenter in onCreate, configures
 * the five charts and blanks the summaries in onViewCreated, asks the presenter for data on every
 * onResume, and releases it in onDestroy. Each chart setter builds a new data object on its first
 * call and afterwards refills data set 0 of the existing one. Much of the view work is posted
 * through getActivity().runOnUiThread inside try/catch, so a null activity in those calls only
 * prints a stack trace. EventBus messages received here are passed straight to the presenter.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.SleepBarChart;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BreathRateStatusHelper;
import unnamed.DateAxisFormatter;
import unnamed.DialogHelper;
import unnamed.HeartRate2Presenter;
import com.cyrolix.smartbed.view.v5.IHeartRate2View;
import unnamed.Logger;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Lint's ValidFragment check is suppressed because a constructor takes a Context. This is
 * the view side of HeartRate2Presenter. It fills one heart-rate line chart, two ten-day line
 * charts, two ten-day bar charts and the summary texts and status icons. The views are injected by
 * xUtils from fragment_heartrate2.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_heartrate2)
public class HeartRate2Fragment extends BaseFragment implements IHeartRate2View {

    /**
     * Created in onCreate and released in onDestroy. The click handlers, onResume, setLimit and
     * the EventBus handler all call it, so none of them may run before onCreate.
     */
    public HeartRate2Presenter presenter;
    /**
     * Set by the one-argument constructor or newInstance. When the framework recreates the
     * fragment through the no-argument constructor, it stays null until onCreate falls back to
     * getActivity(). It is passed to the presenter and used as the dialog context in
     * showWarmDiaog.
     */
    public Context context;

    /**
     * Chart for the selected night. setTodayHeart fills it, cleanCharts clears it, and the first
     * block of initCharts configures it.
     */
    @ViewInject(R.id.lc_heart_rate2)
    public LineChart lc_breath;
    /**
     * Start and end labels for the main chart. setHeartTime writes them and resetViews blanks
     * them.
     */
    @ViewInject(R.id.tv_heart_rate2_start)
    public TextView tv_start_time;
    @ViewInject(R.id.tv_heart_rate2_end)
    public TextView tv_end_time;
    /**
     * Average heart-rate text. setAvgHeartToday updates it together with its status icon
     * status_heart and its advice icon img_tips_1.
     */
    @ViewInject(R.id.tv_heart_rate_avg)
    public TextView avg_heart_value;
    @ViewInject(R.id.iv_heart_rate_status)
    public ImageView status_heart;
    @ViewInject(R.id.iv_heart_rate_advice)
    public ImageView img_tips_1;
    /**
     * Fatigue text. setFatigueToday updates it together with status_fatigue and the advice icon
     * img_tips_2.
     */
    @ViewInject(R.id.tv_heart_fatigue)
    public TextView avg_fatigue_value;
    @ViewInject(R.id.iv_heart_fatigue_status)
    public ImageView status_fatigue;
    @ViewInject(R.id.iv_heart_fatigue_advice)
    public ImageView img_tips_2;
    /**
     * Recovery text. setRecoverToday updates it with status_recovery, and unlike the other two
     * summaries it has no advice icon.
     */
    @ViewInject(R.id.tv_heart_recover_level)
    public TextView recover_value;
    @ViewInject(R.id.iv_heart_recover_status)
    public ImageView status_recovery;

    /**
     * Ten-day line chart. Its circles are colored per entry, and setLimit adds the average line
     * and the second limit line to its left axis.
     */
    @ViewInject(R.id.lc_tendays_heart)
    public LineChart ch_his_monitor;
    /**
     * Second ten-day line chart, filled by setTenDaysHeartError with one fixed circle color.
     */
    @ViewInject(R.id.lc_tendays_heart_error)
    public LineChart ch_his_monitor_error;

    /**
     * Ten-day bar charts with per-bar gradient colors on a fixed 0 to 5 left axis. They are filled
     * by setTenDaysFatique and setTenDaysRecover.
     */
    @ViewInject(R.id.lc_tendays_fatigue)
    public SleepBarChart ch_his_tired;
    @ViewInject(R.id.lc_tendays_recover)
    public SleepBarChart ch_his_recovery;

    /**
     * Ten-day average text, written by setTenDayAvgHeart. Within this class the icon beside it is
     * only ever reset to icon_unchange by resetViews.
     */
    @ViewInject(R.id.tv_tendays_avg_heart_rate)
    public TextView tv_his_avg_heart;
    @ViewInject(R.id.iv_tendays_avg_heart_rate_status)
    public ImageView iv_his_avg_heart;

    /**
     * Nine icons that showExVisibility always shows or hides together. resetViews hides them.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView exercise_1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView exercise_2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView exercise_3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView exercise_4;
    @ViewInject(R.id.iv_ex_5)
    public ImageView exercise_5;
    @ViewInject(R.id.iv_ex_6)
    public ImageView exercise_6;
    @ViewInject(R.id.iv_ex_7)
    public ImageView exercise_7;
    @ViewInject(R.id.iv_ex_8)
    public ImageView exercise_8;
    @ViewInject(R.id.iv_ex_9)
    public ImageView exercise_9;

    /**
     * The framework uses this constructor when it recreates the fragment. context stays null here
     * and is filled in onCreate.
     */
    public HeartRate2Fragment() {
    }

    public HeartRate2Fragment(Context context) {
        this.context = context;
    }

    /**
     * xUtils binds this to clicks on the heart-rate advice icon. That icon is visible only after
     * setAvgHeartToday is called with showprompt false, and the presenter handles the advice
     * itself.
     */
    @Event(value = {R.id.iv_heart_rate_advice})
    private void showTips1(View v) {
        presenter.showHeartRateAdvice();
    }

    /**
     * Clicks on the fatigue advice icon go the same way to the presenter's fatigue advice.
     */
    @Event(value = {R.id.iv_heart_fatigue_advice})
    private void showTips2(View v) {
        presenter.showFatigueAdvice();
    }

    /**
     * Builds the fragment with a context, so the presenter created in onCreate gets that context
     * rather than the activity fallback.
     */
    public static HeartRate2Fragment newInstance(Context context) {
        HeartRate2Fragment breathFragment = new HeartRate2Fragment(context);
        breathFragment.context = context;
        return breathFragment;
    }

    /**
     * Each of the five clear helpers empties one chart so that it falls back to its no-data text.
     * cleanCharts runs them through runOnUiThread.
     */
    private void clearHeartRateChart() {
        lc_breath.clear();
    }

    private void clearFatigueChart() {
        ch_his_tired.clear();
    }

    private void clearRecoverChart() {
        ch_his_recovery.clear();
    }

    private void clearTenDaysHeartErrorChart() {
        ch_his_monitor_error.clear();
    }

    private void clearTenDaysHeartChart() {
        ch_his_monitor.clear();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated and onResume, which both use it. It
        // gets the context handed to the constructor, or the host activity after recreation.
        if (this.context == null) {
            this.context = getActivity();
        }
        presenter = new HeartRate2Presenter(this.context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initCharts must run before any data setter, because the setters only attach data and
        // depend on the axis, marker and no-data settings made there. resetViews then leaves the
        // screen blank until onResume loads data.
        initCharts();
        resetViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("HeartRate2Fragment onResume");
        // Data is requested on every resume, so returning to the screen reloads it. The results
        // arrive through the set methods below, most of which post their view changes to the UI
        // thread.
        presenter.loadData();
    }

    @Override
    public void onPause() {
        // This and the onStart and onStop overrides only log the transition.
        super.onPause();
        Logger.log("HeartRate2Fragment onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("HeartRate2Fragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("HeartRate2Fragment onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released whenever the fragment is destroyed, including when the host
        // activity is finishing.
        try {
            presenter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        // Each clear sits in its own try, so one failure, such as getActivity() returning null,
        // does not stop the others. On the UI thread, runOnUiThread runs each clear at once,
        // giving the order five clears then resetViews. From another thread the clears are queued,
        // and resetViews runs first, directly on that thread.
        try {
            getActivity().runOnUiThread(this::clearFatigueChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearRecoverChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearTenDaysHeartErrorChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearTenDaysHeartChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::clearHeartRateChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resetViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Repeats the onViewCreated setup for callers of the view interface. It reapplies every
        // chart setting, installs new markers and blanks the summaries, but leaves any chart data
        // in place.
        initCharts();
        resetViews();
    }

    @Override
    public void setAvgHeartToday(String s, int status, boolean showprompt) {
        try {
            // status picks the icon through BreathRateStatusHelper. showprompt true hides the
            // advice icon with INVISIBLE, which keeps its space in the layout, and false shows it.
            getActivity().runOnUiThread(() -> {
                avg_heart_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_heart, getActivity());
                if (true == showprompt)
                    img_tips_1.setVisibility(View.INVISIBLE);
                else
                    img_tips_1.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFatigueToday(String s, int status, boolean showprompt) {
        try {
            getActivity().runOnUiThread(() -> {
                avg_fatigue_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_fatigue, getActivity());

                // As in setAvgHeartToday, true hides the advice icon, but GONE is used here, which
                // also removes the icon's space from the layout.
                if (true == showprompt)
                    img_tips_2.setVisibility(View.GONE);
                else
                    img_tips_2.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHeartTime(String startTime, String endTime) {
        try {
            // Both labels are set in one posted task, so they change together.
            getActivity().runOnUiThread(() -> {
                tv_start_time.setText(startTime);
                tv_end_time.setText(endTime);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTodayHeart(ArrayList<Entry> values, ArrayList<String> labels) {
        try {
            // There are two paths. If the chart already holds data and its data set count is above zero,
            // element 0 of that data is refilled in place and the chart is refreshed. Otherwise a
            // new set and data object are built and passed to setData. After the first successful
            // build, later calls take the refill path.
            if (lc_breath.getData() != null && ((LineData) lc_breath.getData())
                    .getDataSetCount() > 0) {
                // The formatter is replaced on every call so that the axis reads the new labels
                // list. The x value is truncated and taken modulo the list size, so with 24 labels
                // x = 27.6 gives index 27 % 24 = 3. A negative position gets an empty label.
                lc_breath.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua = "";
                        if (value >= 0) {
                            vlua = labels.get((int) value % labels.size());
                        }

                        return vlua;
                    }
                });

                // Only data set 0 is touched. Its entries are replaced, and refreshHeartRateChart
                // recomputes the bounds before redrawing.
                LineDataSet set = (LineDataSet) ((LineData) lc_breath.getData()).getDataSetByIndex(0);
                set.setValues(values);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshHeartRateChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Build path: a single line set with no value text and no circles, colored
                // tv_month_hrv_sdnn and wrapped in a new LineData.
                LineDataSet set1 = new LineDataSet(values, "breathRate");
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setCubicIntensity(0.2f);
                set1.setDrawValues(false);
                set1.setDrawCircles(false);
                set1.setLineWidth(1.5f);
                set1.setCircleRadius(3f);
                set1.setCircleColor(-1);

                set1.setDrawHorizontalHighlightIndicator(false);
                set1.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));

                List<ILineDataSet> listData = new ArrayList<>();
                listData.add(set1);
                LineData data = new LineData(listData);
                data.setValueTextColor(Color.parseColor("#ffffff"));
                data.setValueTextSize(9f);
                // Value text is switched off a few lines below, so this integer formatter only
                // shows if drawValues is turned back on.
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.setDrawValues(false);

                // Same index lookup as the refill path. Here any failing lookup, including an
                // empty labels list where the modulo divides by zero, yields an empty label
                // instead of throwing.
                lc_breath.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = labels.get((int) value % labels.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }

                        return vlua;
                    }
                });
                // setData makes the chart recompute its axes from the new data, so the posted task
                // only needs to invalidate. setData itself runs on the calling thread, and only
                // the redraw is posted.
                lc_breath.setData(data);
                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateHeartRateChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException, thrown by getColor, is caught at this level. Any
            // other exception thrown outside the inner tries reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysFatique(List<BarEntry> yVals1, ArrayList<String> strName, List<GradientColor> valueColors) {
        try {
            // Same create-or-refill split as setTodayHeart, decided by whether the bar chart
            // already holds a data set.
            if (ch_his_tired.getData() != null && 0 < ((BarData) ch_his_tired.getData()).getDataSetCount()) {

                // The refill path formats labels with an inline modulo lookup, so with ten names
                // the bar at x = 13 maps to index 3. A negative x or a failing lookup gives an
                // empty label.
                ch_his_tired.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                // Entries and per-bar gradient colors are replaced together, so no colors from the
                // previous call carry over.
                BarDataSet barDataSet = (BarDataSet) ((BarData) ch_his_tired.getData()).getDataSetByIndex(0);
                barDataSet.setValues(yVals1);
                barDataSet.setGradientColors(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshFatigueChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Build path: one bar set with per-bar gradients and border color 0, which as an
                // Android color int is fully transparent.
                BarDataSet barDataSet = new BarDataSet(yVals1, "breathRate");
                barDataSet.setDrawIcons(false);
                barDataSet.setGradientColors(valueColors);
                barDataSet.setBarBorderColor(0);

                List<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                BarData chartData = new BarData(dataSets);

                // The build path labels the axis with DateAxisFormatter, while the refill path
                // installs the inline lookup above.
                ch_his_tired.getXAxis().setValueFormatter(new DateAxisFormatter(ch_his_tired, strName));
                // Bar width is measured in x-axis units, so 0.3 makes the bar at x = 2 span 1.85
                // to 2.15 and leaves gaps between the daily bars.
                chartData.setBarWidth(0.3f);
                ch_his_tired.setBorderWidth(0);
                // As with the line charts, setData recomputes the bounds, so only invalidate is
                // posted.
                ch_his_tired.setData(chartData);

                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateFatigueChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Unlike the line setters, this catches every exception, so any failure here is only
            // printed.
            e.printStackTrace();
        }

    }

    @Override
    public void setTenDaysRecover(List<BarEntry> yVals1, ArrayList<String> strName, List<GradientColor> valueColors) {
        try {
            // Mirrors setTenDaysFatique for the recovery chart, with the same formatter, bar width
            // and color handling on both paths.
            if (ch_his_recovery.getData() != null && 0 < ((BarData) ch_his_recovery.getData()).getDataSetCount()) {
                ch_his_recovery.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {

                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                BarDataSet barDataSet = (BarDataSet) ((BarData) ch_his_recovery.getData()).getDataSetByIndex(0);
                barDataSet.setValues(yVals1);
                barDataSet.setGradientColors(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshRecoverChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Build path: the same bar set settings as the fatigue chart, with border color 0
                // and per-bar gradients.
                BarDataSet barDataSet = new BarDataSet(yVals1, "breathRate");
                barDataSet.setDrawIcons(false);
                barDataSet.setBarBorderColor(0);
                barDataSet.setGradientColors(valueColors);

                List<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                BarData chartData = new BarData(dataSets);

                ch_his_recovery.getXAxis().setValueFormatter(new DateAxisFormatter(ch_his_recovery, strName));
                chartData.setBarWidth(0.3f);
                ch_his_recovery.setBorderWidth(0);
                ch_his_recovery.setData(chartData);

                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateRecoverChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRecoverToday(String s, int status) {
        try {
            // Recovery gets only its text and status icon. There is no advice icon to toggle.
            getActivity().runOnUiThread(() -> {
                recover_value.setText(s);
                BreathRateStatusHelper.setStatusIcon(status, status_recovery, getActivity());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysHeart(List<Entry> values1, ArrayList<String> strName, List<Integer> valueColors) {
        try {
            // This uses the same create-or-refill split. valueColors is passed to setCircleColors in both
            // paths, so each call sets the colors alongside the new entries.
            if (ch_his_monitor.getData() != null && ((LineData) ch_his_monitor
                    .getData()).getDataSetCount() > 0) {
                // Refill formatter for the ten-day heart chart. With ten names, x = 9 gives
                // strName.get(9), and a negative x gives an empty label.
                ch_his_monitor.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        String vlua;

                        if (value >= 0) {

                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }

                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                LineDataSet set = (LineDataSet) ((LineData) ch_his_monitor.getData()).getDataSetByIndex(0);
                set.setValues(values1);
                // The circle colors are replaced with the entries, so both lists should come from
                // the same presenter call to stay aligned by position.
                set.setCircleColors(valueColors);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshTenDaysHeartChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Build path: circles are drawn at radius 3, filled from valueColors with a
                // transparent hole color, and the line uses tv_month_hrv_sdnn.
                LineDataSet set = new LineDataSet(values1, "breathRate");
                set.setCubicIntensity(0.2f);
                set.setDrawValues(false);
                set.setDrawCircles(true);
                set.setLineWidth(1.5f);
                set.setCircleRadius(3f);
                set.setCircleColor(-1);
                set.setDrawHorizontalHighlightIndicator(false);
                set.setCircleColors(valueColors);
                set.setCircleHoleColor(getResources().getColor(R.color.transparent));

                set.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
                set.setFillAlpha(50);

                List<ILineDataSet> listData = new ArrayList<>();
                listData.add(set);
                LineData data = new LineData(listData);
                data.setValueTextColor(Color.parseColor("#ffffff"));
                data.setValueTextSize(9f);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.setDrawValues(false);

                // Same lookup as the refill formatter. It stays on the axis until the next call
                // replaces it.
                ch_his_monitor.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                // Only invalidate is posted, because setData has already recomputed the axes.
                ch_his_monitor.setData(data);
                try {
                    getActivity().runOnUiThread(() -> {
                        invalidateTenDaysHeartChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            // Only a missing color resource is caught here. Other exceptions outside the inner
            // tries reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysHeartError(List<Entry> values1, ArrayList<String> strName) {
        try {
            // Same split as setTenDaysHeart, but the refill path replaces only the entries, so the
            // circle colors set on the first build remain.
            if (ch_his_monitor_error.getData() != null && ((LineData) ch_his_monitor_error
                    .getData()).getDataSetCount() > 0) {
                ch_his_monitor_error.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });

                LineDataSet set = (LineDataSet) ((LineData) ch_his_monitor_error.getData()).getDataSetByIndex(0);
                set.setValues(values1);
                try {
                    getActivity().runOnUiThread(() -> {
                        refreshTenDaysHeartErrorChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Build path: the final circle color and the hole color are both tv_breathe_chart,
                // so every point is a solid dot of that one color.
                LineDataSet set = new LineDataSet(values1, "breathRate");
                set.setCubicIntensity(0.f);
                set.setDrawValues(false);
                set.setDrawCircles(true);
                set.setLineWidth(1.5f);
                set.setCircleRadius(3f);
                set.setCircleColor(-1);
                set.setDrawHorizontalHighlightIndicator(false);

                set.setCircleColor(getResources().getColor(R.color.tv_breathe_chart));
                set.setCircleHoleColor(getResources().getColor(R.color.tv_breathe_chart));
                set.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
                set.setFillAlpha(50);

                List<ILineDataSet> listData = new ArrayList<>();
                listData.add(set);
                LineData data = new LineData(listData);
                data.setValueTextColor(Color.parseColor("#ffffff"));
                data.setValueTextSize(9f);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });

                data.setDrawValues(false);
                ch_his_monitor_error.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String vlua;
                        if (value >= 0) {
                            try {
                                vlua = (String) strName.get((int) value % strName.size());
                            } catch (Exception e) {
                                vlua = "";
                                e.printStackTrace();
                            }
                        } else {
                            return "";
                        }
                        return vlua;
                    }
                });
                // setData recomputes the chart, so only the redraw is posted.
                ch_his_monitor_error.setData(data);

                try {
                    getActivity().runOnUiThread(() -> {

                        invalidateTenDaysHeartErrorChart();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLimit(float average, float stanDir) {
        try {
            // Limit lines are added only to the left axis of ch_his_monitor. removeAllLimitLines
            // runs first, so repeated calls do not stack old lines.
            AxisBase leftAxis = ch_his_monitor.getAxisLeft();

            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();


            // The presenter derives the basis for the axis maximum from the average. It is
            // computed before the positivity check below.
            float T = presenter.calculateMaxValue(average);


            // Resetting the maximum first returns the axis to automatic scaling whenever the
            // average branch below is skipped.
            leftAxis.resetAxisMaximum();
            // Adding 0.5 and truncating rounds half up, and the label is that integer. An average
            // of 72.4 gives (int) 72.9 = 72, and 72.6 gives 73.
            LimitLine avgLine = new LimitLine((int) (average + 0.5d), (int) (average + 0.5d) + "");
            avgLine.setLineWidth(1f);
            avgLine.enableDashedLine(20, 10, 0);
            avgLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            avgLine.setTextSize(14f);
            avgLine.setLineColor(getResources().getColor(R.color.half_white));
            avgLine.setTextColor(getResources().getColor(R.color.half_white));

            // The second value is rounded the same way, for example 5.6 becomes 6. Its label sits
            // at RIGHT_BOTTOM, while the average label sits at RIGHT_TOP.
            LimitLine tLine = new LimitLine((int) (stanDir + 0.5d), (int) (stanDir + 0.5d) + "");
            tLine.setLineWidth(1f);
            tLine.enableDashedLine(20, 10, 0);
            tLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            tLine.setTextSize(14f);
            tLine.setLineColor(getResources().getColor(R.color.half_white));
            tLine.setTextColor(getResources().getColor(R.color.half_white));

            // Both lines are built on every call, but each is added only when its value is
            // positive. A zero or negative input leaves that line off, and for average it also
            // skips the setAxisMaximum call.
            if (0 < average) {
                // Adds 20 percent headroom. With T = 80 the maximum is (int) (80.5 × 1.2) = (int)
                // 96.6 = 96.
                leftAxis.setAxisMaximum((int) ((T + 0.5d) * 1.2d));
                leftAxis.addLimitLine(avgLine);
            }

            if (0 < stanDir) {
                leftAxis.addLimitLine(tLine);
            }

            try {
                // Limit lines and the axis range change no entries, so invalidate is enough to
                // redraw.
                getActivity().runOnUiThread(() -> {
                    invalidateTenDaysHeartChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWarmDiaog(String s, int type, String title) {
        try {
            // Objects.equals treats null as different from "", so a null message still takes the
            // dialog branch. The dialog has one button labelled with R.string.know, and its
            // confirm handler is empty.
            if (!Objects.equals(s, "")) {
                DialogHelper.showTSingle(context, title, s, getResources().getString(R.string.know), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
            } else {
                // An empty message hides an advice icon instead. Type 2 hides img_tips_1 and any
                // other type hides img_tips_2. This branch is not posted to the UI thread.
                if (2 == type)
                    img_tips_1.setVisibility(View.INVISIBLE);
                else
                    img_tips_2.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDayAvgHeart(String s) {
        try {
            // Set directly rather than through runOnUiThread. Android only allows view changes on
            // the UI thread, and a wrong-thread exception would be caught and printed here.
            tv_his_avg_heart.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent watchCharacteristic) {
        // EventBus calls this on the main thread because of ThreadMode.MAIN, and only while this
        // object is registered. The event is passed unchanged to the presenter.
        presenter.onMessageEvent(watchCharacteristic);
    }

    /**
     * Configures all five charts without attaching data. The four ten-day charts share one x-axis
     * layout: minimum -0.5, granularity 2 and a label count of 10.
     */
    public final void initCharts() {
        {
            lc_breath.getLegend().setEnabled(false);
            lc_breath.getDescription().setText("");
            lc_breath.setNoDataText(getResources().getString(R.string.empty_view_tip));
            lc_breath.animateX(1500);

            // Only horizontal zoom is enabled, so pinching stretches the x axis and never changes
            // the value range.
            lc_breath.setScaleYEnabled(false);
            lc_breath.setScaleXEnabled(true);

            XAxis xAxis = lc_breath.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().
                    getColor(R.color.white));

            YAxis leftAxis = lc_breath.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            // spaceTop 15 leaves 15 percent of the value range free above the highest point.
            leftAxis.setSpaceTop(15);

            leftAxis.setTextColor(Color.parseColor("#ffffff"));


            YAxis rightAxis = lc_breath.getAxisRight();
            // Only the left axis shows values. The right axis is disabled entirely.
            rightAxis.setEnabled(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setDrawGridLines(false);

            // Each chart gets its own marker instance, because setChartView ties a marker to a
            // single chart.
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(lc_breath);
            lc_breath.setMarker(mv);
        }

        {
            ch_his_monitor.getDescription().setText("");
            ch_his_monitor.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_monitor.setPinchZoom(false);
            ch_his_monitor.setDrawGridBackground(false);
            ch_his_monitor.setScaleEnabled(false);
            ch_his_monitor.setDrawGridBackground(false);
            ch_his_monitor.getLegend().setEnabled(false);

            XAxis xAxis = ch_his_monitor.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().
                    getColor(R.color.white));

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            // A minimum of -0.5 gives the first entry, at x = 0, half a slot of room, so its
            // circle or bar is not cut by the left edge.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
            // Granularity 2 keeps labels at least two x units apart, such as 0, 2, 4, even though
            // setLabelCount asks for ten.
            xAxis.setGranularity(2f);
            xAxis.setGridLineWidth(0f);
            YAxis leftAxis = ch_his_monitor.getAxisLeft();
            leftAxis.setDrawLabels(true);
            // The y axis starts at 0. The top is automatic unless setLimit sets a maximum for a
            // positive average.
            leftAxis.setAxisMinimum(0);
            leftAxis.setDrawGridLines(false);

            leftAxis.setTextColor(getResources().
                    getColor(R.color.white));

            leftAxis.setSpaceTop(10);

            // Limit lines are drawn over the data, matching what setLimit sets on each call.
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.setDrawAxisLine(false);

            YAxis rightAxis = ch_his_monitor.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_monitor);
            ch_his_monitor.setMarker(mv);
        }

        {
            // The error chart repeats the ten-day setup without the limit-line setting. Nothing in
            // this class adds limit lines to it.
            ch_his_monitor_error.getDescription().setText("");
            ch_his_monitor_error.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_monitor_error.setPinchZoom(false);
            ch_his_monitor_error.setDrawGridBackground(false);
            ch_his_monitor_error.setScaleEnabled(false);
            ch_his_monitor_error.setDrawGridBackground(false);
            ch_his_monitor_error.getLegend().setEnabled(false);

            XAxis xAxis = ch_his_monitor_error.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().
                    getColor(R.color.white));

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
            xAxis.setGranularity(2f);
            xAxis.setGridLineWidth(0f);
            YAxis leftAxis = ch_his_monitor_error.getAxisLeft();
            leftAxis.setDrawLabels(true);
            leftAxis.setAxisMinimum(0);
            leftAxis.setDrawGridLines(false);

            leftAxis.setTextColor(getResources().
                    getColor(R.color.white));

            leftAxis.setSpaceTop(10);

            leftAxis.setDrawAxisLine(false);

            YAxis rightAxis = ch_his_monitor_error.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_monitor_error);
            ch_his_monitor_error.setMarker(mv);
        }
        {

            ch_his_tired.getDescription().setText("");
            ch_his_tired.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_tired.setPinchZoom(false);
            ch_his_tired.setDrawBarShadow(false);
            ch_his_tired.setScaleEnabled(false);
            ch_his_tired.setDrawGridBackground(false);
            ch_his_tired.setHighlightFullBarEnabled(false);
            ch_his_tired.getLegend().setEnabled(false);

            XAxis xAxis = ch_his_tired.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().
                    getColor(R.color.white));
            //底部显示
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
            xAxis.setGranularity(2f);
            xAxis.setGridLineWidth(0f);
            YAxis leftAxis = ch_his_tired.getAxisLeft();
            // A fixed range of 0 to 5 with five labels. setTenDaysFatique never changes these
            // bounds.
            leftAxis.setAxisMaximum(5f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(5);
            leftAxis.setDrawGridLines(false);

            leftAxis.setTextColor(getResources().
                    getColor(R.color.white));

            leftAxis.setDrawAxisLine(false);

            YAxis rightAxis = ch_his_tired.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_tired);
            ch_his_tired.setMarker(mv);
        }

        {
            ch_his_recovery.getDescription().setText("");
            ch_his_recovery.setNoDataText(getResources().getString(R.string.empty_view_tip));
            ch_his_recovery.setPinchZoom(false);
            ch_his_recovery.setDrawBarShadow(false);
            ch_his_recovery.setDrawGridBackground(false);
            ch_his_recovery.setScaleEnabled(false);
            ch_his_recovery.setDrawGridBackground(false);
            ch_his_recovery.setHighlightFullBarEnabled(false);
            ch_his_recovery.getLegend().setEnabled(false);

            XAxis xAxis = ch_his_recovery.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().
                    getColor(R.color.white));

            //底部显示
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
            xAxis.setGranularity(2f);
            xAxis.setGridLineWidth(0f);
            // Same fixed 0 to 5 range as the fatigue chart, so the two bar charts line up.
            YAxis leftAxis = ch_his_recovery.getAxisLeft();
            leftAxis.setDrawLabels(true);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(5f);
            leftAxis.setLabelCount(5);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);

            leftAxis.setTextColor(getResources().
                    getColor(R.color.white));

            leftAxis.setDrawAxisLine(false);

            YAxis rightAxis = ch_his_recovery.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
            mv.setChartView(ch_his_recovery);
            ch_his_recovery.setMarker(mv);
        }
    }

    /**
     * Blanks every summary text, resets the four status icons to icon_unchange, and hides both
     * advice icons and the exercise icons. It touches views directly, so it must run on the UI
     * thread.
     */
    public final void resetViews() {
        tv_start_time.setText("");
        tv_end_time.setText("");
        avg_heart_value.setText("");
        status_heart.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        // Both advice icons are set to INVISIBLE here, while setFatigueToday hides img_tips_2 with
        // GONE, so the layout can differ after a reset.
        img_tips_1.setVisibility(View.INVISIBLE);
        avg_fatigue_value.setText("");
        status_fatigue.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        img_tips_2.setVisibility(View.INVISIBLE);
        recover_value.setText("");
        status_recovery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

        tv_his_avg_heart.setText("");
        iv_his_avg_heart.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

        try {
            showExVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExVisibility(int visible) {
        // All nine icons share one try, so if one icon is null, the icons after it keep their old
        // visibility.
        try {
            exercise_1.setVisibility(visible);
            exercise_2.setVisibility(visible);
            exercise_3.setVisibility(visible);
            exercise_4.setVisibility(visible);
            exercise_5.setVisibility(visible);
            exercise_6.setVisibility(visible);
            exercise_7.setVisibility(visible);
            exercise_8.setVisibility(visible);
            exercise_9.setVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after the existing set has been refilled in place. The cast expects getData() to be the
     * BarData built in setFatigueData.
     */
    private void refreshFatigueChart() {
        ((BarData) ch_his_tired.getData()).notifyDataChanged();
        // data.notifyDataChanged has recomputed the set's minimum and maximum. The chart now
        // rebuilds its axes from them, and invalidate redraws. Without either step the old range
        // would stay.
        ch_his_tired.notifyDataSetChanged();
        ch_his_tired.invalidate();

    }

    private void invalidateHeartRateChart() {
        // Used after setData, which has already recomputed the chart, so a redraw is all that
        // remains.
        lc_breath.invalidate();
    }

    private void invalidateFatigueChart() {
        ch_his_tired.invalidate();
    }

    private void invalidateRecoverChart() {
        ch_his_recovery.invalidate();
    }

    private void refreshRecoverChart() {
        ((BarData) ch_his_recovery.getData()).notifyDataChanged();
        ch_his_recovery.notifyDataSetChanged();
        ch_his_recovery.invalidate();
    }

    /**
     * This is the refill counterpart for the main chart. getData() must be the LineData built in
     * setHeartRateData.
     */
    private void refreshHeartRateChart() {
        ((LineData) lc_breath.getData()).notifyDataChanged();
        lc_breath.notifyDataSetChanged();
        lc_breath.invalidate();
    }

    private void refreshTenDaysHeartChart() {

        ((LineData) ch_his_monitor.getData()).notifyDataChanged();
        // Recomputes the ten-day heart chart's axes after its entries and circle colors have been
        // refilled.
        ch_his_monitor.notifyDataSetChanged();
        ch_his_monitor.invalidate();
    }

    private void invalidateTenDaysHeartChart() {
        ch_his_monitor.invalidate();
    }

    private void refreshTenDaysHeartErrorChart() {

        ((LineData) ch_his_monitor_error.getData()).notifyDataChanged();
        // Same refresh for the error chart after its entries have been refilled.
        ch_his_monitor_error.notifyDataSetChanged();
        ch_his_monitor_error.invalidate();
    }

    private void invalidateTenDaysHeartErrorChart() {
        // Redraw only, used after setData on the error chart.
        ch_his_monitor_error.invalidate();
    }

}
