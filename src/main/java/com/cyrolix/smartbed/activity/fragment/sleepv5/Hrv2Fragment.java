/*
 * Shows four heart-rate-variability trend charts, a status label, a status icon and four exercise
 * icons, and serves as the view that a presenter fills in. onCreate builds the presenter from the
 * current context. onViewCreated styles every chart and hides the exercise icons, so data and
 * limit calls belong after the view exists. The presenter then pushes entries, x labels and point
 * colours through the setTenDays methods, and axis tops with dashed reference lines through the
 * show…Limit methods. Each chart's data is built on the first call and edited in place afterwards,
 * and redraws are posted to the host activity's UI thread.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.WebViewActivity2;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.marker.FloatLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.components.YAxis;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import com.cyrolix.smartbed.presenter.sleepv5.Hrv2Presenter;
import com.cyrolix.smartbed.view.v5.IHrv2View;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Screen with four HRV line charts, driven by Hrv2Presenter through the IHrv2View callbacks. The
 * metrics use one numbering throughout: 1 sdnn, 2 rmssd, 3 pnn50, 4 lhf. That number is passed
 * both to the marker views and to presenter.needChangeMax.
 */
@ContentView(R.layout.fragment_hrv2)
@SuppressLint("ValidFragment")
/**
 * HRV 四项指标图表页面
 */
public class Hrv2Fragment extends BaseFragment implements IHrv2View
{

    /**
     * Filled from the layout by the ViewInject annotation, like every view field below. Each chart
     * field is the only target of its metric's setTenDays, show…Limit, clear, refresh and
     * invalidate methods.
     */
    @ViewInject(R.id.sc_sdnn2)
    public LineChart sdnnChart; //sdnn图表

    @ViewInject(R.id.sc_rmssd2)
    public LineChart rmssdChart; //rmssd图表

    @ViewInject(R.id.sc_pnn502)
    public LineChart pnn50Chart; //pnn50 图表

    @ViewInject(R.id.sc_lhf2)
    public LineChart lhfChart; //lhf 图表

    /**
     * Hidden by initCharts and cleanCharts. Only setHrvStatus shows it again, through its
     * isVisible flag, while its text and colour follow isNormal.
     */
    @ViewInject(R.id.tv_all_status)
    public TextView statusText; //全局状态点

    /**
     * Visible only when setHrvStatus reports a result that is not normal. Its visibility ignores
     * the isVisible flag.
     */
    @ViewInject(R.id.iv_all_status)
    public ImageView statusIcon; //全局状态icon

    /**
     * The four exercise icons always change together through showExVisibility. hideExerciseIcons,
     * initData, cleanCharts and onViewCreated all set them INVISIBLE.
     */
    @ViewInject(R.id.iv_ex_1)
    public ImageView exerciseIcon1;

    @ViewInject(R.id.iv_ex_2)
    public ImageView exerciseIcon2;

    @ViewInject(R.id.iv_ex_3)
    public ImageView exerciseIcon3;

    @ViewInject(R.id.iv_ex_4)
    public ImageView exerciseIcon4;

    /**
     * Handed to the presenter in onCreate. onViewCreated later replaces it with the host activity,
     * after the presenter has been built, so that later value does not reach the presenter.
     */
    public Context context;

    /**
     * Created in onCreate. Clicks, EventBus messages, onResume, onDestroy and all four show…Limit
     * methods go through it, so none of them may run before onCreate.
     */
    public Hrv2Presenter presenter; //业务


