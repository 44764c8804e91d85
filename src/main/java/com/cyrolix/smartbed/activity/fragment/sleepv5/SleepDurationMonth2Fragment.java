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

import unnamed.Easing;
import unnamed.IPieDataSet;
import unnamed.SleepDurationView;
import unnamed.YAxis;
import unnamed.Logger;
import unnamed.SleepDurationMonthPresenter;
import unnamed.ChartData;
import unnamed.PieData;
import unnamed.PieDataSet;
import unnamed.PercentFormatter;
import unnamed.CommonUtils;
import unnamed.ILineDataSet;
import unnamed.LineData;
import unnamed.XAxis;
import unnamed.ValueFormatter;
import unnamed.LineDataSet;

/**
 * An {@link BaseFragment} subclass.
 */

@ContentView(R.layout.fragment_month_sleepduration2)
@SuppressLint("ValidFragment")
public class SleepDurationMonth2Fragment extends BaseFragment implements SleepDurationView {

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

   public Context context;
   public SleepDurationMonthPresenter presenter;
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
    * The context is passed in rather than taken from the attached activity, and it must be
    * non-null before onCreate, because onCreate hands it to the presenter.
    */
   public SleepDurationMonth2Fragment(Context context) {
      this.context = context;
   }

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
      // The presenter is created here, so onResume, requestData and onDestroy all depend on
      // onCreate having run first.
      presenter = new SleepDurationMonthPresenter(context, this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      try {
         // The presenter is torn down only while the hosting activity is not finishing. If the
         // fragment is already detached, getActivity() returns null and the resulting exception is
         // swallowed, so presenter.onDestroy is skipped.
         if (!getActivity().isFinishing())
            presenter.onDestroy();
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
      // Charts are configured before resetViews clears the texts, zeroes the bar heights and hides
      // the six icons.
      setupCharts();
      resetViews();
   }

   /**
    * This runs on the main thread whichever thread posted the event, and forwards the event
    * unchanged to the presenter.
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
      sleepDetailChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      sleepDetailChart.getDescription().g(false);
      sleepDetailChart.U(5, 10, 5, 5);
      // 手势滑动后是否继续滚动
      sleepDetailChart.setDragDecelerationEnabled(true);
      // 表示手势滑动以及插值动画时间结束时，随后过渡到没被拖动时的状态的时间比，取值范围[0,1]
      sleepDetailChart.setDragDecelerationFrictionCoef(0.95f);
      //设置图表中心显示的文字
      sleepDetailChart.setCenterText(createEmptyText());
      sleepDetailChart.U(20, 0, 20, 0);
      //设置图表中心是否显示空洞
      sleepDetailChart.setDrawHoleEnabled(true);
      // 设置图表中心空洞部分的颜色
      sleepDetailChart.setHoleColor(0x00000000);
      // 设置图表中心第一层透明圆环
      sleepDetailChart.setTransparentCircleColor(0x00000000);
      sleepDetailChart.setTransparentCircleAlpha(0);
      // 设置图表中心空洞部分的半径
      sleepDetailChart.setHoleRadius(58);
      // 设置图表中心第一层透明圆环的半径，超过中心空洞部分的半径，效果是在空洞的边缘形成透明的圆环
      sleepDetailChart.setTransparentCircleRadius(61);
      sleepDetailChart.setDrawCenterText(false);
      //设置图表起始转动位置
      sleepDetailChart.setRotationAngle(0);
      // 设置手势滑动以旋转图表
      sleepDetailChart.setRotationEnabled(true);
      sleepDetailChart.setHighlightPerTapEnabled(true);
      sleepDetailChart.n(1400, Easing.e);

      sleepDetailChart.getLegend().g(false);

      // configure line chart
      sleepStartChart.getDescription().q("");
      sleepStartChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      // if disabled, scaling can be done on x- and y-axis separately
      sleepStartChart.setPinchZoom(false);
      sleepStartChart.m(3000);
      // no grid background
      sleepStartChart.setDrawGridBackground(false);
      // 禁止y轴区域缩放
      sleepStartChart.setScaleYEnabled(false);
      // enable scaling on the x-axis
      sleepStartChart.setScaleXEnabled(true);
      sleepStartChart.setDrawGridBackground(false);
      sleepStartChart.getLegend().g(false);
      XAxis xAxis = sleepStartChart.getXAxis();
      xAxis.j0(true);
      xAxis.h(getResources().getColor(R.color.white));
      // 设置x轴的显示位置
      xAxis.A0(XAxis.XAxisPosition.BOTTOM);
      xAxis.y0(false);
      xAxis.e0(-0.5f);
      xAxis.h0(false);
      xAxis.l0(1f);
      xAxis.p0(0);

      YAxis leftAxis = sleepStartChart.getAxisLeft();
      leftAxis.j0(true);
      leftAxis.e0(0f);
      leftAxis.g0(false);
      leftAxis.h(getResources().getColor(R.color.white));
      leftAxis.T0(10f);
      leftAxis.h0(false);

      YAxis rightAxis = sleepStartChart.getAxisRight();
      rightAxis.j0(false);
      rightAxis.g0(false);
      rightAxis.h0(false);

      MarkerView marker = new LineChartTimeMarkerView(getActivity(), 3);
      marker.setChartView(sleepStartChart);
      sleepStartChart.setMarker(marker);

      // configure line chart
      sleepEndChart.getDescription().q("");
      sleepEndChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
      // if disabled, scaling can be done on x- and y-axis separately
      sleepEndChart.setPinchZoom(false);
      sleepEndChart.m(3000);
      // no grid background
      sleepEndChart.setDrawGridBackground(false);
      // 禁止y轴区域缩放
      sleepEndChart.setScaleYEnabled(false);
      // enable scaling on the x-axis
      sleepEndChart.setScaleXEnabled(true);
      sleepEndChart.setDrawGridBackground(false);
      sleepEndChart.getLegend().g(false);
      XAxis endxAxis = sleepEndChart.getXAxis();
      endxAxis.j0(true);
      endxAxis.h(getResources().getColor(R.color.white));
      // 设置x轴的显示位置
      endxAxis.A0(XAxis.XAxisPosition.BOTTOM);
      endxAxis.y0(false);
      endxAxis.e0(-0.5f);
      endxAxis.h0(false);
      endxAxis.l0(1f);
      endxAxis.p0(0);

      YAxis endleftAxis = sleepEndChart.getAxisLeft();
      endleftAxis.j0(true);
      endleftAxis.e0(0f);
      endleftAxis.g0(false);
      endleftAxis.h(getResources().getColor(R.color.white));
      endleftAxis.T0(10f);
      endleftAxis.h0(false);

      YAxis endrightAxis = sleepEndChart.getAxisRight();
      endrightAxis.j0(false);
      endrightAxis.g0(false);
      endrightAxis.h0(false);

      MarkerView endmarker = new LineChartTimeMarkerView(getActivity(), 1);
      endmarker.setChartView(sleepEndChart);
      sleepEndChart.setMarker(endmarker);
   }

   /**
    * The slice colours are applied in list order, one per entry; the label comes from a string
    * resource.
    */
   private PieDataSet createPieDataSet(List<PieEntry> yVals, ArrayList<Integer> colors) {
      PieDataSet pieDataSet = new PieDataSet(yVals, getResources().getString(R.string.daily_sleep));
      pieDataSet.U1(0.0f);
      pieDataSet.T1(5.0f);
      pieDataSet.y1(colors);
      pieDataSet.Y1(90);
      pieDataSet.X1(.3f);
      pieDataSet.Z1(.4f);

      pieDataSet.V1(true);
      pieDataSet.c2(PieDataSet.ValuePosition.OUTSIDE_SLICE);
      pieDataSet.d2(PieDataSet.ValuePosition.OUTSIDE_SLICE);

      return pieDataSet;
   }

   /**
    * 设置饼状图数据
    *
    * @param yVals  需要展示的值
    * @param colors 颜色值
    */
   @Override
   public void updatePieChart(List<PieEntry> yVals, ArrayList<Integer> colors) {
      try {
         // Once the chart holds data, only data set 0 gets new entries and colours. The formatter,
         // text size and text colour set in the else branch stay as first configured.
         if (sleepDetailChart.getData() != null && sleepDetailChart.getData().m() > 0) {
            // 0 代表位于集合的第0个
            PieDataSet pieDataSet = (PieDataSet) sleepDetailChart.getData().k(0);
            pieDataSet.O1(yVals);
            pieDataSet.y1(colors);
            try {
               // The data is changed on the calling thread, but the redraw is posted to the UI
               // thread. If the fragment is detached, getActivity() is null and the redraw is
               // dropped.
               getActivity().runOnUiThread(() -> refreshPieChart());
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            PieDataSet pieDataSet = createPieDataSet(yVals, colors);
            ChartData<IPieDataSet> pieData = new PieData(pieDataSet);
            pieData.L(new PercentFormatter(sleepDetailChart));
            pieData.O(11f);
            pieData.M(Color.WHITE);
            sleepDetailChart.setData(pieData);
            sleepDetailChart.G(null);
            try {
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
      sleepDetailChart.getData().E();
      sleepDetailChart.O();
      sleepDetailChart.invalidate();
   }

   private void invalidatePieChart() {
      sleepDetailChart.invalidate();
   }

   @Override
   public void animateAllCharts() {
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
         // resetViews runs at once on the calling thread, while the animations above are only
         // queued. The texts are therefore cleared and the icons hidden before any animation
         // starts.
         resetViews();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void animatePieChart() {
      sleepDetailChart.q();
   }

   @Override
   public void updateSleepStartChart(List<Entry> valsComp1, ArrayList<String> xVals, final ArrayList<Float> percents) {
      // When the chart already has data, only the entries are swapped. The axis formatters below
      // keep the xVals list captured on the first call, so labels passed in later calls are not
      // used unless that same list instance changes.
      if (sleepStartChart.getData() != null &&
              ((LineData) sleepStartChart.getData()).m() > 0) {
         LineDataSet set1 = (LineDataSet) ((LineData) sleepStartChart.getData()).k(0);
         set1.O1(valsComp1);
         try {
            getActivity().runOnUiThread(()-> refreshSleepStartChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {

         // 创建一个数据集,并给它一个类型
         LineDataSet set1 = new LineDataSet(valsComp1, "sleepStart");
         set1.x2(LineDataSet.Mode.LINEAR);
         set1.t2(0.2f);
         set1.O0(true);
         set1.v2(true);
         set1.e2(1.5f);
         set1.r2(3f);
         set1.l2(getResources().getColor(R.color.tv_month_hrv_pnn50));
         set1.p2(getResources().getColor(R.color.tv_month_hrv_pnn50));
         set1.W1(false);
         set1.w1(getResources().getColor(R.color.tv_month_hrv_pnn50));

         set1.d2(getResources().getDrawable(R.drawable.linechart_sleepstart));
         set1.b2(50);

         List<ILineDataSet> dataSets = new ArrayList<>();
         dataSets.add(set1); // add the datasets

         // create a data object with the datasets
         ChartData<ILineDataSet> rateData = new LineData(dataSets);
         rateData.M(Color.WHITE);
         rateData.O(9f);
         rateData.L(new ValueFormatter() {
            @Override
            public String h(float value) {
               // Point labels drop the fraction toward zero, so 7.9 is drawn as "7".
               return String.valueOf((int) value);
            }
         });
         rateData.J(false);
         XAxis xAxis = sleepStartChart.getXAxis();
         xAxis.u0(new ValueFormatter() {
            @Override
            public String h(float value) {
               if (value >= 0) {
                  try {
                     // A fractional position is truncated and then wrapped by the list size. With
                     // five labels, 7.9 becomes 7 % 5 = 2, the third label. An empty list makes
                     // the modulo throw, and that is caught to give a blank label.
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
         leftAxis.u0(new ValueFormatter() {
            @Override
            public String h(float value) {
               // A value of exactly 0 on this axis is shown as "无" instead of a formatted time.
               if (0f == value) {
                  return "无";
               }
               return CommonUtils.formatHourMinute(value);
            }
         });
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
      sleepStartChart.q();
   }

   private void refreshSleepStartChart() {
      ((LineData) sleepStartChart.getData()).E();
      sleepStartChart.O();
      sleepStartChart.invalidate();
   }

   @Override
   public void setAvgTimes(String nowStartTime, String lastStartTime, String nowEndTime, String lastEndTime) {
      Logger.log("++++++++++++++++++++++++++++++++++++++++++");
      try {
         // Each text is set in its own try block, so one value that formatTime cannot handle
         // leaves the other five labels still updated.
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
   public void setSleepStartExtra(String nowStartTime, int type, String time) {
      try {
         // Type 1 means earlier and 2 means later; every other value, including 0 and negatives,
         // falls to "no change".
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
         // The time text is shown whatever the type. Only a missing resource is caught here, so
         // any other exception leaves this method.
         sleepStartExtra.setText(time);
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void setSleepEndExtra(String nowStartTime, int type, String time) {
      try {
         // Same mapping as setSleepStartExtra: 1 is earlier, 2 is later, anything else is "no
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
   public void updateSleepEndChart(List<Entry> valsComp1, ArrayList<String> xVals, final ArrayList<Float> percents) {
      if (sleepEndChart.getData() != null &&
              ((LineData) sleepEndChart.getData()).m() > 0) {
         LineDataSet set1 = (LineDataSet) ((LineData) sleepEndChart.getData()).k(0);
         set1.O1(valsComp1);
         try {
            getActivity().runOnUiThread(() -> refreshSleepEndChart());
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {

         // 创建一个数据集,并给它一个类型
         LineDataSet set1 = new LineDataSet(valsComp1, "sleepStart");
         set1.x2(LineDataSet.Mode.LINEAR);
         set1.t2(0.2f);
         set1.O0(true);
         set1.v2(true);
         set1.e2(1.5f);
         set1.r2(3f);
         set1.p2(getResources().getColor(R.color.tv_breathe_chart));
         set1.l2(getResources().getColor(R.color.tv_breathe_chart));
         set1.W1(false);
         set1.w1(getResources().getColor(R.color.tv_breathe_chart));

         set1.d2(getResources().getDrawable(R.drawable.linechart_sleepend));

         set1.b2(50);

         List<ILineDataSet> dataSets = new ArrayList<>();
         dataSets.add(set1); // add the datasets

         // create a data object with the datasets
         ChartData<ILineDataSet> rateData = new LineData(dataSets);
         rateData.M(Color.WHITE);
         rateData.O(9f);
         rateData.L(new ValueFormatter() {
            @Override
            public String h(float value) {
               return String.valueOf((int) value);
            }
         });
         rateData.J(false);
         XAxis xAxis = sleepEndChart.getXAxis();
         // This formatter behaves like the one on the start chart: it truncates, wraps by the list
         // size, returns blank for negatives, and keeps the list from the first call.
         xAxis.u0(new ValueFormatter() {
            @Override
            public String h(float value) {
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

         YAxis leftAxis = sleepEndChart.getAxisLeft();
         leftAxis.u0(new ValueFormatter() {
            @Override
            public String h(float value) {
               // Zero is shown as "无" here as well, matching the start chart.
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
      sleepEndChart.q();
   }

   private void refreshSleepEndChart() {
      ((LineData) sleepEndChart.getData()).E();
      sleepEndChart.O();
      sleepEndChart.invalidate();
   }

   @Override
   public void reset() {
      // The chart configuration is applied again, but existing chart data is not cleared. Only the
      // texts, bar heights and icons go back to their empty state.
      setupCharts();
      resetViews();
   }

   public final void resetViews() {
      try {
         endAvgNow.setText("");
         endAvgLast.setText("");
         startAvgNow.setText("");
         startAvgLast.setText("");
         lastMonthSleepLength.setText("");
         nowMonthSleepLength.setText("");
         lastMonthAvgGrade.setText("");
         nowMonthAvgGrade.setText("");
         // This default matches the fallback branch of setSleepStartExtra and setSleepEndExtra, so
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
         // Zero dp converts to 0 px at any density, which collapses the bar.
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

      // The icons stay hidden until the presenter calls setViewsVisibility with a visible value.
      setViewsVisibility(View.INVISIBLE);
   }

   @Override
   public void setViewsVisibility(int visibility) {
      try {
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
   public void setAvgGrade(int now, int last) {
      try {
         // The arguments are passed as (last, now) to match the parameter order of
         // setAvgGradeHeights. Swapping them would draw each month's value on the other month's
         // bar.
         getActivity().runOnUiThread(() -> setAvgGradeHeights(last, now));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void setSleepDuration(int now, int last) {
      try {
         // The presenter may call this off the UI thread, so the work is posted. If the fragment
         // is detached, getActivity() is null and the update is lost.
         getActivity().runOnUiThread(() -> setSleepDurationHeights(now, last));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void setAvgGradeHeights(int last, int now) {
      lastMonthAvgGrade.setText(last + getResources().getString(R.string.minute));
      LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lastGradeHeightLayout.getLayoutParams();
      // The bar is half the value in dp, rounded to one decimal. For last = 85 that gives 42.5 dp,
      // which is 85 px at density 2.0; the int cast truncates any remaining fraction.
      lp2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(CommonUtils.formatFloat((float) last / 2, 1)), getResources().getDisplayMetrics());
      lastGradeHeightLayout.setLayoutParams(lp2);
      nowMonthAvgGrade.setText(now + getResources().getString(R.string.minute));
      LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) nowGradeHeightLayout.getLayoutParams();
      lp3.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(CommonUtils.formatFloat((float) now / 2, 1)), getResources().getDisplayMetrics());
      nowGradeHeightLayout.setLayoutParams(lp3);
   }

   private void setSleepDurationHeights(int now, int last) {
      try {
         // The value is divided by 60 and shown with one decimal, so 450 is shown as "7.5h".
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
         // The bar height is the value divided by 240, in dp. For last = 14400 (shown as "240.0h")
         // that gives 60 dp, which is 120 px at density 2.0.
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
      SpannableString s = new SpannableString("");
      return s;
   }

}
