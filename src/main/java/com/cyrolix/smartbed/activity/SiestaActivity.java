/*
 * Shows one siesta (nap) record: three circular stage gauges, a stacked bar chart of stage
 * durations, a line chart of readings over time, summary labels, and a pop-up calendar for
 * choosing the date. A SiestaPresenter, built in onCreate, does the loading and calls back through
 * the SleepDataView methods here. Most callbacks hop to the UI thread with runOnUiThread or a
 * Handler before touching views. The calendar runs as a two-step message flow: the toolbar
 * calendar item posts message 1000, which asks the presenter to refresh dates, and showCalendar
 * posts 1001 with the date list, which opens the pop-up.
 */
package com.cyrolix.smartbed.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.ui.CircleProgress;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.SleepDataView;
import unnamed.SiestaPresenter;
import unnamed.SpUtils;
import unnamed.DialogHelper;
import unnamed.DecoratorList;
import com.github.mikephil.charting.components.YAxis;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.github.mikephil.charting.data.DataSet;
import unnamed.CalendarDecorator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.AxisBase;
import unnamed.MonthDecorator;
import com.github.mikephil.charting.data.BarDataSet;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.Logger;
import unnamed.SleepDateDecorator;
import unnamed.CommonUtils;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import unnamed.DateAxisFormatter;
import org.joda.time.DateTime;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Binds the activity to the siesta layout. The SleepDataView methods are the presenter's only way
 * to change the screen.
 */
@ContentView(R.layout.activity_siesta)
public class SiestaActivity extends BaseActivity implements SleepDataView {

    /**
     * The view fields are used straight after super.onCreate, so the xUtils injection must already
     * have filled them by then.
     */
    @ViewInject(R.id.cp_clear)
    public CircleProgress clearProgress;
    @ViewInject(R.id.cp_shallow)
    public CircleProgress shallowProgress;
    @ViewInject(R.id.cp_deep)
    public CircleProgress deepProgress;

    @ViewInject(R.id.bc_siesta_sleepduration)
    public BarChart sleepDurationChart;
    @ViewInject(R.id.lc_siesta_realtime)
    public LineChart realtimeChart;

    @ViewInject(R.id.tv_siesta_start)
    public TextView startLabel;
    @ViewInject(R.id.tv_siesta_start_time)
    public TextView startTimeLabel;
    @ViewInject(R.id.tv_siesta_end)
    public TextView endLabel;
    @ViewInject(R.id.tv_siesta_end_time)
    public TextView endTimeLabel;
    @ViewInject(R.id.tv_siesta_efficiency)
    public TextView efficiencyLabel;
    @ViewInject(R.id.tv_siesta_deep_duration)
    public TextView deepDurationLabel;
    @ViewInject(R.id.tv_siesta_shallow_duration)
    public TextView shallowDurationLabel;
    @ViewInject(R.id.tv_siesta_clear_duration)
    public TextView clearDurationLabel;
    @ViewInject(R.id.tv_siesta_turnover_times)
    public TextView turnoverTimesLabel;
    @ViewInject(R.id.tv_siesta_avg_breathe)
    public TextView avgBreatheLabel;
    @ViewInject(R.id.tv_siesta_avg_heart)
    public TextView avgHeartLabel;
    @ViewInject(R.id.tv_siesta_date)
    public TextView dateLabel;

    /**
     * Stays null until setupCalendar runs at the end of onCreate. Message 1001 and
     * updateCalendarMarks depend on it, as they do on calendar and calendarView.
     */
    public PopupWindow calendarPopup;
    public MaterialCalendarView calendar;
    public View calendarView;
    /**
     * Built while the activity is constructed on the main thread, so its messages run on the main
     * looper.
     */
    public ActivityHandler messageHandler = new ActivityHandler(this);
    public SiestaPresenter presenter;

    /**
     * A decorator collection that setupCalendar attaches to the calendar once, next to
     * CalendarDecorator.
     */
    public final DecoratorList dayDecorators = new DecoratorList();