    public Hrv2Fragment()
    {
        try
        {
            // Before attachment, getActivity() returns null, so context stays null here.
            // newInstance, onCreate or onViewCreated sets it later.
            context = getActivity();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds through the context constructor and then assigns the same context again, so the field
     * holds it before onCreate passes it to the presenter.
     */
    public static Hrv2Fragment newInstance(Context context)
    {
        Hrv2Fragment fragment = new Hrv2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    /**
     * 注解 view 点击处理
     *
     * @param v
     */
    @Event(value = {R.id.iv_hr_back})
    private void onActionClick(View v)
    {
        // Taps on iv_hr_back only delegate to presenter.showAllStatus; the fragment keeps no
        // status state of its own.
        presenter.showAllStatus();
    }


    /**
     * 注解 view 点击处理，打开 HRV 说明页面
     *
     * @param v
     */
    @Event(value = {R.id.hrv_info})
    private void info1(View v)
    {
        // Builds an explicit intent for WebViewActivity2 that carries the page address under the
        // url extra and the localized help label under the title extra.
        Intent intent = new Intent(this.getActivity(), WebViewActivity2.class);
        intent.putExtra("url", "https://download.vendor.example/inland/popular_science/hrv_explain.html");
        intent.putExtra("title", getResources().getString(R.string.help));
        this.startActivity(intent);
    }


    /**
     * 隐藏 运动提示icon
     */
    public final void hideExerciseIcons()
    {
        try
        {
            // INVISIBLE keeps the icons' layout space, so hiding them does not shift the views
            // around them.
            showExVisibility(View.INVISIBLE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 清空 pnn50 图表
     */
    private void clearPnn50Chart()
    {
        // Removes the chart's data, so the next setTenDaysPnn50 call finds null data and takes the
        // full build path again, restyling the data set.
        pnn50Chart.clear();
    }

    /**
     * Like clearPnn50Chart: after this the lhf chart shows its no-data text, and setTenDaysLhf
     * rebuilds.
     */
    private void clearLhfChart()
    {
        lhfChart.clear();
    }

    /**
     * After this the sdnn chart's data is null, so setTenDaysSdnn takes its build branch.
     */
    private void clearSdnnChart()
    {
        sdnnChart.clear();
    }


    /**
     * After this the rmssd chart's data is null, so setTenDaysRmssd takes its build branch.
     */
    private void clearRmssdChart()
    {
        rmssdChart.clear();
    }

    /**
     * Used after a data set was edited in place. LineData.notifyDataChanged recomputes the data's
     * bounds from the new entries, the chart's notifyDataSetChanged recomputes its axes from them,
     * and invalidate schedules the redraw. Without the first two steps the chart would redraw with
     * the old ranges.
     */
    private void refreshLhfChart()
    {
        ((LineData) lhfChart.getData()).notifyDataChanged();
        lhfChart.notifyDataSetChanged();
        lhfChart.invalidate();
    }

    /**
     * Only schedules a redraw. It is used right after setData installed a newly built LineData,
     * where nothing was edited in place.
     */
    private void invalidateLhfChart()
    {
        lhfChart.invalidate();
    }


    /**
     * Same three-step refresh as refreshLhfChart, for pnn50 after setTenDaysPnn50 edits its
     * entries in place.
     */
    private void refreshPnn50Chart()
    {
        ((LineData) pnn50Chart.getData()).notifyDataChanged();
        pnn50Chart.notifyDataSetChanged();
        pnn50Chart.invalidate();
    }

    private void invalidatePnn50Chart()
    {
        pnn50Chart.invalidate();
    }


    /**
     * Same three-step refresh as refreshLhfChart, for rmssd after an in-place edit.
     */
    private void refreshRmssdChart()
    {
        ((LineData) rmssdChart.getData()).notifyDataChanged();
        rmssdChart.notifyDataSetChanged();
        rmssdChart.invalidate();
    }

    private void invalidateRmssdChart()
    {
        rmssdChart.invalidate();
    }


    /**
     * Same three-step refresh as refreshLhfChart, for sdnn after an in-place edit.
     */
    private void refreshSdnnChart()
    {
        ((LineData) sdnnChart.getData()).notifyDataChanged();
        sdnnChart.notifyDataSetChanged();
        sdnnChart.invalidate();
    }

    private void invalidateSdnnChart()
    {
        sdnnChart.invalidate();
    }

    /**
     * Redraws after showLhfLimit changed the left axis maximum and limit lines. The body matches
     * invalidateLhfChart.
     */
    private void invalidateLhfAxis()
    {
        lhfChart.invalidate();
    }

    /**
     * Redraw posted by showPnn50Limit once the axis and its limit lines are set.
     */
    private void invalidatePnn50Axis()
    {
        pnn50Chart.invalidate();
    }

    /**
     * Redraw posted by showRmssdLimit once the axis and its limit lines are set.
     */
    private void invalidateRmssdAxis()
    {
        rmssdChart.invalidate();
    }

    /**
     * Redraw posted by showSdnnLimit once the axis and its limit lines are set.
     */
    private void invalidateSdnnAxis()
    {
        sdnnChart.invalidate();
    }

    /**
     * 更新 pnn50 图表
     */
    @Override
    public void setTenDaysPnn50(List<Entry> values, ArrayList<String> labels, List<Integer> circleColors)
    {
        // Existing data is reused only when it is non-null and its data set count is above zero. Otherwise
        // the data set, its styling and the data object are built from scratch.
        if (pnn50Chart.getData() != null && ((LineData) pnn50Chart.getData()).getDataSetCount() > 0)
        {
            //数据不为空，更新数据
            pnn50Chart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                // Each call installs a new formatter that captures this call's labels list, so the
                // axis always reads the labels from the latest update.
                @Override
                public String getFormattedValue(float value)
                {
                    // The x value is cut to an int and wrapped by the label count. With 10 labels,
                    // x = 12.0 gives index 2 and x = 3.7 gives index 3. A negative x, such as the
                    // axis start at -0.5, gets an empty label.
                    if (value >= 0)
                    {
                        try
                        {
                            // An empty labels list makes the modulo divide by zero, which throws
                            // ArithmeticException. The catch turns that, like a null list, into a
                            // blank label.
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });
            // Only the first data set is touched. The line colour, fill and other styling from the
            // build branch stay as they were.
            LineDataSet set2 = (LineDataSet) ((LineData) pnn50Chart.getData()).getDataSetByIndex(0);
            // Entries are replaced on the calling thread; only the redraw below is posted to the
            // UI thread.
            set2.setValues(values);
            set2.setCircleColors(circleColors);

            try
            {
                // getActivity() returns null once the fragment is detached. The catch then
                // swallows the failure, so the new entries stay in the data set but no redraw is
                // scheduled.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.refreshPnn50Chart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Reached on the first call, or on the first call after clearPnn50Chart or
            // cleanCharts. It builds the chart's single data set with fixed styling and this
            // call's entries.
            LineDataSet lineDataSet = new LineDataSet(values, "pnn50Rate"); // add entries to dataset
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setCircleHoleColor(Hrv2Fragment.this.getResources().getColor(R.color.transparent));
            // Point colours come from the caller, while the line colour below stays fixed for this
            // metric.
            lineDataSet.setCircleColors(circleColors);
            lineDataSet.setColor(getResources().getColor(R.color.tv_day_pnn50));
            lineDataSet.setFillDrawable(Hrv2Fragment.this.getResources().getDrawable(R.drawable.linechart_sleepstart));
            lineDataSet.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);

            // If value labels were drawn, this would print the raw float, for example 12.5 as
            // "12.5".
            data.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf(value);
                }
            });
            // Applies to every data set in this object and overrides the set-level
            // setDrawValues(true) above. The value formatter and text styling take effect only if
            // values are turned back on.
            data.setDrawValues(false);

            // The build branch installs the label formatter too, because the update branch only
            // runs on later calls.
            pnn50Chart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {

                    if (value >= 0)
                    {
                        try
                        {
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });

            // set data
            pnn50Chart.setData(data);

            try
            {
                // Only an invalidate is needed, because the data object is new rather than edited
                // in place. A detached fragment makes getActivity() null, and the catch then skips
                // the redraw.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidatePnn50Chart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * The two flags are independent. For example, isVisible=false with isNormal=false shows the
     * icon and hides the text, yet the text still receives the error message and colour for when
     * it is shown again.
     */
    @Override
    public void setHrvStatus(boolean isVisible, boolean isNormal)
    {
        try
        {
            //显示/隐藏全局状态icon
            statusIcon.setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //显示/隐藏全局状态text
        try
        {
            statusText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //显示文字
        try
        {
            // Each of the three steps has its own try, so a failure in one still lets the others
            // run. This last block catches only a missing resource.
            if (isNormal)
            {
                statusText.setText(getResources().getString(R.string.bio_normal));
                statusText.setTextColor(getResources().getColor(R.color.hrv_normal));
            } else
            {
                statusText.setText(getResources().getString(R.string.hrv_final_error));
                statusText.setTextColor(getResources().getColor(R.color.hrv_error));
            }

        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 更新 sdnn 图表
     */
    @Override
    public void setTenDaysSdnn(List<Entry> values, ArrayList<String> labels, List<Integer> circleColors)
    {
        // Same reuse test as setTenDaysPnn50: existing data with at least one set is edited in
        // place, and anything else is rebuilt.
        if (sdnnChart.getData() != null && ((LineData) sdnnChart.getData()).getDataSetCount() > 0)
        {
            //数据不为空，更新数据
            sdnnChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if (value >= 0)
                    {
                        try
                        {
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });
            // Relies on the first data set being the line built in the else branch below; any
            // further set would be left unchanged.
            LineDataSet set2 = (LineDataSet) ((LineData) sdnnChart.getData()).getDataSetByIndex(0);
            set2.setValues(values);
            set2.setCircleColors(circleColors);
            try
            {
                // Applies the new entries' bounds to the axes before redrawing; skipped silently
                // when no activity is attached.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.refreshSdnnChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // "sdnn" only names the data set. The legend is disabled in initCharts, so this name
            // is not shown.
            LineDataSet lineDataSet = new LineDataSet(values, "sdnn"); // add entries to dataset
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setCircleHoleColor(Hrv2Fragment.this.getResources().getColor(R.color.transparent));
            lineDataSet.setCircleColors(circleColors);
            // Apart from the data set label, the line colour and fill drawable are the only
            // differences between the four charts' build branches.
            lineDataSet.setColor(Hrv2Fragment.this.getResources().getColor(R.color.tv_breathe_chart));
            lineDataSet.setFillDrawable(Hrv2Fragment.this.getResources().getDrawable(R.drawable.linechart_breath));
            lineDataSet.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);

            data.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf(value);
                }
            });
            // Value text stays hidden here just as in the pnn50 build.
            data.setDrawValues(false);

            sdnnChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {

                    if (value >= 0)
                    {
                        try
                        {
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });

            // set data
            sdnnChart.setData(data);

            try
            {
                // New data object, so an invalidate is enough to draw it.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateSdnnChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the screen to its empty state. The status text is hidden at once on the calling
     * thread, while each chart clear is posted to the UI thread separately. Each post has its own
     * try, and the exercise icons are hidden last.
     */
    @Override
    public void cleanCharts()
    {
        //隐藏全局状态点
        statusText.setVisibility(View.INVISIBLE);
        //清空图表
        try
        {
            // After the clear the chart's data is null, so the next setTenDays call for that
            // metric rebuilds its data set and styling.
            getActivity().runOnUiThread(() -> clearSdnnChart());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            getActivity().runOnUiThread(() -> clearRmssdChart());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            getActivity().runOnUiThread(() -> clearPnn50Chart());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            getActivity().runOnUiThread(() -> clearLhfChart());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //隐藏运动
        try
        {
            hideExerciseIcons();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Resets only the exercise icons; the chart setup happens in onViewCreated.
     */
    @Override
    public void initData()
    {
        hideExerciseIcons();
    }

    /**
     * Rescales the lhf chart's left axis from the presenter's maximum and draws up to two dashed
     * reference lines: one at currentValue with its label above the line, and one at
     * currentLimitValue with its label below it.
     */
    @Override
    public void showLhfLimit(float currentValue, float currentLimitValue)
    {
        try
        {
            YAxis leftAxis = lhfChart.getAxisLeft();
            // Limit lines are drawn over the data line rather than behind it.
            leftAxis.setDrawLimitLinesBehindData(false);
            // Clearing first keeps repeated calls from stacking lines, so every call starts from
            // an empty set.
            leftAxis.removeAllLimitLines();
            // 4 is the lhf number. The presenter returns the value that the axis top is based on.
            float maxValue = presenter.needChangeMax(currentValue, 4);
            // Drops any earlier custom maximum before the new one is set.
            leftAxis.resetAxisMaximum();
            // Adds 20% headroom: a returned 2.5 gives an axis top of 3.0. The minimum of 0 set in
            // initCharts is left alone.
            leftAxis.setAxisMaximum(maxValue * 1.2f);

            LimitLine ll1 = new LimitLine(currentValue, CommonUtils.formatFloat(currentValue, 3));
            ll1.setLineWidth(1f);
            // Dashes are 20 long with gaps of 10, starting at phase 0; ll2 below uses the same
            // pattern.
            ll1.enableDashedLine(20f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(14f);
            ll1.setLineColor(getResources().getColor(R.color.half_white));
            ll1.setTextColor(getResources().getColor(R.color.half_white));


            LimitLine ll2 = new LimitLine(currentLimitValue, CommonUtils.formatFloat(currentLimitValue, 3));
            ll2.setLineWidth(1f);
            ll2.enableDashedLine(20f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(14f);
            ll2.setLineColor(getResources().getColor(R.color.half_white));
            ll2.setTextColor(getResources().getColor(R.color.half_white));

            // A value of 0 or below draws no line, but the axis above is rescaled either way.
            if (0f < currentValue)
            {
                leftAxis.addLimitLine(ll1);
            }
            if (0f < currentLimitValue)
            {
                leftAxis.addLimitLine(ll2);
            }


            // Only the redraw is posted; the axis was changed on the calling thread. The catch
            // here covers only a missing resource, so any other exception reaches the caller,
            // unlike the setTenDays methods, which catch everything around their posts.
            getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateLhfAxis());
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Applies one visibility value to all four icons in order. If one call throws, the icons after
     * it keep their previous state.
     */
    @Override
    public void showExVisibility(int visibility)
    {
        try
        {
            exerciseIcon1.setVisibility(visibility);
            exerciseIcon2.setVisibility(visibility);
            exerciseIcon3.setVisibility(visibility);
            exerciseIcon4.setVisibility(visibility);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as showLhfLimit, applied to the sdnn chart with metric number 1.
     */
    @Override
    public void showSdnnLimit(float currentValue, float currentLimitValue)
    {
        try
        {
            YAxis leftAxis = sdnnChart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            // For example, if the presenter returns 40, the axis top below becomes 48.
            float maxValue = presenter.needChangeMax(currentValue, 1);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);

            LimitLine ll1 = new LimitLine(currentValue, CommonUtils.formatFloat(currentValue, 3));
            ll1.setLineWidth(1f);
            ll1.enableDashedLine(20f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(14f);
            ll1.setLineColor(getResources().getColor(R.color.half_white));
            ll1.setTextColor(getResources().getColor(R.color.half_white));

            LimitLine ll2 = new LimitLine(currentLimitValue, CommonUtils.formatFloat(currentLimitValue, 3));
            ll2.setLineWidth(1f);
            ll2.enableDashedLine(20f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(14f);
            ll2.setLineColor(getResources().getColor(R.color.half_white));
            ll2.setTextColor(getResources().getColor(R.color.half_white));

            // Only a positive current value draws its line, labelled above it.
            if (0f < currentValue)
            {
                leftAxis.addLimitLine(ll1);
            }
            // Only a positive limit value draws its line, labelled below it.
            if (0f < currentLimitValue)
            {
                leftAxis.addLimitLine(ll2);
            }


            // The catch covers only a missing resource, as in showLhfLimit.
            getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateSdnnAxis());
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Sets context before onCreate runs, so the presenter receives this value instead of the host
     * activity.
     */
    public Hrv2Fragment(Context context)
    {
        this.context = context;
    }


    /**
     * Shows the given text in a dialog with a single confirm button whose callback does nothing
     * here. Any exception from building the dialog is printed, not thrown.
     */
    @Override
    public void showStatus(String string)
    {
        try
        {
            DialogHelper.showDetail(getActivity(), string, getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener()
            {
                @Override
                public void onConfirm()
                {

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter receives the context held at this point: the one from newInstance, or the
        // host activity when the fragment was re-created through the no-arg constructor.
        if (context == null)
        {
            context = getActivity();
        }
        presenter = new Hrv2Presenter(context, this);
    }

    /**
     * 退出界面
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // presenter.closeRealm runs whenever the fragment is destroyed, including when the host
        // activity is finishing.
        try
        {
            // A failure while closing is printed and ignored, so destruction finishes either way.
            presenter.closeRealm();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The pause, start and stop callbacks only log. onResume is the one of these that also reaches
     * the presenter.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        Logger.log("Hrv2Fragment onPause");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.log("Hrv2Fragment onResume");
        // Runs on every resume; the presenter already exists from onCreate by this point.
        presenter.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Logger.log("Hrv2Fragment onStart");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.log("Hrv2Fragment onStop");
    }

    /**
     * Runs once the view exists. It takes the host activity as context, then styles the four
     * charts and hides the exercise icons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        try
        {
            // This later value does not reach the presenter, which was built in onCreate.
            context = getActivity();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sets the axes, markers and no-data text that the setTenDays and show…Limit methods build
        // on. Those methods move only the left axis maximum and keep the minimum of 0 set here.
        initCharts();

        // The exercise icons start hidden. Only showExVisibility shows them.
        hideExerciseIcons();
    }


    /**
     * 更新 pnn50图表区间
     */
    @Override
    public void showPnn50Limit(float currentValue, float currentLimitValue)
    {
        // Metric number 3 marks pnn50 for the presenter; otherwise the same steps as showLhfLimit.
        try
        {
            YAxis leftAxis = pnn50Chart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            // For example, a returned 25 gives an axis top of 30.
            float maxValue = presenter.needChangeMax(currentValue, 3);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);

            LimitLine ll1 = new LimitLine(currentValue, CommonUtils.formatFloat(currentValue, 3));
            ll1.setLineWidth(1f);
            ll1.enableDashedLine(20f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(14f);
            ll1.setLineColor(getResources().getColor(R.color.half_white));
            ll1.setTextColor(getResources().getColor(R.color.half_white));


            LimitLine ll2 = new LimitLine(currentLimitValue, CommonUtils.formatFloat(currentLimitValue, 3));
            ll2.setLineWidth(1f);
            ll2.enableDashedLine(20f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(14f);
            ll2.setLineColor(getResources().getColor(R.color.half_white));
            ll2.setTextColor(getResources().getColor(R.color.half_white));

            // Positive values only, so 0 suppresses the line while the axis is still rescaled.
            if (0f < currentValue)
            {
                leftAxis.addLimitLine(ll1);
            }
            if (0f < currentLimitValue)
            {
                leftAxis.addLimitLine(ll2);
            }


            // Redraw posted to the UI thread; only a missing resource is caught.
            getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidatePnn50Axis());
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent messageEvent)
    {
        // Delivered on the main thread, as the annotation requests. The message goes to
        // presenter.requestData unchanged, and this fragment never reads it.
        presenter.requestData(messageEvent);
    }

    @Override
    public void setTenDaysLhf(List<Entry> values, ArrayList<String> labels, List<Integer> circleColors)
    {
        // lhf copy of the reuse check: existing data with a set is edited in place, and otherwise
        // the chart is built.
        if (lhfChart.getData() != null && ((LineData) lhfChart.getData()).getDataSetCount() > 0)
        {
            //数据不为空，更新数据
            lhfChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if (value >= 0)
                    {
                        try
                        {
                            // Wraps x by the label count the same way as the other charts, so an
                            // empty list yields a blank label via the caught exception.
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });
            // Keeps the lhf styling from the first build and swaps only entries and point colours.
            LineDataSet set2 = (LineDataSet) ((LineData) lhfChart.getData()).getDataSetByIndex(0);
            set2.setValues(values);
            set2.setCircleColors(circleColors);

            try
            {
                // Full refresh, so the axes follow the new entries' range.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.refreshLhfChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
        {
            // "lhfRate" only names the set; the legend that could show it is disabled.
            LineDataSet lineDataSet = new LineDataSet(values, "lhfRate"); // add entries to dataset
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setCircleHoleColor(Hrv2Fragment.this.getResources().getColor(R.color.transparent));
            lineDataSet.setCircleColors(circleColors);
            // The lhf line colour and yellow fill are the parts of this build that differ from the
            // other charts.
            lineDataSet.setColor(getResources().getColor(R.color.tv_day_lfhf));
            lineDataSet.setFillDrawable(Hrv2Fragment.this.getResources().getDrawable(R.drawable.linechart_yellow));
            lineDataSet.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);

            data.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);

            lhfChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {

                    if (value >= 0)
                    {
                        try
                        {
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });

            // set data
            lhfChart.setData(data);

            try
            {
                // New data object, so an invalidate is enough.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateLhfChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * 更新 Rmssd 图表
     */
    @Override
    public void setTenDaysRmssd(List<Entry> values, ArrayList<String> labels, List<Integer> circleColors)
    {
        // rmssd copy of the reuse check used by the other setTenDays methods.
        if (rmssdChart.getData() != null && ((LineData) rmssdChart.getData()).getDataSetCount() > 0)
        {
            //数据不为空，更新数据
            rmssdChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    if (value >= 0)
                    {
                        try
                        {
                            // Same wrap-around lookup: with 5 labels, x = 6.0 shows label 1.
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });
            // Keeps the rmssd styling from the first build; only entries and point colours change.
            LineDataSet set2 = (LineDataSet) ((LineData) rmssdChart.getData()).getDataSetByIndex(0);
            set2.setValues(values);
            set2.setCircleColors(circleColors);

            try
            {
                // Full refresh, so the axes follow the new entries' range; skipped when no
                // activity is attached.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.refreshRmssdChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
        {
            // Build branch for rmssd; only the label, colour and fill differ from the other
            // metrics.
            LineDataSet lineDataSet = new LineDataSet(values, "rmssdRate"); // add entries to dataset
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setCircleHoleColor(Hrv2Fragment.this.getResources().getColor(R.color.transparent));
            lineDataSet.setCircleColors(circleColors);
            lineDataSet.setColor(getResources().getColor(R.color.tv_day_rmssd));
            lineDataSet.setFillDrawable(Hrv2Fragment.this.getResources().getDrawable(R.drawable.linechart_blue));
            lineDataSet.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);

            data.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);

            rmssdChart.getXAxis().setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value)
                {

                    if (value >= 0)
                    {
                        try
                        {
                            return labels.get((int) value % labels.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return "";
                        }

                    } else
                    {
                        return "";
                    }
                }
            });

            // set data
            rmssdChart.setData(data);

            try
            {
                // New data object, so an invalidate is enough.
                getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateRmssdChart());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * 更新 rmssd区间
     */
    @Override
    public void showRmssdLimit(float currentValue, float currentLimitValue)
    {
        // Metric number 2 marks rmssd for the presenter; otherwise the same steps as showLhfLimit.
        try
        {
            YAxis leftAxis = rmssdChart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            // For example, a returned 60 gives an axis top of 72.
            float maxValue = presenter.needChangeMax(currentValue, 2);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);

            LimitLine ll1 = new LimitLine(currentValue, CommonUtils.formatFloat(currentValue, 3));
            ll1.setLineWidth(1f);
            ll1.enableDashedLine(20f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(14f);
            ll1.setLineColor(getResources().getColor(R.color.half_white));
            ll1.setTextColor(getResources().getColor(R.color.half_white));


            LimitLine ll2 = new LimitLine(currentLimitValue, CommonUtils.formatFloat(currentLimitValue, 3));
            ll2.setLineWidth(1f);
            ll2.enableDashedLine(20f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(14f);
            ll2.setLineColor(getResources().getColor(R.color.half_white));
            ll2.setTextColor(getResources().getColor(R.color.half_white));

            // Each reference line is added only for a positive value.
            if (0f < currentValue)
            {
                leftAxis.addLimitLine(ll1);
            }
            if (0f < currentLimitValue)
            {
                leftAxis.addLimitLine(ll2);
            }


            // Redraw posted to the UI thread; only a missing resource is caught.
            getActivity().runOnUiThread(() -> Hrv2Fragment.this.invalidateRmssdAxis());
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 图表
     */
    public final void initCharts()
    {
        //隐藏全局状态点
        try
        {
            // The status text stays hidden until setHrvStatus reports a result.
            statusText.setVisibility(View.INVISIBLE);
        } catch (Exception e)
        {
            // Only the status-text step is guarded; the chart setup below runs without a catch.
            e.printStackTrace();
        }

        //sdnn 图表设置
        sdnnChart.getDescription().setText(""); // no description text
        // Text shown while a chart has no data, including after cleanCharts clears it.
        sdnnChart.setNoDataText(getResources().getString(R.string.empty_view_tip));  // no data 样式

        // Pinch zoom and scaling are both off, so the chart always shows the whole series.
        sdnnChart.setPinchZoom(false);
        // Animates x over 1000 ms and y over 1500 ms.
        sdnnChart.animateXY(1000, 1500);
        sdnnChart.setDrawGridBackground(false);
        sdnnChart.setScaleEnabled(false);
        // The legend stays off, so the data set names such as "sdnn" are never shown.
        sdnnChart.getLegend().setEnabled(false);

        XAxis xAxis = sdnnChart.getXAxis();
        // Up to 10 x labels, spaced by the granularity of 2 set below. Their text comes from the
        // formatter that setTenDaysSdnn installs.
        xAxis.setLabelCount(10);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.tiffanyBlue));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴标签所在的位置
        xAxis.setAvoidFirstLastClipping(false);

        // Starting at -0.5 leaves half a unit before x = 0. The formatter returns an empty label
        // for that negative position.
        xAxis.setAxisMinimum((float) -0.5);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(2f);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setGridColor(getResources().getColor(R.color.half_white));

        YAxis leftAxis = sdnnChart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        // The bottom is fixed at 0; the top is set later by showSdnnLimit.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(getResources().getColor(R.color.white));
        leftAxis.setDrawAxisLine(false);

        // The right axis is fully hidden, so the left axis is the only scale shown.
        YAxis rightAxis = sdnnChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);


        //rmssd 图表设置
        rmssdChart.getDescription().setText(""); // no description text
        // Same settings as the sdnn chart, applied to rmssd.
        rmssdChart.setNoDataText(getResources().getString(R.string.empty_view_tip));  // no data 样式

        rmssdChart.setPinchZoom(false);
        rmssdChart.animateXY(1000, 1500);
        rmssdChart.setDrawGridBackground(false);
        rmssdChart.setScaleEnabled(false);
        rmssdChart.getLegend().setEnabled(false);

        XAxis rmssdxAxis = rmssdChart.getXAxis();
        rmssdxAxis.setLabelCount(10);
        rmssdxAxis.setDrawLabels(true);
        rmssdxAxis.setTextColor(getResources().getColor(R.color.tiffanyBlue));
        rmssdxAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴标签所在的位置
        rmssdxAxis.setAvoidFirstLastClipping(false);

        // Same half-unit lead-in before x = 0 as the sdnn chart.
        rmssdxAxis.setAxisMinimum((float) -0.5);
        rmssdxAxis.setDrawGridLines(true);
        rmssdxAxis.setDrawAxisLine(true);
        rmssdxAxis.setGranularity(2f);
        rmssdxAxis.setGridLineWidth(0.5f);
        rmssdxAxis.setGridColor(getResources().getColor(R.color.half_white));

        YAxis rmssdleftAxis = rmssdChart.getAxisLeft();
        rmssdleftAxis.setDrawLabels(true);
        // Bottom fixed at 0; showRmssdLimit sets the top.
        rmssdleftAxis.setAxisMinimum(0f);
        rmssdleftAxis.setDrawGridLines(false);
        rmssdleftAxis.setTextColor(getResources().getColor(R.color.white));
        rmssdleftAxis.setDrawAxisLine(false);

        YAxis rmssdrightAxis = rmssdChart.getAxisRight();
        rmssdrightAxis.setDrawLabels(false);
        rmssdrightAxis.setDrawGridLines(false);
        rmssdrightAxis.setDrawAxisLine(false);

        //pnn50 图表设置
        pnn50Chart.getDescription().setText(""); // no description text
        // Same settings as the sdnn chart, applied to pnn50.
        pnn50Chart.setNoDataText(getResources().getString(R.string.empty_view_tip));  // no data 样式

        pnn50Chart.setPinchZoom(false);
        pnn50Chart.animateXY(1000, 1500);
        pnn50Chart.setScaleEnabled(false);
        pnn50Chart.setDrawGridBackground(false);

        pnn50Chart.getLegend().setEnabled(false);

        XAxis pnn50xAxis = pnn50Chart.getXAxis();
        pnn50xAxis.setLabelCount(10);
        pnn50xAxis.setDrawLabels(true);
        pnn50xAxis.setTextColor(getResources().getColor(R.color.tiffanyBlue));
        pnn50xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴标签所在的位置
        pnn50xAxis.setAvoidFirstLastClipping(false);

        // Same half-unit lead-in before x = 0.
        pnn50xAxis.setAxisMinimum((float) -0.5);
        pnn50xAxis.setDrawGridLines(true);
        pnn50xAxis.setDrawAxisLine(true);
        pnn50xAxis.setGranularity(2f);
        pnn50xAxis.setGridLineWidth(0.5f);
        pnn50xAxis.setGridColor(getResources().getColor(R.color.half_white));

        YAxis pnn50leftAxis = pnn50Chart.getAxisLeft();
        pnn50leftAxis.setDrawLabels(true);
        // Bottom fixed at 0; showPnn50Limit sets the top.
        pnn50leftAxis.setAxisMinimum(0f);
        pnn50leftAxis.setDrawGridLines(false);
        pnn50leftAxis.setTextColor(getResources().getColor(R.color.white));
        pnn50leftAxis.setDrawAxisLine(false);

        YAxis pnn50rightAxis = pnn50Chart.getAxisRight();
        pnn50rightAxis.setDrawLabels(false);
        pnn50rightAxis.setDrawGridLines(false);
        pnn50rightAxis.setDrawAxisLine(false);

        //lhf 图表设置
        lhfChart.getDescription().setText(""); // no description text
        // Same settings as the sdnn chart, applied to lhf.
        lhfChart.setNoDataText(getResources().getString(R.string.empty_view_tip));  // no data 样式

        lhfChart.setPinchZoom(false);
        lhfChart.animateXY(1000, 1500);
        lhfChart.setDrawGridBackground(false);
        lhfChart.setScaleEnabled(false);

        lhfChart.getLegend().setEnabled(false);

        XAxis lhfxAxis = lhfChart.getXAxis();
        lhfxAxis.setLabelCount(10);
        lhfxAxis.setDrawLabels(true);
        lhfxAxis.setTextColor(getResources().getColor(R.color.tiffanyBlue));
        lhfxAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴标签所在的位置
        lhfxAxis.setAvoidFirstLastClipping(false);

        // Same half-unit lead-in before x = 0.
        lhfxAxis.setAxisMinimum((float) -0.5);
        lhfxAxis.setDrawGridLines(true);
        lhfxAxis.setDrawAxisLine(true);
        lhfxAxis.setGranularity(2f);
        lhfxAxis.setGridLineWidth(0.5f);
        lhfxAxis.setGridColor(getResources().getColor(R.color.half_white));

        YAxis lhfleftAxis = lhfChart.getAxisLeft();
        lhfleftAxis.setDrawLabels(true);
        // Bottom fixed at 0; showLhfLimit sets the top.
        lhfleftAxis.setAxisMinimum(0f);
        lhfleftAxis.setDrawGridLines(false);
        lhfleftAxis.setTextColor(getResources().getColor(R.color.white));
        lhfleftAxis.setDrawAxisLine(false);
        YAxis lhfrightAxis = lhfChart.getAxisRight();
        lhfrightAxis.setDrawLabels(false);
        lhfrightAxis.setDrawGridLines(false);
        lhfrightAxis.setDrawAxisLine(false);


        // create a custom MarkerView (extend MarkerView)
        MarkerView sdnnMyMarkerView = new FloatLineChartMarkerView(this.getActivity(), 1);
        // The marker and the chart are linked both ways: the marker is told its chart here, and
        // the chart receives the marker on the next line.
        sdnnMyMarkerView.setChartView(sdnnChart);
        sdnnChart.setMarker(sdnnMyMarkerView); // Set the marker to the chart


        // Marker for the rmssd chart, numbered 2.
        MarkerView rmssdMyMarkerView = new FloatLineChartMarkerView(this.getActivity(), 2);
        rmssdMyMarkerView.setChartView(rmssdChart);
        rmssdChart.setMarker(rmssdMyMarkerView); // Set the marker to the chart


        // Marker for the pnn50 chart, numbered 3.
        MarkerView pnn50MyMarkerView = new FloatLineChartMarkerView(this.getActivity(), 3);
        pnn50MyMarkerView.setChartView(pnn50Chart);
        pnn50Chart.setMarker(pnn50MyMarkerView); // Set the marker to the chart


        // Marker for the lhf chart, numbered 4.
        MarkerView lhfMyMarkerView = new FloatLineChartMarkerView(this.getActivity(), 4);
        lhfMyMarkerView.setChartView(lhfChart);
        lhfChart.setMarker(lhfMyMarkerView); // Set the marker to the chart
    }


}
