/*
 * Draws one night's breath-rate curve and a ten-day trend in two line charts, next to text and
 * icon views that the presenter fills in. Both view-creation paths configure the charts and reset
 * the views. onCreate builds the presenter, and onResume and main-thread MessageEvent posts ask it
 * for data. The presenter answers through the view callbacks. Each chart callback either refills
 * the chart's first data set in place or, on the first call, builds a new LineData, then posts a
 * redraw to the UI thread. cleanCharts empties both charts and puts the views back to their
 * no-data state.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.ResolveActivity;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.components.AxisBase;
import com.cyrolix.smartbed.presenter.sleepv5.BreathRate2Presenter;
import com.cyrolix.smartbed.view.v5.IBreathRate2View;
import com.github.mikephil.charting.components.YAxis;
import unnamed.DialogHelper;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import unnamed.BreathRateStatusHelper;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

/**
 * Shows one night's breath-rate curve and a ten-day trend in two line charts. The presenter
 * computes the values and pushes them through the IBreathRate2View callbacks. The lint check for
 * fragments with non-default constructors is suppressed because the Context arrives through the
 * constructor.
 */
@ContentView(R.layout.fragment_breathrate2)
@SuppressLint("ValidFragment")
public class BreathRate2Fragment extends BaseFragment implements IBreathRate2View {
    @ViewInject(R.id.lc_breath_rate2)
    public LineChart breathLineChart;
    @ViewInject(R.id.tv_breath_rate2_start)
    public TextView tvBreathRateStart;
    @ViewInject(R.id.tv_breath_rate2_end)
    public TextView tvBreathRateEnd;
    @ViewInject(R.id.tv_breathe_rate_avg)
    public TextView tvBreatheRateAvg;
    @ViewInject(R.id.iv_breathe_rate_status)
    public ImageView ivBreatheRateStatus;
    @ViewInject(R.id.iv_breathe_advice)
    public ImageView ivBreatheRateAdvice;

    /**
     * Views for the ten-day trend: its chart, the average text set by setTenDayAvgBreath, and a
     * status icon that resetViews returns to icon_unchange.
     */
    @ViewInject(R.id.lc_tendays_breath_rate2)
    public LineChart tenDaysBreathLineChart;
    @ViewInject(R.id.tv_tendays_avg_breathe_rate)
    public TextView tvTenBreatheRate;
    @ViewInject(R.id.iv_tendays_avg_breathe_rate_status)
    public ImageView ivTenDayBreatheStatus;

    /**
     * These four explain icons are always shown or hidden together by showExVisibility. Clicks on
     * the first two are handled by info1 and info2.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView ivEx1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivEx2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView ivEx3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView ivEx4;

    /**
     * Created in onCreate. onResume, the event handler, setLimit and showTips all call it, so it
     * must exist before any of them runs.
     */
    public BreathRate2Presenter presenter;

    /**
     * Passed to the presenter and to DialogHelper. It comes from the constructor or newInstance,
     * or from getActivity() in onCreate when it is still null.
     */
    public Context context;

    public BreathRate2Fragment(Context context) {
        this.context = context;
    }

    /**
     * The system needs this public no-argument constructor to re-create the fragment. context then
     * stays null until onCreate fills it from the host activity.
     */
    public BreathRate2Fragment() {
    }

