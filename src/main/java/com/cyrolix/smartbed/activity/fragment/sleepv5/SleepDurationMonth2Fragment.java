/*
 * Shows one month's sleep figures next to the previous month's: a pie chart of sleep makeup, two
 * line charts of daily sleep-start and wake times, average times, and layouts used as bars whose
 * heights follow duration and grade. SleepDurationMonth2Presenter is created in onCreate with this
 * fragment as its ISleepDurationMonth2View, and EventBus MessageEvents reach it through
 * requestData. setupCharts styles the charts once. Each of the three chart setters builds a data
 * set on its first call and afterwards only swaps values in data set 0, while cleanCharts clears
 * the charts so the next call rebuilds. Chart and bar work from the view callbacks goes through
 * runOnUiThread, and resetViews returns every text, bar height and icon to its empty state.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.marker.LineChartTimeMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.cyrolix.smartbed.view.v5.ISleepDurationMonth2View;
import com.github.mikephil.charting.components.YAxis;
import unnamed.Logger;
import com.cyrolix.smartbed.presenter.sleepv5.SleepDurationMonth2Presenter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import unnamed.CommonUtils;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * An {@link BaseFragment} subclass.
 */

@ContentView(R.layout.fragment_month_sleepduration2)
@SuppressLint("ValidFragment")
public class SleepDurationMonth2Fragment extends BaseFragment implements ISleepDurationMonth2View {

   /**
    * The six icons are shown and hidden together by showExVisibility, and resetViews hides them.
    */
   @ViewInject(R.id.iv_ex_1)
   public ImageView ivEx1;
   @ViewInject(R.id.iv_ex_2)
   public ImageView ivEx2;
   @ViewInject(R.id.iv_ex_3)
   public ImageView ivEx3;
   @ViewInject(R.id.iv_ex_4)
   public ImageView ivEx4;
   @ViewInject(R.id.iv_ex_5)
   public ImageView ivEx5;
   @ViewInject(R.id.iv_ex_6)
   public ImageView ivEx6;

   /**
    * Set by the constructor or newInstance; onCreate fills it from the host activity if it is
    * still null, then hands it to the presenter.
    */
   public Context context;
   /**
    * Created in onCreate; onResume, onDestroy and requestData all call it, so they depend on
    * onCreate having run first.
    */
   public SleepDurationMonth2Presenter presenter;
   @ViewInject(R.id.pc_sleep_detail)
   public PieChart sleepDetailChart;
   @ViewInject(R.id.tv_sleep_end_avg_now)
   public TextView endAvgNow;
   @ViewInject(R.id.tv_sleep_end_avg_last)
   public TextView endAvgLast;
   @ViewInject(R.id.tv_sleep_start_avg_now)
   public TextView startAvgNow;
   @ViewInject(R.id.tv_sleep_start_avg_last)
   public TextView startAvgLast;
   @ViewInject(R.id.tv_last_month_sleep_length)
   public TextView lastMonthSleepLength;
   @ViewInject(R.id.tv_now_month_sleep_length)
   public TextView nowMonthSleepLength;
   /**
    * These four layouts act as bars: their height in dp is set from the duration and grade values,
    * and resetViews sets it back to 0 dp.
    */
   @ViewInject(R.id.v_last_height)
   public LinearLayout lastHeightLayout;
   @ViewInject(R.id.v_now_height)
   public LinearLayout nowHeightLayout;
   @ViewInject(R.id.tv_last_month_sleep_avg_grade)
   public TextView lastMonthAvgGrade;
   @ViewInject(R.id.v_now_grade_height)
   public LinearLayout nowGradeHeightLayout;
   @ViewInject(R.id.tv_now_month_sleep_avg_grade)
   public TextView nowMonthAvgGrade;
   @ViewInject(R.id.v_last_grade_height)
   public LinearLayout lastGradeHeightLayout;
   @ViewInject(R.id.lc_sleep_start)
   public LineChart sleepStartChart;
   @ViewInject(R.id.final_sleep_start_extra)
   public TextView finalSleepStartExtra;
   @ViewInject(R.id.tv_sleep_start_extra)
   public TextView sleepStartExtra;
   @ViewInject(R.id.tv_sleep_start)
   public TextView sleepStartText;
   @ViewInject(R.id.lc_sleep_end)
   public LineChart sleepEndChart;
   @ViewInject(R.id.final_sleep_end_extra)
   public TextView finalSleepEndExtra;
   @ViewInject(R.id.tv_sleep_end_extra)
   public TextView sleepEndExtra;
   @ViewInject(R.id.tv_sleep_end)
   public TextView sleepEndText;


