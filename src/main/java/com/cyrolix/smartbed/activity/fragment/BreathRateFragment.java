/*
 * Fragment drawing a breath-rate line chart for a date; a BreathRatePresenter feeds it through the
 * BreathRateView callbacks setDate, showChart and updateAxisMax. The chart is styled once in
 * initChart after the view is created. On first use, showChart builds the chart's single data set;
 * afterwards it replaces the values of the existing one. Either way it installs an x-axis
 * formatter that turns each x position into a label. A new presenter is built on every resume and
 * gets EventBus MessageEvents on the main thread.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.BreathRatePresenter;
import unnamed.BreathRateView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

@ContentView(R.layout.activity_breathrate)
@SuppressLint("ValidFragment")
public class BreathRateFragment extends BaseFragment implements BreathRateView {

    @ViewInject(R.id.tv_date)
    public TextView dateText;

    @ViewInject(R.id.lc_breathRate_data)
    public LineChart chart;

    /**
     * Comes from the one-argument constructor, else from getActivity in onCreate; the presenter is
     * built with it.
     */
    public Context context;

    public BreathRateFragment(Context context1) {
        context=context1;
    }

    public BreathRateFragment() {
    }

    public BreathRatePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_breathrate, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built on every resume from the fragment arguments; the one it
        // replaces is destroyed here, the latest one in onDestroy.
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = new BreathRatePresenter(context,this);
        presenter.init(getArguments());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateBreathRate(MessageEvent messageEvent) {
        presenter.onMessage(messageEvent);
    }

    @Override
    public void onRangeChanged(int range, int index) {
    }

    public final void initChart() {
        // Only the right axis is shown, in the line colour, with 15% space above the data. The
        // left axis is hidden but still floored at 0, so the line is scaled from zero. X labels
        // sit above the plot.
        chart.getLegend().setEnabled(false);
        chart.getDescription().setText("");
        chart.setNoDataText(getResources().getString(R.string.br_no_data));
        // Plays a 1.5 second left-to-right reveal of the line.
        chart.animateX(1500);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setTextColor(Color.parseColor("#53f1ff"));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setSpaceTop(15f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.parseColor("#53f1ff"));
    }



    @Override
    public void setDate(String date) {
        try {
            dateText.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showChart(ArrayList<Entry> entries, ArrayList<String> labels) {
        // Update path: once the chart holds a data set, the first set receives the new entries
        // instead of a new set being built, so the styling from the first-time branch is kept.
        if (null != chart.getData() && ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);

            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();


            // Maps x to a label by index, wrapping with modulo: with 5 labels, x = 7 gives 7 % 5 =
            // 2, the third label. Negative x and NaN both fail the >= 0 test and give an empty
            // string. An empty label list makes the modulo throw ArithmeticException, which is
            // caught and also gives an empty string.
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (!(value >= 0)) {
                        return "";
                    }
                    try {
                        return labels.get((int) value % labels.size());
                    }catch (Exception e){
                        e.printStackTrace();
                        return "";
                    }
                }
            });

            ((LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0)).setValues(entries);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {

            //时间轴上的数据集图表设置
            LineDataSet dataSet = new LineDataSet(entries, "breathRate");
            // First-time path: builds the only data set, drawn without point circles and with just
            // a vertical highlight line in yellow.
            dataSet.setCubicIntensity(0.2f);
            dataSet.setDrawValues(true);
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(1.5f);
            dataSet.setCircleRadius(4f);
            dataSet.setCircleColor(Color.WHITE);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setHighLightColor(Color.YELLOW);
            dataSet.setColor(Color.parseColor("#53f1ff"));
            dataSet.setFillColor(Color.parseColor("#53f1ff"));
            dataSet.setFillAlpha(50);

            //数据集组成图表数据对象
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData chartData = new LineData(dataSets);
            chartData.setValueTextColor(Color.WHITE);
            chartData.setValueTextSize(9f);
            // Value labels would be whole numbers, e.g. 17.8 shows as 17. But setDrawValues(false)
            // on the LineData below turns value drawing off for every set, overriding the set's
            // own true.
            chartData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler hx) {
                    return String.valueOf((int) value);
                }
            });
            chartData.setDrawValues(false);

            // Same index-modulo label mapping as in the update path.
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (!(value >= 0)) {
                        return "";
                    }
                    try {
                        return labels.get((int) value % labels.size());
                    }catch (Exception e){
                        e.printStackTrace();
                        return "";
                    }
                }

            });



            //图表载入数据
            chart.setData(chartData);
            chart.invalidate();
        }
    }

    @Override
    public void updateAxisMax(float axisMax) {
        // Puts the right axis top 5 above the given maximum, e.g. 22 becomes 27, leaving headroom
        // over the highest point.
        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.resetAxisMaximum();
        rightAxis.setAxisMaximum(axisMax + 5f);
        chart.invalidate();
    }
}
