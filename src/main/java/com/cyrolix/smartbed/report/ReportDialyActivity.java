/*
 * Shows one day's sleep report on five swipeable fragment pages, with a tab strip and a pop-up
 * month calendar for picking another day. restoreState reads the starting page, date and report
 * from the intent, and outside self mode a CloudLoveBean saying whose data to show. initView
 * builds the tabs, pages and calendar, then either shows the passed report or requests the day.
 * The view callbacks close the loop: onSleepDayLoaded stores the report and posts it as event code
 * 41, and onReportListLoaded decorates the calendar's days. selectedDate, in yyyy-MM-dd form, is
 * the shared day that day requests, the calendar and the date label use.
 */
package com.cyrolix.smartbed.report;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthSleepInput;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayAccountV7Bean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.report.fragment.DailyAntiSnoreFragment;
import com.cyrolix.smartbed.report.fragment.DailyBreathFragment;
import com.cyrolix.smartbed.report.fragment.DailyHeartFragment;
import com.cyrolix.smartbed.report.fragment.DailyHrvFragment;
import com.cyrolix.smartbed.report.fragment.DailySleepFragment;
import com.cyrolix.smartbed.widget.NViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityNavigator;
import unnamed.CalendarDecorator;
import unnamed.CloudLoveContract;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.DecoratorList;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import unnamed.MonthDecorator;
import unnamed.SleepDateDecorator;
import unnamed.SleepPresenterImpl;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

