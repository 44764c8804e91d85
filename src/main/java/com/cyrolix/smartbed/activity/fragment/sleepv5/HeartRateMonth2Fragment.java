/*
 * Shows a month of heart-rate data as two MPAndroidChart line charts, one of averages and one of
 * error values, plus a text field for the error times and a row of indicator icons. initCharts
 * styles both charts once per view. The presenter then pushes data through the view interface:
 * each show method either builds a single data set on first use or swaps new values into the
 * existing set. setLimit draws rounded upper and lower limit lines on the average chart. Redraws
 * go through the host activity's runOnUiThread, and cleanCharts clears both charts so that the
 * next show call builds fresh data sets.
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

import com.cyrolix.smartbed.presenter.sleepv5.HeartRateMonth2Presenter;
import com.cyrolix.smartbed.view.v5.IHeartRateMonth2View;
import com.github.mikephil.charting.components.YAxis;
import unnamed.Logger;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Shows the monthly average heart rate and error charts. Data arrives through IHeartRateMonth2View
 * callbacks from the presenter, which is created in onCreate and loaded on every onResume.
 */
@ContentView(R.layout.fragment_month_heartrate2)
@SuppressLint("ValidFragment")
public class HeartRateMonth2Fragment extends BaseFragment implements IHeartRateMonth2View
{
    /**
     * Shows the string passed to setErrorTimes; resetViews puts "0" here.
     */
    @ViewInject(R.id.tv_breathe_times)
    public TextView breathTimesText;

    /**
     * resetViews sets this INVISIBLE, which keeps its layout space.
     */
    @ViewInject(R.id.iv_heart_error_advice)
    public ImageView errorAdviceIcon;

    /**
     * The three ex icons always change together through showExVisibility.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView exIcon1;

    @ViewInject(R.id.iv_ex_2)
    public ImageView exIcon2;

    @ViewInject(R.id.iv_ex_3)
    public ImageView exIcon3;

    @ViewInject(R.id.lc_month_heart_avg)
    public LineChart avgChart;

    @ViewInject(R.id.lc_month_heart_error)
    public LineChart errorChart;

    public Context context;

    /**
     * The context is kept in a field and handed to the presenter in onCreate. A fragment re-created
     * without one gets the host activity there.
     */
    public HeartRateMonth2Fragment(Context context){
        this.context = context;
    }

    /**
     * No-argument constructor used when the framework re-instantiates the fragment; context stays
     * null until onCreate.
     */
    public HeartRateMonth2Fragment() {
    }

