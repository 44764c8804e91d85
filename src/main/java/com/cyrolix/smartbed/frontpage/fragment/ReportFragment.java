/*
 * Runs the sleep report screen, which is a two-page pager with a day report and a month report. A
 * calendar popup picks the day and a month picker picks the month. Requests go through the
 * presenter, and its view callbacks keep each result and post it on the event bus for the child
 * pages. reportDate and currentMonth are state shared by the header label, the requests and the
 * event handlers. initViews sets reportDate to yesterday before it builds the calendar, which
 * parses it. Days with sleep data are stored in UserManager as a comma-separated string and are
 * redrawn as calendar decorators when the picker opens or a report list arrives.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.DataReportBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.CustomLoadingPopupView;
import com.cyrolix.smartbed.dialog.NightPrivacyTimingSetPopup;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.report.ReportMonthActivity;
import com.cyrolix.smartbed.report.SleepDiaryMonthActivity;
import com.cyrolix.smartbed.widget.NViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CalendarDecorator;
import unnamed.CloudLoveContract;
import unnamed.CommonUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import unnamed.DateHelper;
import unnamed.EventBus2;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.OnDatePickedCallback;
import unnamed.SpUtils;
import unnamed.EventMessage;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.DecoratorList;
import unnamed.UserManager;
import unnamed.ClickUtil;
import unnamed.MonthDecorator;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import unnamed.PickedDate;
import unnamed.PopupDialog;
import unnamed.SleepDateDecorator;
import unnamed.SleepPresenterImpl;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 日月报
 */
