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
import com.cyrolix.smartbed.util.chart.marker.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.HeartRatePresenter;
import unnamed.HeartRateView;
import unnamed.ChartYAxis;
import unnamed.YAxis;
import unnamed.Logger;
import unnamed.ChartData;
import unnamed.ILineDataSet;
import unnamed.LimitLine;
import unnamed.LineChartData;
import unnamed.XAxis;
import unnamed.ValueFormatter;
import unnamed.LineDataSet;

/**
 * Shows the monthly average heart rate and error charts. Data arrives through HeartRateView
 * callbacks from the presenter, which is created in onCreate and loaded on every onResume.
 */
@ContentView(R.layout.fragment_month_heartrate2)
@SuppressLint("ValidFragment")
public class HeartRateMonth2Fragment extends BaseFragment implements HeartRateView
{
    @ViewInject(R.id.tv_breathe_times)
    public TextView breathTimesText;

    @ViewInject(R.id.iv_heart_error_advice)
    public ImageView errorAdviceIcon;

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
     * The context is kept in a field and handed to the presenter in onCreate, so it must be set
     * before the fragment is attached.
     */
    public HeartRateMonth2Fragment(Context context){
        this.context = context;
    }

    public HeartRatePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HeartRatePresenter(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // The presenter is destroyed only when the activity is not finishing. If getActivity()
            // is null, the call throws and the exception is caught.
            if(!getActivity().isFinishing())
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
        // Runs on every resume, so data reloads each time the fragment comes back to the front.
        presenter.loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The charts must be configured before resetViews or any data callback touches them.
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
        // Runs on the main thread and only forwards the event to the presenter.
        presenter.handleMessageEvent(event);
    }

    public final void initCharts()
    {
        // Both charts get the same setup. A change to one usually belongs in the other too.
        avgChart.getDescription().q("");
        avgChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        avgChart.setPinchZoom(false);
        avgChart.m(1500);
        avgChart.setDrawGridBackground(false);
        avgChart.setScaleYEnabled(false);
        avgChart.setScaleXEnabled(true);
        avgChart.setDrawGridBackground(false);
        avgChart.getLegend().g(false);

        XAxis xAxis = avgChart.getXAxis();
        xAxis.j0(true);
        xAxis.h(getResources().getColor(R.color.white));
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.y0(false);
        xAxis.e0(-0.5f);
        xAxis.h0(false); //x轴线
        xAxis.l0(2f);
        xAxis.p0(0);

        ChartYAxis yAxis = avgChart.getAxisLeft();
        yAxis.j0(true);
        yAxis.e0(0f);
        yAxis.g0(false); //y轴网格线
        yAxis.h(getResources().getColor(R.color.white));
        yAxis.T0(10);
        yAxis.h0(false); //y轴线

        YAxis yAxis2 = avgChart.getAxisRight();
        yAxis2.j0(false);
        yAxis2.g0(false); //y轴网格线
        yAxis2.h0(false); //y轴线

        //set custom chart marker view
        MarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv.setChartView(avgChart); // For bounds control
        avgChart.setMarker(mv); // Set the marker to the chart


        errorChart.getDescription().q("");
        errorChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        errorChart.setPinchZoom(false);
        errorChart.m(1500);
        errorChart.setDrawGridBackground(false);
        errorChart.setScaleYEnabled(false);
        errorChart.setScaleXEnabled(true);
        errorChart.setDrawGridBackground(false);
        errorChart.getLegend().g(false);

        XAxis xAxis1 = errorChart.getXAxis();
        xAxis1.j0(true);
        xAxis1.h(getResources().getColor(R.color.white));
        xAxis1.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis1.y0(false);
        xAxis1.e0(-0.5f);
        xAxis1.h0(false); //x轴线
        xAxis1.l0(2f);
        xAxis1.p0(0);

        ChartYAxis yAxis3 = errorChart.getAxisLeft();
        yAxis3.j0(true);
        yAxis3.e0(0f);
        yAxis3.g0(false); //y轴网格线
        yAxis3.h(getResources().getColor(R.color.white));
        yAxis3.T0(10);
        yAxis3.h0(false); //y轴线

        YAxis yAxis4 = errorChart.getAxisRight();
        yAxis4.j0(false);
        yAxis4.g0(false); //y轴网格线
        yAxis4.h0(false); //y轴线

        //set custom chart marker view
        MarkerView mv1 = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv1.setChartView(errorChart); // For bounds control
        errorChart.setMarker(mv1); // Set the marker to the chart
    }

