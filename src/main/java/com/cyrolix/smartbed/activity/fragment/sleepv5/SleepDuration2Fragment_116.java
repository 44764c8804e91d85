/*
 * Shows one night's sleep summary and ten-day trends as a fragment that acts as the view half of a
 * presenter pair. onCreate builds the presenter. onViewCreated configures the four bar charts,
 * blanks the texts and icons and builds three bubble popups. EventBus messages arrive on the main
 * thread and go to the presenter, which then calls the view methods here. Many of those callbacks
 * post their UI work through getActivity().runOnUiThread, and each chart is built with new data
 * sets on its first delivery and updated in place afterwards, while cleanCharts and initData
 * return the screen to its blank state.
 */
package com.cyrolix.smartbed.activity.fragment.sleepv5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.chart.SleepBarChart;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;
import com.cyrolix.smartbed.util.chart.marker.FloatLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import unnamed.BreathRateStatusHelper;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.components.YAxis;
import unnamed.DateAxisFormatter;
import unnamed.DialogHelper;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import unnamed.Logger;
import com.github.mikephil.charting.model.GradientColor;
import com.cyrolix.smartbed.view.v5.ISleepDuration2View;
import com.cyrolix.smartbed.presenter.sleepv5.SleepDuration2Presenter_116;
import org.apache.commons.lang3.StringUtils;
import com.github.mikephil.charting.components.XAxis;

/**
 * xUtils inflates the layout named in ContentView and fills every ViewInject field, so those
 * fields can be used from onViewCreated on; the class implements ISleepDuration2View so the
 * presenter can drive it.
 */
@ContentView(R.layout.fragment_sleepduration2_116)
@SuppressLint("ValidFragment")
public class SleepDuration2Fragment_116 extends BaseFragment implements ISleepDuration2View {
    @ViewInject(R.id.tv_grade)
    public TextView tvGrade;

    @ViewInject(R.id.tv_sleepduration2_start)
    public TextView tvSleepStart;

    @ViewInject(R.id.tv_sleepduration2_end)
    public TextView tvSleepEnd;

    @ViewInject(R.id.tv_deep_time)
    public TextView tvDeepTime;

    @ViewInject(R.id.tv_shallow_time)
    public TextView tvShallowTime;

    @ViewInject(R.id.tv_leave_time)
    public TextView tvLeaveTime;

    @ViewInject(R.id.tv_sleep_dura_length)
    public TextView tvSleepDuraLength;

    @ViewInject(R.id.tv_sleep_go_bed_time)
    public TextView tvSleepGoBedTime;

    @ViewInject(R.id.tv_sleep_efficiency)
    public TextView tvSleepEfficiency;

    /**
     * Bubble tip widgets are not injected: initBubbleTips creates them, and each popup wraps its
     * own inflated copy of bubble_tip. They stay null if that creation throws.
     */
    public BubbleTextView btDefaultTip;
    public BubblePopupWindow defalutTipPop;
    @ViewInject(R.id.iv_sleep_move_status)
    public ImageView ivSleepMoveStatus;

    public BubbleTextView btGoBedTip;
    public BubblePopupWindow goBedTipPop;

    public BubbleTextView btSleepTip;
    public BubblePopupWindow sleepTipPop;
    @ViewInject(R.id.iv_sleep_go_bed_status)
    public ImageView ivSleepGoBedStatus;

    @ViewInject(R.id.iv_sleep_efficiency_status)
    public ImageView ivSleepEfficiencyStatus;

    /**
     * True between onResume and onPause; it starts as true, so it already reads true before the
     * first resume.
     */
    public boolean resumed = true;
    /**
     * Created in onCreate; onResume, onDestroy, the EventBus handler and the click handlers all
     * call it, so none of them may run before onCreate.
     */
    public SleepDuration2Presenter_116 presenter;

    @ViewInject(R.id.iv_sleep_dura_status)
    public ImageView ivSleepDuraStatus;

    @ViewInject(R.id.tv_sleep_move)
    public TextView tvSleepMove;

    @ViewInject(R.id.iv_sleep_efficiency_warn)
    public ImageView ivSleepEfficiencyWarn;

    @ViewInject(R.id.iv_sleep_move_warn)
    public ImageView ivSleepMoveWarn;

    /**
     * Nightly chart holding four data sets, built and updated by showBarChartData.
     */
    @ViewInject(R.id.bc_sleepduration2_data)
    public BarChart bcSleepduration2Data;

    /**
     * Each of the three ten-day trend charts holds one data set with per-bar gradient colours;
     * initCharts gives each its own axes and marker.
     */
    @ViewInject(R.id.lc_dura_tendays_grade)
    public SleepBarChart lcDuraTendaysGrade;

