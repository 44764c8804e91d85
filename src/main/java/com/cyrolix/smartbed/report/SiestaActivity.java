/*
 * Shows one day's nap report: a per-minute sleep-stage bar chart, a pie of stage shares, heart and
 * breath rate line charts, and text totals, plus a calendar popup for choosing the day. initView
 * first configures the four charts and fills them with placeholder values through showNoData. It
 * then builds the calendar popup and asks the presenter for the report of currentDate. The
 * presenter answers through the ReportView callbacks, mainly showSiesta, showReportList and
 * hideLoading4. showSiesta parses the stage and rate strings into chart entries plus matching time
 * labels and pushes them into the charts, reusing a chart's existing data sets when it has them,
 * while the calendar keeps currentDate, the stored nap date and the read and has-data day marks in
 * step.
 */
package com.cyrolix.smartbed.report;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SiestaV2;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.SiestaPrivacyTimingSetPopup;
import com.cyrolix.smartbed.report.other.CustomMarkerView;
import com.cyrolix.smartbed.report.other.XYMarkerView;
import com.cyrolix.smartbed.widget.CustomBarChart;
import com.cyrolix.smartbed.widget.CustomLineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DateAxisFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import unnamed.CalendarDecorator;
import com.github.mikephil.charting.components.YAxis;
import unnamed.ClickUtil;
import unnamed.CommonUtils;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import unnamed.DecoratorList;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.EventBus2;
import unnamed.EventMessage;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.IMarker;
import unnamed.JsonUtils;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.Logger;
import unnamed.MonthDecorator;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import unnamed.PopupDialog;
import unnamed.ReportContract;
import unnamed.ReportPresenterImpl;
import unnamed.SleepDateDecorator;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.Analytics;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

/**
 * Every data request goes through the presenter made by createPresenter. Chart redraws are posted
 * with runOnUiThread, and most view updates are wrapped so that one failing widget only logs and
 * leaves the rest of the screen filled.
 */
public class SiestaActivity extends BaseMvpActivity<ReportContract.ReportPresenter> implements ReportContract.ReportView {

    @BindView(R.id.tvDate)
    public TextView tvDate;

    @BindView(R.id.llReport)
    public LinearLayout llReport;

    @BindView(R.id.lcHeart)
    public CustomLineChart lcHeart;
    @BindView(R.id.lcBreath)
    public CustomLineChart lcBreath;
    @BindView(R.id.pcSleep)
    public PieChart pcSleep;
    @BindView(R.id.bcSleep)
    public CustomBarChart bcSleep;

    @BindView(R.id.tvBodyMoveTimes)
    public TextView tvBodyMoveTimes;
    @BindView(R.id.tvSleepTime)
    public TextView tvSleepTime;
    @BindView(R.id.tvWakeTime)
    public TextView tvWakeTime;
    @BindView(R.id.tvAvgHeart)
    public TextView tvAvgHeart;
    @BindView(R.id.tvAvgBreath)
    public TextView tvAvgBreath;

    @BindView(R.id.tvSleepHour)
    public TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    public TextView tvSleepMinute;

    @BindView(R.id.tvDeepPercent)
    public TextView tvDeepPercent;
    @BindView(R.id.tvShallowPercent)
    public TextView tvShallowPercent;
    @BindView(R.id.tvLeavePercent)
    public TextView tvLeavePercent;

    @BindView(R.id.tvDeepHour)
    public TextView tvDeepHour;
    @BindView(R.id.tvDeepMinute)
    public TextView tvDeepMinute;
    @BindView(R.id.tvShallowHour)
    public TextView tvShallowHour;
    @BindView(R.id.tvShallowMinute)
    public TextView tvShallowMinute;
    @BindView(R.id.tvLeaveHour)
    public TextView tvLeaveHour;
    @BindView(R.id.tvLeaveMinute)
    public TextView tvLeaveMinute;

    @BindView(R.id.clNoData)
    public ConstraintLayout clNoData;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    @BindView(R.id.tvNoData1)
    public TextView tvNoData1;
    @BindView(R.id.tvNoData2)
    public TextView tvNoData2;


    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    /**
     * Inflated once in setupCalendar. Several methods look up calendarView from it again, so
     * setupCalendar must run before showCalendarPopup, updateDecorators or showReportList.
     */
    public View popupView;

    /**
     * Created in setupCalendar, shown centred by showCalendarPopup, and dismissed by the
     * date-selection listener once a day is picked.
     */
    public PopupWindow datePopup;
    public MaterialCalendarView calendarView;
    /**
     * The day whose report is shown, always kept in yyyy-MM-dd form; tvDate shows it with the
     * dashes replaced by dots.
     */
    public String currentDate;
    /**
     * Attached to the calendar once in setupCalendar; the selection listener passes it each picked
     * day and then invalidates the decorators.
     */
    public final DecoratorList calendarDecorator = new DecoratorList();

    /**
     * The read-date decorator currently attached. It is kept so the old instance can be removed
     * before a new one is added, which leaves a single tracked instance on the calendar.
     */
    public MonthDecorator markedDatesDecorator;

    /**
     * Set at the end of initView; onDestroy subtracts it from the current time to report how many
     * milliseconds the page was open.
     */
    public long enterTime;

    /**
     * Shared with the bar chart's marker. setBarData replaces its labels on each draw, so the
     * marker text follows the latest stage data even though the axis itself gets a new formatter
     * each time.
     */
    public DateAxisFormatter barXAxisFormatter;

    @Override
    public ReportContract.ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_siesta_new;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showMessage(String msg, int from) {
        ToastUtils.show(baseContext, msg);
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
    }

    /**
     * Collects the dates flagged is_sleep_date into a list and passes it to updateDecorators to
     * mark the days that have data. It then rebuilds the read-date decorator from the stored read
     * dates, handing it the calendar's current selection. A failure during that rebuild is only
     * logged.
     */
    @Override
    public void showReportList(ArrayList<ReportList> list) {
        List<String> unreads = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ReportList report = list.get(i);
            if (report.is_sleep_date) {
                unreads.add(report.everyday);
            }
        }
        Logger.d("=============decorator unread" + unreads);

        updateDecorators(unreads, true);

