/*
 * Draws a month of breath-rate values in one line chart, next to a count text, an advice icon and
 * two explain icons. onCreate builds the presenter, and onResume and main-thread MessageEvent
 * posts ask it for data. The presenter replies through the view callbacks with axis limits, chart
 * points, the count text and icon visibility. The chart is built on its first fill and refilled in
 * place after that, with each redraw posted to the UI thread. cleanCharts empties the chart and
 * sets the count back to "0".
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
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.components.AxisBase;
import com.cyrolix.smartbed.presenter.sleepv5.BreatheRateMonth2Presenter;
import com.cyrolix.smartbed.view.v5.IBreatheRateMonth2View;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

/**
 * Month view of breath rate: one line chart plus a count text, filled by the presenter through
 * IBreatheRateMonth2View. The lint check for non-default fragment constructors is suppressed because
 * the Context comes in through the constructor.
 */
@ContentView(R.layout.fragment_month_breathe2)
@SuppressLint("ValidFragment")
public class BreathRateMonth2Fragment extends BaseFragment implements IBreatheRateMonth2View {
    @ViewInject(R.id.lc_month_breathe)
    public LineChart lineChart;

    /**
     * Shows "0" after a reset, and otherwise the text passed to setErrorTimes.
     */
    @ViewInject(R.id.tv_breathe_times)
    public TextView tvMonthBreatheDays;
    @ViewInject(R.id.iv_breathe_advice)
    public ImageView ivBreatheRateAdvice;

    /**
     * The two explain icons are always shown or hidden together by showExVisibility.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView ivEx1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivEx2;

    /**
     * Built in onCreate. onResume, the event handler and setLimit all call it.
     */
    public BreatheRateMonth2Presenter presenter;

    public Context context;

    public BreathRateMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * The system calls this when it re-creates the fragment. onCreate then sets context from
     * getActivity().
     */
    public BreathRateMonth2Fragment() {
    }

