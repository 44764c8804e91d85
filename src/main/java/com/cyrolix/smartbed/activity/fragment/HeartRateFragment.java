/*
 * Fragment drawing a heart-rate line chart for a date; a HeartRatePresenter feeds it through the
 * HeartRateView callbacks setDate, showChart, updateAxisMax and onExplain. Once the view exists it
 * hides two info images and styles the chart. On first use showChart builds the single data set,
 * and afterwards it replaces that set's values; both paths install a DateAxisFormatter over the
 * new labels. Each resume builds a new presenter from the arguments, which gets EventBus
 * MessageEvents on the main thread, and taps on the sdnn and pnn50 info views ask it for info
 * codes 2 and 1.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DateAxisFormatter;
import unnamed.HeartRatePresenter;
import unnamed.HeartRateView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

@ContentView(R.layout.activity_heartrate)
@SuppressLint("ValidFragment")
public class HeartRateFragment extends BaseFragment implements HeartRateView {


    @ViewInject(R.id.lc_heartRate_data)
    public LineChart chart;



    @ViewInject(R.id.yest_image_info)
    public ImageView yestImage;

    @ViewInject(R.id.long_image_info)
    public ImageView longImage;

    @ViewInject(R.id.tv_date)
    public TextView dateText;
    public HeartRatePresenter presenter;

    /**
     * Comes from the one-argument constructor, else from getActivity in onCreate; the presenter is
     * built with it.
     */
    public Context context;

    public   HeartRateFragment(Context context1) {
        context=context1;
    }

    public HeartRateFragment() {
    }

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
        View view = inflater.inflate(R.layout.activity_heartrate, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both images start hidden, and nothing in this class shows them again.
        longImage.setVisibility(View.GONE);
        yestImage.setVisibility(View.GONE);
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
        presenter = new HeartRatePresenter(context,this);
        presenter.init(getArguments());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent messageEvent) {
        presenter.onMessage(messageEvent);
    }

    @Override
    public void onRangeChanged(int range, int index) {

    }

    /**
     * Explanations end in showExplain, which has an empty body here, so an explain request
     * reaching this fragment changes nothing on screen.
     */
    @Override
    public void onExplain(int type) {
        showExplain(type);
    }

    @Override
    public void showExplain(int type){
    }

    /**
     * Same layout as the breath-rate chart, apart from colour and the no-data text: only the right
     * axis is visible, both y axes start at 0, and the x labels sit on top.
     */
    public final void initChart() {
        chart.getLegend().setEnabled(false);
        chart.getDescription().setText("");
        chart.setNoDataText( getResources().getString(R.string.tran_no_heart_data));
        chart.animateX(1500);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setTextColor(Color.parseColor("#e374ff"));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0f);
        yAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.parseColor("#e374ff"));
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
        if (null != chart.getData() && ((LineData) chart.getData()).getDataSetCount() > 0) {
            // Update path: the first set takes the new entries. A new formatter is built over the
            // new labels so the x axis stops using the old list.
            LineDataSet dataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            dataSet.setValues(entries);

            chart.getXAxis().setValueFormatter(new DateAxisFormatter(chart, labels));
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {

            //时间轴上的数据集图表设置
            LineDataSet dataSet = new LineDataSet(entries, "");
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
            dataSet.setColor(Color.parseColor("#e374ff"));
            dataSet.setFillColor(Color.parseColor("#e374ff"));
            dataSet.setFillAlpha(50);

            //数据集组成图表数据对象
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData chartData = new LineData(dataSets);
            chartData.setValueTextColor(Color.WHITE);
            chartData.setValueTextSize(9f);
            // Value labels would be whole numbers, e.g. 72.6 shows as 72. But setDrawValues(false)
            // on the LineData below turns value drawing off for every set, overriding the set's
            // own true.
            chartData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler hx) {
                    return String.valueOf((int) value);
                }
            });
            chartData.setDrawValues(false);
            // The formatter is attached before setData, so the first draw already uses the new
            // labels.
            chart.getXAxis().setValueFormatter(new DateAxisFormatter(chart, labels));
            //图表载入数据
            chart.setData(chartData);
            chart.invalidate();
        }
    }

    /**
     * Code 2 here and 1 below are the same codes that HrvFragment.showExplain maps to SDNN and
     * pNN50.
     */
    @Event(value = R.id.sdnn_image_info) //显示SDNN信息
    private void showSdnnInfo(View v) {
        presenter.requestInfo(2);
    }

    @Event(value = R.id.pnn50_image_info) //显示PNN50信息
    private void showPnn50Info(View v) {
        presenter.requestInfo(1);
    }

    @Override
    public void updateAxisMax(float axisMax) {
        // Right axis top becomes axisMax + 5, e.g. 90 becomes 95, leaving headroom over the
        // highest point.
        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.resetAxisMaximum();
        rightAxis.setAxisMaximum(axisMax + 5f);
        chart.invalidate();
    }
}
