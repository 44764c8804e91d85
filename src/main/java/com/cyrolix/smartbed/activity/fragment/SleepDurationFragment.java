/*
 * Shows one night's sleep summary: total, deep, shallow, awake and out-of-bed durations,
 * fall-asleep and wake times, a date, a recommendation and a four-series bar chart. A
 * SleepDurationPresenter is built in onCreate, asked for data on every onResume, handed each
 * MessageEvent from the event bus, and told to close its Realm in onDestroy; it writes back
 * through the ISleepDurationView setters below. Each duration arrives either as float hours or, in
 * the methods ending in 2, as whole minutes. initChart styles the chart when the view is created,
 * and showBarChartData later fills or refills it.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import unnamed.DateAxisFormatter;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.cyrolix.smartbed.view.ISleepDurationView;
import com.cyrolix.smartbed.presenter.SleepDurationPresenter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * A constructor takes a Context, so the lint check that fragments use only a no-argument
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.activity_sleepduration)
public class SleepDurationFragment extends BaseFragment implements ISleepDurationView {

    @ViewInject(R.id.tv_sleepduration_sleepduration)
    public TextView sleepDurationText;
    @ViewInject(R.id.tv_sleepduration_deepsleep)
    public TextView deepSleepText;
    @ViewInject(R.id.tv_sleepduration_shallowsleep)
    public TextView shallowSleepText;
    @ViewInject(R.id.tv_sleepduration_clear)
    public TextView clearText;
    @ViewInject(R.id.tv_sleepduration_leave)
    public TextView leaveText;

    @ViewInject(R.id.tv_sleepduration_start)
    public TextView startText;
    @ViewInject(R.id.tv_sleepduration_end)
    public TextView endText;

    @ViewInject(R.id.bc_sleepduration_data)
    public BarChart barChart;

    @ViewInject(R.id.tv_date)
    public TextView dateText;

    @ViewInject(R.id.tv_sleepduration_recommendation)
    public TextView recommendationText;

    /**
     * Set by the one-argument constructor. When the framework recreates the fragment through the
     * no-argument constructor, it stays null until onCreate falls back to the activity.
     */
    public Context context;

    /**
     * Created in onCreate and then used by onResume, onDestroy and requestData, so those rely on
     * onCreate having run first.
     */
    public SleepDurationPresenter presenter;

    public SleepDurationFragment(Context context) {
        this.context = context;
    }

    public SleepDurationFragment() {
    }

    @Override
    public void setShallowSleep(float hours) {
        // The text is built from the integer part plus the first decimal digit times 6 minutes.
        // For example, 7.5 gives 7 h and 5*6 = 30 min, while 7.25 gives 72.5 % 10 = 2.5, cast to
        // 2, so 12 min; any later digits are dropped.
        shallowSleepText.setText((int) hours + getResources().getString(R.string.hour) + (int) ((hours * 10) % 10) * 6 + getResources().getString(R.string.minute));
    }

    @Override
    public void setDeepSleep2(int minutes) {
        // Whole minutes are split into hours and remainder, so 135 gives 135/60 = 2 h and 135%60 =
        // 15 min.
        deepSleepText.setText(minutes / 60 + getResources().getString(R.string.hour) + minutes % 60 + getResources().getString(R.string.minute));
    }

    @Override
    public void setLeave(float hours) {
        leaveText.setText((int) hours + getResources().getString(R.string.hour) + (int) ((hours * 10) % 10) * 6 + getResources().getString(R.string.minute));
    }

    @Override
    public void setLeave2(int minutes) {
        leaveText.setText(minutes / 60 + getResources().getString(R.string.hour) + minutes % 60 + getResources().getString(R.string.minute));
    }

    @Override
    public void setFallAsleeepTime(String timeStr) {
        try {
            // Only input matching yyyy-MM-dd HH:mm:ss parses; anything else ends up in the catch
            // below.
            DateTime dateTime = DateTime.parse(timeStr, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

            // Only hour and minute are kept, so a value whose time part is 23:05:40 shows 23:05.
            String date = dateTime.toString("HH:mm");

            startText.setText(date);
        } catch (Exception e) {
            // On parse failure the start label is blanked. setAwakeTime instead leaves its old
            // text.
            startText.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepDuration2(int minutes) {
        sleepDurationText.setText(minutes / 60 + getResources().getString(R.string.hour) + minutes % 60 + getResources().getString(R.string.minute));
    }

    @Override
    public void showBarChartData(List<BarEntry> buffer, List<BarEntry> bodyMove, List<BarEntry> bre, List<BarEntry> hjs, ArrayList<String> hours) {

        // A chart that already holds data is refilled in place rather than rebuilt, which keeps
        // the colors and widths set when it was first built.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            // These indices follow the order the else branch adds the sets in: hjs 0, bre 1,
            // bodyMove 2, buffer 3. Changing one order without the other swaps series and colors.
            BarDataSet barDataSet_buffer = (BarDataSet) barChart.getData().getDataSetByIndex(3);
            BarDataSet barDataSet_bodyMove = (BarDataSet) barChart.getData().getDataSetByIndex(2);
            BarDataSet barDataSet_bre = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            BarDataSet barDataSet_hjs = (BarDataSet) barChart.getBarData().getDataSetByIndex(0);

            barDataSet_buffer.setValues(buffer);
            barDataSet_bodyMove.setValues(bodyMove);
            barDataSet_bre.setValues(bre);
            barDataSet_hjs.setValues(hjs);

            // A new formatter is built each time so the x labels follow the new hours list.
            barChart.getXAxis().setValueFormatter(new DateAxisFormatter(barChart, hours));

            // The data recalculates its ranges, the chart then recomputes its axes from them, and
            // invalidate redraws. Skipping the first two steps leaves the old axis bounds.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        } else {

            BarDataSet barDataSet_body = new BarDataSet(buffer, "");
            barDataSet_body.setColor(Color.parseColor("#e374ff"));
            barDataSet_body.setBarBorderWidth(-150);

            BarDataSet barDataSet_bodyMove = new BarDataSet(bodyMove, "");
            barDataSet_bodyMove.setColor(Color.parseColor("#53f1ff"));
            barDataSet_bodyMove.setBarBorderWidth(-150);

            BarDataSet barDataSet_bre = new BarDataSet(bre, "");
            barDataSet_bre.setColor(Color.parseColor("#ffffff"));
            barDataSet_bre.setBarBorderWidth(-150);

            BarDataSet barDataSet_hjs = new BarDataSet(hjs, "");
            barDataSet_hjs.setColor(Color.parseColor("#ffffff"));
            barDataSet_hjs.setBarBorderWidth(-150);

            ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
            // The add order fixes each set's index, which the refill branch above reads back.
            barDataSets.add(barDataSet_hjs);
            barDataSets.add(barDataSet_bre);
            barDataSets.add(barDataSet_bodyMove);
            barDataSets.add(barDataSet_body);

            BarData barData = new BarData(barDataSets);
            barChart.getXAxis().setValueFormatter(new DateAxisFormatter(barChart, hours));
            // Bar width is measured in x-axis units, so 1.05 is slightly wider than one unit step.
            barData.setBarWidth(1.05f);
            barChart.setBorderWidth(0);
            barChart.setData(barData);
            barChart.invalidate();
        }
    }

    @Override
    public void setSleepDuration(float hours) {
        sleepDurationText.setText((int) hours + getResources().getString(R.string.hour) + (int) ((hours * 10) % 10) * 6 + getResources().getString(R.string.minute));
    }

    @Override
    public void setClear(float hours) {
        clearText.setText((int) hours + getResources().getString(R.string.hour) + (int) ((hours * 10) % 10) * 6 + getResources().getString(R.string.minute));
    }

    @Override
    public void setClear2(int minutes) {
        clearText.setText(minutes / 60 + getResources().getString(R.string.hour) + minutes % 60 + getResources().getString(R.string.minute));
    }

    @Override
    public void setDeepSleep(float hours) {
        deepSleepText.setText((int) hours + getResources().getString(R.string.hour) + (int) ((hours * 10) % 10) * 6 + getResources().getString(R.string.minute));

    }

    @Override
    public void initDate(String date) {
        // Any exception from setText is caught and logged, and the old date text stays.
        try {
            dateText.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getActivity();
        presenter = new SleepDurationPresenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only the first, so returning to the fragment
        // refreshes it.
        presenter.showSleepData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart is styled here, after view injection and before onResume asks the presenter
        // for data.
        initChart();
    }

    @Override
    public void setAwakeTime(String timeStr) {
        try {
            DateTime dateTime = DateTime.parse(timeStr, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

            String date = dateTime.toString("HH:mm");

            endText.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN delivery runs the presenter's handling, and any view updates it makes, on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {

        presenter.requestData(messageEvent);
    }

    @Override
    public void setShallowSleep2(int minutes) {
        shallowSleepText.setText(minutes / 60 + getResources().getString(R.string.hour) + minutes % 60 + getResources().getString(R.string.minute));
    }

    @Override
    public void setRecommendation(String recommendation) {
        recommendationText.setText(recommendation);
    }

    /**
     * 初始化图表
     */
    public final void initChart() {
        barChart.getDescription().setText("");
        barChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        // Value labels are drawn only while the chart's entry count stays below this limit, scaled
        // by the current zoom.
        barChart.setMaxVisibleValueCount(4);
        barChart.setPinchZoom(false);
        barChart.animateX(3000);

        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawGridBackground(false);

        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();

        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Bars grow from a left-axis floor of zero; the right axis gets no minimum.
        leftAxis.setAxisMinimum(0f);

        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // A granularity of 1 keeps x labels on whole-number positions.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#53f1ff"));
    }
}