public class ReportFragment extends BaseMvpFragment<CloudLoveContract.CloudLovePresenter>
        implements CloudLoveContract.CloudLoveView {

    @BindView(R.id.llMonth)
    public LinearLayout llMonth;
    @BindView(R.id.ivDate)
    public ImageView ivDate;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.ivFresh)
    public ImageView ivFresh;
    @BindView(R.id.ivSetRest)
    public ImageView ivSetRest;
    @BindView(R.id.tvDay)
    public TextView tvDay;
    @BindView(R.id.vDay)
    public View vDay;
    @BindView(R.id.tvMonth)
    public TextView tvMonth;
    @BindView(R.id.vMonth)
    public View vMonth;
    @BindView(R.id.vpReport)
    public NViewPager vpReport;

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    // 日期选择弹出框
    public PopupWindow calendarPopup;

    // 弹出框布局
    public View calendarPopupView;

    // 日历控件
    public MaterialCalendarView calendarView;

    // 当前选择日期
    public String reportDate;

    // 当前选择月份
    public Date currentMonth;

    // 页面容器列表
    public List<Fragment> fragments;

    /**
     * Filled in initView before initViews runs; the month picker and the preference lookup in
     * initSelectedDate use it.
     */
    public Context context;

    // 当前展示的报告类型：0 日报，1 月报
    public int currentTab = 0;

    // 日页面
    public MainDialyFragment dayFragment;

    // 月页面
    public MainMonthFragment monthFragment;

    // 当前展示的日报事件数据
    public SleepDayV7 sleepDay;

    // 当前展示的月度报告数据
    public SleepMonthV7 sleepMonth;

    // 指示器列表，用于切换tab样式
    public ArrayList<View> tabIndicators;
    /**
     * Tab labels in pager order, day then month; selectTab restyles them by index alongside
     * tabIndicators.
     */
    public ArrayList<TextView> tabTitles;
    /**
     * Created anew by showLoading on each refresh tap and read by showSyncResult; stays null until
     * the first refresh, and showSyncResult then does nothing.
     */
    public CustomLoadingPopupView loadingPopup;
    /**
     * Grows across report-list callbacks without duplicates and is never cleared, so marks from
     * earlier months stay on the calendar.
     */
    public List<String> sleepDates;
    // 日历控件样式集合
    public final DecoratorList decoratorCollection = new DecoratorList();
    /**
     * Kept so the old instance can be removed before a new one is added; otherwise decorators
     * would pile up on each rebuild.
     */
    public SleepDateDecorator dayDecorator;
    public MonthDecorator monthDecorator;

    /**
     * 用户修改信息
     *
     * @param userInfoBean 用户信息
     */
    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {
        try {
            // A failure here is only printed, and the server lookup below still runs with whatever
            // user info is stored.
            UserManager.getInstance().setUserInfo(userInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-fetches the profile by phone; onUserInfoLoaded stores the result.
        presenter.requestUserInfo(UserManager.getInstance().getUserInfo().phone);
        Logger.debug("修改用户信息成功==========", "" + JsonUtils.toJson(userInfoBean));
        ToastUtils.show(getContext(), getResources().getString(R.string.serta_set_success));
    }

    /**
     * 监听Fragment打开状态
     */
    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Runs on every show, so the calendar and selected date follow whatever was stored or
        // loaded while the page was hidden.
        initSelectedDate();
    }

    /**
     * @param message 监听消息
     */
    @Override
    public void handleEvent(EventMessage message) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        switch (message.getCode()) {
            case 68://日报告消息
                SleepDayV7 sd = (SleepDayV7) message.getData();
                // Drops a day report for any date other than the one now selected, so a late reply
                // cannot overwrite the current view.
                if (!reportDate.equals(sd.getReportDate())) {
                    return;
                }
                sleepDay = sd;
                reportDate = sd.getReportDate();
                // Posted again under the same code onSleepDayLoaded uses, so the day page handles
                // both sources the same way.
                EventBus2.post(new EventMessage<>(41, sd));
                // Only a real report with a sleep time is recorded. The date is appended unless
                // the stored list already has it. A stored string shorter than 10 characters, the
                // length of one yyyy-MM-dd date, counts as empty.
                if (sd.is_show_sample == 0 && !TextUtils.isEmpty(sd.sleep_time)) {
                    String sd1 = UserManager.getInstance().getSleepDateString();
                    if (sd1 == null || sd1.length() < 10 || !sd1.contains(reportDate)) {
                        UserManager.getInstance().saveSleepDate(reportDate);
                    }
                }
                break;
            case 66:
                // The month activities get currentMonth formatted as a full yyyy-MM-dd string, not
                // just the month.
                String todayReport = format.format(currentMonth);
                Intent intent = new Intent();
                intent.setClass(getContext(), SleepDiaryMonthActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("obj", todayReport + "");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case 56:
                UserManager.getInstance().setShowMonthReport(true);
                String todayReports = format.format(currentMonth);
                Intent intent2 = new Intent();
                intent2.putExtra("todayReport", todayReports + "");
                // The message data is unboxed to int, so this case requires an Integer payload.
                intent2.putExtra("position", (int) message.getData());
                intent2.setClass(getContext(), ReportMonthActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int errorCode) {
        ToastUtils.showError(getContext(), errorMsg);
    }

    /**
     * Called from the pager's onPageSelected. sel must be 0 or 1, because the loop below indexes
     * both two-item tab lists.
     */
    public final void selectTab(int sel) {
        currentTab = sel;

        if (sel == 0) {
            // Dashes become dots for display, so yyyy-MM-dd shows as yyyy.MM.dd;
            // getSelectedDateString turns them back.
            tvDate.setText(reportDate.replace("-", "."));
            // Yesterday's date is the default report date, and the refresh and rest-time buttons
            // appear only while that date is shown.
            ivFresh.setVisibility(reportDate.equals(new DateTime().minusDays(1).toString("yyyy-MM-dd"))
                    ? View.VISIBLE : View.GONE);
            ivSetRest.setVisibility(reportDate.equals(new DateTime().minusDays(1).toString("yyyy-MM-dd"))
                    ? View.VISIBLE : View.GONE);
        } else {
            tvDate.setText(DateHelper.getInstance().formatTime(currentMonth.getTime(), "yyyy-MM").replace("-", "."));
            ivFresh.setVisibility(View.GONE);
            ivSetRest.setVisibility(View.GONE);
        }

        for (int i = 0; i < 2; ++i) {
            TextView tv = tabTitles.get(i);
            View iv = tabIndicators.get(i);

            if (sel == i) {
                iv.setVisibility(View.VISIBLE);
                tv.setTextColor(getResources().getColor(R.color.color_DFE4E7));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                iv.setVisibility(View.INVISIBLE);
                tv.setTextColor(getResources().getColor(R.color.color_8B9CA8));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        try {
            // The month report is fetched automatically only the first time the month tab is
            // shown. After that the flag stays false and month data comes from the month picker.
            if (currentTab == 1 && needAccountSync) {
                needAccountSync = false;
                // 获取账户睡眠月报告
                SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
                bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                bean.setDate(DateHelper.getInstance().formatTime(currentMonth.getTime(), "yyyy-MM"));
                bean.setCare_type(0);
                presenter.requestSleepPeriodAccountV7(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the calendar popup pages to another month. It requests that month's data for the
     * user, starting at the visible day.
     */
    public final void queryReportForDate(CalendarDay calendarDay) {
        DateTime firstDate = new DateTime();
        // Only when getMonth() returns 0 is the year taken as getYear() minus 1 with month 12.
        // Otherwise getYear() and getMonth() are used unchanged.
        if (calendarDay.getMonth() == 0) {
            firstDate = new DateTime(calendarDay.getYear() - 1, 12, calendarDay.getDay(), 0, 0, 0);
        } else {
            firstDate = new DateTime(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay(), 0, 0, 0);
        }

        Logger.info("=============decorator date3 =" + firstDate.toDate().toString());
        Logger.info("=============decorator date2 =" + firstDate.toString("yyyy-MM-dd"));
        // The third argument is always 1 from this fragment; the same value is passed in
        // initSelectedDate.
        presenter.requestMonthSleepByUser(UserManager.getInstance().getUserInfo().phone,
                firstDate.toString("yyyy-MM-dd"), 1);
    }

    /**
     * Shows the result 1.5 seconds after the call, then closes the popup at 3 seconds, so the
     * loading text stays readable.
     */
    public void showSyncResult(final int iconId, final String text) {
        if (loadingPopup == null) {
            return;
        }

        loadingPopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPopup.updateLoading(text, iconId, false);
            }
        }, 1500);

        loadingPopup.delayDismissWith(3000L, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Parses the stored comma-separated sleep dates into DateTime values and skips empty pieces
     * from stray commas. A null string or a bad entry ends parsing through the catch, and the
     * entries parsed before it are still returned.
     */
    public final List<DateTime> parseSleepDateList() {
        List<DateTime> dateBuilderList = new ArrayList<>();

        try {
            String[] date = UserManager.getInstance().getSleepDateString().split(",");
            for (String dd : date) {
                if (!TextUtils.isEmpty(dd)) {
                    DateTime builder = DateTime.parse(dd, DateTimeFormat.forPattern("yyyy-MM-dd"));
                    dateBuilderList.add(builder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateBuilderList;
    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sd, String reportDate) {
        // Reached after a manual refresh; showLoading has already created the popup this result is
        // written into.
        showSyncResult(R.mipmap.icon_load_success, getResources().getString(R.string.report_sync_success));
        sleepDay = sd;
        // 分发日报数据更新消息
        EventBus2.post(new EventMessage<>(48, sleepDay));
        if (sd.is_show_sample == 0 && !TextUtils.isEmpty(sd.sleep_time)) {
            String sd1 = UserManager.getInstance().getSleepDateString();
            // Uses the callback's reportDate argument rather than the field, so the date recorded
            // is the one the refresh was for.
            if (sd1 == null || sd1.length() < 10 || !sd1.contains(reportDate)) {
                UserManager.getInstance().saveSleepDate(reportDate);
            }
        }
    }

    /**
     * Returns the same stored dates as parseSleepDateList but as raw strings. A null stored value
     * gives an empty list through the catch.
     */
    public final List<String> getSleepDateStrings() {
        List<String> dateBuilderList = new ArrayList<>();

        try {

            String[] date = UserManager.getInstance().getSleepDateString().split(",");
            for (String dd : date) {
                if (!TextUtils.isEmpty(dd)) {

                    dateBuilderList.add(dd);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateBuilderList;
    }

    /**
     * Subtracts one day with a lenient Calendar, so day 0 rolls back to the last day of the
     * previous month; the first of a month yields the last day before it.
     */
    public final String getPreviousDay(final DateTime dateBuilder) {
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(dateBuilder.getMillis());
        currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH) - 1);
        // SimpleDateFormat without a locale uses the device default.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(currentDate.getTime());
    }

    public String getSelectedDateString() {
        // Reverses the display dots: yyyy.MM.dd gives yyyy-MM-dd in the day tab, and the month tab
        // gives only yyyy-MM.
        return tvDate.getText().toString().replace(".", "-");
    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reports) {
        if (sleepDates == null) {
            sleepDates = new ArrayList<>();
        }

        for (int i = 0; i < reports.size(); ++i) {
            ReportList rep = reports.get(i);
            // Only entries flagged as sleep dates are added, and any already present are skipped,
            // so repeated month loads do not duplicate them.
            if (rep.is_sleep_date && !sleepDates.contains(rep.everyday)) {
                sleepDates.add(rep.everyday);
            }
        }

        try {

            List<String> dateBuilders = getSleepDateStrings();
            List<DateTime> dateBuilderList = parseSleepDateList();
            // Old decorators are removed before new ones are added, or each load would stack
            // another layer of marks.
            if (dayDecorator != null) {
                calendarView.removeDecorator(dayDecorator);
            }
            if (monthDecorator != null) {
                calendarView.removeDecorator(monthDecorator);
            }
            // The day decorator gets both the server sleep dates and the locally stored strings.
            dayDecorator = new SleepDateDecorator(getContext(), sleepDates, dateBuilders);
            calendarView.addDecorators(dayDecorator);
            monthDecorator = new MonthDecorator(dateBuilderList, getContext());
            // The month decorator is told the current selection so it can style that day.
            monthDecorator.setSelectedDate(calendarView.getSelectedDate());
            calendarView.addDecorators(monthDecorator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the calendar popup once. It must run after reportDate is set, because the selection
     * below parses that value as yyyy-MM-dd.
     */
    public final void initCalendarPopup() {
        calendarPopupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_calendar_new, null);
        // A focusable popup with a background drawable, so touches outside close it.
        calendarPopup = new PopupWindow(calendarPopupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        calendarPopup.setBackgroundDrawable(new BitmapDrawable());
        calendarPopup.setTouchable(true);
        calendarPopup.setOutsideTouchable(true);


        // CalendarDay months are handled as zero-based in this code. Joda months are reduced by 1
        // when bounds are built, and onDayPicked adds 1 back.
        calendarView = calendarPopupView.findViewById(R.id.cv_calendar_date);
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy-MM", Locale.getDefault())));
        //设置可选日期范围
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(2019, 3, 1))
                .setMaximumDate(CalendarDay.from(new DateTime().minusDays(1).getYear(), new DateTime().minusDays(1).getMonthOfYear() - 1, new DateTime().minusDays(1).getDayOfMonth()))
                .commit();
        // 添加日历装饰器
        calendarView.addDecorators(new CalendarDecorator(getContext()), decoratorCollection);
        calendarView.setSelectedDate(DateTime.parse(reportDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());

        // 日期选择事件
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay calendar, boolean selected) {
                // The shared decorator set is told the new day and redrawn before the day is
                // loaded, so the highlight moves at once.
                decoratorCollection.setSelectedDay(calendar.getDate());
                calendarView.invalidateDecorators();
                onDayPicked(calendar);
                calendarPopup.dismiss();
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                queryReportForDate(date);
            }
        });
    }

    /**
     * Stays true until selectTab first shows the month tab, so the automatic month fetch happens
     * only once.
     */
    public boolean needAccountSync = true;

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // The presenter reports back through this fragment's view callbacks, such as
        // onSleepDayLoaded and onSleepMonthLoaded.
        return new SleepPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView, Bundle savedInstance) {
        // Kept in a field for later use by the month picker and preference lookup.
        context = getContext();
        initViews(rootView, savedInstance);
    }

    public void initViews(View view, Bundle savedInstanceState) {
        //状态栏适配
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        // The order of both lists must match the pager positions, 0 for day and 1 for month,
        // because selectTab indexes them by position.
        tabIndicators = new ArrayList<>();
        tabIndicators.add(vDay);
        tabIndicators.add(vMonth);

        tabTitles = new ArrayList<>();
        tabTitles.add(tvDay);
        tabTitles.add(tvMonth);

        fragments = new ArrayList<>(1);
        dayFragment = new MainDialyFragment();
        // Only the day page gets a back reference to this fragment; onResume sets it again after
        // recreation.
        dayFragment.setReportFragment(this);
        monthFragment = new MainMonthFragment();

        fragments.add(dayFragment);
        fragments.add(monthFragment);

        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments);
        vpReport.setNoScroll(false);
        vpReport.setAdapter(adapter);
        vpReport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit of 1 and only two pages, neither page is destroyed while switching tabs.
        vpReport.setOffscreenPageLimit(1);

        // The default report date is yesterday. It is saved so initSelectedDate finds a stored
        // value, and currentMonth is derived from the same string.
        reportDate = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        UserManager.getInstance().saveReportDate(reportDate);
        currentMonth = DateHelper.getInstance().parseDate(reportDate);
        initCalendarPopup();
        if (currentTab == 0) {
            tvDate.setText(reportDate.replace("-", "."));
        }
    }

    /**
     * Only in the day tab does the argument replace reportDate. In the month tab the request still
     * uses the current reportDate and ignores the date passed in.
     */
    public void requestSleepDay(String date) {
        try {
            if (currentTab == 0) {
                reportDate = date;
                tvDate.setText(reportDate.replace("-", "."));
            }

            // 获取日报告数据
            SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
            bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
            bean.setDate(reportDate);
            bean.setCare_type(0);
            presenter.requestSleepDayAccountV7(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleepMonth, String month) {
        // Code 49 carries the month data to the month page.
        this.sleepMonth = sleepMonth;
        // 分发月报数据更新消息
        EventBus2.post(new EventMessage<>(49, sleepMonth));
    }

    public void onDayPicked(CalendarDay calendar) {
        // getMonth() is shifted by 1 here before the DateTime is built.
        DateTime day = new DateTime(calendar.getYear(), calendar.getMonth() + 1, calendar.getDay(), 0, 0, 0);
        Logger.info("+++++" + calendar.getMonth() + "," + calendar.getDay());

        // The picked day becomes the selected date, is requested at once, shown in the header, and
        // saved so initSelectedDate restores it later.
        String pickedDate = day.toString("yyyy-MM-dd");
        reportDate = pickedDate;
        try {
            SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
            bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
            bean.setDate(reportDate);
            bean.setCare_type(0);
            presenter.requestSleepDayAccountV7(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets reportDate again and updates the header only while the day tab is active.
        updateDate(reportDate);

        // This visibility check uses calendar.getDate() directly, without the month shift applied
        // above.
        DateTime test = new DateTime(calendar.getDate());
        String curDate = test.toString("yyyy-MM-dd");
        // The buttons show only when the picked day is yesterday and the day tab is active.
        ivFresh.setVisibility(new DateTime().minusDays(1).toString("yyyy-MM-dd").equals(curDate)&&currentTab==0 ? View.VISIBLE : View.GONE);
        ivSetRest.setVisibility(new DateTime().minusDays(1).toString("yyyy-MM-dd").equals(curDate)&&currentTab==0 ? View.VISIBLE : View.GONE);

        // Saved so a later show restores this day when no day report has loaded yet.
        UserManager.getInstance().saveReportDate(reportDate);
    }

    /**
     * Lets other classes show or hide the refresh and rest-time buttons together.
     */
    public void setActionVisibility(int visibility) {
        ivFresh.setVisibility(visibility);
        ivSetRest.setVisibility(visibility);
    }

    /**
     * Always stores the date, but the header changes only in the day tab so the month label is not
     * overwritten.
     */
    public void updateDate(String date) {
        try {
            reportDate = date;
            if (currentTab == 0) {
                tvDate.setText(date.replace("-", "."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(String reportDate, int sync_num) {
        // Shows the failure in the loading popup opened by the refresh button, if there is one.
        showSyncResult(R.mipmap.icon_load_error, getResources().getString(R.string.report_sync_fail));
    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 sd, String reportDate) {
        Logger.debug("获取日报成功==========", "" + JsonUtils.toJson(sd));
        // Unlike event code 68, there is no check against the selected date here.
        sleepDay = sd;
        EventBus2.post(new EventMessage<>(41, sd));
        if (sd.is_show_sample == 0 && !TextUtils.isEmpty(sd.sleep_time)) {
            String sd1 = UserManager.getInstance().getSleepDateString();
            Logger.info("=============decorator now readed=" + sd1);
            // Records the callback's reportDate in the stored sleep-date list when it is not
            // already there, which later marks it on the calendar.
            if (sd1 == null || sd1.length() < 10 || !sd1.contains(reportDate)) {
                Logger.info("=============decorator date set=" + reportDate);
                UserManager.getInstance().saveSleepDate(reportDate);
            }
        }
    }

    @OnClick({R.id.ivDate, R.id.tvDate, R.id.ivFresh, R.id.ivSetRest, R.id.llDay, R.id.llMonth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDate:
            case R.id.tvDate:
                // Quick repeat taps are ignored so the picker does not open twice.
                if (ClickUtil.isFastClick()) return;
                if (currentTab == 0) {
                    showDatePicker();
                } else {
                    DateHelper.getInstance().showMonthPicker(context, currentMonth, new OnDatePickedCallback() {
                        @Override
                        public void onDatePicked(PickedDate pickedDate) {
                            // Changes the shared currentMonth object in place, so the header,
                            // month events and later requests all see the new month.
                            currentMonth.setTime(pickedDate.getTime());
                            String Months = DateHelper.getInstance().formatTime(pickedDate.getTime(), "yyyy-MM");
                            tvDate.setText(Months.replace("-", "."));
                            // 获取账户睡眠月报告
                            SleepDayAccountV7Bean bean = new SleepDayAccountV7Bean();
                            bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                            bean.setDate(Months);
                            bean.setCare_type(0);
                            presenter.requestSleepPeriodAccountV7(bean);
                        }
                    });
                }
                break;

            case R.id.ivFresh:
                try {
                    // The loading popup has to exist before the request, because
                    // onSleepDayRefreshed and onLoadFailed write their result into it.
                    showLoading();
                    Map<String, String> map = new HashMap<>();
                    map.put("user_account", UserManager.getInstance().getUserInfo().phone);
                    map.put("date", reportDate);
                    presenter.requestRefreshSleepData(UserManager.getInstance().getUserInfo().phone, reportDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ivSetRest:
                // Captured by the listener below, so the upload uses the user info as it was when
                // the dialog opened.
                UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
                new PopupDialog.PopupBuilder(getContext())
                        .setCancelable(Boolean.TRUE)
                        .setBackgroundColor(0xff172446)
                        .setDimEnabled(true)
                        .setTouchOutside(Boolean.FALSE)
                        .setContentView(new NightPrivacyTimingSetPopup(getContext(), 0, userInfo, new NightPrivacyTimingSetPopup.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(View view, String starTime, String endTime) {
                                // Only the confirm button uploads. Any other view passed to the
                                // listener is ignored.
                                if (view.getId() == R.id.tv_confirm) {
                                    Logger.debug("选择时间===", "starTime：" + starTime + " endTime:" + endTime);

                                    DataReportBean bean = new DataReportBean();
                                    bean.setUser_account(userInfo.phone);
                                    bean.setSleep_bed_time(starTime);
                                    bean.setSleep_wake_time(endTime);
                                    // Siesta times and both switches are copied from the stored
                                    // profile unchanged; only the night times come from the
                                    // dialog.
                                    bean.setSiesta_bed_time(CommonUtils.getShortTime(userInfo.siesta_bed_time, 1));
                                    bean.setSiesta_wake_time(CommonUtils.getShortTime(userInfo.siesta_wake_time, 2));
                                    bean.setSleep_switch(userInfo.sleep_switch);
                                    bean.setSiesta_switch(userInfo.siesta_switch);

                                    Logger.debug("打开参数====", "" + JsonUtils.toJson(bean));
                                    presenter.uploadDataReport(bean, requireContext());
                                }
                            }
                        }))
                        .show();


                break;
            case R.id.llDay:
                // currentTab is set directly because setCurrentItem on the page already shown does
                // not fire onPageSelected.
                currentTab = 0;
                vpReport.setCurrentItem(0);
                break;
            case R.id.llMonth:
                currentTab = 1;
                vpReport.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    public void showDatePicker() {
        // The popup opens centered over the activity window, and then its decorators are rebuilt
        // from the current sleep dates.
        calendarPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        try {
            List<String> dateBuilders = getSleepDateStrings();
            List<DateTime> dateBuilderList = parseSleepDateList();
            if (dayDecorator != null) {
                calendarView.removeDecorator(dayDecorator);
            }
            if (monthDecorator != null) {
                calendarView.removeDecorator(monthDecorator);
            }
            dayDecorator = new SleepDateDecorator(getContext(), sleepDates, dateBuilders);
            calendarView.addDecorators(dayDecorator);
            monthDecorator = new MonthDecorator(dateBuilderList, getContext());
            monthDecorator.setSelectedDate(calendarView.getSelectedDate());
            calendarView.addDecorators(monthDecorator);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoading() {
        // A new popup replaces any earlier one, so showSyncResult always updates the latest.
        loadingPopup = new CustomLoadingPopupView(getContext(), getResources().getString(R.string.report_sync), R.mipmap.icon_load_0, true);
        new PopupDialog.PopupBuilder(getContext())
                .setCancelable(Boolean.TRUE)
                .setBackgroundColor(0xff172446)
                .setTouchOutside(Boolean.FALSE)
                .setContentView(loadingPopup)
                .show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {
        // Called with the profile fetched in onUserInfoUpdated.
        UserManager.getInstance().setUserInfo(bean);
    }

    public void markCalendarDate(DateTime date) {
        try {
            // This is called with yesterday, the same upper bound set in initCalendarPopup.
            calendarView.state().edit()
                    .setMaximumDate(CalendarDay.from(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth()))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The calendar is moved to the chosen date and selects it.
     */
    public final void initSelectedDate() {
        // The date is chosen in this order: yesterday when nothing is stored, which is then
        // persisted; otherwise the last loaded day report; otherwise the stored date.
        if (TextUtils.isEmpty(UserManager.getInstance().getReportDate())) {
            reportDate = new DateTime().minusDays(1).toString("yyyy-MM-dd");
            UserManager.getInstance().saveReportDate(reportDate);
        } else if (sleepDay != null && !TextUtils.isEmpty(sleepDay.getReportDate())) {
            reportDate = sleepDay.getReportDate();
        } else {
            reportDate = UserManager.getInstance().getReportDate();
        }

        calendarView.setCurrentDate(DateTime.parse(reportDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        calendarView.setSelectedDate(DateTime.parse(reportDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        // The preference defaults to true when unset; when it is true, month data is requested
        // starting from the day before yesterday, the result of getPreviousDay applied to
        // yesterday.
        if ((boolean) SpUtils.get(context, "myself", true)) {
            DateTime dateBuilder = DateTime.now().minusDays(1);
            presenter.requestMonthSleepByUser(UserManager.getInstance().getUserInfo().phone, getPreviousDay(dateBuilder), 1);
        }

        try {
            // In the month tab the header is reset to currentMonth, because reportDate changes
            // above do not touch it.
            if (currentTab != 0) {
                tvDate.setText(DateHelper.getInstance().formatTime(currentMonth.getTime(), "yyyy-MM").replace("-", "."));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves the calendar's upper bound forward when the page is shown on a later day than when
        // it was built.
        markCalendarDate(new DateTime().minusDays(1));
    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {

    }

    @Override
    public void onResume() {
        // After recreation the pager restores its own child fragments, so the fields are pointed
        // at those instances instead of the ones made in initViews.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                makeFragmentTag(vpReport.getId(), 0));
        if (fragment != null) {
            dayFragment = ((MainDialyFragment) fragment);
            dayFragment.setReportFragment(this);
        }

        fragment = getChildFragmentManager().findFragmentByTag(
                makeFragmentTag(vpReport.getId(), 1));
        if (fragment != null) {
            monthFragment = ((MainMonthFragment) fragment);
        }
        super.onResume();
        // Reloads the selected day on every resume.
        if (!TextUtils.isEmpty(reportDate)) {

            requestSleepDay(reportDate);
        }
    }

    /**
     * Builds "android:switcher:" plus the pager id and page index, the tag form
     * FragmentPagerAdapter gives its pages.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }
}