    @ViewInject(R.id.lc_dura_tendays_time)
    public SleepBarChart lcDuraTendaysTime;

    @ViewInject(R.id.lc_dura_tendays_efficiency)
    public SleepBarChart lcDuraTendaysEfficiency;
    @ViewInject(R.id.ll_sleep_time)
    public LinearLayout llSleepTime;
    @ViewInject(R.id.iv_ex_1)
    public ImageView ivExImage1;
    @ViewInject(R.id.iv_ex_2)
    public ImageView ivExImage2;
    @ViewInject(R.id.iv_ex_3)
    public ImageView ivExImage3;
    @ViewInject(R.id.iv_ex_4)
    public ImageView ivExImage4;
    @ViewInject(R.id.iv_ex_5)
    public ImageView ivExImage5;
    @ViewInject(R.id.iv_ex_6)
    public ImageView ivExImage6;
    @ViewInject(R.id.iv_ex_7)
    public ImageView ivExImage7;
    @ViewInject(R.id.iv_ex_8)
    public ImageView ivExImage8;

    /**
     * Go-to-bed containers; setGoBedTime shows both or collapses both with GONE.
     */
    @ViewInject(R.id.cl_go_bed)
    public ConstraintLayout clGoBed;

    @ViewInject(R.id.rl_go_bed)
    public RelativeLayout rlGoBed;

    @ViewInject(R.id.iv_doubt)
    public ImageView ivDoubt;

    @ViewInject(R.id.iv_final_go_bed)
    public ImageView ivFinalGoBed;

    /**
     * Context for the presenter and for the dialog in showWarmDiaog. It stays null after the
     * no-argument constructor until onCreate fills it from the host activity.
     */
    public Context context;

    /**
     * Stores the context here. When Android re-creates the fragment it uses the no-argument
     * constructor, and onCreate then supplies the context.
     */
    public SleepDuration2Fragment_116(Context context) {
        this.context = context;
    }

    public SleepDuration2Fragment_116() {
    }

    /**
     * Factory that creates the fragment with the context the presenter will use.
     */
    public static SleepDuration2Fragment_116 newInstance(Context context) {
        SleepDuration2Fragment_116 fragment = new SleepDuration2Fragment_116(context);
        fragment.context = context;
        return fragment;
    }

    /**
     * 清空睡眠时间图表数据
     */
    private void clearDurationChart() {
        bcSleepduration2Data.clear();
    }

    private void clearGradeChart() {
        lcDuraTendaysGrade.clear();
    }

    private void clearEfficiencyChart() {
        lcDuraTendaysEfficiency.clear();
    }

    private void clearTimeChart() {
        lcDuraTendaysTime.clear();
    }

    /**
     * When warnGone is true the warning icon is hidden with GONE; when it is false the icon is
     * shown. setBodyMove passes its flag straight through.
     */
    private void showMoveStatus(String text, int resId, boolean warnGone) {
        tvSleepMove.setText(text);
        BreathRateStatusHelper.setStatusIcon(resId, ivSleepMoveStatus, getActivity());
        ivSleepMoveWarn.setVisibility(warnGone ? View.GONE : View.VISIBLE);
    }

