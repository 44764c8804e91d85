/*
 * Drives the daily snoring screen for AntiSnore2Presenter. The presenter is made in onCreate,
 * refreshed in onResume and fed every MessageEvent, and it calls back through IAntiSnore2View to
 * fill the texts and three bar charts. initData styles the charts and shows placeholders once the
 * views exist, and cleanCharts empties them again. styleBars and showBars are shared with the
 * month page, and the presenter's Realm is closed in onDestroy.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.sleepv5.AntiSnore2Presenter;
import com.cyrolix.smartbed.view.v5.IAntiSnore2View;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.BreathRateStatusHelper;
import unnamed.DialogHelper;

/** Day page of snoring and anti-snore: the night's snores, both counts and their ten-day bars. */
@ContentView(R.layout.fragment_antisnore2)
@SuppressLint("ValidFragment")
public class AntiSnore2Fragment extends BaseFragment implements IAntiSnore2View {
    @ViewInject(R.id.tv_anti_snore_go_bed)
    public TextView tvGoBed;
    @ViewInject(R.id.tv_anti_snore_get_up)
    public TextView tvGetUp;
    @ViewInject(R.id.bc_today_anti_snore)
    public BarChart bcToday;
    @ViewInject(R.id.tv_snore_times2)
    public TextView tvSnoreTimes;
    @ViewInject(R.id.iv_snore_status2)
    public ImageView ivSnoreStatus;
    @ViewInject(R.id.iv_snore_advice2)
    public ImageView ivSnoreAdvice;
    @ViewInject(R.id.tv_anti_snore_times2)
    public TextView tvAntiSnoreTimes;
    @ViewInject(R.id.iv_anti_snore_status2)
    public ImageView ivAntiSnoreStatus;
    @ViewInject(R.id.bc_ten_days_snore)
    public BarChart bcTenDaysSnore;
    @ViewInject(R.id.bc_ten_days_anti_snore)
    public BarChart bcTenDaysAntiSnore;
    @ViewInject(R.id.iv_ex_1)
    public ImageView ivEx1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivEx2;

    public AntiSnore2Presenter presenter;
    /**
     * Given by the context constructor; otherwise taken from the hosting activity in onCreate.
     */
    public Context context;

    /**
     * The no-argument constructor is the one the system uses to recreate the fragment; context is
     * then null until onCreate.
     */
    public AntiSnore2Fragment() {
    }

    public AntiSnore2Fragment(Context context) {
        this.context = context;
    }

    public static AntiSnore2Fragment newInstance(Context context) {
        return new AntiSnore2Fragment(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // Built in onCreate, before the view exists, so it is ready for onResume and for events
        // from the bus.
        presenter = new AntiSnore2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the injected views are set.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent event) {
        presenter.disposeAntiSnore(event);
    }

    @Event(R.id.iv_snore_advice2)
    private void showAdvice(View view) {
        presenter.showAdvice();
    }

    @Override
    public void initData() {
        for (BarChart chart : new BarChart[]{bcToday, bcTenDaysSnore, bcTenDaysAntiSnore}) {
            styleBars(chart);
        }
        resetTexts();
        // INVISIBLE hides the two marks but keeps their space, so the layout does not shift when
        // they appear.
        showExVisibility(View.INVISIBLE);
    }

    private void resetTexts() {
        tvGoBed.setText("--:--");
        tvGetUp.setText("--:--");
        tvSnoreTimes.setText("--");
        tvAntiSnoreTimes.setText("--");
        ivSnoreAdvice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void cleanCharts() {
        // clear drops each chart's data, so each shows its no-data text until the next show call.
        bcToday.clear();
        bcTenDaysSnore.clear();
        bcTenDaysAntiSnore.clear();
        resetTexts();
    }

    @Override
    public void setAntiSnoreTimes(String times, int hieght) {
        tvAntiSnoreTimes.setText(times);
        // The status icon follows hieght and uses the activity, not the stored context.
        BreathRateStatusHelper.setStatusIcon(hieght, ivAntiSnoreStatus, getActivity());
    }

    @Override
    public void setSnoreTimes(String avgTimes, int hieght, boolean isShow) {
        tvSnoreTimes.setText(avgTimes);
        BreathRateStatusHelper.setStatusIcon(hieght, ivSnoreStatus, getActivity());
        // isShow is true when the night has no abnormal explanation: no advice then
        ivSnoreAdvice.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setSleepTime(String goTobed, String getUp) {
        tvGoBed.setText(goTobed);
        tvGetUp.setText(getUp);
    }

    @Override
    public void showTenDaysAntiSnore(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors) {
        showBars(bcTenDaysAntiSnore, values, labels, gradientColors);
    }

    @Override
    public void showTenDaysSnore(List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors) {
        showBars(bcTenDaysSnore, values, labels, gradientColors);
    }

    @Override
    public void showTodayAntiSnore(List<BarEntry> values, ArrayList<String> labels) {
        showBars(bcToday, values, labels, null);
    }

    /** The bar style of the snoring pages: no description, legend or right axis, from 0 up. */
    static void styleBars(BarChart chart) {
        chart.getDescription().setText("");
        chart.setNoDataText(chart.getResources().getString(R.string.empty_view_tip));
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);
    }

    static void showBars(BarChart chart, List<BarEntry> values, ArrayList<String> labels, List<GradientColor> gradientColors) {
        // Maps an x value to its label by integer index. With labels ["Mon","Tue"], 1.0 gives
        // "Tue" while 2.0 or -1.0 give an empty label, so axis ticks past the data stay blank.
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value >= 0 && value < labels.size() ? labels.get((int) value) : "";
            }
        });
        BarDataSet set = new BarDataSet(values, "");
        // Today's chart passes null and keeps the data set's default colour.
        if (gradientColors != null) {
            set.setGradientColors(gradientColors);
        }
        // No value text is drawn above the bars.
        set.setDrawValues(false);
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        // Replaces any previous data; invalidate below redraws the chart with it.
        chart.setData(new BarData(sets));
        chart.invalidate();
    }

    @Override
    public void showExVisibility(int hasEx) {
        // hasEx is a View visibility constant, such as View.VISIBLE or View.INVISIBLE, applied to
        // both marks.
        ivEx1.setVisibility(hasEx);
        ivEx2.setVisibility(hasEx);
    }

    @Override
    public void showWarmDiaog(String time, String tip) {
        // the advice text under its title; no dialog without one
        if (time != null && !time.isEmpty()) {
            // tip is passed first and time second; the empty action means the button does nothing
            // further.
            DialogHelper.showTSingle(context, tip, time, getResources().getString(R.string.know), () -> {
            });
        }
    }
}