    public static BreathRate2Fragment newInstance(Context context) {
        BreathRate2Fragment fragment = new BreathRate2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void initData() {
        // Runs the same two steps as onViewCreated, so both charts get their settings and the
        // views are blanked whichever path runs.
        setupCharts();
        resetViews();
    }

    public final void setupCharts() {
        // Only horizontal scaling is allowed on the night chart, so a user can zoom along the time
        // axis while the Y range stays fixed.
        breathLineChart.getLegend().setEnabled(false);
        breathLineChart.getDescription().setText("");
        // This text is drawn whenever the chart has no data, including after clear() in
        // cleanCharts.
        breathLineChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        breathLineChart.animateX(1500);
        breathLineChart.setScaleYEnabled(false);
        breathLineChart.setScaleXEnabled(true);
        XAxis breathXAxis = breathLineChart.getXAxis();
        breathXAxis.setTextColor(getResources().getColor(R.color.white));
        breathXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        breathXAxis.setDrawAxisLine(false);
        breathXAxis.setDrawGridLines(true);
        breathXAxis.setDrawLabels(true);

        YAxis breathAxisLeft = breathLineChart.getAxisLeft();
        breathAxisLeft.setEnabled(true);
        breathAxisLeft.setDrawAxisLine(false);
        breathAxisLeft.setDrawGridLines(false);
        // Adds 15 percent of the axis range above the highest value, so the peak of the curve is
        // not drawn at the chart's top edge.
        breathAxisLeft.setSpaceTop(15);
        breathAxisLeft.setTextColor(Color.parseColor("#ffffff"));
        YAxis breathAxisRight = breathLineChart.getAxisRight();
        breathAxisRight.setEnabled(false);
        breathAxisRight.setDrawAxisLine(false);
        breathAxisRight.setDrawGridLines(false);

        // Tapping a point shows it in the custom marker. setChartView gives the marker the chart,
        // so it can keep itself inside the chart bounds.
        MarkerView breathXYMarkerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        breathXYMarkerView.setChartView(breathLineChart);
        breathLineChart.setMarker(breathXYMarkerView);

        tenDaysBreathLineChart.getDescription().setText("");
        tenDaysBreathLineChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        // All scaling is turned off for the ten-day chart, so the day points keep fixed positions.
        tenDaysBreathLineChart.setPinchZoom(false);
        tenDaysBreathLineChart.setDrawGridBackground(false);
        tenDaysBreathLineChart.setScaleEnabled(false);
        tenDaysBreathLineChart.setDrawGridBackground(false);

        tenDaysBreathLineChart.getLegend().setEnabled(false);

        XAxis tenDaysxAxis = tenDaysBreathLineChart.getXAxis();
        tenDaysxAxis.setDrawLabels(true);
        tenDaysxAxis.setTextColor(getResources().getColor(R.color.white));
        tenDaysxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        tenDaysxAxis.setAvoidFirstLastClipping(false);
        // Starting the axis at -0.5 leaves half a step before index 0, so the first day's point
        // and label are not cut at the left edge. Granularity 1 keeps labels on whole indices, and
        // those are what the formatter maps into timeList.
        tenDaysxAxis.setAxisMinimum(-0.5f);
        tenDaysxAxis.setDrawAxisLine(false);
        tenDaysxAxis.setGranularity(1f);
        tenDaysxAxis.setGridLineWidth(0f);

        YAxis tenDaysLeftAxis = tenDaysBreathLineChart.getAxisLeft();
        tenDaysLeftAxis.setDrawLabels(true);
        // Bars of the Y range start at zero. The 20 percent top space only applies until setLimit
        // sets an explicit axis maximum.
        tenDaysLeftAxis.setAxisMinimum(0f);
        tenDaysLeftAxis.setDrawGridLines(false);
        // Limit lines from setLimit are drawn over the data rather than behind it.
        tenDaysLeftAxis.setDrawLimitLinesBehindData(false);
        tenDaysLeftAxis.setTextColor(getResources().getColor(R.color.white));
        tenDaysLeftAxis.setSpaceTop(20f);
        tenDaysLeftAxis.setDrawAxisLine(false);

        AxisBase tenDaysRightAxis = tenDaysBreathLineChart.getAxisRight();
        tenDaysRightAxis.setDrawLabels(false);
        tenDaysRightAxis.setDrawGridLines(false);
        tenDaysRightAxis.setDrawAxisLine(false);

        // The ten-day chart gets its own marker instance, bound to that chart.
        MarkerView tenDayXYMarkerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        tenDayXYMarkerView.setChartView(tenDaysBreathLineChart);
        tenDaysBreathLineChart.setMarker(tenDayXYMarkerView);
    }

    /**
     * Puts every text and icon back to its no-data state: empty texts, the unchanged status icon,
     * and hidden advice and explain icons. It runs at startup and from cleanCharts.
     */
    public final void resetViews() {
        tvBreathRateStart.setText("");
        tvBreathRateEnd.setText("");
        tvBreatheRateAvg.setText("");
        // The neutral status icon stays until setAvgBreath asks BreathRateStatusHelper for one
        // that matches the status code.
        ivBreatheRateStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        ivBreatheRateAdvice.setVisibility(View.INVISIBLE);
        tvTenBreatheRate.setText("");
        ivTenDayBreatheStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        try {
            showExVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each time the view is created, the chart settings are applied again and the texts
        // blanked, so a re-created view does not keep values from an earlier one.
        super.onViewCreated(view, savedInstanceState);
        setupCharts();
        resetViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, with the context given at construction, or the host
        // activity when the fragment was re-created without one.
        if (context == null) {
            context = getActivity();
        }
        presenter = new BreathRate2Presenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The presenter's database is closed whenever the fragment is destroyed, including
            // when the activity is finishing.
            presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BreathRate2Fragment onResume");
        // Every resume asks the presenter to refresh. This relies on onCreate having already built
        // it.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onStart and onStop only log. No state changes here.
        Logger.log("BreathRate2Fragment onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("BreathRate2Fragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("BreathRate2Fragment onStop");
    }

    /**
     * EventBus delivers this on the main thread. Every MessageEvent received is handed to the
     * presenter without filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateBreathRate(MessageEvent event) {
        presenter.requestData(event);
    }

    @Override
    public void setTenDayAvgBreath(String avgText) {
        try {
            // The presenter sends the ten-day average as text that is already formatted, so it is
            // shown as is.
            tvTenBreatheRate.setText(avgText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAvgBreath(int avg, int status, boolean isNormal) {
        try {
            // The int average becomes text by joining it to an empty string, so 16 shows as "16".
            // The advice icon is visible only when isNormal is false.
            tvBreatheRateAvg.setText("" + avg);
            BreathRateStatusHelper.setStatusIcon(status, ivBreatheRateStatus, getActivity());
            ivBreatheRateAdvice.setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBreathTime(String timeStart, String timeEnd) {
        try {
            // Both texts are given as strings by the presenter, and this method does no formatting
            // of its own.
            tvBreathRateStart.setText(timeStart);
            tvBreathRateEnd.setText(timeEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        try {
            // The two chart clears are posted to the UI thread, while resetViews below runs on the
            // calling thread. getActivity() returns null once the fragment is detached, and the
            // catch blocks let the later steps still run in that case.
            getActivity().runOnUiThread(() -> {
                clearTenDaysChart();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                clearBreathChart();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resetViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showExVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWarmDiaog(String message, String title) {
        try {
            // An empty message hides the advice icon instead of opening a dialog. A null message
            // is not equal to "" under Objects.equals, so it goes to the dialog branch. The
            // dialog's confirm listener does nothing here.
            if (Objects.equals(message, "")) {
                ivBreatheRateAdvice.setVisibility(View.INVISIBLE);
            } else {
                DialogHelper.showTSingle(context, title, message, getResources().getString(R.string.know), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExVisibility(int visibility) {
        try {
            // All four explain icons always get the same visibility value.
            ivEx1.setVisibility(visibility);
            ivEx2.setVisibility(visibility);
            ivEx3.setVisibility(visibility);
            ivEx4.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDaysBreath(List<Entry> dataSet, ArrayList<String> timeList, List<Integer> colors) {
        // Reuse path: once the chart holds a data set, only its values and point colours change.
        // The styling from the first call is kept, and updateTenDaysChart recomputes the data
        // bounds before redrawing.
        if (tenDaysBreathLineChart.getData() != null &&
                tenDaysBreathLineChart.getData().getDataSetCount() > 0) {
            // The formatter is replaced on every call so that it holds the new timeList. It maps
            // an axis index to its day label: with ten labels, value 3 gives get(3), and 12 wraps
            // through 12 % 10 to get(2). Negative values, such as the -0.5 axis minimum, give an
            // empty label. So does an empty list, where % 0 throws and the catch returns "".
            tenDaysBreathLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return timeList.get((int) value % timeList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) tenDaysBreathLineChart
                    .getData().getDataSetByIndex(0);
            set1.setValues(dataSet);
            // Point colours are matched to entries by index and repeat when the list is shorter.
            // With three colours, entry 4 uses colours.get(4 % 3) = colours.get(1).
            set1.setCircleColors(colors);
            try {
                getActivity().runOnUiThread(() -> {
                    updateTenDaysChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // First call: builds the single styled data set that later calls refill through
            // getDataSetByIndex(0).
            LineDataSet set1 = new LineDataSet(dataSet, "breathRate");
            set1.setCubicIntensity(0.2f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHorizontalHighlightIndicator(false);
            // A transparent hole leaves each point drawn as a ring in its own colour from the
            // colours list.
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(colors);
            set1.setColor(getResources().getColor(R.color.tv_breathe_chart));

            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath));
            set1.setFillAlpha(50);
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(set1);

            LineData data = new LineData(lineDataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // Value labels are truncated toward zero, so 15.8 would read "15".
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            // LineData.setDrawValues applies to every set it holds, so this overrides set1's
            // earlier true and value labels stay hidden.
            data.setDrawValues(false);
            tenDaysBreathLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return timeList.get((int) value % timeList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            // setData attaches the new data and computes its bounds, so a plain invalidate is
            // enough to draw it.
            tenDaysBreathLineChart.setData(data);
            try {
                getActivity().runOnUiThread(() -> {
                    refreshTenDaysChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLimit(float maxY, float minY) {
        try {
            AxisBase leftAxis = tenDaysBreathLineChart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            float max = presenter.needChangeMax(maxY);
            Logger.log("++ + breath" + max);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum((int) (((max + 0.5) * 1.1)));
            // The limit lines are placed at maxY and minY rounded half up. For example, 18.2
            // becomes 18, labelled "18", and 11.6 becomes 12.
            LimitLine maxLimit = new LimitLine((int) (maxY + 0.5), (int) (maxY + 0.5) + "");
            maxLimit.setLineWidth(1f);
            maxLimit.enableDashedLine(20f, 10f, 0);
            maxLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            maxLimit.setTextSize(14f);
            maxLimit.setLineColor(getResources().getColor(R.color.white));
            maxLimit.setTextColor(getResources().getColor(R.color.white));

            LimitLine minLimit = new LimitLine((int) (minY + 0.5), (int) (minY + 0.5) + "");
            minLimit.setLineWidth(1f);
            minLimit.enableDashedLine(20f, 10f, 0);
            minLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            minLimit.setTextSize(14f);
            minLimit.setLineColor(getResources().getColor(R.color.white));
            minLimit.setTextColor(getResources().getColor(R.color.white));
            // A limit line is added only when its value is above zero, so passing 0 leaves that
            // line off.
            if (0 < maxY) {
                leftAxis.addLimitLine(maxLimit);
            }
            if (0 < minY) {
                leftAxis.addLimitLine(minLimit);
            }
            // Redraws so the new axis maximum and limit lines show.
            getActivity().runOnUiThread(() -> {
                invalidateTenDaysChart();
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reuse-or-build logic as setTenDaysBreath, but without a colour list for the
     * points.
     */
    @Override
    public void setTodayBreathe(ArrayList<Entry> dataSet, ArrayList<String> timeList) {
        if (breathLineChart.getData() != null &&
                breathLineChart.getData().getDataSetCount() > 0) {
            // The night chart is refilled in place like the ten-day chart. It has no colour list,
            // because its points are not drawn as circles.
            breathLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        return timeList.get((int) value % timeList.size());
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) breathLineChart
                    .getData().getDataSetByIndex(0);
            set1.setValues(dataSet);
            try {
                getActivity().runOnUiThread(() -> {
                    updateBreathChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(dataSet, "breathRate");
            set1.setCubicIntensity(0.2f);
            set1.setDrawValues(true);
            // The night curve is drawn without point circles, unlike the ten-day and month charts.
            set1.setDrawCircles(false);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleColor(Color.WHITE);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setColor(getResources().getColor(R.color.tv_breathe_chart));
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath));
            set1.setFillAlpha(50);
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(set1);

            LineData data = new LineData(lineDataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            breathLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return timeList.get((int) value % timeList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            // The first fill attaches the data. Later calls take the refill branch until
            // clearBreathChart empties the chart.
            breathLineChart.setData(data);
            try {
                getActivity().runOnUiThread(() -> {
                    invalidateBreathChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used after an existing data set is refilled in place. notifyDataChanged() and notifyDataSetChanged() run before the redraw
     * here, while the setData path only invalidates.
     */
    private void updateTenDaysChart() {
        ((LineData) tenDaysBreathLineChart.getData()).notifyDataChanged();
        tenDaysBreathLineChart.notifyDataSetChanged();
        tenDaysBreathLineChart.invalidate();
    }

    /**
     * A plain redraw after setData on the ten-day chart.
     */
    private void refreshTenDaysChart() {
        tenDaysBreathLineChart.invalidate();
    }

    private void invalidateTenDaysChart() {
        tenDaysBreathLineChart.invalidate();
    }

    /**
     * clear() removes the chart data, so the no-data text shows. The next setTenDaysBreath call
     * then takes the build branch and applies the full styling again.
     */
    private void clearTenDaysChart() {
        tenDaysBreathLineChart.clear();
    }

    private void updateBreathChart() {
        ((LineData) breathLineChart.getData()).notifyDataChanged();
        breathLineChart.notifyDataSetChanged();
        // Redraws only after the data and the chart have both recomputed their bounds for the
        // refilled values.
        breathLineChart.invalidate();
    }

    private void invalidateBreathChart() {
        breathLineChart.invalidate();
    }

    /**
     * After this, getData() is null, so the next setTodayBreathe call builds a new styled data
     * set.
     */
    private void clearBreathChart() {
        breathLineChart.clear();
    }

    @Event(value = R.id.iv_ex_1)
    private void info1(View view) {
        // Opens ResolveActivity with the int extra "index" set to 20. info2 passes 21.
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 20);
        startActivity(intent);
    }

    @Event(value = R.id.iv_ex_2)
    private void info2(View view) {
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 21);
        startActivity(intent);
    }

    @Event(value = R.id.iv_breathe_rate_status)
    private void showTips(View view) {
        presenter.showAdvice();
    }
}