   /**
    * The context is passed in rather than taken from the attached activity. onCreate hands it to
    * the presenter, or the host activity when the fragment was re-created without one.
    */
   public SleepDurationMonth2Fragment(Context context) {
      this.context = context;
   }

   /**
    * The framework re-creates fragments through this constructor, which leaves context null until
    * onCreate fills it.
    */
   public SleepDurationMonth2Fragment() {
   }

   /**
    * The supplied context ends up in the field that onCreate passes to the presenter.
    */
   public static SleepDurationMonth2Fragment newInstance(Context context) {
      Logger.log("++SleepDurationMonth2Fragment getInstance");
      SleepDurationMonth2Fragment fragment = new SleepDurationMonth2Fragment(context);
      fragment.context = context;
      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      Logger.log("++SleepDurationMonth2Fragment onCreate");
      super.onCreate(savedInstanceState);
      // A fragment restored through the no-argument constructor has no context yet, so the
      // activity stands in for it.
      if (context == null) {
         context = getActivity();
      }
      // Passing this fragment as the view lets the presenter call back into setMonthStart,
      // setPieSleepStatus and the other view methods below.
      presenter = new SleepDurationMonth2Presenter(context, this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      try {
         // The presenter is torn down whenever the fragment is destroyed, including when the
         // hosting activity is finishing.
         presenter.closeRealm();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      presenter.onResume();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // setupCharts styles the injected chart views, so it can only run once the view exists;
      // resetViews then blanks the texts, zeroes the bar heights and hides the icons before any
      // data arrives.
      setupCharts();
      resetViews();
   }

   /**
    * EventBus delivers this on the main thread whatever thread posted the event; the event goes to
    * the presenter unchanged.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void requestData(MessageEvent event) {
      presenter.requestData(event);
   }

   /**
    * 设置图表
    */
   public final void setupCharts() {
      // configure pie chart
      sleepDetailChart.setUsePercentValues(true);
      // The chart library shows this text while no data is set, including after clear().
      sleepDetailChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      sleepDetailChart.getDescription().setEnabled(false);
      // The second setExtraOffsets call below overwrites this one, leaving 20 on the left and
      // right and nothing at the top or bottom.
      sleepDetailChart.setExtraOffsets(5, 10, 5, 5);
      // 手势滑动后是否继续滚动
      sleepDetailChart.setDragDecelerationEnabled(true);
      // 表示手势滑动以及插值动画时间结束时，随后过渡到没被拖动时的状态的时间比，取值范围[0,1]
      sleepDetailChart.setDragDecelerationFrictionCoef(0.95f);
      //设置图表中心显示的文字
      sleepDetailChart.setCenterText(createEmptyText());
      sleepDetailChart.setExtraOffsets(20, 0, 20, 0);
      //设置图表中心是否显示空洞
      sleepDetailChart.setDrawHoleEnabled(true);
      // 设置图表中心空洞部分的颜色
      sleepDetailChart.setHoleColor(0x00000000);
      // 设置图表中心第一层透明圆环
      sleepDetailChart.setTransparentCircleColor(0x00000000);
      // The hole and the ring are both fully transparent, so the band between 58 and 61 percent of
      // the radius is invisible and only the hole shows through.
      sleepDetailChart.setTransparentCircleAlpha(0);
      // 设置图表中心空洞部分的半径
      sleepDetailChart.setHoleRadius(58);
      // 设置图表中心第一层透明圆环的半径，超过中心空洞部分的半径，效果是在空洞的边缘形成透明的圆环
      sleepDetailChart.setTransparentCircleRadius(61);
      // Center text drawing is off, so the text from createEmptyText is never shown.
      sleepDetailChart.setDrawCenterText(false);
      //设置图表起始转动位置
      sleepDetailChart.setRotationAngle(0);
      // 设置手势滑动以旋转图表
      sleepDetailChart.setRotationEnabled(true);
      sleepDetailChart.setHighlightPerTapEnabled(true);
      // Slices grow in over 1400 ms with an ease-in-out curve.
      sleepDetailChart.animateY(1400, Easing.EaseInOutQuad);

      // There is no legend; slices are labelled by the value lines drawn outside each slice.
      sleepDetailChart.getLegend().setEnabled(false);

      // configure line chart
      sleepStartChart.getDescription().setText("");
      sleepStartChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      // if disabled, scaling can be done on x- and y-axis separately
      sleepStartChart.setPinchZoom(false);
      // Entries animate in along the y axis over 3000 ms.
      sleepStartChart.animateY(3000);
      // no grid background
      sleepStartChart.setDrawGridBackground(false);
      // 禁止y轴区域缩放
      sleepStartChart.setScaleYEnabled(false);
      // enable scaling on the x-axis
      sleepStartChart.setScaleXEnabled(true);
      sleepStartChart.setDrawGridBackground(false);
      sleepStartChart.getLegend().setEnabled(false);
      XAxis xAxis = sleepStartChart.getXAxis();
      xAxis.setDrawLabels(true);
      xAxis.setTextColor(getResources().getColor(R.color.white));
      // 设置x轴的显示位置
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setAvoidFirstLastClipping(false);
      // With the minimum at -0.5 and granularity 1, the first point at x=0 sits half a step from
      // the left edge and labels fall on whole indexes 0, 1, 2 and so on.
      xAxis.setAxisMinimum(-0.5f);
      xAxis.setDrawAxisLine(false);
      xAxis.setGranularity(1f);
      xAxis.setGridLineWidth(0);

      YAxis leftAxis = sleepStartChart.getAxisLeft();
      leftAxis.setDrawLabels(true);
      // Times are plotted from 0 upward, and setSpaceTop adds 10 percent of headroom above the
      // highest point.
      leftAxis.setAxisMinimum(0f);
      leftAxis.setDrawGridLines(false);
      leftAxis.setTextColor(getResources().getColor(R.color.white));
      leftAxis.setSpaceTop(10f);
      leftAxis.setDrawAxisLine(false);

      YAxis rightAxis = sleepStartChart.getAxisRight();
      // The right axis is hidden entirely, so only the left axis labels the times.
      rightAxis.setDrawLabels(false);
      rightAxis.setDrawGridLines(false);
      rightAxis.setDrawAxisLine(false);

      // Tapping a point shows a LineChartTimeMarkerView bound to this chart; the end chart gets
      // its own marker with a different second argument.
      MarkerView marker = new LineChartTimeMarkerView(getActivity(), 3);
      marker.setChartView(sleepStartChart);
      sleepStartChart.setMarker(marker);

      // configure line chart
      sleepEndChart.getDescription().setText("");
      // Same styling as sleepStartChart, repeated for the wake-time chart.
      sleepEndChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      // if disabled, scaling can be done on x- and y-axis separately
      sleepEndChart.setPinchZoom(false);
      sleepEndChart.animateY(3000);
      // no grid background
      sleepEndChart.setDrawGridBackground(false);
      // 禁止y轴区域缩放
      sleepEndChart.setScaleYEnabled(false);
      // enable scaling on the x-axis
      sleepEndChart.setScaleXEnabled(true);
      sleepEndChart.setDrawGridBackground(false);
      sleepEndChart.getLegend().setEnabled(false);
      XAxis endxAxis = sleepEndChart.getXAxis();
      endxAxis.setDrawLabels(true);
      endxAxis.setTextColor(getResources().getColor(R.color.white));
      // 设置x轴的显示位置
      endxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      endxAxis.setAvoidFirstLastClipping(false);
      endxAxis.setAxisMinimum(-0.5f);
      endxAxis.setDrawAxisLine(false);
      endxAxis.setGranularity(1f);
      endxAxis.setGridLineWidth(0);

      YAxis endleftAxis = sleepEndChart.getAxisLeft();
      endleftAxis.setDrawLabels(true);
      endleftAxis.setAxisMinimum(0f);
      endleftAxis.setDrawGridLines(false);
      endleftAxis.setTextColor(getResources().getColor(R.color.white));
      endleftAxis.setSpaceTop(10f);
      endleftAxis.setDrawAxisLine(false);

      YAxis endrightAxis = sleepEndChart.getAxisRight();
      endrightAxis.setDrawLabels(false);
      endrightAxis.setDrawGridLines(false);
      endrightAxis.setDrawAxisLine(false);

      MarkerView endmarker = new LineChartTimeMarkerView(getActivity(), 1);
      endmarker.setChartView(sleepEndChart);
      sleepEndChart.setMarker(endmarker);
   }

   /**
    * Builds the only data set the pie chart holds; setPieSleepStatus later fetches it again at
    * index 0 and replaces only its values and colors, so the settings made here persist across
    * updates.
    */
   private PieDataSet createPieDataSet(List<PieEntry> yVals, ArrayList<Integer> colors) {
      // The label comes from R.string.daily_sleep, but the legend is disabled, so it is not drawn.
      PieDataSet pieDataSet = new PieDataSet(yVals, getResources().getString(R.string.daily_sleep));
      pieDataSet.setSliceSpace(0.0f);
      // A highlighted slice moves outward by 5 dp.
      pieDataSet.setSelectionShift(5.0f);
      pieDataSet.setColors(colors);
      // Value lines start at 90 percent of the radius and run in two segments of 0.3 and 0.4, so
      // labels sit outside the ring in their slice's color.
      pieDataSet.setValueLinePart1OffsetPercentage(90);
      pieDataSet.setValueLinePart1Length(.3f);
      pieDataSet.setValueLinePart2Length(.4f);

      pieDataSet.setUsingSliceColorAsValueLineColor(true);
      pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
      pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

      return pieDataSet;
   }

   /**
    * 设置饼状图数据
    *
    * @param yVals  需要展示的值
    * @param colors 颜色值
    */
   @Override
   public void setPieSleepStatus(List<PieEntry> yVals, ArrayList<Integer> colors) {
      try {
         // A chart that already holds data set 0 is updated in place; on the first call, or after
         // cleanCharts has cleared the chart, a new PieData is built instead.
         if (sleepDetailChart.getData() != null && sleepDetailChart.getData().getDataSetCount() > 0) {
            // 0 代表位于集合的第0个
            PieDataSet pieDataSet = (PieDataSet) sleepDetailChart.getData().getDataSetByIndex(0);
            // The data set changes without the chart knowing, so refreshPieChart has to notify
            // both the data and the chart before redrawing, or the cached totals and percentages
            // stay stale.
            pieDataSet.setValues(yVals);
            pieDataSet.setColors(colors);
            try {
               // getActivity() returns null once the fragment is detached, and the catch keeps
               // that from reaching the caller. runOnUiThread runs the lambda at once on the main
               // thread and posts it otherwise.
               getActivity().runOnUiThread(() -> refreshPieChart());
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            PieDataSet pieDataSet = createPieDataSet(yVals, colors);
            PieData pieData = new PieData(pieDataSet);
            // With setUsePercentValues(true), this formatter shows each slice as its share of the
            // total: entries 6 and 2 come out as 75 and 25 percent.
            pieData.setValueFormatter(new PercentFormatter(sleepDetailChart));
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.WHITE);
            sleepDetailChart.setData(pieData);
            // Clears any highlight left over from earlier data.
            sleepDetailChart.highlightValues(null);
            try {
               // setData has already recalculated the chart, so a plain redraw is enough here.
               getActivity().runOnUiThread(() -> invalidatePieChart());
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 刷新饼状图
    */
   private void refreshPieChart() {
      // Recomputes the data's minimum, maximum and totals, then the chart's axes and offsets, then
      // redraws. The order matters because the chart reads the values the data has just
      // recomputed.
      sleepDetailChart.getData().notifyDataChanged();
      sleepDetailChart.notifyDataSetChanged();
      sleepDetailChart.invalidate();
   }

   private void invalidatePieChart() {
      sleepDetailChart.invalidate();
   }

   @Override
   public void cleanCharts() {
      // Each chart is cleared in its own guarded block, so a failure on one still lets the others
      // and resetViews run.
      try {
         getActivity().runOnUiThread(() -> animateSleepEndChart());
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         getActivity().runOnUiThread(() -> animateSleepStartChart());
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         getActivity().runOnUiThread(() -> animatePieChart());
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         // resetViews is called directly rather than posted, so it touches the views on the
         // calling thread.
         resetViews();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void animatePieChart() {
      // clear() drops the data, so the next setPieSleepStatus call takes its build branch and
      // creates a new data set and formatter.
      sleepDetailChart.clear();
   }

   @Override
   public void setMonthStart(List<Entry> valsComp1, ArrayList<String> xVals, final ArrayList<Float> percents) {
      // Same split as setPieSleepStatus: after cleanCharts clears the chart, the next call
      // rebuilds the data set and reinstalls the axis formatters, which capture this call's xVals.
      if (sleepStartChart.getData() != null &&
              ((LineData) sleepStartChart.getData()).getDataSetCount() > 0) {
         LineDataSet set1 = (LineDataSet) ((LineData) sleepStartChart.getData()).getDataSetByIndex(0);
         set1.setValues(valsComp1);
         try {
            getActivity().runOnUiThread(()-> refreshSleepStartChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {

         // 创建一个数据集,并给它一个类型
         LineDataSet set1 = new LineDataSet(valsComp1, "sleepStart");
         set1.setMode(LineDataSet.Mode.LINEAR);
         set1.setCubicIntensity(0.2f);
         set1.setDrawValues(true);
         set1.setDrawCircles(true);
         set1.setLineWidth(1.5f);
         set1.setCircleRadius(3f);
         // The circle, its hole and the line share one color, so points draw as solid dots.
         set1.setCircleColor(getResources().getColor(R.color.tv_month_hrv_pnn50));
         set1.setCircleHoleColor(getResources().getColor(R.color.tv_month_hrv_pnn50));
         set1.setDrawHorizontalHighlightIndicator(false);
         set1.setColor(getResources().getColor(R.color.tv_month_hrv_pnn50));

         set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_sleepstart));
         // A fill drawable is painted under the line with alpha 50 out of 255.
         set1.setFillAlpha(50);

         List<ILineDataSet> dataSets = new ArrayList<>();
         dataSets.add(set1); // add the datasets

         // create a data object with the datasets
         LineData rateData = new LineData(dataSets);
         rateData.setValueTextColor(Color.WHITE);
         rateData.setValueTextSize(9f);
         rateData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               // Point values would print as whole numbers, so 7.9 becomes "7".
               return String.valueOf((int) value);
            }
         });
         rateData.setDrawValues(false);
         XAxis xAxis = sleepStartChart.getXAxis();
         xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               // Maps an x position to its label by index. With 30 labels, 4.0 gives xVals.get(4)
               // and 31.0 wraps to xVals.get(1). Negative positions, such as the -0.5 minimum, get
               // an empty label, and an empty list makes the modulo throw, which the catch turns
               // into "".
               if (value >= 0) {
                  try {
                     return xVals.get((int) value % xVals.size());
                  } catch (Exception e) {
                     e.printStackTrace();
                     return "";
                  }
               } else {
                  return "";
               }
            }

         });

         YAxis leftAxis = sleepStartChart.getAxisLeft();
         leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               // Zero, the axis minimum, gets the fixed label "无"; every other value is formatted
               // by CommonUtils.formatHourMinute.
               if (0f == value) {
                  return "无";
               }
               return CommonUtils.formatHourMinute(value);
            }
         });
         // setData recalculates the chart, so a plain redraw below is enough.
         sleepStartChart.setData(rateData);
         try {
            getActivity().runOnUiThread(()-> invalidateSleepStartChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   private void invalidateSleepStartChart() {
      sleepStartChart.invalidate();
   }

   private void animateSleepStartChart() {
      sleepStartChart.clear();
   }

   /**
    * Follows the same order as refreshPieChart: notify the data, then the chart, then redraw.
    */
   private void refreshSleepStartChart() {
      ((LineData) sleepStartChart.getData()).notifyDataChanged();
      sleepStartChart.notifyDataSetChanged();
      sleepStartChart.invalidate();
   }

   @Override
   public void setAvgSleepStartAndEnd(String nowStartTime, String lastStartTime, String nowEndTime, String lastEndTime) {
      Logger.log("++++++++++++++++++++++++++++++++++++++++++");
      // Each text is set in its own try, so one value failing in CommonUtils.formatTime still
      // leaves the others set. The current month's times fill both the average row and the chart
      // header.
      try {
         endAvgNow.setText(CommonUtils.formatTime(nowEndTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         sleepEndText.setText(CommonUtils.formatTime(nowEndTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         endAvgLast.setText(CommonUtils.formatTime(lastEndTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         startAvgNow.setText(CommonUtils.formatTime(nowStartTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         sleepStartText.setText(CommonUtils.formatTime(nowStartTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         startAvgLast.setText(CommonUtils.formatTime(lastStartTime, 2));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void setSleepStartTime(String nowStartTime, int type, String time) {
      try {
         // Only types 1 and 2 get their own text; any other value, 0 included, shows the no-change
         // string. The time text is set after the switch in every case.
         switch (type) {
            case 1:
               finalSleepStartExtra.setText("早睡了");
               break;
            case 2:
               finalSleepStartExtra.setText(getResources().getString(R.string.tran_sleep_late));
               break;
            default:
               finalSleepStartExtra.setText(getResources().getString(R.string.tran_no_change));
               break;
         }
         sleepStartExtra.setText(time);
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void setSleepEndTime(String nowStartTime, int type, String time) {
      try {
         // Same mapping as setSleepStartTime: 1 is earlier, 2 is later, anything else is "no
         // change".
         switch (type) {
            case 1:
               finalSleepEndExtra.setText(getResources().getString(R.string.tran_sleep_early));
               break;
            case 2:
               finalSleepEndExtra.setText("晚起了");
               break;
            default:
               finalSleepEndExtra.setText(getResources().getString(R.string.tran_no_change));
               break;
         }
         sleepEndExtra.setText(time);
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void setMonthEnd(List<Entry> valsComp1, ArrayList<String> xVals, final ArrayList<Float> percents) {
      // Mirrors setMonthStart for the wake-time chart, with its own colors and fill drawable.
      if (sleepEndChart.getData() != null &&
              ((LineData) sleepEndChart.getData()).getDataSetCount() > 0) {
         LineDataSet set1 = (LineDataSet) ((LineData) sleepEndChart.getData()).getDataSetByIndex(0);
         set1.setValues(valsComp1);
         try {
            getActivity().runOnUiThread(() -> refreshSleepEndChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {

         // 创建一个数据集,并给它一个类型
         LineDataSet set1 = new LineDataSet(valsComp1, "sleepStart");
         set1.setMode(LineDataSet.Mode.LINEAR);
         set1.setCubicIntensity(0.2f);
         set1.setDrawValues(true);
         set1.setDrawCircles(true);
         set1.setLineWidth(1.5f);
         set1.setCircleRadius(3f);
         set1.setCircleHoleColor(getResources().getColor(R.color.tv_breathe_chart));
         set1.setCircleColor(getResources().getColor(R.color.tv_breathe_chart));
         set1.setDrawHorizontalHighlightIndicator(false);
         set1.setColor(getResources().getColor(R.color.tv_breathe_chart));

         set1.setFillDrawable(getResources().getDrawable(R.drawable.linechart_sleepend));

         set1.setFillAlpha(50);

         List<ILineDataSet> dataSets = new ArrayList<>();
         dataSets.add(set1); // add the datasets

         // create a data object with the datasets
         LineData rateData = new LineData(dataSets);
         rateData.setValueTextColor(Color.WHITE);
         rateData.setValueTextSize(9f);
         rateData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               return String.valueOf((int) value);
            }
         });
         rateData.setDrawValues(false);
         XAxis xAxis = sleepEndChart.getXAxis();
         xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               if (value >= 0) {
                  try {
                     // Uses the same index-with-wrap labelling as the start chart: negative
                     // positions and an empty list both give "".
                     return xVals.get((int) value % xVals.size());
                  } catch (Exception e) {
                     e.printStackTrace();
                     return "";
                  }
               } else {
                  return "";
               }
            }

         });

         YAxis leftAxis = sleepEndChart.getAxisLeft();
         leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               // Zero gets the fixed label "无", as on the start chart.
               if (0f == value) {
                  return "无";
               }
               return CommonUtils.formatHourMinute(value);
            }
         });
         sleepEndChart.setData(rateData);
         try {
            getActivity().runOnUiThread(() -> invalidateSleepEndChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   private void invalidateSleepEndChart() {
      sleepEndChart.invalidate();
   }

   private void animateSleepEndChart() {
      sleepEndChart.clear();
   }

   private void refreshSleepEndChart() {
      ((LineData) sleepEndChart.getData()).notifyDataChanged();
      sleepEndChart.notifyDataSetChanged();
      sleepEndChart.invalidate();
   }

   @Override
   public void initData() {
      // Repeats the onViewCreated setup, restyling the charts and blanking the views, so it also
      // needs the injected views to exist.
      setupCharts();
      resetViews();
   }

   public final void resetViews() {
      // Only the two no-change texts are read from resources, hence the NotFoundException catch
      // around this block.
      try {
         endAvgNow.setText("");
         endAvgLast.setText("");
         startAvgNow.setText("");
         startAvgLast.setText("");
         lastMonthSleepLength.setText("");
         nowMonthSleepLength.setText("");
         lastMonthAvgGrade.setText("");
         nowMonthAvgGrade.setText("");
         // This default matches the fallback branch of setSleepStartTime and setSleepEndTime, so
         // a reset reads the same as an unknown type.
         finalSleepStartExtra.setText(getResources().getString(R.string.tran_no_change));
         sleepStartExtra.setText("");
         sleepStartText.setText("");
         finalSleepEndExtra.setText(getResources().getString(R.string.tran_no_change));
         sleepEndExtra.setText("");
         sleepEndText.setText("");
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      }
      try {
         LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) lastHeightLayout.getLayoutParams();
         // 0 dp converts to 0 px at any density, so all four bars stay collapsed until
         // setSleepLength or setSleepGrade sets them.
         lp4.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
         lastHeightLayout.setLayoutParams(lp4);
         LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) nowHeightLayout.getLayoutParams();
         lp5.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
         nowHeightLayout.setLayoutParams(lp5);
         LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) lastGradeHeightLayout.getLayoutParams();
         lp6.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
         lastGradeHeightLayout.setLayoutParams(lp6);
         LinearLayout.LayoutParams lp7 = (LinearLayout.LayoutParams) nowGradeHeightLayout.getLayoutParams();
         lp7.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
         nowGradeHeightLayout.setLayoutParams(lp7);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The icons stay hidden until the presenter calls showExVisibility with a visible value.
      showExVisibility(View.INVISIBLE);
   }

   @Override
   public void showExVisibility(int visibility) {
      try {
         // All six icons take the same visibility value.
         ivEx1.setVisibility(visibility);
         ivEx2.setVisibility(visibility);
         ivEx3.setVisibility(visibility);
         ivEx4.setVisibility(visibility);
         ivEx5.setVisibility(visibility);
         ivEx6.setVisibility(visibility);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void setSleepGrade(int now, int last) {
      try {
         // The arguments reach setAvgGradeHeights as (last, now), matching its parameter order.
         getActivity().runOnUiThread(() -> setAvgGradeHeights(last, now));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void setSleepLength(int now, int last) {
      try {
         // Bar heights must change on the main thread; the catch covers getActivity() returning
         // null after detach.
         getActivity().runOnUiThread(() -> setSleepDurationHeights(now, last));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The grade text is the number followed by R.string.minute. Bar height in dp is half the value:
    * a last of 80 gives 80 / 2 = 40.0, which is rounded to one decimal by CommonUtils.formatFloat
    * and parsed back, so the bar is 40 dp, or 120 px at density 3.
    */
   private void setAvgGradeHeights(int last, int now) {
      lastMonthAvgGrade.setText(last + getResources().getString(R.string.minute));
      LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lastGradeHeightLayout.getLayoutParams();
      lp2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(CommonUtils.formatFloat((float) last / 2, 1)), getResources().getDisplayMetrics());
      lastGradeHeightLayout.setLayoutParams(lp2);
      nowMonthAvgGrade.setText(now + getResources().getString(R.string.minute));
      LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) nowGradeHeightLayout.getLayoutParams();
      lp3.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(CommonUtils.formatFloat((float) now / 2, 1)), getResources().getDisplayMetrics());
      nowGradeHeightLayout.setLayoutParams(lp3);
   }

   private void setSleepDurationHeights(int now, int last) {
      try {
         // Values are treated as minutes: 480 becomes 480 / 60 = 8.0, formatted to one decimal
         // with "h" appended.
         nowMonthSleepLength.setText(CommonUtils.formatFloat((float) now / 60, 1) + "h");
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         lastMonthSleepLength.setText(CommonUtils.formatFloat((float) last / 60, 1) + "h");
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lastHeightLayout.getLayoutParams();
         // Bar height in dp is the value divided by 240: 480 gives 2 dp, and 1440, a full day,
         // gives 6 dp.
         lp2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) last / 240, getResources().getDisplayMetrics());
         lastHeightLayout.setLayoutParams(lp2);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) nowHeightLayout.getLayoutParams();
         lp3.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) now / 240, getResources().getDisplayMetrics());
         nowHeightLayout.setLayoutParams(lp3);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 生成饼状图中心文字
    *
    * @return 空字符串
    */
   public final SpannableString createEmptyText() {
      // Returns an empty spannable; center text drawing is off in setupCharts, so it is never
      // displayed.
      SpannableString s = new SpannableString("");
      return s;
   }

}