    public HeartRateMonth2Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity so the presenter is built with a context even on the
        // no-argument path.
        if (context == null) {
            context = getActivity();
        }
        presenter = new HeartRateMonth2Presenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // The presenter is destroyed whenever the fragment is destroyed, including when the
            // activity is finishing.
            presenter.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so data can arrive after onViewCreated has already styled the
        // charts.
        presenter.loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling must come before any data, because the show methods only set the axis label
        // formatter and leave every other axis option to this setup.
        initCharts();
        resetViews();
    }

    public static HeartRateMonth2Fragment newInstance(Context context)
    {
        HeartRateMonth2Fragment fragment = new HeartRateMonth2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    //事件实体类
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent event)
    {
        // EventBus calls this on the main thread; the presenter decides what the event means.
        presenter.handleMessageEvent(event);
    }

    public final void initCharts()
    {
        // An empty description removes the default corner text.
        avgChart.getDescription().setText("");
        avgChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        avgChart.setPinchZoom(false);
        // Replays a 1500 ms vertical animation each time initCharts runs, that is after every
        // onViewCreated and every initData.
        avgChart.animateY(1500);
        avgChart.setDrawGridBackground(false);
        avgChart.setScaleYEnabled(false);
        // Only horizontal zoom is enabled, so a crowded month can be stretched while the value
        // scale stays fixed.
        avgChart.setScaleXEnabled(true);
        avgChart.setDrawGridBackground(false);
        avgChart.getLegend().setEnabled(false);

        XAxis xAxis = avgChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        // -0.5 leaves half a slot left of the entry at x = 0 so its circle is not cut by the edge;
        // the label formatters return an empty string for this negative position.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawAxisLine(false); //x轴线
        // Labels are placed at least 2 units apart, so with indices 0, 1, 2 and so on, at most
        // every second entry gets a label.
        xAxis.setGranularity(2f);
        xAxis.setGridLineWidth(0);

        YAxis yAxis = avgChart.getAxisLeft();
        yAxis.setDrawLabels(true);
        // The value axis starts at zero; setLimit may later fix its top.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawGridLines(false); //y轴网格线
        yAxis.setTextColor(getResources().getColor(R.color.white));
        // Adds 10 percent headroom above the largest value whenever no fixed maximum is set.
        yAxis.setSpaceTop(10);
        yAxis.setDrawAxisLine(false); //y轴线

        YAxis yAxis2 = avgChart.getAxisRight();
        // The right axis draws nothing; all scale labels are on the left.
        yAxis2.setDrawLabels(false);
        yAxis2.setDrawGridLines(false); //y轴网格线
        yAxis2.setDrawAxisLine(false); //y轴线

        //set custom chart marker view
        MarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
        // Lets the marker keep itself inside this chart's bounds when shown on a tapped point.
        mv.setChartView(avgChart); // For bounds control
        avgChart.setMarker(mv); // Set the marker to the chart


        // The error chart gets the same settings as the average chart above; the two blocks are
        // kept separately.
        errorChart.getDescription().setText("");
        errorChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        errorChart.setPinchZoom(false);
        errorChart.animateY(1500);
        errorChart.setDrawGridBackground(false);
        errorChart.setScaleYEnabled(false);
        errorChart.setScaleXEnabled(true);
        errorChart.setDrawGridBackground(false);
        errorChart.getLegend().setEnabled(false);

        XAxis xAxis1 = errorChart.getXAxis();
        xAxis1.setDrawLabels(true);
        xAxis1.setTextColor(getResources().getColor(R.color.white));
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setAvoidFirstLastClipping(false);
        xAxis1.setAxisMinimum(-0.5f);
        xAxis1.setDrawAxisLine(false); //x轴线
        xAxis1.setGranularity(2f);
        xAxis1.setGridLineWidth(0);

        YAxis yAxis3 = errorChart.getAxisLeft();
        yAxis3.setDrawLabels(true);
        yAxis3.setAxisMinimum(0f);
        yAxis3.setDrawGridLines(false); //y轴网格线
        yAxis3.setTextColor(getResources().getColor(R.color.white));
        yAxis3.setSpaceTop(10);
        yAxis3.setDrawAxisLine(false); //y轴线

        YAxis yAxis4 = errorChart.getAxisRight();
        yAxis4.setDrawLabels(false);
        yAxis4.setDrawGridLines(false); //y轴网格线
        yAxis4.setDrawAxisLine(false); //y轴线

        //set custom chart marker view
        MarkerView mv1 = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv1.setChartView(errorChart); // For bounds control
        errorChart.setMarker(mv1); // Set the marker to the chart
    }

    public final void resetViews()
    {
        breathTimesText.setText("0");
        errorAdviceIcon.setVisibility(View.INVISIBLE);

        try
        {
            showExVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initData()
    {
        // Repeats the onViewCreated setup, so calling it restyles both charts and replays their
        // animation.
        initCharts();
        resetViews();
    }

    @Override
    public void showHeartChart(List<Entry> avgData, ArrayList<String> labels, List<Integer> colors)
    {
        // A chart that already holds a data set is updated in place, which keeps the styling given
        // to that set when it was built; after cleanCharts, getData() is null and the else branch
        // builds a new set.
        if(avgChart.getData() != null
                && avgChart.getData().getDataSetCount() > 0)
        {
            // A new formatter is installed on every call so the axis reads the current labels
            // list. Positions wrap with the modulo: with 30 labels, position 31 shows
            // labels.get(1). An empty list makes the modulo throw ArithmeticException, which is
            // caught, and the label stays blank.
            avgChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if(value>=0)
                    {
                        try
                        {
                            return labels.get((int)value % labels.size());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });

            // Index 0 is the only set this class adds, so the cast matches the set built in the
            // else branch.
            LineDataSet set1 = (LineDataSet)avgChart.getData().getDataSetByIndex(0);
            // Values and circle colours are replaced on the calling thread; the posted refresh
            // then recomputes bounds before redrawing.
            set1.setValues(avgData);
            set1.setCircleColors(colors);
            try
            {
                // runOnUiThread runs at once when already on the main thread and otherwise posts.
                // If the fragment is detached, getActivity() is null and the exception is caught,
                // so the new values stay undrawn until the next redraw.
                getActivity().runOnUiThread(()->refreshAvgChart());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // create a dataset and give it a type
            LineDataSet set1;
            set1 = new LineDataSet(avgData, "breathRate");
            set1.setCubicIntensity(0.2f);
            set1.setDrawValues(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            // colors is matched to entries by position; MPAndroidChart wraps around the list when
            // it is shorter than the data.
            set1.setCircleColors(colors);
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            // add the datasets
            dataSets.add(set1);
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter()
            {

                @Override
                public String getFormattedValue(float value)
                {
                    // Truncates toward zero: 72.8 becomes "72".
                    return String.valueOf((int)value);
                }
            });
            data.setDrawValues(false);

            avgChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if(value>=0)
                    {
                        try
                        {
                            return labels.get((int)value % labels.size());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });

            // setData also recomputes the axis bounds, so only an invalidate is needed afterwards,
            // unlike the reuse branch.
            avgChart.setData(data);

            try
            {
                getActivity().runOnUiThread(()->invalidateAvgChartAfterSet());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void invalidateAvgChartAfterSet()
    {
        avgChart.invalidate(); //refresh
    }

    @Override
    public void showErrorChart(List<Entry> errorData, ArrayList<String> labels)
    {
        if(errorChart.getData()!=null
                && errorChart.getData().getDataSetCount() > 0)
        {
            errorChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if(value>=0)
                    {
                        try
                        {
                            return labels.get((int)value % labels.size());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });

            LineDataSet set1 = (LineDataSet)errorChart.getData().getDataSetByIndex(0);
            // Only the values are replaced; the circles keep the single colour set when the set
            // was built.
            set1.setValues(errorData);
            try
            {
                getActivity().runOnUiThread(()->refreshErrorChart());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // create a dataset and give it a type
            LineDataSet set_err;
            set_err = new LineDataSet(errorData, "breathRate");
            set_err.setCubicIntensity(0.2f);
            set_err.setDrawValues(false);
            set_err.setDrawCircles(true);
            set_err.setLineWidth(1.5f);
            set_err.setCircleRadius(3f);
            set_err.setCircleColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
            // Hole and circle share one colour, so each point is drawn as a filled dot.
            set_err.setCircleHoleColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set_err.setDrawHorizontalHighlightIndicator(false);
            set_err.setColor(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set_err.setFillAlpha(50);

            List<ILineDataSet> dataSets2 = new ArrayList<ILineDataSet>();

            dataSets2.add(set_err);

            LineData data2 = new LineData(dataSets2);

            data2.setValueTextColor(Color.WHITE);
            data2.setValueTextSize(9f);
            data2.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf((int)value);
                }
            });
            data2.setDrawValues(false);

            errorChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if(value>=0)
                    {
                        try
                        {
                            return labels.get((int)value % labels.size());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }

            });

            // As with the average chart, setData recalculates bounds, so the posted step below
            // only redraws.
            errorChart.setData(data2);

            try
            {
                getActivity().runOnUiThread(()->invalidateErrorChart());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void invalidateErrorChart()
    {
        errorChart.invalidate();
    }

    private void refreshErrorChart()
    {
        // Recomputes the data's min and max, then the chart's axes from those, then redraws.
        // Skipping the first two steps would keep the old scale after setValues.
        errorChart.getData().notifyDataChanged();
        errorChart.notifyDataSetChanged();
        errorChart.invalidate();
    }

    private void refreshAvgChart()
    {
        // Same three-step refresh as refreshErrorChart, applied to the average chart.
        avgChart.getData().notifyDataChanged();
        avgChart.notifyDataSetChanged();
        avgChart.invalidate();
    }

    @Override
    public void setErrorTimes(final String times)
    {
        try
        {
            // The text is set on the main thread because the caller's thread is unknown here.
            getActivity().runOnUiThread(()->setBreathTimesText(times));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setBreathTimesText(String times)
    {
        breathTimesText.setText(times);
    }

    @Override
    public void setLimit(float big, float small)
    {
        Logger.log("big"+big+".small"+small);
        try
        {
            YAxis leftYAxis = avgChart.getAxisLeft();
            leftYAxis.setDrawLimitLinesBehindData(false);
            // Removing old lines first keeps repeated calls from stacking duplicate lines.
            leftYAxis.removeAllLimitLines();

            // The presenter derives the fixed axis top from big; the result is used only when big
            // is positive.
            float avg = presenter.computeAxisMaximum(big);

            // Rounds half up for both the line position and its label: 72.4 gives 72 and 72.5
            // gives 73. The cast truncates toward zero, so this rounding holds only for
            // non-negative values.
            LimitLine aLimitLine = new LimitLine((int)(big+0.5),(int)(big+0.5)+"");
            aLimitLine.setLineWidth(1);
            aLimitLine.enableDashedLine(20f, 10f, 0);
            aLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP); //字体位置
            aLimitLine.setTextSize(14);
            aLimitLine.setLineColor(getResources().getColor(R.color.half_white));
            aLimitLine.setTextColor(getResources().getColor(R.color.half_white));

            LimitLine aLimitLine2 = new LimitLine((int)(small+0.5),(int)(small+0.5)+"");
            aLimitLine2.setLineWidth(1);
            aLimitLine2.enableDashedLine(20f, 10f, 0);
            aLimitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM); //字体位置
            aLimitLine2.setTextSize(14);
            aLimitLine2.setLineColor(getResources().getColor(R.color.half_white));
            aLimitLine2.setTextColor(getResources().getColor(R.color.half_white));

            // A non-positive big leaves any earlier axis maximum in place and adds no upper line;
            // for example, big 0 and small 55.3 draw only a line labelled 55.
            if (0 < big) {
                leftYAxis.resetAxisMaximum();
                // (int)avg + 10: an avg of 95.7 gives a top of 105.
                leftYAxis.setAxisMaximum((int)avg+10);
                leftYAxis.addLimitLine(aLimitLine);
            }

            if (0 < small) {
                leftYAxis.addLimitLine(aLimitLine2);
            }

            // Only Resources.NotFoundException is caught, so any other exception thrown in this
            // block reaches the caller.
            getActivity().runOnUiThread(()->invalidateAvgChart());
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void clearAvgChart()
    {
        // clear() drops the data, so the next showHeartChart takes its build branch.
        avgChart.clear();
    }

    private void clearErrorChart()
    {
        errorChart.clear();
    }

    private void invalidateAvgChart()
    {
        avgChart.invalidate();
    }

    @Override
    public void cleanCharts()
    {
        try
        {
            // Each clear has its own try, so a failure posting one does not stop the other.
            getActivity().runOnUiThread(()->clearErrorChart());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            getActivity().runOnUiThread(()->clearAvgChart());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // resetViews runs on the calling thread, not posted like the clears above.
            resetViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showExVisibility(int visibility)
    {
        try
        {
            // The same visibility value is applied to all three icons.
            exIcon1.setVisibility(visibility);
            exIcon2.setVisibility(visibility);
            exIcon3.setVisibility(visibility);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