public class ReportDialyActivity extends BaseMvpActivity<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    /**
     * Bound by ReportDialyActivity_ViewBinding, which also sets these fields back to null on
     * unbind.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tvDate)
    public TextView tvDate;

    /**
     * Tab N is label tvTabN plus underline vTabN; initView puts them at index N of tabTexts and
     * tabViews, matching page N of vpReport.
     */
    @BindView(R.id.tvTab0)
    public TextView tvTab0;
    @BindView(R.id.vTab0)
    public View vTab0;
    @BindView(R.id.tvTab1)
    public TextView tvTab1;
    @BindView(R.id.vTab1)
    public View vTab1;
    @BindView(R.id.tvTab2)
    public TextView tvTab2;
    @BindView(R.id.vTab2)
    public View vTab2;
    @BindView(R.id.tvTab3)
    public TextView tvTab3;
    @BindView(R.id.vTab3)
    public View vTab3;
    @BindView(R.id.tvTab4)
    public TextView tvTab4;
    @BindView(R.id.vTab4)
    public View vTab4;
    @BindView(R.id.vpReport)
    public NViewPager vpReport;

    /**
     * Index of the shown page, 0 to 4; set from the page extra and by tab clicks, and passed to
     * SleepInfoActivity by the tip button.
     */
    public int currentTab = 0;
    public ArrayList<TextView> tabTexts;
    public ArrayList<View> tabViews;
    /**
     * Day being shown, as yyyy-MM-dd; it drives the calendar selection, day requests and the date
     * label.
     */
    public String selectedDate = "";
    /**
     * From the isLove extra; picks the love calendar layout in initCalendarPopup.
     */
    public boolean isLove;
    /**
     * Last day report; null until the intent or onSleepDayLoaded supplies one.
     */
    public SleepDayV7 report;
    /**
     * Marks the day picked in the calendar; the date listener updates its day in place and
     * redraws.
     */
    public final DecoratorList selectedDecorator = new DecoratorList();
    public View popupView;
    public PopupWindow popupWindow;
    public MaterialCalendarView calendarView;
    /**
     * Whose data to show outside self mode, parsed from the obj extra; every care_type branch
     * reads it, so it must be non-null in that mode.
     */
    public CloudLoveBean loveBean;
    public DailySleepFragment sleepFragment;
    /**
     * When true, requests use the user's own phone and no loveBean is needed.
     */
    public boolean isSelfMode = true;
    /**
     * Lets onEventBusMessage ignore the first code-69 message.
     */
    public boolean skipFirstRefresh = false;
    /**
     * From the reportDate extra; when non-empty it wins over the stored report date, and it is
     * passed to the sleep fragment as showReportDate.
     */
    public String reportDate;

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleep, String date) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 sleep, String date) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }

    @Override
    public void onLoadFailed(String msg, int code) {

    }

    @Override
    public void onRequestFailed(String message, int action) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_dialy;
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        // Default day is the report date that onDateSelected stores in self mode; the extras below
        // may replace it.
        selectedDate = UserManager.getInstance().getReportDate();
        // A missing extras bundle throws here and is caught, leaving the defaults; if the report
        // extra fails to parse, the extras after it are skipped too.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("page"))
                currentTab = extras.getInt("page");
            if (extras.containsKey("report"))
                report = JsonUtils.fromJson(extras.getString("report"), SleepDayV7.class);
            if (extras.containsKey("reportDate")) {
                reportDate = extras.getString("reportDate");
                // An empty reportDate keeps the stored date.
                if (!TextUtils.isEmpty(reportDate))
                    selectedDate = reportDate;
            }
            if (extras.containsKey("isLove"))
                isLove = extras.getBoolean("isLove", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSelfMode = UserManager.getInstance().isSelf();

        Intent intents = getIntent();
        if (!isSelfMode) {
            if (null != intents)
                try {
                    // The obj extra holds the CloudLoveBean as a JSON string.
                    loveBean = JsonUtils.fromJson((String) intents.getSerializableExtra("obj"), CloudLoveBean.class);
                    Logger.d("==============bean=" + JsonUtils.toJson(loveBean) + isSelfMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Outside self mode the requestDate extra replaces any date chosen above, even a
            // reportDate.
            selectedDate = (String) intents.getSerializableExtra("requestDate");
        }
        // minus(1L) subtracts one millisecond, so this is effectively now; its month is requested
        // first.
        DateTime monthDate = DateTime.now().minus(1L);
        if (isSelfMode) {
            presenter.requestMonthSleepByUser(UserManager.getInstance().getUser().phone, monthDate.toString("yyyy-MM-dd"), 1);
        } else {
            requestSleepMonth(monthDate);
        }
        // Also requests the month before monthDate's; see requestMonthSleep for the month
        // conversion.
        requestMonthSleep(CalendarDay.from(monthDate.getYear(), monthDate.getMonthOfYear() - 1, monthDate.getDayOfMonth()));

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    /**
     * Caps the calendar at day d. Joda months run 1 to 12 while CalendarDay months here start at 0
     * (onDateSelected adds 1 back), hence the minus one. If initCalendarPopup has not set
     * calendarView yet, the failure is caught and printed.
     */
    public void setCalendarDate(final DateTime d) {
        try {
            CalendarDay maxCalendarDay = CalendarDay.from(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
            calendarView.state().edit().setMaximumDate(maxCalendarDay).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Only code 69 is handled. The first one after creation is swallowed. Each later one marks the
     * current report for refresh and reposts it as code 41, the same code onSleepDayLoaded posts.
     */
    @Override
    public void onEventBusMessage(EventMessage msg) {
        if (msg.getCode() == 69) {
            if (!skipFirstRefresh) {
                skipFirstRefresh = true;
                return;
            }
            // Nothing to refresh until report is set, from the intent or by onSleepDayLoaded.
            if (report == null)
                return;
            report.setNeedRefreshDayReport(true);
            EventBus2.post(new EventMessage<>(41, report));
        }
    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> reports) {
        // Keeps only entries flagged is_sleep_date, as day strings, for the unread-day decorator;
        // an empty list adds a decorator with no days.
        List<String> unreadr = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            ReportList rl = reports.get(i);
            if (rl.is_sleep_date)
                unreadr.add(rl.everyday);
        }
        Logger.d("=============decorator unread" + unreadr);
        refreshDecorators(unreadr, UserManager.getInstance().isSelf());
    }

    /**
     * Restyles every tab so only pos is highlighted: underline shown, bright color, bold text.
     * Other underlines become INVISIBLE, which keeps their space so labels don't shift. Needs the
     * lists filled by initView, and does not move the pager itself.
     */
    public final void selectTab(int pos) {
        int i = 0;
        currentTab = pos;
        int size = tabTexts.size();
        while (i < size) {
            TextView tab = tabTexts.get(i);
            View line = tabViews.get(i);
            if (pos == i) {
                line.setVisibility(View.VISIBLE);
                tab.setTextColor(getResources().getColor(R.color.color_DFE4E7));
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                line.setVisibility(View.INVISIBLE);
                tab.setTextColor(getResources().getColor(R.color.color_8B9CA8));
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            i++;
        }
    }

    /**
     * Requests data for the month before calendarDay's. Its 0-based month is used as Joda's
     * 1-based month, so March (month 2) gives the 1st of February of the same year.
     */
    public final void requestMonthSleep(CalendarDay calendarDay) {
        DateTime dt = null;
        // January is month 0, which Joda has no month for, so it maps to the 1st of month 12 of
        // the previous year.
        if (calendarDay.getMonth() == 0)
            dt = new DateTime(calendarDay.getYear() - 1, 12, 1, 0, 0, 0);
        else
            dt = new DateTime(calendarDay.getYear(), calendarDay.getMonth(), 1, 0, 0, 0);
        if (isSelfMode)
            presenter.requestMonthSleepByUser(UserManager.getInstance().getUser().phone, dt.toString("yyyy-MM-dd"), 1);
        else
            requestSleepMonth(dt);
    }

    /**
     * Opens the calendar centered over the window and moves both the visible month and the
     * selection to selectedDate. The parse is outside any try, so a selectedDate not in yyyy-MM-dd
     * form throws here.
     */
    public void showCalendarPopup() {
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        calendarView = popupView.findViewById(R.id.cv_calendar_date);
        calendarView.setCurrentDate(DateTime.parse(selectedDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        calendarView.setSelectedDate(DateTime.parse(selectedDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        // Self mode re-reads the stored read dates on each opening, so days read since the last
        // opening get MonthDecorator's marking.
        if (isSelfMode) {
            try {
                calendarView.removeDecorator(new SleepDateDecorator(loadReadDates(), this));
                calendarView.addDecorators(new MonthDecorator(loadReadDates(), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the comma-separated yyyy-MM-dd list from getReadDates. Empty pieces from doubled or
     * trailing commas are skipped. A null store or a malformed piece throws and is caught,
     * returning only the dates parsed before it.
     */
    public final List<DateTime> loadReadDates() {
        List<DateTime> dts = new ArrayList<>();
        try {
            String readed = UserManager.getInstance().getReadDates();
            Logger.d("=============decorator readed msg=" + readed);
            String[] array = readed.split(",");
            for (String s : array) {
                if (!TextUtils.isEmpty(s))
                    dts.add(DateTime.parse(s, DateTimeFormat.forPattern("yyyy-MM-dd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("=============decorator readed=" + dts);
        return dts;
    }

    /**
     * Builds the month request from loveBean, which must be non-null. care_type 1 and 3 ask by the
     * cared-for care_account; 2 asks by the user's own phone plus care_device_id and
     * care_bed_side. Any other value sends an input with none of these fields set.
     */
    public final void requestSleepMonth(DateTime date) {
        int care_type = loveBean.care_type;
        MonthSleepInput m = new MonthSleepInput();
        if (care_type == 1) {
            m.setUser_account(loveBean.care_account);
            m.setDate(date.toString("yyyy-MM-dd"));
            m.setSleep_type(1);
            m.setCare_type(loveBean.care_type);
        } else if (care_type == 2) {
            m.setUser_account(UserManager.getInstance().getUser().phone);
            m.setDate(date.toString("yyyy-MM-dd"));
            m.setSleep_type(1);
            m.setCare_type(loveBean.care_type);
            m.setCare_device_id(loveBean.care_device_id);
            m.setCare_bed_side(loveBean.care_bed_side);

        } else if (care_type == 3) {
            m.setUser_account(loveBean.care_account);
            m.setDate(date.toString("yyyy-MM-dd"));
            m.setSleep_type(1);
            m.setCare_type(loveBean.care_type);
        }
        presenter.requestMonthSleep(m);
    }

    /**
     * Adds an unread-day decorator for unreadr to the popup calendar; in self mode it also redoes
     * the read-date decorators, as showCalendarPopup does. Separate try blocks keep a failure in
     * the first step from skipping the second. Relies on popupView from initCalendarPopup.
     */
    public final void refreshDecorators(List<String> unreadr, boolean isSelf) {
        if (isSelf) {
            try {
                calendarView = popupView.findViewById(R.id.cv_calendar_date);
                if (isSelf) {
                    calendarView.addDecorators(new SleepDateDecorator(this, unreadr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                calendarView.removeDecorator(new SleepDateDecorator(loadReadDates(), this));
                calendarView.addDecorators(new MonthDecorator(loadReadDates(), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                calendarView = popupView.findViewById(R.id.cv_calendar_date);
                calendarView.addDecorators(new SleepDateDecorator(this, unreadr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        // SleepPresenterImpl receives this activity as its CloudLoveView.
        return new SleepPresenterImpl(this);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean body) {

    }

    /**
     * Builds the calendar popup; showCalendarPopup, refreshDecorators and setCalendarDate use its
     * popupView and calendarView afterwards. The last PopupWindow argument makes it focusable.
     */
    public final void initCalendarPopup() {
        if (isLove) {
            popupView = LayoutInflater.from(baseContext).inflate(R.layout.pop_calendar_love, null);
        } else {
            popupView = LayoutInflater.from(this).inflate(R.layout.pop_calendar_new, null);
        }
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a PopupWindow only closes on an outside touch when it has a
        // background, hence the empty drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        calendarView = popupView.findViewById(R.id.cv_calendar_date);
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy-MM", Locale.getDefault())));

        CalendarDay minCalendarDay = CalendarDay.from(2019, 3, 1);
        // The latest pickable day is yesterday, with its month shifted down by one for
        // CalendarDay's 0-based months.
        CalendarDay maxCalendarDay = CalendarDay.from(new DateTime().minusDays(1).getYear(), new DateTime().minusDays(1).getMonthOfYear() - 1, new DateTime().minusDays(1).getDayOfMonth());
        calendarView.state().edit().setMinimumDate(minCalendarDay).setMaximumDate(maxCalendarDay).commit();

        // selectedDecorator is added once here, and afterwards only updated in place.
        calendarView.addDecorators(new CalendarDecorator(this), selectedDecorator);
        calendarView.setSelectedDate(DateTime.parse(selectedDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Moves the selection mark, redraws the decorators so it shows, loads the picked
                // day, then closes the popup.
                getSelectedDecorator(ReportDialyActivity.this).setSelectedDay(date.getDate());
                getCalendarView(ReportDialyActivity.this).invalidateDecorators();
                ReportDialyActivity.this.onDateSelected(date);
                PopupWindow popup = getPopupWindow(ReportDialyActivity.this);
                popup.dismiss();
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Logger.d("=============decorator date = " + date.toString());
                // Paging the calendar goes through requestMonthSleep, which asks for the month
                // before date's.
                requestMonthOf(ReportDialyActivity.this, date);
            }
        });
    }

    /**
     * Adds 1 to CalendarDay's 0-based month for Joda, stores the day as selectedDate in yyyy-MM-dd
     * form, requests it and updates the label.
     */
    public void onDateSelected(CalendarDay date) {
        AbstractDateTime q = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);
        Logger.d("+++++" + date.getMonth() + "," + date.getDay());
        String year = q.toString("yyyy-MM-dd");
        selectedDate = year;
        SleepDayAccountV7Bean s = new SleepDayAccountV7Bean();
        // Self mode asks by the user's own phone with care_type 0; the care branches mirror
        // initView's, and any other care_type sends no account or date.
        if (isSelfMode) {
            s.setUser_account(UserManager.getInstance().getUser().phone);
            s.setDate(year);
            s.setCare_type(0);
        } else {
            int care_type = loveBean.care_type;
            if (care_type == 1) {
                s.setUser_account(loveBean.care_account);
                s.setDate(selectedDate);
                s.setCare_type(1);
            } else if (care_type == 2) {
                s.setUser_account(UserManager.getInstance().getUser().phone);
                s.setCare_device_id(loveBean.care_device_id);
                s.setCare_bed_side(loveBean.care_bed_side);
                s.setDate(selectedDate);
                s.setCare_type(2);
            } else if (care_type == 3) {
                s.setUser_account(UserManager.getInstance().getUser().phone);
                s.setDate(selectedDate);
                s.setCare_type(3);
            }
        }
        presenter.requestSleepDayAccountV7(s);
        // Only self mode stores the day, and restoreState reopens on it next time.
        if (isSelfMode) {
            UserManager.getInstance().setReportDate(selectedDate);
        }
        try {
            // The label shows the day with dots, as yyyy.MM.dd.
            tvDate.setText(year.replace("-", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.applyFakeStatusBar(this, mFakeStatusBar);
        // Tabs and fragments are added in the same order, so index N of each list refers to tab N.
        tabViews = new ArrayList<>();
        tabViews.add(vTab0);
        tabViews.add(vTab1);
        tabViews.add(vTab2);
        tabViews.add(vTab3);
        tabViews.add(vTab4);
        tabTexts = new ArrayList<>();
        tabTexts.add(tvTab0);
        tabTexts.add(tvTab1);
        tabTexts.add(tvTab2);
        tabTexts.add(tvTab3);
        tabTexts.add(tvTab4);
        List<Fragment> fragments = new ArrayList<>(5);
        sleepFragment = new DailySleepFragment();
        Bundle b = new Bundle();
        // reportDate may be null; the fragment receives it unchanged.
        b.putString("showReportDate", reportDate);
        sleepFragment.setArguments(b);
        fragments.add(sleepFragment);
        fragments.add(new DailyAntiSnoreFragment());
        fragments.add(new DailyHrvFragment());
        fragments.add(new DailyHeartFragment());
        fragments.add(new DailyBreathFragment());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        vpReport.setAdapter(adapter);
        // Both swipes and setCurrentItem calls restyle the tabs through selectTab.
        vpReport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTabOf(ReportDialyActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 5 exceeds the four other pages, so no fragment is torn down while swiping.
        vpReport.setOffscreenPageLimit(5);
        vpReport.setCurrentItem(currentTab);

        initCalendarPopup();
        SleepDayAccountV7Bean s = new SleepDayAccountV7Bean();
        if (isSelfMode) {
            // Self mode shows the report passed in the intent and fetches nothing here.
            // onSleepDayLoaded ignores a null report.
            onSleepDayLoaded(report, selectedDate);
        } else {
            // Outside self mode the day is always requested, built from loveBean's care_type as in
            // onDateSelected.
            int care_type = loveBean.care_type;
            if (care_type == 1) {
                s.setUser_account(loveBean.care_account);
                s.setDate(selectedDate);
                s.setCare_type(1);
            } else if (care_type == 2) {
                s.setUser_account(UserManager.getInstance().getUser().phone);
                s.setCare_device_id(loveBean.care_device_id);
                s.setCare_bed_side(loveBean.care_bed_side);
                s.setDate(selectedDate);
                s.setCare_type(2);
            } else if (care_type == 3) {
                s.setUser_account(UserManager.getInstance().getUser().phone);
                s.setDate(selectedDate);
                s.setCare_type(3);
            }
            presenter.requestSleepDayAccountV7(s);
        }

        try {
            // Prefers reportDate for the label; a null selectedDate throws inside the try and
            // leaves the label as it was.
            if (!TextUtils.isEmpty(reportDate)) {
                tvDate.setText(reportDate.replace("-", "."));
            } else {
                tvDate.setText(selectedDate.replace("-", "."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab clicks set currentTab and move the pager, whose page listener then restyles the tabs.
     * ivTip passes currentTab to SleepInfoActivity as a string.
     */
    @OnClick({R.id.ivBack, R.id.tvDate, R.id.ivTip, R.id.ivDate, R.id.llTab0, R.id.llTab1, R.id.llTab2, R.id.llTab3, R.id.llTab4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDate:
            case R.id.ivDate:
                showCalendarPopup();
                break;
            case R.id.llTab0:
                currentTab = 0;
                vpReport.setCurrentItem(0);
                break;
            case R.id.llTab1:
                currentTab = 1;
                vpReport.setCurrentItem(1);
                break;
            case R.id.llTab2:
                currentTab = 2;
                vpReport.setCurrentItem(2);
                break;
            case R.id.llTab3:
                currentTab = 3;
                vpReport.setCurrentItem(3);
                break;
            case R.id.llTab4:
                currentTab = 4;
                vpReport.setCurrentItem(4);
                break;
            case R.id.ivTip:
                ActivityNavigator.start(this, SleepInfoActivity.class, String.valueOf(currentTab));
                break;
            default:
                break;
        }
    }

    /**
     * Stores a non-null report, stamps it with selectedDate rather than date, and posts it as
     * event code 41 with the refresh flag set. In self mode a real report (is_show_sample 0 with a
     * sleep_time) also marks date as read.
     */
    @Override
    public void onSleepDayLoaded(SleepDayV7 report, String date) {
        if (null == report)
            return;
        this.report = report;
        report.setReportDate(selectedDate);
        report.setNeedRefreshDayReport(true);
        EventBus2.post(new EventMessage<>(41, report));
        if (UserManager.getInstance().isSelf()) {
            if (report.is_show_sample == 0 && !TextUtils.isEmpty(report.sleep_time)) {
                String readed = UserManager.getInstance().getReadDates();
                Logger.d("=============decorator now readed=" + readed);
                // A stored string shorter than 10 characters, the length of one yyyy-MM-dd, cannot
                // hold a full date, so date is added; otherwise it is added only if not already
                // present.
                if (null == readed || readed.length() < 10 || !readed.contains(date)) {
                    Logger.d("=============decorator date set=" + date);
                    UserManager.getInstance().addReadDate(date);
                }
            }
        }
    }

    /**
     * The anonymous listeners in initView and initCalendarPopup call these static accessors.
     */
    public static void selectTabOf(ReportDialyActivity activity, int pos) {
        activity.selectTab(pos);
    }

    public static DecoratorList getSelectedDecorator(ReportDialyActivity activity) {
        return activity.selectedDecorator;
    }

    public static MaterialCalendarView getCalendarView(ReportDialyActivity activity) {
        return activity.calendarView;
    }

    public static PopupWindow getPopupWindow(ReportDialyActivity activity) {
        return activity.popupWindow;
    }

    public static void requestMonthOf(ReportDialyActivity activity, CalendarDay calendarDay) {
        activity.requestMonthSleep(calendarDay);
    }

}