    private void showSleepStageTimes(int deep, int shallow, int leave) {
        // Each value is in minutes and is split into whole hours and leftover minutes for the
        // R.string.time pattern, e.g. 135 gives 2 and 15, and 59 gives 0 and 59. Locale.ENGLISH
        // keeps the digits Western whatever the device locale.
        tvDeepTime.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), (deep / 60), (deep % 60)));
        tvShallowTime.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), (shallow / 60), (shallow % 60)));
        tvLeaveTime.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), (leave / 60), (leave % 60)));
    }

    /**
     * Same warning-icon rule as showMoveStatus: true hides the icon.
     */
    private void showEfficiency(String text, int resId, boolean warnGone) {
        tvSleepEfficiency.setText(text);
        BreathRateStatusHelper.setStatusIcon(resId, ivSleepEfficiencyStatus, getActivity());
        ivSleepEfficiencyWarn.setVisibility(warnGone ? View.GONE : View.VISIBLE);
    }

    /**
     * min is split into hours and minutes like the stage times, and status picks the icon through
     * BreathRateStatusHelper.
     */
    private void showDuration(int min, int status) {
        tvSleepDuraLength.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), (min / 60), (min % 60)));
        BreathRateStatusHelper.setStatusIcon(status, ivSleepDuraStatus, getActivity());
    }

    private void showStartEnd(String start, String end) {
        tvSleepStart.setText(start);
        tvSleepEnd.setText(end);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, and a failing close is caught and printed so destruction
        // still completes.
        super.onDestroy();
        try {
            // The presenter's database instance is closed whenever the fragment is destroyed,
            // including when the host activity is finishing.
            presenter.closeRealm();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshDurationChart() {
        // Used after data sets were changed in place. The BarData recomputes its bounds first,
        // then the chart recalculates its axes, then it redraws. Swapping the first two steps
        // would size the axes from stale bounds.
        BarData barData = (BarData) bcSleepduration2Data.getData();
        barData.notifyDataChanged();
        bcSleepduration2Data.notifyDataSetChanged();
        bcSleepduration2Data.invalidate();
    }

    private void invalidateDurationChart() {
        // After a new BarData was set, setData has already prepared the chart, so only a redraw is
        // requested.
        bcSleepduration2Data.invalidate();
    }

    private void refreshEfficiencyChart() {
        BarData barData = (BarData) lcDuraTendaysEfficiency.getData();
        barData.notifyDataChanged();
        lcDuraTendaysEfficiency.notifyDataSetChanged();
        lcDuraTendaysEfficiency.invalidate();
    }

    private void invalidateEfficiencyChart() {
        lcDuraTendaysEfficiency.invalidate();
    }

    private void refreshGradeChart() {
        BarData barData = (BarData) lcDuraTendaysGrade.getData();
        barData.notifyDataChanged();
        lcDuraTendaysGrade.notifyDataSetChanged();
        lcDuraTendaysGrade.invalidate();
    }

    private void invalidateGradeChart() {
        lcDuraTendaysGrade.invalidate();
    }

    private void invalidateTimeChart() {
        lcDuraTendaysTime.invalidate();
    }

    private void refreshTimeChart() {
        BarData barData = (BarData) lcDuraTendaysTime.getData();
        barData.notifyDataChanged();
        lcDuraTendaysTime.notifyDataSetChanged();
        lcDuraTendaysTime.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        Logger.log("SleepDuration2Fragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("SleepDuration2Fragment onResume");
        // The presenter is resumed on every onResume, not only the first.
        resumed = true;
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("SleepDuration2Fragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("SleepDuration2Fragment onStop");
    }

    /**
     * xUtils binds this method to clicks on the listed view id. The bubble's arrow points down at
     * ivDoubt, and the popup itself was built in initBubbleTips.
     */
    @Event({2131296992})
    private void showDoubtTips(View view) {
        sleepTipPop.showArrowTo(ivDoubt, BubbleStyle.ArrowDirection.Down);
    }

    /**
     * Two view ids share this handler, and both open the go-to-bed tip anchored at ivFinalGoBed.
     */
    @Event({2131297011, 2131298423})
    private void showGobedTips(View view) {
        goBedTipPop.showArrowTo(ivFinalGoBed, BubbleStyle.ArrowDirection.Down);
    }

    /**
     * The body-movement advice is left wholly to the presenter; no view changes here.
     */
    @Event({2131297098})
    private void showTips1(View view) {
        presenter.showMoveAdvice();
    }

    @Event({2131297095})
    private void showTips2(View view) {
        presenter.showEffiAdvice();
    }

    /**
     * Charts are configured first, then the views are blanked, and the bubble tips are built last.
     * All three steps need the injected views, which exist by this point.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCharts();
        resetViews();
        initBubbleTips();
    }

    /**
     * type 2 selects the body-movement warning icon and any other value selects the efficiency
     * icon. Empty text hides that icon with INVISIBLE, which keeps its space. Non-empty text opens
     * a one-button dialog instead, whose confirm callback does nothing further. Everything runs on
     * the calling thread.
     */
    @Override
    public void showWarmDiaog(String text, int type, String title) {
        try {
            // 文本为空时隐藏警告图标（2：体动，其他：睡眠效率）
            if (Objects.equals(text, "")) {
                if (2 == type) {
                    ivSleepMoveWarn.setVisibility(View.INVISIBLE);
                } else {
                    ivSleepEfficiencyWarn.setVisibility(View.INVISIBLE);
                }
            } else {
                // Uses the stored context rather than getActivity(), and R.string.know as the only
                // button.
                DialogHelper.showTSingle(context, title, text, getResources().getString(R.string.know), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSleepTime(String start, String end) {
        try {
            // Posted to the UI thread like the other presenter callbacks. setGrade and
            // setGoBedTime instead set their views directly on the calling thread.
            getActivity().runOnUiThread(() -> showStartEnd(start, end));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setGoBedTime(String text) {
        try {
            // Null and empty text both take the hide branch. GONE removes both containers from the
            // layout, unlike the INVISIBLE used for the sleep-time row.
            if (null != text && !StringUtils.isEmpty(text)) {
                clGoBed.setVisibility(View.VISIBLE);
                rlGoBed.setVisibility(View.VISIBLE);
                tvSleepGoBedTime.setText(text);
            } else {
                clGoBed.setVisibility(View.GONE);
                rlGoBed.setVisibility(View.GONE);
                tvSleepGoBedTime.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setGrade(String grade) {
        try {
            tvGrade.setText(grade);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds three popups the same way, each in its own try so that one failure leaves the others
     * built. Each inflates a fresh bubble_tip view because a view can sit in only one popup. The
     * default tip gets no text here, while the go-to-bed and sleep tips get fixed strings. A touch
     * inside or outside dismisses them.
     */
    public final void initBubbleTips() {
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated without a parent, since the popup window becomes its container.
            View contentView = inflater.inflate(R.layout.bubble_tip, null);
            btDefaultTip = (BubbleTextView) contentView.findViewById(R.id.popup_bubble);
            defalutTipPop = new BubblePopupWindow(contentView, btDefaultTip);
            defalutTipPop.setCancelOnTouch(true);
            defalutTipPop.setCancelOnTouchOutside(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.bubble_tip, null);
            btGoBedTip = (BubbleTextView) contentView.findViewById(R.id.popup_bubble);
            btGoBedTip.setText(R.string.bubble_go_bed_sleep_tip);
            goBedTipPop = new BubblePopupWindow(contentView, btGoBedTip);
            goBedTipPop.setCancelOnTouch(true);
            goBedTipPop.setCancelOnTouchOutside(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.bubble_tip, null);
            btSleepTip = (BubbleTextView) contentView.findViewById(R.id.popup_bubble);
            btSleepTip.setText(R.string.bubble_sleep_tip);
            sleepTipPop = new BubblePopupWindow(contentView, btSleepTip);
            sleepTipPop.setCancelOnTouch(true);
            sleepTipPop.setCancelOnTouchOutside(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blanks every value text and hides both warning icons with GONE. Each status icon gets
     * icon_unchange, the same icon setTrendIcon uses for an unknown status. It runs on the calling
     * thread and touches only views, not chart data.
     */
    public final void resetViews() {
        tvGrade.setText("");
        tvSleepStart.setText("");
        tvSleepEnd.setText("");
        tvDeepTime.setText("");
        tvShallowTime.setText("");
        tvLeaveTime.setText("");
        tvSleepDuraLength.setText("");
        ivSleepDuraStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        tvSleepGoBedTime.setText("");
        ivSleepGoBedStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        tvSleepEfficiency.setText("");
        ivSleepEfficiencyStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        ivSleepEfficiencyWarn.setVisibility(View.GONE);
        tvSleepMove.setText("");
        ivSleepMoveStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        ivSleepMoveWarn.setVisibility(View.GONE);

        try {
            // resetViews also runs from cleanCharts and initData, so it may be called repeatedly.
            showExVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // INVISIBLE, not GONE, keeps the sleep-time row's space so the layout does not shift when
        // it appears. showSleepDurationTip uses the same pair.
        llSleepTime.setVisibility(View.INVISIBLE);
    }

    // 睡眠时间
    @Override
    public void showBarChartData(List<BarEntry> list0, List<BarEntry> list1, List<BarEntry> list2,
                                  List<BarEntry> list3, ArrayList<String> xVals) {
        // The chart keeps its four data sets in reverse order of the lists: index 0 holds list3, 1
        // holds list2, 2 holds list1 and 3 holds list0. The update branch reads them by those
        // indices, so both branches must keep this order. Any exception ends the call silently.
        try {
            // Data exists only after the first build. After cleanCharts clears the chart, the data
            // is null again and the build branch runs.
            if (null != bcSleepduration2Data.getData() && ((BarData) bcSleepduration2Data.getData()).getDataSetCount() > 0) {
                BarDataSet set0, set1, set2, set3;
                // The data sets are changed on the calling thread; only the recalculation and
                // redraw are posted to the UI thread.
                set0 = (BarDataSet) ((BarData) bcSleepduration2Data.getData()).getDataSetByIndex(3);
                set1 = (BarDataSet) ((BarData) bcSleepduration2Data.getData()).getDataSetByIndex(2);
                set2 = (BarDataSet) ((BarData) bcSleepduration2Data.getData()).getDataSetByIndex(1);
                set3 = (BarDataSet) bcSleepduration2Data.getBarData().getDataSetByIndex(0);
                set0.setValues(list0);
                set1.setValues(list1);
                set2.setValues(list2);
                set3.setValues(list3);
                // A new formatter replaces the old one so the labels follow the new xVals.
                bcSleepduration2Data.getXAxis().setValueFormatter(new DateAxisFormatter(bcSleepduration2Data, xVals));
                getActivity().runOnUiThread(() -> refreshDurationChart());
            } else {
                // Local names run opposite to their final index: set3 here holds list0 and ends up
                // at index 3.
                DataSet<BarEntry> set3 = new BarDataSet(list0, "");
                set3.setColor(Color.parseColor("#C490BF"));

                DataSet<BarEntry> set2 = new BarDataSet(list1, "");
                set2.setColor(Color.parseColor("#7ECEF4"));

                DataSet<BarEntry> set1 = new BarDataSet(list2, "");
                // list2 and list3 are drawn in white, and list0 and list1 each in their own
                // colour.
                set1.setColor(Color.parseColor("#ffffff"));

                DataSet<BarEntry> set0 = new BarDataSet(list3, "");
                set0.setColor(Color.parseColor("#ffffff"));

                // Adding the sets in this order fixes the indices the update branch relies on.
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(set0);
                dataSets.add(set1);
                dataSets.add(set2);
                dataSets.add(set3);

                BarData data = new BarData(dataSets);
                // Highlighting is off, so taps select no bar.
                data.setHighlightEnabled(false);
                bcSleepduration2Data.getXAxis().setValueFormatter(new DateAxisFormatter(bcSleepduration2Data, xVals));
                // Bar width is in x units. At 1.05, bars whose x values are one apart overlap
                // slightly and leave no gap.
                data.setBarWidth(1.05f);
                bcSleepduration2Data.setBorderWidth(0f);
                data.setValueTextColor(Color.WHITE);

                bcSleepduration2Data.setData(data);
                getActivity().runOnUiThread(() -> invalidateDurationChart());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void setDetailTime(int deep, int shallow, int leave) {
        try {
            // deep, shallow and leave are minutes; showSleepStageTimes splits each into hours and
            // minutes.
            getActivity().runOnUiThread(() -> showSleepStageTimes(deep, shallow, leave));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 睡眠评分图表
    @Override
    public void showTenDaysGrade(List<BarEntry> values, ArrayList<String> xDates, List<GradientColor> colors) {
        // The first delivery, or the first one after a clear, builds one data set. Later
        // deliveries replace its values and gradients in place and post a full refresh. Unlike
        // showBarChartData, the data changes sit outside any try, and only the post is guarded.
        if (null != lcDuraTendaysGrade.getData() && ((BarData) lcDuraTendaysGrade.getData()).getDataSetCount() > 0) {
            BarDataSet set0 = (BarDataSet) lcDuraTendaysGrade.getBarData().getDataSetByIndex(0);
            set0.setValues(values);
            // Gradients are matched to bars by their position in the list.
            set0.setGradientColors(colors);
            lcDuraTendaysGrade.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysGrade, xDates));
            try {
                getActivity().runOnUiThread(() -> refreshGradeChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            BarDataSet set0 = new BarDataSet(values, "");
            set0.setDrawIcons(false);
            set0.setBarBorderColor(Color.TRANSPARENT);
            set0.setGradientColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set0);

            BarData data = new BarData(dataSets);
            lcDuraTendaysGrade.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysGrade, xDates));
            // A width of 0.3 x units leaves wide gaps between bars. The x-axis minimum of -0.5 set
            // in initCharts keeps a bar at x 0 clear of the left edge.
            data.setBarWidth(0.3f);
            lcDuraTendaysGrade.setBorderWidth(0f);

            lcDuraTendaysGrade.setData(data);
            try {
                getActivity().runOnUiThread(() -> invalidateGradeChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 睡眠效率图表
    @Override
    public void showTenDaysEfficiency(List<BarEntry> values, ArrayList<String> xDates, List<GradientColor> colors) {
        // Same pattern as showTenDaysGrade. Only this chart's set carries the label "effi".
        if (null != lcDuraTendaysEfficiency.getData() && ((BarData) lcDuraTendaysEfficiency.getData()).getDataSetCount() > 0) {
            BarDataSet set0 = (BarDataSet) lcDuraTendaysEfficiency.getBarData().getDataSetByIndex(0);
            // The "effi" label given at build time stays, since only the values and gradients are
            // replaced here.
            set0.setValues(values);
            set0.setGradientColors(colors);
            lcDuraTendaysEfficiency.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysEfficiency, xDates));
            try {
                getActivity().runOnUiThread(() -> refreshEfficiencyChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            BarDataSet set0 = new BarDataSet(values, "effi");
            set0.setDrawIcons(false);
            set0.setBarBorderColor(Color.TRANSPARENT);
            set0.setGradientColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set0);

            BarData data = new BarData(dataSets);
            lcDuraTendaysEfficiency.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysEfficiency, xDates));
            data.setBarWidth(0.3f);
            lcDuraTendaysEfficiency.setBorderWidth(0f);

            lcDuraTendaysEfficiency.setData(data);
            try {
                getActivity().runOnUiThread(() -> invalidateEfficiencyChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void showSleepDurationTip(boolean visible) {
        try {
            llSleepTime.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        // Each clear is posted separately in its own try. clear drops the chart's data, so the
        // next show call for that chart takes its build branch.
        try {
            getActivity().runOnUiThread(() -> clearDurationChart());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> clearGradeChart());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> clearEfficiencyChart());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> clearTimeChart());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // resetViews runs directly on the calling thread and may run before the posted clears
            // do.
            resetViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            showExVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Re-applies all chart settings, replaces the three markers and restarts the nightly
        // chart's entry animation, then blanks the views. Existing chart data is not cleared here.
        initCharts();
        resetViews();
    }

    @Override
    public void showExVisibility(int visible) {
        try {
            // All eight images always share one visibility. resetViews and cleanCharts both pass
            // INVISIBLE.
            ivExImage1.setVisibility(visible);
            ivExImage2.setVisibility(visible);
            ivExImage3.setVisibility(visible);
            ivExImage4.setVisibility(visible);
            ivExImage5.setVisibility(visible);
            ivExImage6.setVisibility(visible);
            ivExImage7.setVisibility(visible);
            ivExImage8.setVisibility(visible);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 1 shows the up icon, 2 the down icon, and any other value the neutral icon. A missing
     * drawable is caught and printed, and the image is left as it was.
     */
    public final void setTrendIcon(int status, ImageView imageView) {
        try {
            switch (status) {
                case 1:
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up2));
                    break;
                case 2:
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down2));
                    break;
                default:
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view callback, so onResume and the EventBus
        // handler can use it. It receives the context stored by the constructor, or the host
        // activity when the fragment was re-created without one.
        if (context == null) {
            context = getActivity();
        }
        presenter = new SleepDuration2Presenter_116(context, this);
    }

    /**
     * EventBus delivers the event on the main thread, and it is passed to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        presenter.requestData(messageEvent);
    }

    @Override
    public void setBodyMove(String text, int res, boolean warnVisible) {
        try {
            // The flag becomes showMoveStatus's warnGone, so true hides the warning icon.
            getActivity().runOnUiThread(() -> showMoveStatus(text, res, warnVisible));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSleepEfficiency(String text, int res, boolean warnVisible) {
        try {
            // The flag becomes showEfficiency's warnGone, so true hides the warning icon.
            getActivity().runOnUiThread(() -> showEfficiency(text, res, warnVisible));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSleepLength(int duration, int status) {
        try {
            // duration is in minutes and status chooses the icon; showDuration does the
            // formatting.
            getActivity().runOnUiThread(() -> showDuration(duration, status));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showTenDaysLength(List<BarEntry> values, ArrayList<String> times, List<GradientColor> colors) {
        // Same pattern as showTenDaysGrade. The x labels come from times rather than dates.
        if (null != lcDuraTendaysTime.getData() && ((BarData) lcDuraTendaysTime.getData()).getDataSetCount() > 0) {
            BarDataSet set0 = (BarDataSet) lcDuraTendaysTime.getBarData().getDataSetByIndex(0);
            set0.setValues(values);
            set0.setGradientColors(colors);
            // A new formatter is built from times on each update so the labels match the new
            // entries.
            lcDuraTendaysTime.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysTime, times));
            try {
                getActivity().runOnUiThread(() -> refreshTimeChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            BarDataSet set0 = new BarDataSet(values, "");
            set0.setBarBorderColor(Color.TRANSPARENT);
            set0.setDrawIcons(false);
            set0.setGradientColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set0);

            BarData data = new BarData(dataSets);
            lcDuraTendaysTime.getXAxis().setValueFormatter(new DateAxisFormatter(lcDuraTendaysTime, times));
            data.setBarWidth(0.3f);
            lcDuraTendaysTime.setBorderWidth(0f);

            lcDuraTendaysTime.setData(data);
            try {
                getActivity().runOnUiThread(() -> invalidateTimeChart());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Configures the nightly chart and the three trend charts but sets no data, so each chart
     * shows the empty_view_tip text until a show call supplies data.
     */
    public final void initCharts() {
        bcSleepduration2Data.getDescription().setText("");
        bcSleepduration2Data.setNoDataText(getResources().getString(R.string.empty_view_tip));
        // Value labels are drawn only while the entry count stays below this limit times the
        // current x zoom.
        bcSleepduration2Data.setMaxVisibleValueCount(4);
        bcSleepduration2Data.setPinchZoom(false);
        // The entry animation runs along x for 1500 ms each time this method is called.
        bcSleepduration2Data.animateX(1500);
        bcSleepduration2Data.setDrawBarShadow(false);
        // Only horizontal zoom is allowed on the nightly chart.
        bcSleepduration2Data.setScaleYEnabled(false);
        bcSleepduration2Data.setScaleXEnabled(true);
        bcSleepduration2Data.setDrawGridBackground(false);

        YAxis leftAxis = bcSleepduration2Data.getAxisLeft();
        YAxis rightAxis = bcSleepduration2Data.getAxisRight();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // The fixed minimum of 0 makes bars grow from the baseline.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        bcSleepduration2Data.getLegend().setEnabled(false);

        XAxis xAxis = bcSleepduration2Data.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.parseColor("#53f1ff"));

        // 睡眠评分
        lcDuraTendaysGrade.getDescription().setText("");
        lcDuraTendaysGrade.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcDuraTendaysGrade.setPinchZoom(false);
        lcDuraTendaysGrade.setDrawBarShadow(false);
        lcDuraTendaysGrade.setDrawGridBackground(false);
        lcDuraTendaysGrade.setDrawValueAboveBar(false);
        lcDuraTendaysGrade.setScaleEnabled(false);
        lcDuraTendaysGrade.setDrawGridBackground(false);
        lcDuraTendaysGrade.setHighlightFullBarEnabled(false);
        lcDuraTendaysGrade.getLegend().setEnabled(false);

        XAxis xlcGradeAxis = lcDuraTendaysGrade.getXAxis();
        // Granularity 2 keeps labels at least two x units apart. If bars sit one unit apart, at
        // most every other bar gets a label, even though ten labels are requested.
        xlcGradeAxis.setLabelCount(10);
        xlcGradeAxis.setDrawLabels(true);
        xlcGradeAxis.setTextColor(getResources().getColor(R.color.white));
        xlcGradeAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xlcGradeAxis.setAvoidFirstLastClipping(false);
        // Starting the axis at -0.5 keeps a bar at x 0 from being cut off at the left edge.
        xlcGradeAxis.setAxisMinimum(-0.5f);
        xlcGradeAxis.setDrawAxisLine(false);
        xlcGradeAxis.setGranularity(2f);
        xlcGradeAxis.setGridLineWidth(0f);

        YAxis ylcGradeAxis1 = lcDuraTendaysGrade.getAxisLeft();
        ylcGradeAxis1.setDrawLabels(true);
        // Scores are drawn on a fixed 0 to 100 scale, and six labels fit steps of 20.
        ylcGradeAxis1.setAxisMaximum(100f);
        ylcGradeAxis1.setAxisMinimum(0f);
        ylcGradeAxis1.setDrawGridLines(false);
        ylcGradeAxis1.setLabelCount(6);
        ylcGradeAxis1.setTextColor(getResources().getColor(R.color.white));
        ylcGradeAxis1.setSpaceTop(10f);
        ylcGradeAxis1.setDrawAxisLine(false);

        YAxis ylcGradeAxis2 = lcDuraTendaysGrade.getAxisRight();
        ylcGradeAxis2.setDrawLabels(false);
        ylcGradeAxis2.setDrawGridLines(false);
        ylcGradeAxis2.setDrawAxisLine(false);
        // Each trend chart gets its own marker instance, because setChartView ties a marker to a
        // single chart.
        MarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 0x1);
        mv.setChartView(lcDuraTendaysGrade);
        lcDuraTendaysGrade.setMarker(mv);

        // 睡眠时间
        lcDuraTendaysTime.getDescription().setText("");
        lcDuraTendaysTime.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcDuraTendaysTime.setPinchZoom(false);
        lcDuraTendaysTime.setDrawBarShadow(false);
        lcDuraTendaysTime.setDrawGridBackground(false);
        lcDuraTendaysTime.setScaleEnabled(false);
        lcDuraTendaysTime.setDrawGridBackground(false);
        lcDuraTendaysTime.setHighlightFullBarEnabled(false);
        lcDuraTendaysTime.getLegend().setEnabled(false);

        XAxis xlcTimeAxis = lcDuraTendaysTime.getXAxis();
        xlcTimeAxis.setLabelCount(10);
        xlcTimeAxis.setDrawLabels(true);
        xlcTimeAxis.setTextColor(getResources().getColor(R.color.white));
        xlcTimeAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xlcTimeAxis.setAvoidFirstLastClipping(false);
        xlcTimeAxis.setAxisMinimum(-0.5f);
        xlcTimeAxis.setDrawAxisLine(false);
        xlcTimeAxis.setGridColor(getResources().getColor(R.color.white));
        xlcTimeAxis.setGranularity(2f);
        xlcTimeAxis.setGridLineWidth(0f);

        YAxis ylcTimeAxis1 = lcDuraTendaysTime.getAxisLeft();
        ylcTimeAxis1.setDrawLabels(true);
        // No maximum is set here, unlike the score and efficiency charts, so the scale follows the
        // largest value.
        ylcTimeAxis1.setAxisMinimum(0f);
        ylcTimeAxis1.setDrawGridLines(false);
        ylcTimeAxis1.setLabelCount(6);
        ylcTimeAxis1.setTextColor(getResources().getColor(R.color.white));
        ylcTimeAxis1.setSpaceTop(10f);
        ylcTimeAxis1.setDrawAxisLine(false);

        YAxis ylcTimeAxis2 = lcDuraTendaysTime.getAxisRight();
        ylcTimeAxis2.setDrawLabels(false);
        ylcTimeAxis2.setDrawGridLines(false);
        ylcTimeAxis2.setDrawAxisLine(false);

        // This chart uses FloatLineChartMarkerView, while the other two use
        // CustomMPLineChartMarkerView.
        MarkerView mv2 = new FloatLineChartMarkerView(getActivity(), 0x2);
        mv2.setChartView(lcDuraTendaysTime);
        lcDuraTendaysTime.setMarker(mv2);

        // 睡眠效率
        lcDuraTendaysEfficiency.getDescription().setText("");
        lcDuraTendaysEfficiency.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcDuraTendaysEfficiency.setPinchZoom(false);
        lcDuraTendaysEfficiency.setDrawBarShadow(false);
        lcDuraTendaysEfficiency.setDrawGridBackground(false);
        lcDuraTendaysEfficiency.setScaleEnabled(false);
        lcDuraTendaysEfficiency.setDrawGridBackground(false);
        lcDuraTendaysEfficiency.setHighlightFullBarEnabled(false);
        lcDuraTendaysEfficiency.getLegend().setEnabled(false);

        XAxis xlcEfficiencyAxis = lcDuraTendaysEfficiency.getXAxis();
        xlcEfficiencyAxis.setLabelCount(10);
        xlcEfficiencyAxis.setDrawLabels(true);
        xlcEfficiencyAxis.setTextColor(getResources().getColor(R.color.white));

        xlcEfficiencyAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xlcEfficiencyAxis.setAvoidFirstLastClipping(false);
        xlcEfficiencyAxis.setAxisMinimum(-0.5f);
        xlcEfficiencyAxis.setDrawAxisLine(false);
        xlcEfficiencyAxis.setGranularity(2f);
        xlcEfficiencyAxis.setGridLineWidth(0f);

        YAxis ylcEfficiencyAxis1 = lcDuraTendaysEfficiency.getAxisLeft();
        ylcEfficiencyAxis1.setDrawLabels(true);
        // Efficiency uses the same fixed 0 to 100 scale as the scores.
        ylcEfficiencyAxis1.setAxisMaximum(100f);

        ylcEfficiencyAxis1.setAxisMinimum(0f);
        ylcEfficiencyAxis1.setDrawGridLines(false);
        ylcEfficiencyAxis1.setLabelCount(6);
        ylcEfficiencyAxis1.setTextColor(getResources().getColor(R.color.white));
        ylcEfficiencyAxis1.setSpaceTop(10f);
        ylcEfficiencyAxis1.setDrawAxisLine(false);

        YAxis ylcEfficiencyAxis2 = lcDuraTendaysEfficiency.getAxisRight();
        ylcEfficiencyAxis2.setDrawLabels(false);
        ylcEfficiencyAxis2.setDrawGridLines(false);
        ylcEfficiencyAxis2.setDrawAxisLine(false);

        MarkerView mv3 = new CustomMPLineChartMarkerView(getActivity(), 0x3);
        mv3.setChartView(lcDuraTendaysEfficiency);
        lcDuraTendaysEfficiency.setMarker(mv3);
    }
}
