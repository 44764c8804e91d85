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
 * Shows breath-rate values as a line chart with text labels on the x axis. Data and date come from
 * BreathRatePresenter.
 */
@ContentView(R.layout.activity_breathrate)
@SuppressLint("ValidFragment")
public class BreathRateFragment extends BaseFragment implements BreathRateView {

    @ViewInject(R.id.tv_date)
    public TextView dateText;

    @ViewInject(R.id.lc_breathRate_data)
    public LineChart chart;

    public Context context;

    public BreathRateFragment(Context context1) {
        context=context1;
    }

    public BreathRatePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout params from the root
        // element of activity_breathrate.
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
        // A new presenter is built on every resume from the fragment arguments. onDestroy only
        // destroys the latest one.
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

    /**
     * Range changes are ignored by this fragment.
     */
    @Override
    public void onRangeChanged(int range, int index) {
    }

    public final void initChart() {
        chart.getLegend().g(false);
        chart.getDescription().q("");
        chart.setNoDataText(getResources().getString(R.string.br_no_data));
        chart.h(1500);
        x27 xAxis = chart.getXAxis();
        xAxis.A0(x27.a.TOP);
        // The colour "#53f1ff" is also passed to the data set in showChart and to the right axis
        // below. Change them together.
        xAxis.h(Color.parseColor("#53f1ff"));
        xAxis.h0(false);
        xAxis.g0(false);

        h57 yAxis = chart.getAxisLeft();
        yAxis.g(false);
        yAxis.h0(false);
        yAxis.e0(0f);

        h57 rightAxis = chart.getAxisRight();
        rightAxis.g(true);
        rightAxis.T0(15f);
        rightAxis.h0(false);
        rightAxis.e0(0f);
        rightAxis.g0(false);
        rightAxis.h(Color.parseColor("#53f1ff"));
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
        // When the chart already holds data, the first data set is refilled with the new entries
        // instead of building new chart data.
        if (null != chart.getData() && ((x23) chart.getData()).m() > 0) {
            z23 dataSet = (z23) ((x23) chart.getData()).k(0);

            ((x23) chart.getData()).E();
            chart.O();
            chart.invalidate();


            // Negative positions, and NaN (for which "value >= 0" is false), give an empty label.
            // Larger positions wrap by modulo: with 7 labels, 9.0 shows labels[2]. An empty list
            // throws ArithmeticException on "% 0", which is caught and also gives "".
            chart.getXAxis().u0(new xv6() {
                @Override
                public String h(float value) {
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

            ((z23) ((x23) chart.getData()).k(0)).O1(entries);
            ((x23) chart.getData()).E();
            chart.O();
            chart.invalidate();
        } else {

            //时间轴上的数据集图表设置
            z23 dataSet = new z23(entries, "breathRate");
            dataSet.t2(0.2f);
            dataSet.O0(true);
            dataSet.v2(false);
            dataSet.e2(1.5f);
            dataSet.r2(4f);
            dataSet.l2(Color.WHITE);
            dataSet.W1(false);
            dataSet.R1(Color.YELLOW);
            dataSet.w1(Color.parseColor("#53f1ff"));
            dataSet.c2(Color.parseColor("#53f1ff"));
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
                    // Truncates toward zero: 14.8 gives "14" and -0.5 gives "0".
                    return String.valueOf((int) value);
                }
            });
            chartData.J(false);

            // Same label rule as the refill branch above, so both paths format the axis alike.
            chart.getXAxis().u0(new xv6() {
                @Override
                public String h(float value) {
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
        kd rightAxis = chart.getAxisRight();
        rightAxis.W();
        // The value passed on is axisMax plus a margin of 5; for axisMax 20 it is 25.
        rightAxis.c0(axisMax + 5f);
        chart.invalidate();
    }
}
