/*
 * Shows turnover counts as a single line chart under a date label. Unlike the sleep fragment, a
 * new TurnoverPresenter is created in every onResume with the fragment's arguments and closed in
 * every onPause. The presenter feeds setLineChartData and initDate, and MessageEvents from the
 * event bus go to its saveOrUpdateTurnover. initChart styles the chart once the view exists.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

import com.github.mikephil.charting.components.YAxis;
import unnamed.DateAxisFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.cyrolix.smartbed.presenter.TurnoverPresenter;
import com.cyrolix.smartbed.view.ITurnoverView;
import com.github.mikephil.charting.components.XAxis;

/**
 * 翻身情况
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.activity_turnover)
public class TurnoverFragment extends BaseFragment implements ITurnoverView {

    @ViewInject(R.id.lc_turnover_data)
    public LineChart lineChart;

    @ViewInject(R.id.tv_date)
    public TextView dateText;

    public Context context;

    /**
     * Replaced on every resume, so each onPause closes the instance made by the previous onResume.
     */
    public TurnoverPresenter presenter;

    public TurnoverFragment(Context context) {
        this.context = context;
    }

    public TurnoverFragment() {
    }

    @Override
    public void setLineChartData(ArrayList<Entry> values, ArrayList<String> hours) {

        // Existing data is refilled in place; the else branch runs only when the chart has no data
        // set yet.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {

            // The chart holds a single data set, so index 0 is the turnover line.
            LineDataSet set_turnover = (LineDataSet) lineChart.getData().getDataSetByIndex(0);

            set_turnover.setValues(values);

            lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(lineChart, hours));

            // Ranges are recomputed on the data, then the axes on the chart, then the view is
            // redrawn.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        } else {
            //翻身情况设置
            LineDataSet set_turnover = new LineDataSet(values, "turnover");

            set_turnover.setCubicIntensity(0.2f);
            set_turnover.setDrawValues(true);
            set_turnover.setDrawCircles(false);
            set_turnover.setLineWidth(1.5f);
            set_turnover.setCircleRadius(4f);
            set_turnover.setCircleColor(Color.WHITE);
            set_turnover.setDrawHorizontalHighlightIndicator(false);
            set_turnover.setHighLightColor(Color.YELLOW);
            set_turnover.setColor(Color.parseColor("#f9c00c"));
            set_turnover.setFillColor(Color.parseColor("#f9c00c"));
            set_turnover.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set_turnover);
            LineData data = new LineData(dataSets);

            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // Set on the LineData, this applies to every set it holds, so values end up hidden
            // despite setDrawValues(true) on the set above.
            data.setDrawValues(false);

            // The x labels come from the hours list passed in alongside the values.
            lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(lineChart, hours));
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    @Override
    public void initDate(String time) {
        try {
            dateText.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the no-argument constructor was used.
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public void onPause() {
        // The presenter is closed on every pause. Any exception here is logged and ignored.
        super.onPause();
        try {
            presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh presenter for each resume pairs with the closeRealm call in onPause.
        presenter = new TurnoverPresenter(context, this);

        // getArguments() is null when no arguments bundle was set on the fragment.
        presenter.onResume(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent messageEvent) {

        presenter.saveOrUpdateTurnover(messageEvent);
    }

    public final void initChart() {

        lineChart.getLegend().setEnabled(false);

        lineChart.getDescription().setText("");

        //图表数据为null时显示文字
        lineChart.setNoDataText(getResources().getString(R.string.tran_no_turnover_data));

        lineChart.animateY(1500);
        //X轴
        XAxis xAxis = lineChart.getXAxis();
        // X labels sit above the plot.
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setTextColor(Color.parseColor("#f9c00c"));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        //Y轴左
        YAxis leftYAxis = lineChart.getAxisLeft();
        // Data sets default to the left axis, so its zero minimum still bounds the line even
        // though the axis is not drawn.
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAxisMinimum(0f);

        //Y轴右
        YAxis rightYAxis = lineChart.getAxisRight();
        // The right axis is the only one drawn, labelling values from zero in the line color.
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setTextColor(Color.parseColor("#f9c00c"));
    }
}
