/*
 * Month counterpart of the snoring day page, driven by AntiSnoreMonth2Presenter: the presenter is
 * made in onCreate, refreshed in onResume, given every MessageEvent and closed in onDestroy. It
 * reuses AntiSnore2Fragment's styleBars and showBars, so both pages draw bars and x labels the
 * same way. The count of out-of-range days starts at 0 and goes back to 0 on each reset.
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
import com.cyrolix.smartbed.presenter.sleepv5.AntiSnoreMonth2Presenter;
import com.cyrolix.smartbed.view.v5.IAntiSnoreMonth2View;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** Month page of snoring: one bar a day and the count of days out of range. */
@ContentView(R.layout.fragment_month_antisnore2)
@SuppressLint("ValidFragment")
public class AntiSnoreMonth2Fragment extends BaseFragment implements IAntiSnoreMonth2View {
    @ViewInject(R.id.bc_month_snore)
    public BarChart barChart;
    @ViewInject(R.id.tv_snore_error_times)
    public TextView tvErrorTimes;
    @ViewInject(R.id.iv_ex_1)
    public ImageView ivEx1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivEx2;

    public AntiSnoreMonth2Presenter presenter;
    public Context context;

    /**
     * Used when the system recreates the fragment; context then comes from the activity in
     * onCreate.
     */
    public AntiSnoreMonth2Fragment() {
    }

    public AntiSnoreMonth2Fragment(Context context) {
        this.context = context;
    }

    public static AntiSnoreMonth2Fragment newInstance(Context context) {
        return new AntiSnoreMonth2Fragment(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        presenter = new AntiSnoreMonth2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the injected chart and texts exist.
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
    public void requestData(MessageEvent event) {
        presenter.requestData(event);
    }

    @Override
    public void initData() {
        // Same axis style as the day page's charts.
        AntiSnore2Fragment.styleBars(barChart);
        // The count starts at 0, not at a dash as on the day page.
        tvErrorTimes.setText("0");
        showExVisibility(View.INVISIBLE);
    }

    @Override
    public void cleanCharts() {
        barChart.clear();
        // Clearing also puts the count back to 0, so a stale number does not stay beside an empty
        // chart.
        tvErrorTimes.setText("0");
    }

    @Override
    public void setErrorTimes(String errorTimes) {
        tvErrorTimes.setText(errorTimes);
    }

    @Override
    public void showSnoreChart(List<BarEntry> entries, ArrayList<String> labels, List<GradientColor> gradientColors) {
        AntiSnore2Fragment.showBars(barChart, entries, labels, gradientColors);
    }

    @Override
    public void showExVisibility(int hasEx) {
        // Takes a View visibility constant for both marks.
        ivEx1.setVisibility(hasEx);
        ivEx2.setVisibility(hasEx);
    }
}