    /**
     * Routes calendar requests through the main looper. It holds the activity only weakly and
     * drops messages once the activity is gone or finishing.
     */
    public class ActivityHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Sent by the toolbar calendar item. It only asks the presenter for dates; the
                // pop-up opens later, when showCalendar posts 1001.
                case 1000:
                    //loadCalendar
                    presenter.refreshDates();
                    break;
                case 1001:
                    // Anchors the pop-up just below the date label, shifted one pixel right.
                    calendarPopup.showAsDropDown(dateLabel, 1, 0);
                    try {
                        // Preselects the presenter's current date. The parse falls back to now, so
                        // a bad or empty date still gives a valid selection.
                        calendar.setSelectedDate(CommonUtils.parseDateOrNow(presenter.getDate()));
                        // msg.obj is the List<DateTime> that showCalendar put in the message.
                        List list = (List) msg.obj;
                        calendar.removeDecorator(new SleepDateDecorator(list, SiestaActivity.this));
                        calendar.addDecorators(new MonthDecorator(list, SiestaActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    @Override
    public void onStatusUpdated(int statusCode) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar tb = findViewById(R.id.tb_siesta);
        tb.setTitle("");
        setSupportActionBar(tb);
        tb.setNavigationIcon(R.mipmap.icon_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings up the main screen, clearing anything above it, only when it is not
                // already on top. This screen then finishes in both cases.
                if (!CommonUtils.isActivityOnTop(SiestaActivity.this, MainActivityOneGen.class)) {
                    Intent intent = new Intent(SiestaActivity.this, MainActivityOneGen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                SiestaActivity.this.finish();
            }
        });
        // Must come before init, because init calls resetProgress and later callbacks rely on the
        // presenter. setupCalendar runs last because it needs the presenter for its listeners.
        presenter = new SiestaPresenter(this, this);

        clearProgress.setOnProgressChangeListener(new CircleProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(float progress, float value, float maxProgress) {

            }
        });

        deepProgress.setOnProgressChangeListener(new CircleProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(float progress, float value, float maxProgress) {

            }
        });

        shallowProgress.setOnProgressChangeListener(new CircleProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(float progress, float value, float maxProgree) {

            }
        });
        initView();
        init();
        setupCalendar();
    }

    public final void setupCalendar() {
        // Inflated without a parent, so the pop-up's own width and height settings decide the
        // size.
        calendarView = LayoutInflater.from(this).inflate(R.layout.pop_calendar, null);
        // Focusable, with a background drawable and outside touch enabled, so a tap outside or the
        // back key closes it.
        calendarPopup = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        calendarPopup.setBackgroundDrawable(new BitmapDrawable());
        calendarPopup.setTouchable(true);
        calendarPopup.setOutsideTouchable(true);
        calendar = calendarView.findViewById(R.id.cv_calendar_date);
        // The title shows year then month with Chinese unit characters, in the default locale.
        calendar.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy年MM月", Locale.getDefault())));
        calendar.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy年MM月", Locale.getDefault())));
        calendar.setSelectedDate(new Date());
        // Caps selection at today. Joda months run 1 to 12, so July (7) is passed as 6, the
        // zero-based month this calendar-day builder takes.
        calendar.state().edit().setMaximumDate(CalendarDay.from(new DateTime().getYear(), new DateTime().getMonthOfYear() - 1, new DateTime().getDayOfMonth())).commit();
        calendar.setSelectedDate(new Date());
        // In smart mode, days before this fixed lower bound cannot be picked.
        if (CommonUtils.isSmartMode(this)) calendar.state().edit().setMinimumDate(CalendarDay.from(2019, 3, 1)).commit();
        calendar.addDecorators(new CalendarDecorator(this), dayDecorators);

        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Hands the picked day to the presenter and closes the pop-up straight away. The
                // new data reaches the screen through the update callbacks.
                presenter.onDateChanged(date);
                calendarPopup.dismiss();
            }
        });
        calendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Paging to another month asks the presenter for that month's sleep types, which
                // can in turn mark days on the calendar.
                presenter.requestSleepType(date);
                Logger.print("+++++++++date+"+date.getDate().toString());

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the calendar item is handled here. Every item still goes on to the superclass.
        if (item.getItemId() == R.id.ac_toolbar_calendar) {
            Message message = Message.obtain();
            message.what = 1000;
            messageHandler.sendMessage(message);
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initView() {
        // Blank description and hidden axes, grid and legend leave only the stacked bars. The Y
        // minimum of 0 keeps bars rising from zero.
        sleepDurationChart.getDescription().setText("");
        sleepDurationChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        sleepDurationChart.setMaxVisibleValueCount(4);
        sleepDurationChart.setPinchZoom(false);
        sleepDurationChart.animateX(1500);
        sleepDurationChart.setDrawBarShadow(false);

        sleepDurationChart.setDrawGridBackground(false);
        AxisBase yAxisLeft = sleepDurationChart.getAxisLeft();
        AxisBase yAxisRight = sleepDurationChart.getAxisRight();
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setAxisMinimum(0.0F);
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setDrawAxisLine(false);
        sleepDurationChart.getLegend().setEnabled(false);

        XAxis xAxis = sleepDurationChart.getXAxis();

        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.parseColor("#53f1ff"));

        realtimeChart.getLegend().setEnabled(false);
        realtimeChart.getDescription().setText("");
        realtimeChart.setNoDataText(getResources().getString(R.string.empty_view_tip));
        realtimeChart.animateX(1500);
        // The line chart keeps bottom time labels and a left value axis, both in the same cyan as
        // the bar X axis. The right axis is off.
        XAxis xAxis2 = realtimeChart.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setTextColor(Color.parseColor("#53f1ff"));
        xAxis2.setDrawAxisLine(false);
        xAxis2.setDrawGridLines(false);
        YAxis yAxis2 = realtimeChart.getAxisLeft();
        yAxis2.setEnabled(true);
        yAxis2.setDrawAxisLine(false);
        yAxis2.setAxisMinimum(0.0F);
        yAxis2.setTextColor(Color.parseColor("#53f1ff"));
        YAxis yAxis1 = realtimeChart.getAxisRight();
        yAxis1.setEnabled(false);
        yAxis1.setDrawAxisLine(false);
        yAxis1.setAxisMinimum(0.0F);
        yAxis1.setDrawGridLines(false);

    }

    @Override
    public void init() {
        resetProgress();
        efficiencyLabel.setText("0%");
        endLabel.setText("");
        endTimeLabel.setText("");
        startLabel.setText("");
        startTimeLabel.setText("");
        deepDurationLabel.setText(getResources().getString(R.string.default_num2));
        shallowDurationLabel.setText(getResources().getString(R.string.default_num2));
        clearDurationLabel.setText(getResources().getString(R.string.default_num2));
        avgHeartLabel.setText("0");
        avgBreatheLabel.setText("0");
        turnoverTimesLabel.setText("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the siesta every time the screen comes back to the front, not only on first
        // creation.
        presenter.refreshSiesta();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog so it does not outlive the paused screen.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the screen is gone.
        presenter.close();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The toolbar menu is shared with other screens. Here every action but the calendar is
        // hidden.
        menu.findItem(R.id.ac_toolbar_share).setVisible(false);
        menu.findItem(R.id.ac_toolbar_reg).setVisible(false);
        menu.findItem(R.id.ac_toolbar_sbumit).setVisible(false);
        menu.findItem(R.id.ac_toolbar_more).setVisible(false);
        menu.findItem(R.id.ac_toolbar_calendar).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void updateSleepCharts(List<ArrayList<String>> dateTimes, List<List<Entry>> entries, List<String> labels, List<Integer> colors) {
        try {
            // Once the chart has data, it reuses data sets 0 to 2 in place, so entries then needs
            // at least three lists. Any exception, such as an index error, is only printed.
            if (realtimeChart.getData() != null && ((LineData) realtimeChart.getData()).getDataSetCount() > 0) {
                ((LineDataSet) ((LineData) realtimeChart.getData()).getDataSetByIndex(0)).setValues(entries.get(0));
                ((LineDataSet) ((LineData) realtimeChart.getData()).getDataSetByIndex(1)).setValues(entries.get(1));
                ((LineDataSet) ((LineData) realtimeChart.getData()).getDataSetByIndex(2)).setValues(entries.get(2));
                // A new formatter is made every time, so the X labels follow the latest times.
                realtimeChart.getXAxis().setValueFormatter(new DateAxisFormatter(realtimeChart, dateTimes.get(0)));
                ((LineData) realtimeChart.getData()).notifyDataChanged();
                // Both notifications are needed: LineData recomputes its bounds, then the chart
                // recomputes its axes, before the redraw.
                realtimeChart.notifyDataSetChanged();
                realtimeChart.animateX(1500);
                runOnUiThread(SiestaActivity.this::notifyLineChartUpdated);
            } else {
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                // First load: one styled data set per entry list, with the label and color at the
                // same index. labels and colors must be at least as long as entries.
                for (int i = 0; i < entries.size(); i++) {
                    LineDataSet dataSet = new LineDataSet(entries.get(i), labels.get(i));
                    styleLineDataSet(dataSet, colors.get(i));
                    dataSets.add(dataSet);
                }
                LineData data = new LineData(dataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Truncates to an integer, so 72.8 shows as "72".
                        return String.valueOf((int) value);
                    }
                });
                // Runs after the per-set styling, so it overrides the setDrawValues(true) there
                // and no point values are drawn.
                data.setDrawValues(false);

                realtimeChart.getXAxis().setValueFormatter(new DateAxisFormatter(realtimeChart, dateTimes.get(0)));
                realtimeChart.setData(data);
                realtimeChart.animateX(1500);
                runOnUiThread(SiestaActivity.this::notifyLineChartDataSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void notifyLineChartDataSet() {
        realtimeChart.invalidate();
    }

    @Override
    public void clearCharts() {
        // Clearing drops the data, so the next updateSleepCharts or updateBarChart takes the
        // first-load branch and rebuilds the data sets.
        sleepDurationChart.clear();
        realtimeChart.clear();
        runOnUiThread(this::refreshBarChart);
        runOnUiThread(this::refreshLineChart);
    }

    @Override
    public void showCalendar(List<DateTime> dateTimes) {
        Message message = Message.obtain();
        message.what = 1001;
        message.obj = dateTimes;
        messageHandler.sendMessage(message);
    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Clears the stored user data before leaving, so the login screen starts
                        // fresh.
                        presenter.clearUserData();
                        goToLoginScreen();
                    }
                });
    }

    @Override
    public void updateCalendarMarks(List<String> date) {
        try {
            // Looks the calendar up again in the pop-up view. This needs setupCalendar to have
            // inflated calendarView.
            calendar = calendarView.findViewById(R.id.cv_calendar_date);
            // Each call adds new decorators to the calendar.
            calendar.addDecorators(new SleepDateDecorator(this, date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<DateTime> list = presenter.loadDates();
            calendar.removeDecorator(new SleepDateDecorator(list, SiestaActivity.this));
            calendar.addDecorators(new MonthDecorator(list, SiestaActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void goToLoginScreen() {
        // Writes 2 under the "smart" preference key before leaving for login.
        SpUtils.putInt(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        // Clears the whole task, so the login screen becomes its only activity and back cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void updateAvgHeart(int rate) {
        // This and the following update methods may be called off the UI thread, so each posts its
        // view change with runOnUiThread.
        runOnUiThread(() -> setAvgHeart(rate));
    }

    @Override
    public void updateAvgBreathe(int breath) {
        runOnUiThread(() -> this.setAvgBreathe(breath));
    }

    @Override
    public void updateTurnoverTimes(int times) {
        runOnUiThread(() -> this.setTurnoverTimes(times));
    }

    @Override
    public void updateShallowDuration(int duration) {
        runOnUiThread(() -> setShallowDuration(duration));
    }

    @Override
    public void updateDeepDuration(int duration) {
        runOnUiThread(() -> setDeepDuration(duration));
    }

    @Override
    public void updateClearDuration(int duration) {
        runOnUiThread(() -> setClearDuration(duration));

    }

    @Override
    public void updateEfficiency(String efficiency) {
        runOnUiThread(() -> setEfficiency(efficiency));
    }

    @Override
    public void updateStartInfo(String time) {
        // The same time string goes to both the start label and the start time view, each posted
        // separately.
        try {
            runOnUiThread(() -> setStartLabel(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            runOnUiThread(() -> setStartTime(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateEndInfo(String time) {
        try {
            runOnUiThread(() -> setEndLabel(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            runOnUiThread(() -> setEndTime(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog with no message. hideLoading dismisses whatever dialog
        // DialogHelper currently holds.
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissCurrentDialog();
    }

    /**
     * Shared styling for each real-time line: thin line, no point circles, and a fill color
     * matching the line.
     */
    public final void styleLineDataSet(LineDataSet dataSet, int color) {
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawValues(true);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setValueTextSize(9f);
    }

    private void refreshBarChart() {
        sleepDurationChart.invalidate();
    }

    private void refreshLineChart() {
        realtimeChart.invalidate();
    }

    private void notifyLineChartUpdated() {
        realtimeChart.invalidate();
    }

    private void clearProgressBars() {
        clearProgress.setProgress(0);
        deepProgress.setProgress(0);
        shallowProgress.setProgress(0);
    }

    private void setClearProgress(int i) {
        clearProgress.setProgress(i);
    }

    private void setShallowProgress(int i) {
        shallowProgress.setProgress(i);
    }

    private void setDeepProgress(int i) {
        deepProgress.setProgress(i);
    }

    private void setEndLabel(String s) {
        endLabel.setText(s);
    }

    private void setEndTime(String s) {
        endTimeLabel.setText(s);
    }

    private void setStartLabel(String s) {
        startLabel.setText(s);
    }

    private void setStartTime(String s) {
        startTimeLabel.setText(s);
    }

    private void setEfficiency(String eff) {
        efficiencyLabel.setText(eff);
    }

    private void setClearDuration(int clearDuration) {
        // Turns minutes into hours and minutes with integer division and remainder. For example,
        // 135 gives 2, the hour unit, 15, the minute unit.
        clearDurationLabel.setText(clearDuration / 60 + getResources().getString(R.string.hour) + clearDuration % 60 + getResources().getString(R.string.minutes));
    }

    private void setDeepDuration(int deepDuration) {
        deepDurationLabel.setText(deepDuration / 60 + getResources().getString(R.string.hour) + deepDuration % 60 + getResources().getString(R.string.minutes));
    }

    private void setShallowDuration(int shallowDuration) {
        shallowDurationLabel.setText(shallowDuration / 60 + getResources().getString(R.string.hour) + shallowDuration % 60 + getResources().getString(R.string.minutes));
    }

    private void setTurnoverTimes(int times) {
        turnoverTimesLabel.setText(times + "");
    }

    private void setAvgBreathe(int avgB) {
        avgBreatheLabel.setText(avgB + "");
    }

    private void setAvgHeart(int avgH) {
        avgHeartLabel.setText(avgH + "");
    }

    /**
     * EventBus delivers on the main thread, and the event goes to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
        presenter.onMessageEvent(event);
    }

    @Override
    public void updateProgress(int deep, int shallow, int clear) {
        new Handler().postDelayed(() -> setClearProgress(clear), 100);
        new Handler().postDelayed(() -> setShallowProgress(shallow), 100);
        new Handler().postDelayed(() -> setDeepProgress(deep), 100);
    }

    @Override
    public void resetProgress() {
        // A zero delay still defers the reset until the current message finishes. When called from
        // init, that is after onCreate returns.
        new Handler().postDelayed(() -> clearProgressBars(), 0);
    }

    @Override
    public void updateBarChart(List<BarEntry> val1, List<BarEntry> val2, List<BarEntry> val3, List<BarEntry> val4, ArrayList<String> dateTimes) {
        try {


            // Reuses existing sets by index: 0 is clear (val3), 1 is shallow (val2), 2 is deep
            // (val1). This matches the order they are added in the first-load branch.
            if (sleepDurationChart.getData() != null && ((BarData) sleepDurationChart.getData()).getDataSetCount() > 0) {
                BarDataSet deepSet = (BarDataSet) ((BarData) sleepDurationChart.getData()).getDataSetByIndex(2);
                BarDataSet shallowSet = (BarDataSet) ((BarData) sleepDurationChart.getData()).getDataSetByIndex(1);
                BarDataSet clearSet = (BarDataSet) ((BarData) sleepDurationChart.getData()).getDataSetByIndex(0);
                clearSet.setValues(val3);
                shallowSet.setValues(val2);
                deepSet.setValues(val1);
                sleepDurationChart.animateX(1500);
                sleepDurationChart.getXAxis().setValueFormatter(new DateAxisFormatter(sleepDurationChart, dateTimes));
                ((BarData) sleepDurationChart.getData()).notifyDataChanged();
                sleepDurationChart.notifyDataSetChanged();
                sleepDurationChart.invalidate();
            } else {
                DataSet<BarEntry> deepSleepSet = new BarDataSet(val1, "");
                deepSleepSet.setColor(Color.parseColor("#e374ff"));
                DataSet<BarEntry> shallowSleepSet = new BarDataSet(val2, "");
                shallowSleepSet.setColor(Color.parseColor("#53f1ff"));
                DataSet<BarEntry> clearSleepSet = new BarDataSet(val3, "");
                clearSleepSet.setColor(Color.parseColor("#ffffff"));
                // Added as clear, shallow, deep. The update branch depends on this index order.
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(clearSleepSet);
                dataSets.add(shallowSleepSet);
                dataSets.add(deepSleepSet);
                BarData data = new BarData(dataSets);
                // Bars are wider than one X unit. When entries sit one unit apart, neighboring
                // bars meet with no gap.
                data.setBarWidth(1.05f);
                sleepDurationChart.getXAxis().setValueFormatter(new DateAxisFormatter(sleepDurationChart, dateTimes));
                sleepDurationChart.animateX(1500);
                sleepDurationChart.setData(data);
                sleepDurationChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDate(String date) {
        dateLabel.setText(date);
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the main screen is brought up, clearing anything above
        // it, if it is not already on top. Any error is only printed, and finish still runs.
        super.onBackPressed();
        try {
            if (!CommonUtils.isActivityOnTop(this, MainActivityOneGen.class)) {
                Intent intent = new Intent(this, MainActivityOneGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