        try {
            List<DateTime> read = loadReadDates();
            // The previous tracked decorator is removed first so that repeated report lists do not
            // stack read-date decorators on top of each other.
            if (markedDatesDecorator != null) {
                calendarView.removeDecorator(markedDatesDecorator);
            }
            markedDatesDecorator = new MonthDecorator(read, this);
            markedDatesDecorator.setSelectedDate(calendarView.getSelectedDate());//标记读过的日期
            calendarView.addDecorators(markedDatesDecorator);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores the updated user, then passes the stored user's phone to presenter.onReportError and
     * shows the success toast. A failure to save is only logged, so the presenter call and the
     * toast still run afterwards.
     */
    @Override
    public void showUserInfo(UserInfoBean bean) {
        try {
            UserManager.getInstance().saveUserInfo(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.onReportError(UserManager.getInstance().getUser().phone);
        Logger.d("修改用户信息成功==========", "" + JsonUtils.toJson(bean));
        ToastUtils.show(baseContext, getResources().getString(R.string.serta_set_success));
    }

    /**
     * Stores the detailed user info and then posts an EventMessage with code 53 and an empty
     * payload for other event-bus listeners.
     */
    @Override
    public void showUserInfoDetail(UserInfoBean bean) {
        UserManager.getInstance().saveUserInfo(bean);
        EventBus2.post(new EventMessage<>(53, ""));
    }

    /**
     * Fills the whole report from one SiestaV2. Each widget group is updated inside its own try
     * block, so a bad field, such as a short wake_time, leaves the other sections filled.
     */
    @Override
    public void showSiesta(SiestaV2 siesta) {
        // A report with no date or no sleep time falls back to the placeholder screen and touches
        // nothing else.
        if (siesta.date == null || TextUtils.isEmpty(siesta.sleep_time)) {
            showNoData();//空界面
            return;
        } else {
            Logger.d("============" + siesta.date);
            // Hands the date to UserManager.addReadDate. loadReadDates builds the calendar's read
            // marks from UserManager.getReadDates.
            UserManager.getInstance().addReadDate(siesta.date);
            //睡眠曲线
            try {
                drawSleepStages(siesta.sleep_stage, siesta.sleep_time);
                // Times arrive as "yyyy-MM-dd HH:mm:ss", so characters 11 to 15 are the HH:mm
                // part; for example "… 13:05:00" is shown as "13:05".
                tvSleepTime.setText(siesta.sleep_time.substring(11, 16));
                tvWakeTime.setText(siesta.wake_time.substring(11, 16));
            } catch (Exception e) {
                e.printStackTrace();
            }


            //心率
            try {
                tvAvgHeart.setText(String.valueOf(siesta.avg_heart_rate));
                drawHeartRate(siesta.heart_rate_stage, siesta.sleep_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                tvAvgBreath.setText(String.valueOf(siesta.avg_breath_rate));
                drawBreathRate(siesta.breath_rate_stage, siesta.sleep_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int deepTime = siesta.deep_sleep_duration;
            int shallowTime = siesta.shallow_sleep_duration;
            // The third share combines left-bed and awake minutes, so the third pie slice and the
            // third percentage both cover the two together.
            int leaveTime = siesta.left_bed_duration + siesta.clear_duration;
            showSleepPie(deepTime, shallowTime, leaveTime);
            //深睡、浅睡、清醒占比
            float total = deepTime + shallowTime + leaveTime;
            float deepPercent = Float.parseFloat(CommonUtils.formatFloat(deepTime / total * 100, 1));
            float shallowPercent = Float.parseFloat(CommonUtils.formatFloat(shallowTime / total * 100, 1));
            // The third share is taken as 100 minus the other two rather than computed on its own,
            // so the three shown values add up to 100; in the example above it is 8.4.
            float clearPercent = Float.parseFloat(CommonUtils.formatFloat(100 - deepPercent - shallowPercent, 1));

            try {
                tvDeepPercent.setText(deepPercent + "%");
                // Durations are split at 60 into hours and minutes; for example, 95 shows as 1 and
                // 35.
                tvDeepHour.setText(String.valueOf(deepTime / 60));
                tvDeepMinute.setText(String.valueOf(deepTime % 60));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tvShallowPercent.setText(shallowPercent + "%");
                tvShallowHour.setText(String.valueOf(shallowTime / 60));
                tvShallowMinute.setText(String.valueOf(shallowTime % 60));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tvLeavePercent.setText(clearPercent + "%");
                tvLeaveHour.setText(String.valueOf(leaveTime / 60));
                tvLeaveMinute.setText(String.valueOf(leaveTime % 60));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //睡眠时长，体动次数
            try {
                tvSleepHour.setText(String.valueOf(siesta.sleep_duration / 60));
                tvSleepMinute.setText(String.valueOf(siesta.sleep_duration % 60));
                tvBodyMoveTimes.setText(String.valueOf(siesta.twitch_times));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Undoes the dimming and translucent ring that showNoData applies to the pie.
                pcSleep.setAlpha(1f);
                pcSleep.setTransparentCircleAlpha(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //有数据，空界面消失
            try {
                // Real data is present, so all four no-data overlays are hidden; showNoData makes
                // them visible again.
                tvNoData.setVisibility(View.INVISIBLE);
                clNoData.setVisibility(View.INVISIBLE);
                tvNoData1.setVisibility(View.INVISIBLE);
                tvNoData2.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When loading ends without a report, the placeholder screen is shown.
     */
    @Override
    public void hideLoading4() {
        showNoData();
    }

    /**
     * The order matters here. The charts are configured before showNoData draws placeholders into
     * them, and setupCalendar must create calendarView before loadToday sets its maximum date.
     */
    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);

        setupBarChart();
        setupHeartChart();
        setupBreathChart();
        setupPieChart();

        showNoData();
        setupCalendar();
        loadToday();
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // Reports the time the page was open, measured from enterTime in milliseconds, under the
        // page's analytics name before the base class tears down.
        long timeSpend = System.currentTimeMillis() - enterTime;
        Analytics.reportDuration(this, "NapReport_PageView", timeSpend);
        super.onDestroy();
    }

    /**
     * Picks the date to show: the stored nap date if there is one, otherwise today, which is then
     * stored. It updates the header, caps the calendar at today and requests that day's report.
     */
    public final void loadToday() {
        if (TextUtils.isEmpty(UserManager.getInstance().getSiestaDate())) {
            currentDate = new DateTime().toString("yyyy-MM-dd");
            UserManager.getInstance().setSiestaDate(currentDate);
        } else {
            currentDate = UserManager.getInstance().getSiestaDate();
        }
        Logger.d("======= now date = " + currentDate);


        // The "myself" preference defaults to true when unset. Only in that case is a record
        // request sent for the current day with type 2.
        boolean isMyself = (boolean) SpUtils.get(baseContext, "myself", true);
        if (isMyself) {
            AbstractDateTime dateTimeBase = DateTime.now().minus(1L);
            Logger.d("=============decorator date onresume =" + dateTimeBase.toString("yyyy-MM-dd"));
            presenter.saveReportRecord(UserManager.getInstance().getUser().phone, dateTimeBase.toString("yyyy-MM-dd"), 2);
        }
        try {
            tvDate.setText(currentDate.replace("-", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only caps the calendar's maximum selectable day at today; it does not change the
        // selected day.
        selectCalendarDay(new DateTime());

        try {
            presenter.loadReportByDate(UserManager.getInstance().getUser().phone, currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joda months run from 1 to 12, while CalendarDay months are zero-based, so one is subtracted;
     * for example, Joda month 5 becomes CalendarDay month 4.
     */
    public void selectCalendarDay(DateTime dateTime) {
        try {
            calendarView.state().edit().setMaximumDate(CalendarDay.from(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth())).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back button closes the page. The date text and the date icon both open the calendar
     * popup. The rest button opens the nap-time picker.
     */
    @OnClick({
            R.id.tvDate,
            R.id.ivDate,
            R.id.ivSetRest,
            R.id.ivBack
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDate:
            case R.id.tvDate:
                showCalendarPopup();
                break;
            case R.id.ivSetRest: {
                // Fast repeated taps return early so that only one picker popup opens.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                final UserInfoBean userInfo = UserManager.getInstance().getUser();
                new PopupDialog.PopupBuilder(baseContext).setCancelable(true)
                        .setBackgroundColor(0xFF172446)
                        .setDimEnabled(true)
                        .setAnimated(false)
                        .asCustom(new SiestaPrivacyTimingSetPopup(baseContext, 1, userInfo, new SiestaPrivacyTimingSetPopup.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(View v, String startTime, String endTime) {
                                // Only the confirm button sends an update; any other view passed
                                // to the listener is ignored.
                                if (v.getId() == R.id.tv_confirm) {
                                    Logger.d("选择时间===", "starTime：" + startTime + " endTime:" + endTime);
                                    DataReportBean bean = new DataReportBean();
                                    bean.setUser_account(userInfo.phone);
                                    // The bean repeats the user's stored night times (passed
                                    // through getShortTime) and both switches unchanged, adding
                                    // the newly picked nap start and end times. Only the nap
                                    // window therefore differs from what is stored.
                                    bean.setSleep_bed_time(CommonUtils.getShortTime(userInfo.sleep_bed_time, 1));
                                    bean.setSleep_wake_time(CommonUtils.getShortTime(userInfo.sleep_wake_time, 2));
                                    bean.setSiesta_bed_time(startTime);
                                    bean.setSiesta_wake_time(endTime);
                                    bean.setSleep_switch(userInfo.sleep_switch);
                                    bean.setSiesta_switch(userInfo.siesta_switch);
                                    Logger.d("打开参数====", "" + JsonUtils.toJson(bean));
                                    presenter.showReport(bean, getApplicationContext());
                                }
                            }
                        }))
                        .show();
            }
            break;
        }
    }


    /**
     * Used after data-set values are replaced in place. The data object recomputes its ranges, the
     * chart recomputes axes and offsets, and then it redraws; without the two notify calls it
     * would draw with stale ranges.
     */
    private void updateBarChart() {
        BarData barChartData = (BarData) bcSleep.getData();
        barChartData.notifyDataChanged();
        bcSleep.notifyDataSetChanged();
        bcSleep.invalidate();
    }

    /**
     * Used after setData, which in MPAndroidChart already notifies the chart, so only a redraw is
     * needed.
     */
    private void invalidateBarChart() {
        bcSleep.invalidate();
    }

    /**
     * The same three-step refresh as updateBarChart, applied to the pie after its single data set
     * is given new slices.
     */
    private void updatePieChart() {
        pcSleep.getData().notifyDataChanged();
        pcSleep.notifyDataSetChanged();
        pcSleep.invalidate();
    }

    private void invalidatePieChart() {
        pcSleep.invalidate();
    }


    /**
     * The same refresh for the breath chart after its first data set receives new entries.
     */
    private void updateBreathChart() {
        LineData lineChartData = (LineData) lcBreath.getData();
        lineChartData.notifyDataChanged();

        lcBreath.notifyDataSetChanged();
        lcBreath.invalidate();
    }

    private void invalidateBreathChart() {
        lcBreath.invalidate();
    }

    /**
     * The same refresh for the heart chart after its first data set receives new entries.
     */
    private void updateHeartChart() {
        LineData lineChartData = (LineData) lcHeart.getData();
        lineChartData.notifyDataChanged();

        lcHeart.notifyDataSetChanged();
        lcHeart.invalidate();

    }

    private void invalidateHeartChart() {
        lcHeart.invalidate();
    }

    /**
     * Shows the popup over the whole window, highlights currentDate and reattaches the read-date
     * decorators.
     */
    public void showCalendarPopup() {
        datePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        calendarView = popupView.findViewById(R.id.cv_calendar_date);

        // currentDate is in yyyy-MM-dd form, so parsing it with that pattern selects the day
        // currently shown.
        calendarView.setSelectedDate(DateTime.parse(currentDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());

        try {
            List<DateTime> read = loadReadDates();
            calendarView.removeDecorator(new SleepDateDecorator(loadReadDates(), baseContext));
            calendarView.addDecorators(new MonthDecorator(loadReadDates(), baseContext));//标记读过的日期
            // As in showReportList, the tracked decorator is replaced rather than added again, and
            // it receives the newly set selection.
            if (markedDatesDecorator != null) {
                calendarView.removeDecorator(markedDatesDecorator);
            }
            markedDatesDecorator = new MonthDecorator(read, this);
            markedDatesDecorator.setSelectedDate(calendarView.getSelectedDate());//标记读过的日期
            calendarView.addDecorators(markedDatesDecorator);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With isVisible true, it marks the given days as having data and adds a read-date
     * MonthDecorator built from the stored read dates. With false, it only refreshes the
     * calendarView reference from popupView.
     */
    public final void updateDecorators(List<String> unreads, boolean isVisible) {
        try {
            calendarView = popupView.findViewById(R.id.cv_calendar_date);
            if (isVisible) {
                calendarView.addDecorators(new SleepDateDecorator(baseContext, unreads));//标记有数据的日期
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVisible) {
            try {
                calendarView.removeDecorator(new SleepDateDecorator(loadReadDates(), baseContext));
                calendarView.addDecorators(new MonthDecorator(loadReadDates(), baseContext));//标记读过的日期
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the picked calendar day into currentDate, loads that day's report, updates the header
     * and stores the date as the nap date.
     */
    public void onDateSelected(CalendarDay date) {
        // CalendarDay months are zero-based
        AbstractDateTime dateTimeBase = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);
        Logger.d("+++++" + date.getMonth() + "," + date.getDay());

        currentDate = dateTimeBase.toString("yyyy-MM-dd");
        try {
            presenter.loadReportByDate(UserManager.getInstance().getUser().phone, currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDate(currentDate);
        UserManager.getInstance().setSiestaDate(currentDate);
    }

    /**
     * Builds the date popup once. It sets the calendar's title format and selectable range,
     * attaches the base decorators, resets currentDate to today and wires the selection and
     * month-change listeners.
     */
    public final void setupCalendar() {
        popupView = LayoutInflater.from(baseContext).inflate(R.layout.pop_calendar_new, null);
        datePopup = new PopupWindow(popupView,  // 布局view
                WindowManager.LayoutParams.WRAP_CONTENT,        // 宽
                WindowManager.LayoutParams.WRAP_CONTENT,        // 高
                true);                          // 是否获取焦点
        // A PopupWindow needs a background drawable for outside touches to dismiss it;
        // setOutsideTouchable below relies on this.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.setTouchable(true);                // 设置Pop窗口可点击
        datePopup.setOutsideTouchable(true);    // 设置在Pop窗口外点击Pop窗口消失

        TextView tvTip = popupView.findViewById(R.id.tvTip);
        tvTip.setVisibility(View.GONE);

        calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_calendar_date);
        // The month title is shown in yyyy-MM form in the device's default locale.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy-MM", Locale.getDefault())));
        Logger.d("=============" + new DateTime().getDayOfMonth());
        // The range runs from a fixed first month up to today, with today's Joda month shifted
        // down by one to fit the zero-based CalendarDay month.
        calendarView.state().edit().setMinimumDate(CalendarDay.from(2019, 3, 1)).setMaximumDate(CalendarDay.from(new DateTime().getYear(), new DateTime().getMonthOfYear() - 1, new DateTime().getDayOfMonth())).commit();//有限制范围
        calendarView.addDecorators(new CalendarDecorator(baseContext), calendarDecorator);
        // currentDate is reset to today and stored as the nap date before the first selection is
        // drawn.
        currentDate = new DateTime().toString("yyyy-MM-dd");
        UserManager.getInstance().setSiestaDate(currentDate);

        calendarView.setSelectedDate(DateTime.parse(currentDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());

        // The decorator learns the new day and redraws before the report is requested, and the
        // popup closes only after that.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Logger.d("样");
                calendarDecorator.setSelectedDay(date.getDate());
                calendarView.invalidateDecorators();
                SiestaActivity.this.onDateSelected(date);
                datePopup.dismiss();
            }
        });


        // Swiping to another month requests the record list for a date derived from the month
        // shown.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Logger.d("=============decorator date onMonthChanged = " + date.toString());
                requestDataForDay(date);

            }
        });

    }

    /**
     * The zero-based CalendarDay month is passed straight in as a one-based Joda month, so the
     * request date falls one month before the shown one; for example, zero-based month 3 gives
     * Joda month 3. Month 0 has no Joda equivalent, so it maps to December of the previous year.
     */
    public final void requestDataForDay(CalendarDay calendarDay) {
        new DateTime();
        DateTime searchTime;
        if (calendarDay.getMonth() == 0) {
            searchTime = new DateTime(calendarDay.getYear() - 1, 12, calendarDay.getDay(), 0, 0, 0);
        } else {
            searchTime = new DateTime(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay(), 0, 0, 0);
        }
        Logger.d("=============decorator date3 =" + searchTime.toDate().toString());
        Logger.d("=============decorator date2 =" + searchTime.toString("yyyy-MM-dd"));
        presenter.saveReportRecord(UserManager.getInstance().getUser().phone, searchTime.toString("yyyy-MM-dd"), 2);
    }

    /**
     * Sets the stage chart up as bare bars: no zoom, no grid, no borders, no legend and no Y
     * labels, with only time labels on the X axis.
     */
    public final void setupBarChart() {
        bcSleep.getDescription().setText("");
        bcSleep.setNoDataText("");

        bcSleep.setMaxVisibleValueCount(4);
        bcSleep.setScaleXEnabled(false); //X轴不可缩放
        bcSleep.setScaleYEnabled(false); //Y轴不可缩放
        bcSleep.setPinchZoom(false);
        bcSleep.animateX(1500);  //图表加载显示动画效果
        bcSleep.setDrawBarShadow(false);
        bcSleep.setDrawGridBackground(false); //不绘制网格背景
        bcSleep.setDrawBorders(false);       //不显示边框
        bcSleep.setBorderWidth(0f);
        bcSleep.setHighlightPerTapEnabled(true);
        bcSleep.setBorderColor(getResources().getColor(R.color.transparent));


        YAxis leftAxis = bcSleep.getAxisLeft();
        YAxis rightAxis = bcSleep.getAxisRight();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // The left axis starts at zero, so the bar heights of 1, 2 and 3 used by drawSleepStages
        // rise from a common base.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        bcSleep.getLegend().setEnabled(false);//不显示图例
        //底轴
        XAxis xAxis = bcSleep.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.color_B4C1C9));

        // The formatter starts with no labels; setBarData gives it the time labels once stage data
        // arrives.
        barXAxisFormatter = new DateAxisFormatter(bcSleep, new ArrayList<>());
        MarkerView mv = new XYMarkerView(this, barXAxisFormatter);
        mv.setChartView(bcSleep);
        bcSleep.setMarker(mv);
    }

    /**
     * Takes four entry lists that share one X sequence, plus one HH:mm label per X. The lists land
     * in data sets 3, 2, 1 and 0 respectively, in both the update path and the creation path, so
     * the index mapping stays the same across calls.
     */
    public void setBarData(List<BarEntry> values_light, List<BarEntry> values_deep, List<BarEntry> values_clear, List<BarEntry> values_wake,
                            ArrayList<String> times) {
        try {
            // When the chart already has data sets, their values are replaced in place. This keeps
            // the colours and settings made on first creation.
            if (bcSleep.getData() != null &&
                    ((BarData) bcSleep.getData()).getDataSetCount() > 0) {
                BarDataSet set3 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(3);
                BarDataSet set2 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(2);
                BarDataSet set1 = (BarDataSet) ((BarData) bcSleep.getData()).getDataSetByIndex(1);
                BarDataSet set0 = (BarDataSet) bcSleep.getBarData().getDataSetByIndex(0);

                set3.setValues(values_light);
                set2.setValues(values_deep);
                set1.setValues(values_clear);
                set0.setValues(values_wake);

                XAxis xAxis = bcSleep.getXAxis();
                barXAxisFormatter.setLabels(times);
                xAxis.setValueFormatter(new DateAxisFormatter(bcSleep, times));
                // The redraw is posted to the UI thread after the values and formatters are set.
                runOnUiThread(() -> updateBarChart());
            } else {
                // First draw: one data set per list, each with its own colour. The third and
                // fourth sets use the same colour literal.
                BarDataSet set1 = new BarDataSet(values_light, "");
                set1.setColor(Color.parseColor("#7AC2EC"));

                BarDataSet set2 = new BarDataSet(values_deep, "");
                set2.setColor(Color.parseColor("#C3D4E8"));

                BarDataSet set3 = new BarDataSet(values_clear, "");
                set3.setColor(Color.parseColor("#FFFF00"));

                BarDataSet set4 = new BarDataSet(values_wake, "");
                set4.setColor(Color.parseColor("#FFFF00"));

                // data sets are added in reverse order, so index 3 holds the first list
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(set4);
                dataSets.add(set3);
                dataSets.add(set2);
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setHighlightEnabled(true);
                XAxis xAxis = bcSleep.getXAxis();
                barXAxisFormatter.setLabels(times);

                xAxis.setValueFormatter(new DateAxisFormatter(bcSleep, times));
                // A bar width slightly above the X spacing of 1 lets neighbouring per-minute bars
                // touch, with no gaps between them.
                data.setBarWidth(1.05f);
                // A value text colour of 0 is fully transparent, so bar values are never visible.
                data.setValueTextColor(0);
                bcSleep.setData(data);
                runOnUiThread(() -> invalidateBarChart());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Configures the stage pie as a ring: percent values, a transparent hole, no labels, no
     * legend, no rotation, and tap highlighting left on.
     */
    public final void setupPieChart() {
        pcSleep.setUsePercentValues(true);
        pcSleep.setNoDataText("");
        pcSleep.getDescription().setEnabled(false);
        pcSleep.setExtraOffsets(5, 10, 5, 5);
        pcSleep.setDragDecelerationEnabled(true);
        pcSleep.setDragDecelerationFrictionCoef(0.95f);
        pcSleep.setCenterText(createEmptyCenterText());
        pcSleep.setDrawHoleEnabled(true); //中心小洞可以绘制
        pcSleep.setHoleColor(Color.TRANSPARENT);//洞的颜色
        pcSleep.setTransparentCircleColor(Color.TRANSPARENT);
        pcSleep.setTransparentCircleAlpha(0);
        // The hole covers 58% of the radius, and the transparent circle extends to 61%, forming a
        // thin ring just outside the hole.
        pcSleep.setHoleRadius(58f); //洞的半径
        pcSleep.setTransparentCircleRadius(61f);
        pcSleep.setDrawCenterText(false);
        // A rotation of 270 degrees starts the first slice at the top, and rotation by touch is
        // disabled so it stays there.
        pcSleep.setRotationAngle(270f);//旋转角度
        pcSleep.setRotationEnabled(false);//禁止旋转
        pcSleep.setHighlightPerTapEnabled(true);

        pcSleep.getLegend().setEnabled(false);
        pcSleep.setEntryLabelColor(Color.TRANSPARENT);
        pcSleep.setDrawEntryLabels(false);//不显示条目名字
        pcSleep.setDrawSlicesUnderHole(false);
    }

    /**
     * Forwards to drawSleepPie unchanged; both showSiesta and showNoData call through here.
     */
    public final void showSleepPie(int deepSleep, int shallowSleep, int clear) {

        drawSleepPie(deepSleep, shallowSleep, clear);
    }

    /**
     * Turns three durations into slice fractions and pushes them to setPieData with one colour per
     * slice, in the order deep, shallow, awake.
     */
    public final void drawSleepPie(int deepSleep, int shallowSleep, int clear) {
        try {
            // When all three are zero, it returns before dividing, and the pie keeps whatever it
            // showed before.
            if (deepSleep == 0 && shallowSleep == 0 && 0 == clear) {
                return;
            }

            List<PieEntry> pieEntryList = new ArrayList<PieEntry>();
            ArrayList<Integer> colorsList = new ArrayList<>();
            float total = deepSleep + shallowSleep + clear;
            // Fractions are rounded to two decimals. For example, the placeholder 25, 70 and 5
            // gives 0.25 and 0.70, and the third slice becomes 1 minus those, about 0.05.
            float deepSleepPercent = Float.parseFloat(CommonUtils.formatFloat(deepSleep / total, 2));
            float shallowSleepPercent = Float.parseFloat(CommonUtils.formatFloat(shallowSleep / total, 2));
            PieEntry entry1 = new PieEntry(deepSleepPercent, "深睡");
            PieEntry entry2 = new PieEntry(shallowSleepPercent, "浅睡");
            PieEntry entry3 = new PieEntry(1 - deepSleepPercent - shallowSleepPercent, "清醒");
            pieEntryList.add(entry1);
            pieEntryList.add(entry2);
            pieEntryList.add(entry3);
            colorsList.add(Color.parseColor("#7AC2EC"));
            colorsList.add(Color.parseColor("#C3D4E8"));
            colorsList.add(Color.parseColor("#FFFF00"));

            setPieData(pieEntryList, colorsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the pie's first data set when it exists, replacing its slices and colours. Otherwise
     * it builds the data set and data object once, with values and labels made invisible.
     */
    public void setPieData(List<PieEntry> pieEntryList, ArrayList<Integer> colorsList) {
        try {
            if (pcSleep.getData() != null &&
                    pcSleep.getData().getDataSetCount() > 0) {
                PieDataSet dataSet = (PieDataSet) pcSleep.getData().getDataSetByIndex(0);
                dataSet.setValues(pieEntryList);
                dataSet.setColors(colorsList);
                try {
                    runOnUiThread(() -> updatePieChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 数据对象
                PieDataSet dataSet = new PieDataSet(pieEntryList, getResources().getString(R.string.daily_sleep));
                dataSet.setSliceSpace(0);
                dataSet.setSelectionShift(5f);
                //数据和颜色
                dataSet.setColors(colorsList);
                dataSet.setUsingSliceColorAsValueLineColor(true);

                dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);


                //数据对象整合
                PieData pieData = new PieData(dataSet);
                // 百分数显示
                pieData.setValueFormatter(new PercentFormatter(pcSleep));
                pieData.setValueTextSize(11f);
                // The value text is transparent and entry labels are off, so only the coloured
                // slices show; the numbers appear in the text views instead.
                pieData.setValueTextColor(Color.TRANSPARENT);
                pcSleep.setData(pieData);
                // Clears any highlighted slice left from a previous tap when new data is set.
                pcSleep.highlightValues(null);
                try {
                    runOnUiThread(() -> invalidatePieChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty centre text; drawing the centre text is disabled in setupPieChart anyway.
     */
    public final SpannableString createEmptyCenterText() {
        SpannableString s = new SpannableString("");
        return s;
    }

    /**
     * Configures the heart chart: no legend, no zoom, time labels at the bottom, a left axis with
     * whole numbers and 15% headroom above the top value, and a marker that later receives the
     * time labels.
     */
    public final void setupHeartChart() {

        lcHeart.getLegend().setEnabled(false);
        lcHeart.getDescription().setText("");
        lcHeart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcHeart.animateX(1500);
        lcHeart.setScaleYEnabled(false);//y轴缩放禁止
        lcHeart.setScaleXEnabled(false);//X轴缩放禁止
        //底轴
        XAxis xAxis = lcHeart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//底轴在底部
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.color_B4C1C9));

        //左轴
        YAxis leftAxis = lcHeart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(15f);

        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.color_DFE4E7));
        // show axis values without the decimal part
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String s = value + "";
                if (s.length() == 0) {
                    return s;
                }
                int i = s.indexOf(".");
                return s.substring(0, i);
            }
        });
        //右轴
        YAxis rightAxis = lcHeart.getAxisRight();
        // Only the left axis is shown; the right one is disabled along with its line and grid.
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);


        // The extra bottom and left offsets leave room for the time labels and the left-axis
        // numbers.
        lcHeart.setExtraBottomOffset(20.0f);
        lcHeart.setExtraLeftOffset(20.0f);
        MarkerView mv = new CustomMarkerView(this, 2);
        mv.setChartView(lcHeart);
        lcHeart.setMarker(mv);
    }

    /**
     * The same setup as setupHeartChart for the breath chart, except that tap highlighting is
     * enabled explicitly and the bottom offset is 25 instead of 20.
     */
    public final void setupBreathChart() {
        lcBreath.getLegend().setEnabled(false);
        lcBreath.getDescription().setText("");
        lcBreath.setNoDataText(getResources().getString(R.string.empty_view_tip));
        lcBreath.animateX(1500);
        lcBreath.setScaleYEnabled(false);//y轴缩放禁止
        lcBreath.setScaleXEnabled(false);//X轴缩放禁止
        //底轴
        XAxis xAxis = lcBreath.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//底轴在底部
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.color_B4C1C9));
        //左轴
        YAxis leftAxis = lcBreath.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(15f);

        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.color_DFE4E7));
        // show axis values without the decimal part
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String s = value + "";
                if (s.length() == 0) {
                    return s;
                }
                int i = s.indexOf(".");
                return s.substring(0, i);
            }
        });
        //右轴
        YAxis rightAxis = lcBreath.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        lcBreath.setHighlightPerTapEnabled(true);

        lcBreath.setExtraBottomOffset(25f);
        lcBreath.setExtraLeftOffset(20.0f);
        MarkerView bgMarkView = new CustomMarkerView(this, 2);
        bgMarkView.setChartView(lcBreath);
        lcBreath.setMarker(bgMarkView);
    }

    // 解析分期数据，生成时间标签
    public final ArrayList<String> parseTimeLabels(String startTime, String sleepStage) {
        ArrayList<String> timeLabels = new ArrayList<String>();
        // A null stage string gives an empty label list.
        if (sleepStage == null || sleepStage.hashCode() == 0) {
            return timeLabels;
        }
        String labels[] = sleepStage.trim().replace("[", "").replace("]", "").split(",");
        // startTime must be in "yyyy-MM-dd HH:mm:ss" form. A parse failure is thrown to the
        // caller, and drawHeartRate and drawBreathRate catch it.
        DateTime st = DateTime.parse(startTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        for (int i = 0; i < labels.length; i++) {
            try {
                // A plain value without a colon is taken as a 5-minute step.
                if (!labels[i].contains(":")) {
                    timeLabels.add(st.toString("HH:mm"));
                    st = st.plusMinutes(5);
                    continue;
                }

                timeLabels.add(st.toString("HH:mm"));
                String label[] = labels[i].split(":");
                // For a "value:interval" item, the label is the time before the step, and the
                // clock then moves by the interval in minutes.
                int interval = Integer.parseInt(label[1]);
                st = st.plusMinutes(interval);
            } catch (Exception e) {
                String time = st.toString("HH:mm");
                boolean flag = false;
                for (String s : timeLabels) {
                    if (s.equals(time)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    timeLabels.add(st.toString("HH:mm"));
                }

                st = st.plusMinutes(5);
            }
        }

        return timeLabels;
    }

    /**
     * 解析分期数据，生成图表点
     *
     * @param sleepStage
     * @return
     */
    public final ArrayList<Entry> parseEntries(String sleepStage) {
        ArrayList<Entry> sleepEntries = new ArrayList<>();
        if (sleepStage == null || sleepStage.hashCode() == 0) {
            return sleepEntries;
        }
        // Spaces are removed before splitting, so items such as " 62" still parse as integers.
        String labels[] = sleepStage.replace(" ", "").replace("[", "").replace("]", "").split(",");
        for (int i = 0; i < labels.length; i++) {
            try {
                if (!labels[i].contains(":")) {
                    sleepEntries.add(new Entry(i, Integer.parseInt(labels[i])));
                    continue;
                }
                String label[] = labels[i].split(":");
                sleepEntries.add(new Entry(i, Integer.parseInt(label[0])));
            } catch (Exception e) {
                // An item that does not parse still gets a point at height 0, so every X index is
                // filled and stays aligned with the label index.
                sleepEntries.add(new Entry(i, 0));
                e.printStackTrace();
            }
        }
        return sleepEntries;
    }

    /**
     * A rate string of two characters or fewer, such as "[]", or a missing sleep time draws empty
     * data, which clears any previous line. Entries and labels are parsed separately, so a failure
     * in one still lets the other through.
     */
    public final void drawBreathRate(String breathRateStage, String sleepTime) {
        try {
            ArrayList<Entry> breathRates = new ArrayList<>();
            ArrayList<String> timeLabels = new ArrayList<>();
            if (breathRateStage == null || breathRateStage.length() <= 2 || TextUtils.isEmpty(sleepTime)) {
                drawBreathLine(breathRates, timeLabels);
                return;
            }

            try {
                breathRates = parseEntries(breathRateStage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                timeLabels = parseTimeLabels(sleepTime, breathRateStage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawBreathLine(breathRates, timeLabels);
        } catch (Exception e) {
            // Any other failure also redraws the chart with empty data rather than leaving the
            // previous day's line.
            drawBreathLine(new ArrayList<>(), new ArrayList<>());
            e.printStackTrace();
        }
    }

    /**
     * The heart equivalent of drawBreathRate, with the same empty-input handling and separate
     * parsing of entries and labels, but without the outer catch.
     */
    public final void drawHeartRate(String heartRateStage, String sleepTime) {
        ArrayList<Entry> sleepEntries = new ArrayList<>();
        ArrayList<String> timeLabels = new ArrayList<>();
        if (heartRateStage == null || heartRateStage.length() <= 2 || TextUtils.isEmpty(sleepTime)) {
            drawHeartLine(sleepEntries, timeLabels);
            return;
        }

        try {
            sleepEntries = parseEntries(heartRateStage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            timeLabels = parseTimeLabels(sleepTime, heartRateStage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawHeartLine(sleepEntries, timeLabels);
    }

    // each stage item is "yyyy-MM-dd HH:mm:ss" followed by a one-digit stage code at index 20
    public final void drawSleepStages(String sleepStage, String sleepTime) {
        try {
            List<BarEntry> values1 = new ArrayList<>();
            List<BarEntry> values2 = new ArrayList<>();
            List<BarEntry> values3 = new ArrayList<>();
            List<BarEntry> values4 = new ArrayList<>();

            ArrayList<String> timeLabels = new ArrayList<>();

            String stage[] = sleepStage.replace("[", "").replace("]", "").split(",");
            // x is shared by every list, so the bars of all stages sit on one continuous axis and
            // x doubles as the index into timeLabels.
            int x = 0;
            for (int i = 0; i < stage.length; i++) {
                // Items too short to hold a stage code are skipped, and so is a first item whose
                // code is 0.
                if (stage[i].length() < 21 || (i == 0 && 0 == Integer.parseInt(stage[i].substring(20, 21)))) {
                    continue;
                }

                // A final item with code 3 is dropped, so no trailing bar is drawn for it.
                if (i + 1 == stage.length && 3 == Integer.parseInt(stage[i].substring(20, 21))) {
                    continue;
                }

                DateTime ts = DateTime.parse(stage[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                // skip stages that start before the sleep time
                try {
                    if (ts.isBefore(DateTime.parse(sleepTime.substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")))) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                switch (Integer.parseInt(stage[i].substring(20, 21))) {
                    case 1:
                        values1.add(new BarEntry(x++, 3f));
                        timeLabels.add(ts.toString("HH:mm"));
                        break;
                    case 2:
                        values2.add(new BarEntry(x++, 2f));
                        timeLabels.add(ts.toString("HH:mm"));
                        break;
                    case 3:
                        values4.add(new BarEntry(x++, 1f));
                        timeLabels.add(ts.toString("HH:mm"));
                        break;
                    case 0:
                        values3.add(new BarEntry(x++, 1f));
                        timeLabels.add(ts.toString("HH:mm"));
                        break;
                }

                // fill one bar per minute up to the next stage
                if (i + 1 < stage.length && stage[i + 1].length() >= 21) {
                    DateTime te = DateTime.parse(stage[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    while (ts.isBefore(te.minusMinutes(1).getMillis())) {
                        ts = ts.plusMinutes(1);
                        // A minute whose minute-of-hour equals the next stage's is not filled, so
                        // that minute is not drawn twice when the next item adds its own bar.
                        if (ts.getMinuteOfHour() != te.getMinuteOfHour()) {
                            switch (Integer.parseInt(stage[i].substring(20, 21))) {
                                case 1:
                                    values1.add(new BarEntry(x++, 3f));
                                    timeLabels.add(ts.toString("HH:mm"));
                                    break;
                                case 2:
                                    values2.add(new BarEntry(x++, 2f));
                                    timeLabels.add(ts.toString("HH:mm"));
                                    break;
                                case 3:
                                    values4.add(new BarEntry(x++, 1f));
                                    timeLabels.add(ts.toString("HH:mm"));
                                    break;
                                case 0:
                                    values3.add(new BarEntry(x++, 1f));
                                    timeLabels.add(ts.toString("HH:mm"));
                                    break;
                            }
                        }
                    }
                }
            }
            setBarData(values1, values2, values3, values4, timeLabels);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the heart line with the given points. On the first call it builds the single data
     * set; later calls replace that set's values and give both the marker and the X axis the new
     * labels.
     */
    public void drawHeartLine(ArrayList<Entry> sleepEntries, ArrayList<String> timeLabels) {
        try {
            if (lcHeart.getData() != null && ((LineData) lcHeart.getData()).getDataSetCount() > 0) {
                IMarker mv = lcHeart.getMarker();
                // The marker needs the same label list as the axis to show the time of a tapped
                // point.
                if (mv != null && mv instanceof CustomMarkerView) {
                    ((CustomMarkerView) mv).setxVals(timeLabels);
                }

                lcHeart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            if (value >= 0 && timeLabels.size() > 0) {
                                // The X value indexes the labels modulo their count, and the first
                                // five characters give HH:mm; for example, X 7 with 5 labels shows
                                // label 2.
                                return timeLabels.get((int) value % timeLabels.size()).substring(0, 5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                });
                ((LineDataSet) ((LineData) lcHeart.getData()).getDataSetByIndex(0)).setValues(sleepEntries);
                try {
                    runOnUiThread(() -> updateHeartChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // First build: a thin straight line with no circles and no values, and
                // highlighting with a vertical indicator only.
                LineDataSet lineDataSet = new LineDataSet(sleepEntries, "breathRate");
                lineDataSet.setMode(LineDataSet.Mode.LINEAR);
                lineDataSet.setDrawValues(false);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setLineWidth(1.5f);
                lineDataSet.setDrawHorizontalHighlightIndicator(false);
                lineDataSet.setColor(Color.parseColor("#FF94D7FF"));//浅蓝色

                List<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(lineDataSet);
                LineData data = new LineData(dataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.setHighlightEnabled(true);

                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });

                // Drawing values is switched off for the whole data object, so the value text
                // colour, size and formatter set above are not shown.
                data.setDrawValues(false);

                lcHeart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            if (value >= 0 && timeLabels.size() > 0) {
                                return timeLabels.get((int) value % timeLabels.size()).substring(0, 5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                });
                // setData notifies the chart itself, so only a redraw is posted afterwards.
                lcHeart.setData(data);


                try {
                    runOnUiThread(() -> invalidateHeartChart());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The breath counterpart of drawHeartLine. It reuses data set 0 when it exists and otherwise
     * builds a zero-width line with a fill drawable; it has no surrounding catch.
     */
    public void drawBreathLine(ArrayList<Entry> breathRates, ArrayList<String> timeLabels) {
        if (lcBreath.getData() != null && ((LineData) lcBreath.getData()).getDataSetCount() > 0) {

            IMarker mv = lcBreath.getMarker();
            if (mv != null && mv instanceof CustomMarkerView) {
                ((CustomMarkerView) mv).setxVals(timeLabels);
            }

            lcBreath.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        if (value >= 0 && timeLabels.size() > 0) {
                            return timeLabels.get((int) value % timeLabels.size()).substring(0, 5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            });
            ((LineDataSet) ((LineData) lcBreath.getData()).getDataSetByIndex(0)).setValues(breathRates);
            try {
                runOnUiThread(() -> updateBreathChart());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet lineDataSetBreath = new LineDataSet(breathRates, "breathRate");
            lineDataSetBreath.setMode(LineDataSet.Mode.LINEAR);
            lineDataSetBreath.setDrawValues(true);
            lineDataSetBreath.setDrawCircles(false);
            lineDataSetBreath.setLineWidth(0f);
            lineDataSetBreath.setDrawHorizontalHighlightIndicator(false);
            lineDataSetBreath.setColor(Color.parseColor("#94D7FF"));//浅蓝色
            lineDataSetBreath.setFillDrawable(getResources().getDrawable(R.drawable.linechart_breath_2));


            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSetBreath);
            LineData data = new LineData(dataSets);

            data.setHighlightEnabled(true);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);

            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);

            lcBreath.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        if (value >= 0 && timeLabels.size() > 0) {
                            return timeLabels.get((int) value % timeLabels.size()).substring(0, 5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            });

            lcBreath.setData(data);
            try {
                runOnUiThread(() -> invalidateBreathChart());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets every view to the empty-report state. It shows the no-data overlays and dashes,
     * clears the bar chart, dims a sample pie, zeroes the durations and draws empty heart and
     * breath lines.
     */
    public final void showNoData() {
        tvNoData.setVisibility(View.VISIBLE);
        clNoData.setVisibility(View.VISIBLE);

        tvSleepTime.setText("--:--");
        tvWakeTime.setText("--:--");
        try {
            // The bar chart is cleared outright rather than given placeholder bars.
            bcSleep.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pie is dimmed with a visible ring and drawn with fixed sample shares of 25, 70 and
        // 5; showSiesta restores full opacity when real data arrives.
        pcSleep.setAlpha(0.6f);
        pcSleep.setTransparentCircleAlpha(70);
        showSleepPie(25, 70, 5);

        tvDeepPercent.setText("--%");
        tvShallowPercent.setText("--%");
        tvLeavePercent.setText("--%");

        tvBodyMoveTimes.setText("0");
        tvSleepHour.setText("0");
        tvSleepMinute.setText("0");

        tvDeepHour.setText("0");
        tvDeepMinute.setText("0");

        tvShallowHour.setText("0");
        tvShallowMinute.setText("0");

        tvLeaveHour.setText("0");
        tvLeaveMinute.setText("0");


        try {
            tvNoData1.setVisibility(View.VISIBLE);
            tvAvgHeart.setText("--");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drawing empty entries here builds each line chart's data set on the first call, so later
        // report draws take the reuse path.
        drawHeartLine(new ArrayList<Entry>(), new ArrayList<>());
        try {
            tvNoData2.setVisibility(View.VISIBLE);
            tvAvgBreath.setText("--");
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawBreathLine(new ArrayList<Entry>(), new ArrayList<>());
    }

    /**
     * Shows the date in the header with dots in place of dashes, for example yyyy.MM.dd.
     */
    public void showDate(String currentDate) {
        try {
            tvDate.setText(currentDate.replace("-", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取出已读日期
    public final List<DateTime> loadReadDates() {
        List<DateTime> list = new ArrayList<>();
        try {
            String msg = UserManager.getInstance().getReadDates();
            Logger.d("=============decorator readed msg=" + msg);
            String[] msgs = msg.split(",");
            for (String s : msgs) {
                if (!TextUtils.isEmpty(s))
                    list.add(DateTime.parse(s, DateTimeFormat.forPattern("yyyy-MM-dd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("=============decorator readed=" + list);
        return list;
    }

    /**
     * Returns the same stored read dates as strings, unparsed, skipping empty items; a failure
     * returns whatever was collected so far.
     */
    public final List<String> loadReadMessages() {
        List<String> list = new ArrayList<>();
        try {
            String msg = UserManager.getInstance().getReadDates();
            String[] msgs = msg.split(",");
            for (String s : msgs) {
                if (!TextUtils.isEmpty(s))
                    list.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
