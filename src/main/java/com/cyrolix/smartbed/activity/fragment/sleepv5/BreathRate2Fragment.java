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
import com.cyrolix.smartbed.util.chart.marker.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AxisBase;
import unnamed.BreathRatePresenter;
import unnamed.BreathRateView;
import unnamed.ChartData;
import unnamed.ChartYAxis;
import unnamed.DialogHelper;
import unnamed.ILineDataSet;
import unnamed.LimitLine;
import unnamed.LineChartData;
import unnamed.LineDataSet;
import unnamed.Logger;
import unnamed.BreathRateStatusHelper;
import unnamed.ValueFormatter;
import unnamed.XAxis;

/**
 * Shows one night's breath-rate curve and a ten-day trend in two line charts. The presenter
 * computes the values and pushes them through the BreathRateView callbacks. The lint check for
 * fragments with non-default constructors is suppressed because the Context arrives through the
 * constructor.
 */
@ContentView(R.layout.fragment_breathrate2)
@SuppressLint("ValidFragment")
public class BreathRate2Fragment extends BaseFragment implements BreathRateView {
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

    @ViewInject(R.id.lc_tendays_breath_rate2)
    public LineChart tenDaysBreathLineChart;
    @ViewInject(R.id.tv_tendays_avg_breathe_rate)
    public TextView tvTenBreatheRate;
    @ViewInject(R.id.iv_tendays_avg_breathe_rate_status)
    public ImageView ivTenDayBreatheStatus;

    @ViewInject(R.id.iv_ex_1)
    public ImageView ivEx1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivEx2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView ivEx3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView ivEx4;

    /**
     * Created in onCreate, so it is null until then. Every callback below that touches it assumes
     * onCreate has already run.
     */
    public BreathRatePresenter presenter;

    public Context context;

    /**
     * The context is handed to the presenter in onCreate, so it must be set before the fragment is
     * created.
     */
    public BreathRate2Fragment(Context context) {
        this.context = context;
    }

