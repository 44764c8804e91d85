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
import unnamed.h57;
import unnamed.hx6;
import unnamed.kd;
import unnamed.na0;
import unnamed.tk2;
import unnamed.x23;
import unnamed.x27;
import unnamed.xv6;
import unnamed.z23;

/**
 * Shows heart-rate values as a line chart, plus info buttons that ask the presenter for SDNN and
 * pNN50 explanations.
 */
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

    public Context context;

    public   HeartRateFragment(Context context1) {
        context=context1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout params from the root
        // element of activity_heartrate.
        View view = inflater.inflate(R.layout.activity_heartrate, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // yestImage and longImage start hidden as soon as the view exists.
        longImage.setVisibility(View.GONE);
        yestImage.setVisibility(View.GONE);
        initChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built on every resume from the fragment arguments. onDestroy only
        // destroys the latest one.
        presenter = new HeartRatePresenter(context,this);
        presenter.init(getArguments());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed only while the hosting activity is not finishing. When the
        // activity finishes, destroy is not called here.
        if (!getActivity().isFinishing() ){
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent messageEvent) {
        presenter.onMessage(messageEvent);
    }

    @Override
    public void onRangeChanged(int range, int index) {

    }

    @Override
    public void onExplain(int type) {
        showExplain(type);
    }

    @Override
    public void showExplain(int type){
    }

    public final void initChart() {
        chart.getLegend().g(false);
        chart.getDescription().q("");
        chart.setNoDataText( getResources().getString(R.string.tran_no_heart_data));
        chart.h(1500);
        x27 xAxis = chart.getXAxis();
        xAxis.A0(x27.a.TOP);
        // The colour "#e374ff" is also passed to the data set in showChart and to the right axis
        // below. Change them together.
        xAxis.h(Color.parseColor("#e374ff"));
        xAxis.g0(false);
        xAxis.h0(false);

        h57 yAxis = chart.getAxisLeft();
        yAxis.h0(false);
        yAxis.e0(0f);
        yAxis.g(false);

        h57 rightAxis = chart.getAxisRight();
        rightAxis.h0(false);
        rightAxis.g(true);
        rightAxis.e0(0f);
        rightAxis.g0(false);
        rightAxis.h(Color.parseColor("#e374ff"));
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
        // When the chart already holds data, the first data set is refilled in place. Unlike the
        // breath-rate chart, entries are set before the formatter is swapped, and the chart is
        // refreshed once.
        if (null != chart.getData() && ((x23) chart.getData()).m() > 0) {
            z23 dataSet = (z23) ((x23) chart.getData()).k(0);
            dataSet.O1(entries);

            // A new formatter bound to the current labels replaces the old one on every update.
            chart.getXAxis().u0(new DateAxisFormatter(chart, labels));
            ((x23) chart.getData()).E();
            chart.O();
            chart.invalidate();
        } else {

            //时间轴上的数据集图表设置
            z23 dataSet = new z23(entries, "");
            dataSet.t2(0.2f);
            dataSet.O0(true);
            dataSet.v2(false);
            dataSet.e2(1.5f);
            dataSet.r2(4f);
            dataSet.l2(Color.WHITE);
            dataSet.W1(false);
            dataSet.R1(Color.YELLOW);
            dataSet.w1(Color.parseColor("#e374ff"));
            dataSet.c2(Color.parseColor("#e374ff"));
            dataSet.b2(50);

            //数据集组成图表数据对象
            List<tk2> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            na0<tk2> chartData = new x23(dataSets);
            chartData.M(Color.WHITE);
            chartData.O(9f);
            chartData.L(new xv6() {
                @Override
                public String a(float value, Entry entry, int dataSetIndex, hx6 hx) {
                    // Truncates toward zero: 72.9 gives "72".
                    return String.valueOf((int) value);
                }
            });
            chartData.J(false);
            chart.getXAxis().u0(new DateAxisFormatter(chart, labels));
            //图表载入数据
            chart.setData(chartData);
            chart.invalidate();
        }
    }

    /**
     * These codes match HrvFragment.showExplain: 2 for SDNN and 1 for pNN50.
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
        kd rightAxis = chart.getAxisRight();
        rightAxis.W();
        // The value passed on is axisMax plus a margin of 5; for axisMax 20 it is 25.
        rightAxis.c0(axisMax + 5f);
        chart.invalidate();
    }
}
