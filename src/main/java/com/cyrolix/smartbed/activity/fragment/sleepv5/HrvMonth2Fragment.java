/*
 * Shows four monthly HRV line charts (SDNN, RMSSD, pNN50 and LF/HF), each with a text field, plus
 * four images, and acts as the view for HrvMonth2Presenter. The presenter is built in onCreate.
 * onViewCreated then configures the charts and sets the texts to zero. Each resume calls
 * presenter.onResume, and every MessageEvent delivered to the subscriber is forwarded to the
 * presenter. The presenter calls back through the IHrvMonth2View methods to clear charts, load a
 * month of points, draw dashed limit lines and set texts. Chart data and axis objects are changed
 * on the calling thread. Redraws and most text updates are posted with getActivity().runOnUiThread
 * inside try blocks that print any exception.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.marker.FloatLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.components.AxisBase;
import unnamed.CommonUtils;
import com.cyrolix.smartbed.presenter.sleepv5.HrvMonth2Presenter;
import com.cyrolix.smartbed.view.v5.IHrvMonth2View;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.YAxis;

/**
 * The lint check for a no-argument constructor is suppressed because a constructor takes a
 * Context.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_month_hrv2)
public class HrvMonth2Fragment extends BaseFragment implements IHrvMonth2View {

    @ViewInject(R.id.lc_sdnn2)
    public LineChart sdnnChart;
    @ViewInject(R.id.lc_rmssd2)
    public LineChart rmssdChart;
    @ViewInject(R.id.lc_pnn502)
    public LineChart pnn50Chart;
    @ViewInject(R.id.lc_lhf2)
    public LineChart lfhfChart;

    /**
     * The presenter's strings are written here by the matching setXError methods, and resetTexts
     * puts back "0".
     */
    @ViewInject(R.id.tv_hrv_sdnn_times)
    public TextView sdnnTimes;
    @ViewInject(R.id.tv_hrv_rmssd_times)
    public TextView rmssdTimes;
    @ViewInject(R.id.tv_hrv_pnn50_times)
    public TextView pnn50Times;
    @ViewInject(R.id.tv_hrv_lhf_times)
    public TextView lfhfTimes;
    /**
     * showExVisibility shows or hides these four images together. resetTexts hides them with
     * INVISIBLE, so they keep their space in the layout.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView exerciseImage1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView exerciseImage2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView exerciseImage3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView exerciseImage4;

    /**
     * This is assigned in onCreate, so onResume, onDestroy, the limit methods and the event
     * subscriber all rely on onCreate having run first.
     */
    public HrvMonth2Presenter presenter;
    /**
     * This is either passed in through the constructor or newInstance, or filled with the host
     * activity in onCreate. It is the context the presenter is built with.
     */
    public Context context;

    /**
     * Stores the Context that onCreate later hands to HrvMonth2Presenter.
     */
    public HrvMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * The system calls this no-argument form when it re-creates the fragment. The context field
     * then stays null until onCreate fills it.
     */
    public HrvMonth2Fragment() {
    }

    /**
     * The context is kept only in a field, not in the arguments Bundle, so it does not survive
     * re-creation of the fragment.
     */
    public static HrvMonth2Fragment newInstance(Context context) {
        HrvMonth2Fragment mContext = new HrvMonth2Fragment(context);
        mContext.context = context;
        return mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onResume calls refresh. A fragment re-created without
        // a context gets the host activity.
        if (context == null) {
            context = getActivity();
        }
        // The fragment passes itself as the view, so every presenter callback lands in the
        // IHrvMonth2View methods below.
        presenter = new HrvMonth2Presenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the presenter whenever the fragment is destroyed, including when the host
            // activity is finishing. Any exception here is printed rather than thrown so teardown
            // continues.
            presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just the first. onCreate always comes before onResume, so
        // the presenter is set here.
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs once the view exists, so the injected charts and text fields can be
        // configured. The texts then show zeros until the presenter delivers data.
        initData();
    }

    /**
     * Each chart clear is posted in its own try block, so a failure in one does not skip the rest.
     * One example is getActivity() returning null after the fragment is detached. clear() drops
     * the chart's data, so the next setMonth* call takes the build path and restyles the set.
     * resetTexts is not posted; it runs on the calling thread.
     */
    @Override
    public void cleanCharts() {
        try {
            getActivity().runOnUiThread(this::resetSdnnChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::resetRmssdChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::resetPnn50Chart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(this::resetLfhfChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resetTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs on the caller's thread, unlike the text setters. All four images share one try
     * block, so an exception on one image leaves the remaining images unchanged.
     */
    @Override
    public void showExVisibility(int visibility) {
        try {
            exerciseImage1.setVisibility(visibility);
            exerciseImage2.setVisibility(visibility);
            exerciseImage3.setVisibility(visibility);
            exerciseImage4.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text change is posted to the UI thread. If the fragment has no activity, the
     * NullPointerException is caught and the old text stays. setRmssdError, setPnn50Error and
     * setLhfError work the same way on their own text fields.
     */
    @Override
    public void setSdnnError(String times) {
        try {
            getActivity().runOnUiThread(() -> setSdnnTimesText(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRmssdError(String times) {
        try {
            getActivity().runOnUiThread(() -> setRmssdTimesText(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPnn50Error(String times) {
        try {
            getActivity().runOnUiThread(() -> setPnn50TimesText(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLhfError(String times) {
        try {
            getActivity().runOnUiThread(() -> setLfhfTimesText(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDNN limit lines are rebuilt on each call. The top dashed line sits at basicValue and
     * the bottom one at horizontalLimit, and each is labelled with CommonUtils.formatFloat(value,
     * 3). The axis is changed on the calling thread, and only the redraw is posted.
     */
    @Override
    public void showSdnnLimit(float basicValue, float horizontalLimit) {
        try {
            AxisBase yAxis = sdnnChart.getAxisLeft();
            // Passing false makes the limit lines draw over the line and circles instead of under
            // them.
            yAxis.setDrawLimitLinesBehindData(false);
            // The old lines are removed first so repeated calls replace the lines rather than
            // stack new ones on top. This also means a call where both values are 0 or less leaves
            // no limit lines at all.
            yAxis.removeAllLimitLines();
            // The index 1 matches the one given to the SDNN marker view in configureCharts. The
            // value returned here becomes the base for the axis top below.
            float axisMaximum = presenter.needChangeMax(basicValue, 1);

            final LimitLine topLL = new LimitLine(basicValue, CommonUtils.formatFloat(basicValue, 3));
            topLL.setLineWidth(1f);
            // The dash pattern is a 20-pixel dash and a 10-pixel gap, starting at phase 0. The
            // same pattern is used on every limit line in this class.
            topLL.enableDashedLine(20f, 10f, 0f);
            topLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            topLL.setTextSize(14f);
            topLL.setLineColor(getResources().getColor(R.color.half_white));
            topLL.setTextColor(getResources().getColor(R.color.half_white));

            final LimitLine bottomLL = new LimitLine(horizontalLimit, CommonUtils.formatFloat(horizontalLimit, 3));
            bottomLL.setLineWidth(1f);
            bottomLL.enableDashedLine(20f, 10f, 0f);
            bottomLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            bottomLL.setTextSize(14f);
            bottomLL.setLineColor(getResources().getColor(R.color.half_white));
            bottomLL.setTextColor(getResources().getColor(R.color.half_white));

            // Both checks use a strict 0 <, so a value of 0 or below draws no line. When
            // basicValue is 0 or below, the axis maximum is also left as it was. Example: if
            // needChangeMax returns 50, the SDNN axis top becomes 50 × 1.1 = 55. The other three
            // charts multiply by 1.3, which gives 65.
            if (0 < basicValue) {
                // Any earlier custom maximum is cleared before the new one is set from this call's
                // needChangeMax result.
                yAxis.resetAxisMaximum();
                yAxis.setAxisMaximum(axisMaximum * 1.1f);
                yAxis.addLimitLine(topLL);
            }
            // The bottom line is added independently of the top line, so a chart can show only the
            // lower line and keep its previous axis top.
            if (0 < horizontalLimit) {
                yAxis.addLimitLine(bottomLL);
            }
            // Only Resources.NotFoundException is caught in this method. An exception from
            // getActivity() or the chart therefore reaches the caller, unlike in the text setters.
            getActivity().runOnUiThread(this::postInvalidateSdnnChart);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This repeats showSdnnLimit for the RMSSD chart, with presenter index 2 and 1.3 headroom. For
     * example, if needChangeMax returns 40, the axis top becomes 52.
     */
    @Override
    public void showRmssdLimit(float basicValue, float horizontalLimit) {
        try {
            AxisBase yAxis = rmssdChart.getAxisLeft();
            yAxis.setDrawLimitLinesBehindData(false);
            yAxis.removeAllLimitLines();
            float axisMaximum = presenter.needChangeMax(basicValue, 2);

            final LimitLine topLL = new LimitLine(basicValue, CommonUtils.formatFloat(basicValue, 3));
            topLL.setLineWidth(1f);
            topLL.enableDashedLine(20f, 10f, 0f);
            topLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            topLL.setTextSize(14f);
            topLL.setLineColor(getResources().getColor(R.color.half_white));
            topLL.setTextColor(getResources().getColor(R.color.half_white));

            final LimitLine bottomLL = new LimitLine(horizontalLimit, CommonUtils.formatFloat(horizontalLimit, 3));
            bottomLL.setLineWidth(1f);
            bottomLL.enableDashedLine(20f, 10f, 0f);
            bottomLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            bottomLL.setTextSize(14f);
            bottomLL.setLineColor(getResources().getColor(R.color.half_white));
            bottomLL.setTextColor(getResources().getColor(R.color.half_white));

            if (0 < basicValue) {
                yAxis.resetAxisMaximum();
                yAxis.setAxisMaximum(axisMaximum * 1.3f);
                yAxis.addLimitLine(topLL);
            }
            if (0 < horizontalLimit) {
                yAxis.addLimitLine(bottomLL);
            }
            getActivity().runOnUiThread(this::postInvalidateRmssdChart);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This repeats showSdnnLimit for the pNN50 chart, with presenter index 3 and the axis top set
     * to 1.3 times needChangeMax's result.
     */
    @Override
    public void showPnn50Limit(float basicValue, float horizontalLimit) {
        try {
            AxisBase yAxis = pnn50Chart.getAxisLeft();
            yAxis.setDrawLimitLinesBehindData(false);
            yAxis.removeAllLimitLines();
            float axisMaximum = presenter.needChangeMax(basicValue, 3);

            final LimitLine topLL = new LimitLine(basicValue, CommonUtils.formatFloat(basicValue, 3));
            topLL.setLineWidth(1f);
            topLL.enableDashedLine(20f, 10f, 0f);
            topLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            topLL.setTextSize(14f);
            topLL.setLineColor(getResources().getColor(R.color.half_white));
            topLL.setTextColor(getResources().getColor(R.color.half_white));

            final LimitLine bottomLL = new LimitLine(horizontalLimit, CommonUtils.formatFloat(horizontalLimit, 3));
            bottomLL.setLineWidth(1f);
            bottomLL.enableDashedLine(20f, 10f, 0f);
            bottomLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            bottomLL.setTextSize(14f);
            bottomLL.setLineColor(getResources().getColor(R.color.half_white));
            bottomLL.setTextColor(getResources().getColor(R.color.half_white));

            if (0 < basicValue) {
                yAxis.resetAxisMaximum();
                yAxis.setAxisMaximum(axisMaximum * 1.3f);
                yAxis.addLimitLine(topLL);
            }
            if (0 < horizontalLimit) {
                yAxis.addLimitLine(bottomLL);
            }
            getActivity().runOnUiThread(this::postInvalidatePnn50Chart);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This repeats showSdnnLimit for the LF/HF chart, with presenter index 4 and the axis top set
     * to 1.3 times needChangeMax's result.
     */
    @Override
    public void showLhfLimit(float basicValue, float horizontalLimit) {
        try {
            AxisBase yAxis = lfhfChart.getAxisLeft();
            yAxis.setDrawLimitLinesBehindData(false);
            yAxis.removeAllLimitLines();
            float axisMaximum = presenter.needChangeMax(basicValue, 4);

            final LimitLine topLL = new LimitLine(basicValue, CommonUtils.formatFloat(basicValue, 3));
            topLL.setLineWidth(1f);
            topLL.enableDashedLine(20f, 10f, 0f);
            topLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            topLL.setTextSize(14f);
            topLL.setLineColor(getResources().getColor(R.color.half_white));
            topLL.setTextColor(getResources().getColor(R.color.half_white));

            final LimitLine bottomLL = new LimitLine(horizontalLimit, CommonUtils.formatFloat(horizontalLimit, 3));
            bottomLL.setLineWidth(1f);
            bottomLL.enableDashedLine(20f, 10f, 0f);
            bottomLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            bottomLL.setTextSize(14f);
            bottomLL.setLineColor(getResources().getColor(R.color.half_white));
            bottomLL.setTextColor(getResources().getColor(R.color.half_white));

            if (0 < basicValue) {
                yAxis.resetAxisMaximum();
                yAxis.setAxisMaximum(axisMaximum * 1.3f);
                yAxis.addLimitLine(topLL);
            }
            if (0 < horizontalLimit) {
                yAxis.addLimitLine(bottomLL);
            }
            getActivity().runOnUiThread(this::postInvalidateLfhfChart);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * There are two paths. If the chart already holds a data set, only its values, circle colors
     * and x-label formatter are swapped, and the chart is refreshed. Otherwise a new set is built,
     * styled and attached. Styling happens only on the build path, so new styling shows only after
     * the chart is cleared, for example by cleanCharts.
     */
    @Override
    public void setMonthSdnn(List<Entry> values, ArrayList<String> dateList, List<Integer> limitList) {
        if (sdnnChart.getData() != null && sdnnChart.getData().getDataSetCount() > 0) {
            // The formatter is replaced on every call so that the labels read the dateList passed
            // this time. The anonymous class captures that list, not a copy held by the fragment.
            sdnnChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Negative x gives an empty label because the axis starts at -0.5, and (int)
                    // -0.3 would otherwise become index 0 and repeat the first date. Example: with
                    // 30 dates, x = 31 gives index 1 and x = 2.0 gives index 2. With an empty
                    // dateList, the % throws ArithmeticException, which is caught, and the label
                    // is "".
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            // The cast relies on index 0 being the LineDataSet created on the build path below.
            LineDataSet set1 = (LineDataSet) ((LineData) sdnnChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            // limitList gives one circle color per point, in entry order. MPAndroidChart picks
            // each circle's color by point index modulo the list size, so a shorter list repeats
            // its colors.
            set1.setCircleColors(limitList);
            try {
                // The posted refresh recomputes the bounds, so the axis follows the new month's
                // values.
                getActivity().runOnUiThread(this::refreshSdnnChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(values, "sdnn");
            set1.setMode(LineDataSet.Mode.LINEAR);
            // Cubic intensity only applies in the cubic line modes, so it does not change how this
            // LINEAR line is drawn.
            set1.setCubicIntensity(0.1f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(limitList);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath));
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // The formatter truncates toward zero, so 42.9 is shown as "42". It only takes effect
            // if value drawing is turned back on.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            // LineData.setDrawValues applies to every set it holds and overrides
            // set1.setDrawValues(true) above, so no numbers are drawn beside the points.
            data.setDrawValues(false);
            sdnnChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            // setData computes the bounds from the new set, so the posted plain invalidate is
            // enough to draw it.
            sdnnChart.setData(data);
            try {
                getActivity().runOnUiThread(this::invalidateSdnnChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first build the RMSSD set uses the linechart_blue fill and the tv_month_hrv_rmssd
     * line color. dateList and limitList are read exactly as in setMonthSdnn, including the empty
     * label for negative x.
     */
    @Override
    public void setMonthRmssd(List<Entry> values, ArrayList<String> dateList, List<Integer> limitList) {
        // Same in-place update path as setMonthSdnn; only the first build applies styling.
        if (rmssdChart.getData() != null && rmssdChart.getData().getDataSetCount() > 0) {
            rmssdChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) ((LineData) rmssdChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            set1.setCircleColors(limitList);
            try {
                getActivity().runOnUiThread(this::refreshRmssdChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(values, "rmssd");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(limitList);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_blue));
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_rmssd));
            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            rmssdChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            rmssdChart.setData(data);
            try {
                getActivity().runOnUiThread(this::invalidateRmssdChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first build the pNN50 set uses the linechart_sleepstart fill and the
     * tv_month_hrv_pnn50 line color. Labels and circle colors come from dateList and limitList as
     * in setMonthSdnn.
     */
    @Override
    public void setMonthPnn50(List<Entry> values, ArrayList<String> dateList, List<Integer> limitList) {
        // Same in-place update path as setMonthSdnn; only the first build applies styling.
        if (pnn50Chart.getData() != null && pnn50Chart.getData().getDataSetCount() > 0) {
            pnn50Chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) ((LineData) pnn50Chart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            set1.setCircleColors(limitList);
            try {
                getActivity().runOnUiThread(this::refreshPnn50Chart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(values, "pnn50");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(limitList);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_sleepstart));
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_pnn50));
            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            pnn50Chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            pnn50Chart.setData(data);
            try {
                getActivity().runOnUiThread(this::invalidatePnn50Chart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first build the LF/HF set uses the linechart_yellow fill and the tv_month_hrv_lhf
     * line color. Labels and circle colors come from dateList and limitList as in setMonthSdnn.
     */
    @Override
    public void setMonthLhf(List<Entry> values, ArrayList<String> dateList, List<Integer> limitList) {
        // Same in-place update path as setMonthSdnn; only the first build applies styling.
        if (lfhfChart.getData() != null && lfhfChart.getData().getDataSetCount() > 0) {
            lfhfChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            LineDataSet set1 = (LineDataSet) ((LineData) lfhfChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            set1.setCircleColors(limitList);
            try {
                getActivity().runOnUiThread(this::refreshLfhfChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(values, "lfhf");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(limitList);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_yellow));
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_lhf));
            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            lfhfChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return dateList.get((int) value % dateList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            lfhfChart.setData(data);
            try {
                getActivity().runOnUiThread(this::invalidateLfhfChart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After this runs, getData() is null, so the next setMonthSdnn call takes the build path. It
     * is only called by being posted from cleanCharts; the other three reset methods follow the
     * same pattern.
     */
    private void resetSdnnChart() {
        sdnnChart.clear();
    }

    private void resetRmssdChart() {
        rmssdChart.clear();
    }

    private void resetPnn50Chart() {
        pnn50Chart.clear();
    }

    private void resetLfhfChart() {
        lfhfChart.clear();
    }

    /**
     * This is posted only from the build path of setMonthSdnn, where setData has already computed
     * the bounds, so no notify calls are needed.
     */
    private void invalidateSdnnChart() {
        sdnnChart.invalidate();
    }

    private void invalidateRmssdChart() {
        rmssdChart.invalidate();
    }

    private void invalidatePnn50Chart() {
        pnn50Chart.invalidate();
    }

    private void invalidateLfhfChart() {
        lfhfChart.invalidate();
    }

    /**
     * This is posted from showSdnnLimit so that the new limit lines and axis maximum are drawn. It
     * performs the same plain invalidate as invalidateSdnnChart.
     */
    private void postInvalidateSdnnChart() {
        sdnnChart.invalidate();
    }

    private void postInvalidateRmssdChart() {
        rmssdChart.invalidate();
    }

    private void postInvalidatePnn50Chart() {
        pnn50Chart.invalidate();
    }

    private void postInvalidateLfhfChart() {
        lfhfChart.invalidate();
    }

    /**
     * This is posted from setSdnnError, so it always runs on the UI thread.
     */
    private void setSdnnTimesText(String times) {
        sdnnTimes.setText(times);
    }

    private void setRmssdTimesText(String times) {
        rmssdTimes.setText(times);
    }

    private void setPnn50TimesText(String times) {
        pnn50Times.setText(times);
    }

    private void setLfhfTimesText(String times) {
        lfhfTimes.setText(times);
    }

    /**
     * Used only after the existing set has been updated in place, and always posted to the UI
     * thread by setMonthSdnn.
     */
    private void refreshSdnnChart() {
        ((LineData) sdnnChart.getData()).notifyDataChanged();
        // The order matters. LineData.notifyDataChanged first recomputes the data's min and max
        // from the swapped values. The chart's notifyDataSetChanged then recalculates the axes and
        // offsets from those bounds. Without these steps the axes keep the previous month's range.
        sdnnChart.notifyDataSetChanged();
        sdnnChart.invalidate();
    }

    /**
     * This follows the same three steps, in the same order, as refreshSdnnChart, for the RMSSD
     * chart.
     */
    private void refreshRmssdChart() {
        ((LineData) rmssdChart.getData()).notifyDataChanged();
        rmssdChart.notifyDataSetChanged();
        rmssdChart.invalidate();
    }

    private void refreshPnn50Chart() {
        ((LineData) pnn50Chart.getData()).notifyDataChanged();
        pnn50Chart.notifyDataSetChanged();
        pnn50Chart.invalidate();
    }

    private void refreshLfhfChart() {
        ((LineData) lfhfChart.getData()).notifyDataChanged();
        lfhfChart.notifyDataSetChanged();
        lfhfChart.invalidate();
    }

    /**
     * The texts are written directly rather than posted, so this runs on whichever thread calls
     * it. It is called from initData and from cleanCharts.
     */
    public final void resetTexts() {
        sdnnTimes.setText("0");
        rmssdTimes.setText("0");
        pnn50Times.setText("0");
        lfhfTimes.setText("0");
        try {
            // INVISIBLE hides the images but keeps their space, so the layout does not shift when
            // they are shown again.
            showExVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        configureCharts();
        resetTexts();
    }

    /**
     * The same gesture and axis settings are applied to all four charts, with two small
     * differences. Only the SDNN and RMSSD charts get setSpaceTop. In the LF/HF block, animateY
     * comes after the grid background call. Each chart gets a FloatLineChartMarkerView with index
     * 1 to 4, matching the index its show*Limit method passes to needChangeMax.
     */
    public final void configureCharts() {
        sdnnChart.getDescription().setText("");
        sdnnChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        //是否支持手势操作
        sdnnChart.setPinchZoom(false);
        // The Y animation lasts 1500 ms and is started here, before any data is set.
        sdnnChart.animateY(1500);
        //网格背景设置
        sdnnChart.setDrawGridBackground(false);
        // Only horizontal zoom is allowed, so the y range set by the limit methods cannot be
        // changed by pinching.
        sdnnChart.setScaleYEnabled(false);
        sdnnChart.setScaleXEnabled(true);
        sdnnChart.setDrawGridBackground(false);
        sdnnChart.getLegend().setEnabled(false);
        {   // // X-Axis Style // //
            XAxis xAxis = sdnnChart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.white));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            // Starting the axis at -0.5 leaves half a slot before the first point at x = 0, so its
            // circle is not cut at the edge. Any labels at negative x are blanked by the setMonth*
            // formatters.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
        }
        {   // // Y-Axis Style // //
            YAxis leftAxis = sdnnChart.getAxisLeft();
            leftAxis.setDrawLabels(true);
            // The floor is fixed at 0. Only the maximum is adjusted later, by the show*Limit
            // methods.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextColor(getResources().getColor(R.color.white));
            // This adds 10 percent of the range above the highest value while the maximum is
            // automatic. An explicit maximum set by showSdnnLimit takes its place.
            leftAxis.setSpaceTop(10f);
            leftAxis.setDrawAxisLine(false);
            // The right axis draws no labels, grid or line, so only the left axis shows values.
            AxisBase rightAxis = sdnnChart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
        }
        // The index 1 matches the one showSdnnLimit passes to presenter.needChangeMax.
        MarkerView mv = new FloatLineChartMarkerView(getActivity(), 1);
        mv.setChartView(sdnnChart); // For bounds control
        sdnnChart.setMarker(mv); // Set the marker to the chart
        rmssdChart.getDescription().setText("");
        rmssdChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        //是否支持手势操作
        rmssdChart.setPinchZoom(false);
        rmssdChart.animateY(1500);
        //网格背景设置
        rmssdChart.setDrawGridBackground(false);
        rmssdChart.setScaleYEnabled(false);
        rmssdChart.setScaleXEnabled(true);
        rmssdChart.setDrawGridBackground(false);
        rmssdChart.getLegend().setEnabled(false);
        {   // // X-Axis Style // //
            XAxis xAxis = rmssdChart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.white));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
        }
        {   // // Y-Axis Style // //
            YAxis leftAxis = rmssdChart.getAxisLeft();
            leftAxis.setDrawLabels(true);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextColor(getResources().getColor(R.color.white));
            leftAxis.setSpaceTop(10f);
            leftAxis.setDrawAxisLine(false);
            AxisBase rightAxis = rmssdChart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
        }
        // The index 2 matches the one showRmssdLimit passes to presenter.needChangeMax.
        MarkerView mv2 = new FloatLineChartMarkerView(getActivity(), 2);
        mv2.setChartView(rmssdChart); // For bounds control
        rmssdChart.setMarker(mv2); // Set the marker to the chart
        pnn50Chart.getDescription().setText("");
        pnn50Chart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        //是否支持手势操作
        pnn50Chart.setPinchZoom(false);
        pnn50Chart.animateY(1500);
        //网格背景设置
        pnn50Chart.setDrawGridBackground(false);
        pnn50Chart.setScaleYEnabled(false);
        pnn50Chart.setScaleXEnabled(true);
        pnn50Chart.setDrawGridBackground(false);
        pnn50Chart.getLegend().setEnabled(false);
        {   // // X-Axis Style // //
            XAxis xAxis = pnn50Chart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.white));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
        }
        {   // // Y-Axis Style // //
            YAxis leftAxis = pnn50Chart.getAxisLeft();
            leftAxis.setDrawLabels(true);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextColor(getResources().getColor(R.color.white));
            leftAxis.setDrawAxisLine(false);
            AxisBase rightAxis = pnn50Chart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
        }
        // The index 3 matches the one showPnn50Limit passes to presenter.needChangeMax.
        MarkerView mv3 = new FloatLineChartMarkerView(getActivity(), 3);
        mv3.setChartView(pnn50Chart); // For bounds control
        pnn50Chart.setMarker(mv3); // Set the marker to the chart
        lfhfChart.getDescription().setText("");
        lfhfChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        //是否支持手势操作
        lfhfChart.setPinchZoom(false);
        //网格背景设置
        lfhfChart.setDrawGridBackground(false);
        lfhfChart.animateY(1500);
        lfhfChart.setScaleYEnabled(false);
        lfhfChart.setScaleXEnabled(true);
        lfhfChart.setDrawGridBackground(false);
        lfhfChart.getLegend().setEnabled(false);
        {   // // X-Axis Style // //
            XAxis xAxis = lfhfChart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.white));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setDrawAxisLine(false);
        }
        {   // // Y-Axis Style // //
            YAxis leftAxis = lfhfChart.getAxisLeft();
            leftAxis.setDrawLabels(true);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextColor(getResources().getColor(R.color.white));
            leftAxis.setDrawAxisLine(false);
            AxisBase rightAxis = lfhfChart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
        }
        // The index 4 matches the one showLhfLimit passes to presenter.needChangeMax.
        MarkerView mv4 = new FloatLineChartMarkerView(getActivity(), 4);
        mv4.setChartView(lfhfChart); // For bounds control
        lfhfChart.setMarker(mv4); // Set the marker to the chart
    }

    /**
     * EventBus delivers this on the main thread. Every MessageEvent is passed to
     * presenter.requestData without filtering, so the presenter decides what each event means.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        presenter.requestData(event);
    }
}