    public static BreathRate2Fragment newInstance(Context context) {
        BreathRate2Fragment fragment = new BreathRate2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    /**
     * onViewCreated performs the same two steps, so the chart settings and cleared fields are
     * applied again whenever the view is built.
     */
    @Override
    public void initView() {
        setupCharts();
        resetViews();
    }

    /**
     * The session chart allows horizontal zoom but not vertical zoom. The ten-day chart turns
     * zooming off entirely.
     */
    public final void setupCharts() {
        breathLineChart.getLegend().g(false);
        breathLineChart.getDescription().q("");
        breathLineChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        breathLineChart.h(1500);
        breathLineChart.setScaleYEnabled(false);
        breathLineChart.setScaleXEnabled(true);
        XAxis breathXAxis = breathLineChart.getXAxis();
        breathXAxis.h(getResources().getColor(R.color.white));
        breathXAxis.A0(XAxis.XAxisPosition.BOTTOM);
        breathXAxis.h0(false);
        breathXAxis.g0(true);
        breathXAxis.j0(true);

        ChartYAxis breathAxisLeft = breathLineChart.getAxisLeft();
        breathAxisLeft.g(true);
        breathAxisLeft.h0(false);
        breathAxisLeft.g0(false);
        breathAxisLeft.T0(15);
        breathAxisLeft.h(Color.parseColor("#ffffff"));
        ChartYAxis breathAxisRight = breathLineChart.getAxisRight();
        breathAxisRight.g(false);
        breathAxisRight.h0(false);
        breathAxisRight.g0(false);

        // Each chart gets its own marker instance, because setChartView binds a marker to one
        // chart.
        MarkerView breathXYMarkerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        breathXYMarkerView.setChartView(breathLineChart);
        breathLineChart.setMarker(breathXYMarkerView);

        tenDaysBreathLineChart.getDescription().q("");
        tenDaysBreathLineChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        tenDaysBreathLineChart.setPinchZoom(false);
        tenDaysBreathLineChart.setDrawGridBackground(false);
        tenDaysBreathLineChart.setScaleEnabled(false);
        tenDaysBreathLineChart.setDrawGridBackground(false);

        tenDaysBreathLineChart.getLegend().g(false);

        XAxis tenDaysxAxis = tenDaysBreathLineChart.getXAxis();
        tenDaysxAxis.j0(true);
        tenDaysxAxis.h(getResources().getColor(R.color.white));
        tenDaysxAxis.A0(XAxis.XAxisPosition.BOTTOM);
        tenDaysxAxis.y0(false);
        tenDaysxAxis.e0(-0.5f);
        tenDaysxAxis.h0(false);
        tenDaysxAxis.l0(1f);
        tenDaysxAxis.p0(0f);

        ChartYAxis tenDaysLeftAxis = tenDaysBreathLineChart.getAxisLeft();
        tenDaysLeftAxis.j0(true);
        tenDaysLeftAxis.e0(0f);
        tenDaysLeftAxis.g0(false);
        tenDaysLeftAxis.k0(false);
        tenDaysLeftAxis.h(getResources().getColor(R.color.white));
        tenDaysLeftAxis.T0(20f);
        tenDaysLeftAxis.h0(false);

        AxisBase tenDaysRightAxis = tenDaysBreathLineChart.getAxisRight();
        tenDaysRightAxis.j0(false);
        tenDaysRightAxis.g0(false);
        tenDaysRightAxis.h0(false);

        MarkerView tenDayXYMarkerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        tenDayXYMarkerView.setChartView(tenDaysBreathLineChart);
        tenDaysBreathLineChart.setMarker(tenDayXYMarkerView);
    }

    /**
     * Puts every text and icon back to its no-data state: empty texts, the unchanged status icon,
     * and hidden advice and explain icons. It runs at startup and from showEmptyData.
     */
    public final void resetViews() {
        tvBreathRateStart.setText("");
        tvBreathRateEnd.setText("");
        tvBreatheRateAvg.setText("");
        ivBreatheRateStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        ivBreatheRateAdvice.setVisibility(View.INVISIBLE);
        tvTenBreatheRate.setText("");
        ivTenDayBreatheStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        try {
            setExplainVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCharts();
        resetViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, with the context given at construction.
        presenter = new BreathRatePresenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // getActivity() is null once the fragment is detached, and the resulting exception is
            // swallowed below. The presenter is detached only while the activity is not finishing.
            if (!getActivity().isFinishing()) {
                presenter.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BreathRate2Fragment onResume");
        // Data is requested again on every resume, so returning to the screen reloads both charts.
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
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
     * EventBus delivers this on the main thread, and the event is passed to the presenter
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateBreathRate(MessageEvent event) {
        presenter.onMessageEvent(event);
    }

    @Override
    public void showTenDaysAverage(String avgText) {
        try {
            tvTenBreatheRate.setText(avgText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAverageBreathRate(int avg, int status, boolean isNormal) {
        try {
            // Concatenating with "" turns the int into text. setText(int) would instead look the
            // number up as a string resource id.
            tvBreatheRateAvg.setText("" + avg);
            BreathRateStatusHelper.setStatusIcon(status, ivBreatheRateStatus, getActivity());
            // The advice icon is visible only for an abnormal reading.
            ivBreatheRateAdvice.setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTimeRange(String timeStart, String timeEnd) {
        try {
            tvBreathRateStart.setText(timeStart);
            tvBreathRateEnd.setText(timeEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step has its own try, so a failure in one still lets the rest run. The chart clears are
     * posted to the UI thread, while the text reset runs on the calling thread, so they may finish
     * in either order.
     */
    @Override
    public void showEmptyData() {
        try {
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
        // resetViews already hides the explain icons. Repeating it here keeps them hidden even if
        // resetViews threw before reaching that step.
        try {
            setExplainVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAdvice(String message, String title) {
        try {
            // An empty message hides the advice icon and shows no dialog. A null message is not
            // equal to "" and goes to the dialog branch.
            if (Objects.equals(message, "")) {
                ivBreatheRateAdvice.setVisibility(View.INVISIBLE);
            } else {
                // The confirm callback does nothing.
                DialogHelper.showMessageDialog(context, title, message, getResources().getString(R.string.know), new DialogHelper.OnConfirmListener() {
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
    public void setExplainVisibility(int visibility) {
        try {
            ivEx1.setVisibility(visibility);
            ivEx2.setVisibility(visibility);
            ivEx3.setVisibility(visibility);
            ivEx4.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTenDaysData(List<Entry> dataSet, ArrayList<String> timeList, List<Integer> colors) {
        // If the chart already holds data, its first data set is refilled in place with the new
        // entries and colours. Otherwise a data set and chart data are built from scratch. Both
        // paths replace the x-axis formatter so labels come from this call's timeList.
        if (tenDaysBreathLineChart.getData() != null &&
                tenDaysBreathLineChart.getData().m() > 0) {
            tenDaysBreathLineChart.getXAxis().u0(new ValueFormatter() {
                @Override
                public String h(float value) {
                    // Negative x values get no label. The cast drops the fraction before the index
                    // wraps by list size: with 10 labels, x = 12.7 shows timeList.get(2). An empty
                    // list throws ArithmeticException, which is caught and gives "".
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
                    .getData().k(0);
            set1.O1(dataSet);
            set1.m2(colors);
            // The redraw is posted to the UI thread. If the fragment is detached, getActivity() is
            // null and the exception is caught.
            try {
                getActivity().runOnUiThread(() -> {
                    updateTenDaysChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            LineDataSet set1 = new LineDataSet(dataSet, "breathRate");
            set1.t2(0.2f);
            set1.O0(true);
            set1.v2(true);
            set1.e2(1.5f);
            set1.r2(3f);
            set1.W1(false);
            set1.p2(getResources().getColor(R.color.transparent));
            set1.m2(colors);
            set1.w1(getResources().getColor(R.color.tv_breathe_chart));

            set1.d2(getResources().getDrawable(R.drawable.linechart_breath));
            set1.b2(50);
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(set1);

            ChartData<ILineDataSet> data = new LineChartData(lineDataSets);
            data.M(Color.WHITE);
            data.O(9f);
            // Point labels show the value truncated toward zero, so 17.8 is drawn as "17".
            data.L(new ValueFormatter() {
                @Override
                public String h(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.J(false);
            tenDaysBreathLineChart.getXAxis().u0(new ValueFormatter() {
                @Override
                public String h(float value) {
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

    /**
     * Rebuilds the ten-day y-axis maximum and limit lines. Only Resources.NotFoundException is
     * caught; any other exception, such as one from a null activity, reaches the caller.
     */
    @Override
    public void setLimitLines(float maxY, float minY) {
        try {
            AxisBase leftAxis = tenDaysBreathLineChart.getAxisLeft();
            leftAxis.k0(false);
            leftAxis.U();
            float max = presenter.computeAxisMax(maxY);
            Logger.log("++ + breath" + max);
            leftAxis.W();
            // The axis top is the presenter's maximum plus 0.5, scaled by 1.1 and truncated. A
            // maximum of 20 gives 20.5 * 1.1 = 22.55, so 22.
            leftAxis.c0((int) (((max + 0.5) * 1.1)));
            // Adding 0.5 before the int cast rounds half up for non-negative bounds: 18.5 becomes
            // 19 and 18.4 becomes 18. The label shows the same rounded number.
            LimitLine maxLimit = new LimitLine((int) (maxY + 0.5), (int) (maxY + 0.5) + "");
            maxLimit.z(1f);
            maxLimit.n(20f, 10f, 0);
            maxLimit.x(LimitLine.LabelPosition.RIGHT_TOP);
            maxLimit.i(14f);
            maxLimit.y(getResources().getColor(R.color.white));
            maxLimit.h(getResources().getColor(R.color.white));

            LimitLine minLimit = new LimitLine((int) (minY + 0.5), (int) (minY + 0.5) + "");
            minLimit.z(1f);
            minLimit.n(20f, 10f, 0);
            minLimit.x(LimitLine.LabelPosition.RIGHT_BOTTOM);
            minLimit.i(14f);
            minLimit.y(getResources().getColor(R.color.white));
            minLimit.h(getResources().getColor(R.color.white));
            // A bound of zero or below adds no line.
            if (0 < maxY) {
                leftAxis.m(maxLimit);
            }
            if (0 < minY) {
                leftAxis.m(minLimit);
            }
            getActivity().runOnUiThread(() -> {
                invalidateTenDaysChart();
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reuse-or-build logic as showTenDaysData, but without a colour list for the
     * points.
     */
    @Override
    public void showBreathRateData(ArrayList<Entry> dataSet, ArrayList<String> timeList) {
        if (breathLineChart.getData() != null &&
                breathLineChart.getData().m() > 0) {
            breathLineChart.getXAxis().u0(new ValueFormatter() {
                @Override
                public String h(float value) {
                    if (value >= 0) {
                        return timeList.get((int) value % timeList.size());
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) breathLineChart
                    .getData().k(0);
            set1.O1(dataSet);
            try {
                getActivity().runOnUiThread(() -> {
                    updateBreathChart();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(dataSet, "breathRate");
            set1.t2(0.2f);
            set1.O0(true);
            set1.v2(false);
            set1.e2(1.5f);
            set1.r2(3f);
            set1.l2(Color.WHITE);
            set1.W1(false);
            set1.w1(getResources().getColor(R.color.tv_breathe_chart));
            set1.d2(getResources().getDrawable(R.drawable.linechart_breath));
            set1.b2(50);
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(set1);

            ChartData<ILineDataSet> data = new LineChartData(lineDataSets);
            data.M(Color.WHITE);
            data.O(9f);
            data.L(new ValueFormatter() {
                @Override
                public String h(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.J(false);
            breathLineChart.getXAxis().u0(new ValueFormatter() {
                @Override
                public String h(float value) {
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
     * Used after an existing data set is refilled in place. E() and O() run before the redraw
     * here, while the setData path only invalidates.
     */
    private void updateTenDaysChart() {
        ((LineChartData) tenDaysBreathLineChart.getData()).E();
        tenDaysBreathLineChart.O();
        tenDaysBreathLineChart.invalidate();
    }

    private void refreshTenDaysChart() {
        tenDaysBreathLineChart.invalidate();
    }

    private void invalidateTenDaysChart() {
        tenDaysBreathLineChart.invalidate();
    }

    private void clearTenDaysChart() {
        tenDaysBreathLineChart.q();
    }

    private void updateBreathChart() {
        ((LineChartData) breathLineChart.getData()).E();
        breathLineChart.O();
        breathLineChart.invalidate();
    }

    private void invalidateBreathChart() {
        breathLineChart.invalidate();
    }

    private void clearBreathChart() {
        breathLineChart.q();
    }

    /**
     * The two explain handlers differ only in the "index" extra passed to ResolveActivity: 20 here
     * and 21 in the next one.
     */
    @Event(value = R.id.iv_ex_1)
    private void info1(View view) {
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

    /**
     * The presenter decides what to show when the status icon is tapped.
     */
    @Event(value = R.id.iv_breathe_rate_status)
    private void showTips(View view) {
        presenter.showTips();
    }
}