    public static BreathRateMonth2Fragment newInstance(Context context) {
        BreathRateMonth2Fragment fragment = new BreathRateMonth2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void initData() {
        // Also runs from onViewCreated, so each new view gets the chart settings and a reset
        // count.
        setupMonthChart();
        resetMonthViews();
    }

    @Override
    public void setErrorTimes(String countString) {
        try {
            // The text is set on the UI thread, so the presenter may call this from another
            // thread. A null activity after detach throws inside the try and is caught.
            getActivity().runOnUiThread(() -> {
                setTimesText(countString);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        try {
            // The clear is posted to the UI thread, while the texts are reset right away on the
            // calling thread.
            getActivity().runOnUiThread(() -> {
                clearMonthChart();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resetMonthViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetMonthViews() {
        // The count resets to "0" rather than empty, unlike the texts in the daily view.
        tvMonthBreatheDays.setText("0");
        ivBreatheRateAdvice.setVisibility(View.INVISIBLE);
        try {
            showExVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupMonthChart() {
        lineChart.getDescription().setText("");
        lineChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lineChart.setPinchZoom(false);
        // The month chart animates along Y. Only X scaling is allowed, so users can zoom along the
        // days while the value range stays fixed.
        lineChart.animateY(1500);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setDrawGridBackground(false);

        lineChart.getLegend().setEnabled(false);

        XAxis tenBreatheRatexAxis = lineChart.getXAxis();
        tenBreatheRatexAxis.setDrawLabels(true);
        tenBreatheRatexAxis.setTextColor(getResources().getColor(R.color.white));
        tenBreatheRatexAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        tenBreatheRatexAxis.setAvoidFirstLastClipping(false);
        // The -0.5 minimum keeps index 0 from touching the left edge. Granularity 2 keeps X labels
        // at least two indices apart, so a month of labels has room.
        tenBreatheRatexAxis.setAxisMinimum(-0.5f);
        tenBreatheRatexAxis.setDrawAxisLine(false);
        tenBreatheRatexAxis.setGranularity(2f);
        tenBreatheRatexAxis.setGridLineWidth(0f);

        YAxis tenBreatheRateLeftAxis = lineChart.getAxisLeft();
        tenBreatheRateLeftAxis.setDrawLabels(true);
        // The axis starts at zero. The 10 percent top space holds only until setLimit sets a fixed
        // maximum.
        tenBreatheRateLeftAxis.setAxisMinimum(0f);
        tenBreatheRateLeftAxis.setDrawGridLines(false);
        tenBreatheRateLeftAxis.setTextColor(getResources().getColor(R.color.white));
        tenBreatheRateLeftAxis.setSpaceTop(10f);
        tenBreatheRateLeftAxis.setDrawAxisLine(false);

        AxisBase tenHearRateRightAxis = lineChart.getAxisRight();
        tenHearRateRightAxis.setDrawLabels(false);
        tenHearRateRightAxis.setDrawGridLines(false);
        tenHearRateRightAxis.setDrawAxisLine(false);

        // A marker shows a tapped point's value, and setChartView keeps it inside the chart
        // bounds.
        MarkerView breatheRateXYMarkerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        breatheRateXYMarkerView.setChartView(lineChart);
        lineChart.setMarker(breatheRateXYMarkerView);
    }

    /**
     * Calling initData here reconfigures the chart and resets the texts each time the view is
     * created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the fragment was re-created without a constructor
        // context.
        if (context == null) {
            context = getActivity();
        }
        presenter = new BreatheRateMonth2Presenter(context, this);
    }

    /**
     * The presenter's database is closed whenever the fragment is destroyed. Any exception from
     * closing is caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the presenter to refresh the month data.
        presenter.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateBreathRate(MessageEvent event) {
        // EventBus delivers this on the main thread. Every MessageEvent received goes to the
        // presenter unchanged.
        presenter.requestData(event);
    }


    @Override
    public void setLimit(float maxY, float minY) {
        try {
            AxisBase leftAxis = lineChart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            float max = presenter.needChangeMax(maxY);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum((int) max + 10);
            // The limit lines sit at maxY and minY rounded half up, so 22.4 gives 22, in
            // half-white.
            LimitLine maxLimit = new LimitLine((int) (maxY + 0.5), (int) (maxY + 0.5) + "");
            maxLimit.setLineWidth(1f);
            maxLimit.enableDashedLine(20f, 10f, 0);
            maxLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            maxLimit.setTextSize(14f);
            maxLimit.setLineColor(getResources().getColor(R.color.half_white));
            maxLimit.setTextColor(getResources().getColor(R.color.half_white));

            LimitLine minLimit = new LimitLine((int) (minY + 0.5), (int) (minY + 0.5) + "");
            minLimit.setLineWidth(1f);
            minLimit.enableDashedLine(20f, 10f, 0);
            minLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            minLimit.setTextSize(14f);
            minLimit.setLineColor(getResources().getColor(R.color.half_white));
            minLimit.setTextColor(getResources().getColor(R.color.half_white));
            // A line whose value is zero or below is left off.
            if (0 < maxY) {
                leftAxis.addLimitLine(maxLimit);
            }
            if (0 < minY) {
                leftAxis.addLimitLine(minLimit);
            }
            // Redraws so the new maximum and limit lines take effect.
            getActivity().runOnUiThread(() -> {
                refreshMonthChart();
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExVisibility(int visibility) {
        try {
            // Both explain icons always get the same visibility value.
            ivEx1.setVisibility(visibility);
            ivEx2.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBreatheChart(List<Entry> dataSet, ArrayList<String> timeList, List<Integer> colors) {
        // Reuse path: once data exists, only the values and point colours change, and
        // updateMonthChart recomputes the bounds before redrawing.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // The formatter is replaced each call so that it holds the new labels. With 30 labels,
            // index 31 wraps through 31 % 30 to get(1). Negative values and any lookup error,
            // including an empty list, give "".
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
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

            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(dataSet);
            // Colours are matched to points by index and repeat when the list is shorter than the
            // points.
            set1.setCircleColors(colors);
            try {
                getActivity().runOnUiThread(() -> {
                    updateMonthChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // First fill: builds the styled set that later calls reach through
            // getDataSetByIndex(0).
            LineDataSet set1 = new LineDataSet(dataSet, "breathRate");
            set1.setCubicIntensity(0.2f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHorizontalHighlightIndicator(false);
            // A transparent hole leaves each point drawn as a ring in its colour from the colours
            // list.
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(colors);
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath));
            set1.setColor(getResources().getColor(R.color.tv_breathe_chart));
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
            // Turns value labels off for every set in the data, overriding set1's
            // setDrawValues(true).
            data.setDrawValues(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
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
            // setData attaches the data and computes its bounds, so a plain invalidate is enough.
            lineChart.setData(data);
            try {
                getActivity().runOnUiThread(() -> {
                    invalidateMonthChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used after an in-place refill. notifyDataChanged() and notifyDataSetChanged() run before the redraw, while the setData path
     * only invalidates.
     */
    private void updateMonthChart() {
        ((LineData) lineChart.getData()).notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * A plain redraw after setLimit changes the axis.
     */
    private void refreshMonthChart() {
        lineChart.invalidate();
    }

    private void invalidateMonthChart() {
        lineChart.invalidate();
    }

    /**
     * After clear(), getData() is null, so the next showBreatheChart call takes the build branch.
     */
    private void clearMonthChart() {
        lineChart.clear();
    }

    /**
     * Runs on the UI thread through setErrorTimes.
     */
    private void setTimesText(String timesText) {
        tvMonthBreatheDays.setText(timesText);
    }
}