    /**
     * Empty state: the breath count shows "0" and the advice and ex icons are hidden.
     */
    public final void resetViews()
    {
        breathTimesText.setText("0");
        errorAdviceIcon.setVisibility(View.INVISIBLE);

        try
        {
            setExVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void reset()
    {
        // Re-runs the full chart setup as well as the view reset.
        initCharts();
        resetViews();
    }

    @Override
    public void setAvgData(List<Entry> avgData, ArrayList<String> labels, List<Integer> colors)
    {
        // If the chart already holds data, the existing set is refilled and refreshed. Otherwise a
        // new LineDataSet is built. This else branch is the only place data is set, so the cast
        // below holds only while it keeps putting a LineDataSet first.
        if(avgChart.getData() != null
                && avgChart.getData().m() > 0)
        {
            // A new formatter is installed on each call because it captures this call's labels
            // list.
            avgChart.getXAxis().u0(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    // Negative positions get an empty label. Positions are truncated and wrapped
                    // by the label count. With 7 labels, 2.7 maps to index 2 and 9 maps to index
                    // 2. An empty list makes the modulo throw ArithmeticException, which is
                    // caught, so the label is "".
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

            LineDataSet set1 = (LineDataSet)avgChart.getData().k(0);
            set1.O1(avgData);
            set1.m2(colors);
            try
            {
                // getActivity() is null once the fragment is detached. The resulting exception is
                // caught, and the redraw is skipped.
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
            // Both charts use the label "breathRate". The legend is disabled in initCharts.
            set1 = new LineDataSet(avgData, "breathRate");
            set1.t2(0.2f);
            set1.O0(false);
            set1.v2(true);
            set1.e2(1.5f);
            set1.r2(3f);
            set1.W1(false);
            set1.p2(getResources().getColor(R.color.transparent));
            set1.m2(colors);
            set1.w1(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set1.b2(50);

            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            // add the datasets
            dataSets.add(set1);
            // create a data object with the datasets
            ChartData<ILineDataSet> data = new LineChartData(dataSets);
            data.M(Color.WHITE);
            data.O(9f);
            data.L(new ValueFormatter()
            {

                @Override
                public String getFormattedValue(float value)
                {
                    // Point values are shown truncated, not rounded: 72.9 is shown as "72".
                    return String.valueOf((int)value);
                }
            });
            data.J(false);

            avgChart.getXAxis().u0(new ValueFormatter()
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
    public void setErrorData(List<Entry> errorData, ArrayList<String> labels)
    {
        if(errorChart.getData()!=null
                && errorChart.getData().m() > 0)
        {
            errorChart.getXAxis().u0(new ValueFormatter()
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

            // The reuse path replaces only the entries. The colours set when the set was built
            // stay in place, unlike setAvgData, which also replaces the colours.
            LineDataSet set1 = (LineDataSet)errorChart.getData().k(0);
            set1.O1(errorData);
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
            set_err.t2(0.2f);
            set_err.O0(false);
            set_err.v2(true);
            set_err.e2(1.5f);
            set_err.r2(3f);
            set_err.l2(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set_err.p2(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set_err.W1(false);
            set_err.w1(getResources().getColor(R.color.tv_month_hrv_sdnn));
            set_err.b2(50);

            List<ILineDataSet> dataSets2 = new ArrayList<ILineDataSet>();

            dataSets2.add(set_err);

            ChartData<ILineDataSet> data2 = new LineChartData(dataSets2);

            data2.M(Color.WHITE);
            data2.O(9f);
            data2.L(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf((int)value);
                }
            });
            data2.J(false);

            errorChart.getXAxis().u0(new ValueFormatter()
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

    /**
     * Used only on the reuse path. The build path just invalidates after setData.
     */
    private void refreshErrorChart()
    {
        errorChart.getData().E();
        errorChart.O();
        errorChart.invalidate();
    }

    private void refreshAvgChart()
    {
        avgChart.getData().E();
        avgChart.O();
        avgChart.invalidate();
    }

    @Override
    public void showBreathTimes(final String times)
    {
        try
        {
            // Posted to the UI thread so the presenter may call this from any thread.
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
    public void updateAxisLimits(float big, float small)
    {
        // Only the average chart gets axis limits and limit lines. The error chart keeps its setup
        // from initCharts.
        Logger.log("big"+big+".small"+small);
        try
        {
            YAxis leftYAxis = avgChart.getAxisLeft();
            leftYAxis.k0(false);
            leftYAxis.U();

            // Computed before the positive check but used only when big > 0.
            float avg = presenter.computeAxisMaximum(big);

            // Rounds to the nearest whole number for both the position and the text: 71.5 gives
            // 72, and 71.4 gives 71.
            LimitLine aLimitLine = new LimitLine((int)(big+0.5),(int)(big+0.5)+"");
            aLimitLine.z(1);
            aLimitLine.n(20f, 10f, 0);
            aLimitLine.x(LimitLine.LabelPosition.RIGHT_TOP); //字体位置
            aLimitLine.i(14);
            aLimitLine.y(getResources().getColor(R.color.half_white));
            aLimitLine.h(getResources().getColor(R.color.half_white));

            LimitLine aLimitLine2 = new LimitLine((int)(small+0.5),(int)(small+0.5)+"");
            aLimitLine2.z(1);
            aLimitLine2.n(20f, 10f, 0);
            aLimitLine2.x(LimitLine.LabelPosition.RIGHT_BOTTOM); //字体位置
            aLimitLine2.i(14);
            aLimitLine2.y(getResources().getColor(R.color.half_white));
            aLimitLine2.h(getResources().getColor(R.color.half_white));

            // The axis maximum is raised only for a positive big. It is set to the truncated
            // presenter maximum plus 10, so 85.7 gives 95.
            if (0 < big) {
                leftYAxis.W();
                leftYAxis.c0((int)avg+10);
                leftYAxis.m(aLimitLine);
            }

            // Each limit line is added only when its value is positive, so a zero value draws no
            // line.
            if (0 < small) {
                leftYAxis.m(aLimitLine2);
            }

            // Only Resources.NotFoundException is caught here. Any other exception, including a
            // null getActivity(), reaches the caller.
            getActivity().runOnUiThread(()->invalidateAvgChart());
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void clearAvgChart()
    {
        avgChart.q();
    }

    private void clearErrorChart()
    {
        errorChart.q();
    }

    private void invalidateAvgChart()
    {
        avgChart.invalidate();
    }

    /**
     * The two clears are posted to the UI thread, but resetViews runs at once on the calling
     * thread. When called from the UI thread, the views are therefore reset before the queued
     * clears run.
     */
    @Override
    public void clearCharts()
    {
        try
        {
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
            resetViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setExVisibility(int visibility)
    {
        // The three icons always share one visibility.
        try
        {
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
