/*
 * Shows sleep reports on a day page and a month page for the account or device described by a
 * CloudLoveBean, which arrives as JSON in the launching intent. initView builds the two-page
 * pager, fixes the day to yesterday and builds the calendar popup, then asks the presenter for
 * yesterday's day report and its month. Presenter callbacks feed results back: day and month data
 * are cached and posted on the event bus, and the report list marks sleep days on the calendar.
 * Each request is shaped by cloudLoveBean.care_type, so the bean must be set before initView runs.
 * Event messages 55 and 57 open the full day or month report screens.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cyrolix.smartbed.bean.SleepMonthSp;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.fragment.CloudLoveReportDialyFragment;
import com.cyrolix.smartbed.bed.fragment.CloudLoveReportMonthFragment;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.report.ReportDialyActivity;
import com.cyrolix.smartbed.report.ReportMonthActivity;
import com.cyrolix.smartbed.widget.NViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.CalendarDecorator;
import unnamed.CloudLoveContract;
import org.joda.time.format.DateTimeFormat;
import unnamed.DateHelper;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import unnamed.DecoratorList;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import unnamed.OnDatePickedCallback;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import unnamed.PickedDate;
import unnamed.SleepDateDecorator;
import unnamed.SleepPresenterImpl;
import unnamed.StatusBarUtils;
import unnamed.UserManager;
import unnamed.ClickUtil;

/*************************************************************************************
 * <p>
 * 爱心访客 - 预览睡眠报告
 *
 * <p>
 **************************************************************************************/
public class CloudLoveReportPreviewActivity extends BaseMvpActivity<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {

    /**
     * Top bar, made transparent in initView so the fake status bar and header blend.
     */
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    /**
     * Title of the day tab; index 0 in tabTitles.
     */
    @BindView(R.id.tvDay)
    public TextView tvDay;
    /**
     * Underline of the day tab; index 0 in tabViews, shown only while page 0 is selected.
     */
    @BindView(R.id.vDay)
    public View vDay;
    @BindView(R.id.tvMonth)
    public TextView tvMonth;
    @BindView(R.id.vMonth)
    public View vMonth;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.ivDate)
    public ImageView ivDate;
    /**
     * Two-page pager whose page index is the same 0/1 used by currentTab, tabViews and tabTitles.
     */
    @BindView(R.id.vpReport)
    public NViewPager vpReport;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.llMonth)
    public LinearLayout llMonth;
    /**
     * 0 while the day page is selected and 1 for the month page; decides what tvDate shows and
     * what a date click opens.
     */
    public int currentTab = 0;
    /**
     * Tab underlines, filled in initView in page order; switchTab indexes this list by position.
     */
    public ArrayList<View> tabViews;
    public ArrayList<TextView> tabTitles;
    /**
     * Day being shown, as yyyy-MM-dd; set to yesterday in initView and replaced when a day is
     * picked in the popup.
     */
    public String requestDate;
    /**
     * Last day report from onSleepDayLoaded.
     */
    public SleepDayV7 sleepDay;
    public boolean reportLoaded = false;


    /**
     * Inflated popup layout; it holds the calendar view, so initCalendarPopup must run before
     * showCalendarPopup or decorateCalendar.
     */
    public View popupView;
    public PopupWindow popupWindow;
    public MaterialCalendarView calendarView;
    /**
     * Shared decorator that tracks the day picked in the popup; it is added to the calendar once
     * and then invalidated on each pick.
     */
    public final DecoratorList dateDecorators = new DecoratorList();
    /**
     * Month shown on the month page. The month picker changes it in place with setTime, so every
     * reader sees the same changed object.
     */
    public Date selectedDate;

    /**
     * Parsed from the intent's "obj" extra; care_type picks which account, device and bed-side
     * fields go into each request.
     */
    public CloudLoveBean cloudLoveBean;

    /**
     * 按 key 排序，拼接值非空的参数
     **/
    public static String mapToSortedString(Map<String, Object> map) {
        // Keys are copied into an array and sorted so the output order does not depend on the
        // map's order. A value whose trimmed text is empty is skipped, but the comma after its
        // slot is still written unless it is the last key. For example, a=" 1 ", b="", c="3" gives
        // "a:1,,c:3". A null value is printed as "null", since String.valueOf(null) returns that
        // text.
        Set<String> keySet = map.keySet();
        String[] keys = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (String.valueOf(map.get(keys[i])).trim().length() > 0) {
                builder.append(keys[i]);
                builder.append(":");
                builder.append(String.valueOf(map.get(keys[i])).trim());
            }
            if (i != keys.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_love_report_preview;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs before initView. It reads the care target from the intent so later requests can use it.
     * If there is no intent, cloudLoveBean stays null and the later request builders will fail on
     * care_type.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        reportLoaded = false;
        try {
            Intent it = getIntent();
            if (it != null) {
                // The extra is read as Serializable and cast to String, so it must be a JSON
                // string.
                String obj2 = (String) it.getSerializableExtra("obj");
                cloudLoveBean = JsonUtils.fromJson(obj2, CloudLoveBean.class);
                // This date is later overwritten in initView, so it only lasts until the view is
                // set up.
                requestDate = cloudLoveBean.date;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarHeight(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        // Both lists are filled in page order: index 0 is the day page and 1 is the month page.
        // switchTab loops over exactly two entries of each.
        tabViews = new ArrayList<>();
        tabViews.add(vDay);
        tabViews.add(vMonth);

        tabTitles = new ArrayList<>();
        tabTitles.add(tvDay);
        tabTitles.add(tvMonth);
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new CloudLoveReportDialyFragment());
        fragments.add(new CloudLoveReportMonthFragment());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        // Swiping is allowed. Each page change goes through onPageSelected to switchTab, which
        // also keeps currentTab in step.
        vpReport.setNoScroll(false);
        vpReport.setAdapter(adapter);
        vpReport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switchTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With two pages and a limit of 1, the page that is not shown is kept alive instead of
        // being rebuilt.
        vpReport.setOffscreenPageLimit(1);

        // Replaces the date read from the intent, so the day tab always opens on yesterday.
        // selectedDate is parsed from the same string so both tabs start on the same month.
        requestDate = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        // Stores yesterday's date in UserManager so code outside this screen can read it.
        UserManager.getInstance().saveRequestDate(requestDate);
        selectedDate = DateHelper.getInstance().parseDate(requestDate);


        // The order matters. initCalendarPopup parses requestDate, so requestDate must be set
        // first, and requestDaySleep changes the calendar's bounds, so the popup must be built
        // before it.
        initCalendarPopup();
        requestDaySleep();
    }

    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }

    /**
     * Shows a yyyy-MM-dd date as yyyy.MM.dd; any exception, for example a null date, is caught and
     * printed.
     */
    public void setDateText(String date) {
        try {
            tvDate.setText(date.replace("-", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only lowers the calendar's selectable upper bound to the given day and does not select
     * it. Joda months are 1-based and CalendarDay's are 0-based, so month 3 (March) is passed as
     * 2.
     */
    public void selectCalendarDay(DateTime dateTime) {
        try {
            calendarView.state().edit()//
                    .setMaximumDate(CalendarDay.from(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // Codes other than 55 and 57 are ignored.
        switch (message.getCode()) {
            case 55:
                UserManager.getInstance().setNeedRefresh(false);
                // Opens the day report screen with the page number sent in the message and the
                // current care target and day. The data is unboxed from Integer, so it must not be
                // null. CLEAR_TOP reuses an instance already on the stack.
                Intent intent = new Intent(this, ReportDialyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("page", (Integer) message.getData());
                bundle.putString("obj", JsonUtils.toJson(cloudLoveBean));
                bundle.putString("requestDate", requestDate);
                bundle.putBoolean("isLove", true);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 57:
                UserManager.getInstance().setNeedRefresh(false);
                // Sends the month page's selectedDate, formatted in the default locale, together
                // with the position from the message, to the month report screen.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String todayReport = dateFormat.format(selectedDate);
                Intent it = new Intent();
                Logger.log("1====================todayReport" + todayReport);
                it.putExtra("todayReport", todayReport + "");
                it.putExtra("position", (int) message.getData());
                it.putExtra("obj", JsonUtils.toJson(cloudLoveBean));
                it.setClass(this, ReportMonthActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * 在日历上标记有睡眠数据的日期
     **/
    public final void decorateCalendar(List<String> mLists) {
        // The calendar is looked up again from popupView, so this only works after
        // initCalendarPopup. Each call adds another SleepDateDecorator; earlier ones are not
        // removed. Any failure is caught and printed.
        try {
            calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_calendar_date);
            calendarView.addDecorator(new SleepDateDecorator(this, mLists));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(String error, int errorCode) {

    }

    @Override
    public void onLoadFailed(String toast, int errorCode) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo manPageInfo) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> articles) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> mReportList) {
        // Keeps only the days flagged as sleep days and passes their date strings to the calendar.
        // An empty result still adds a decorator, which marks nothing.
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < mReportList.size(); i++) {
            ReportList mBean = mReportList.get(i);
            if (mBean.is_sleep_date) {
                mList.add(mBean.everyday);
            }
        }
        Logger.log("=============decorator unread" + mList);
        decorateCalendar(mList);
    }

    /**
     * True until the month page is first selected; switchTab then sends the month request once.
     * Later month changes come only from the month picker.
     */
    public boolean monthNotFetched = true;

    /**
     * Shows the popup centered over the whole window and selects requestDate again, so reopening
     * it shows the last picked day.
     */
    public void showCalendarPopup() {
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_calendar_date);
        calendarView.setSelectedDate(DateTime.parse(requestDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
    }


    @OnClick({R.id.tvDate, R.id.ivDate, R.id.llDay, R.id.llMonth, R.id.iv_back})
    public void onViewClicked(View view) {
        // Back finishes the screen. The date text and icon open a picker that depends on the tab,
        // and the two tab headers switch pages.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivDate:
            case R.id.tvDate:
                // Repeated quick taps are dropped so the popup or picker is not opened twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (currentTab == 0) {
                    showCalendarPopup();
                } else {
                    DateHelper.getInstance().showDatePicker(baseContext, selectedDate, new OnDatePickedCallback() {
                        @Override
                        public void onDatePicked(PickedDate date) {
                            // The picked month is written into the shared selectedDate, so the
                            // month title, later switchTab calls and event 57 all use it.
                            selectedDate.setTime(date.getTime());
                            String mChooseTitleDate = DateHelper.getInstance().formatTime(date.getTime(), "yyyy-MM");
                            tvDate.setText(mChooseTitleDate.replace("-", "."));
                            SleepDayAccountV7Bean sleepDayAccountV7Bean = new SleepDayAccountV7Bean();
                            // The period request uses yyyy-MM. Type 1 asks by care_account; types
                            // 2 and 3 use the signed-in user's phone, and type 2 also adds the
                            // device id and bed side. Any other type sends a bean with no fields
                            // set.
                            int care_type = cloudLoveBean.care_type;
                            switch (care_type) {
                                case 1:
                                    sleepDayAccountV7Bean.setUser_account(cloudLoveBean.care_account);
                                    sleepDayAccountV7Bean.setDate(mChooseTitleDate);
                                    sleepDayAccountV7Bean.setCare_type(1);
                                    break;
                                case 2:
                                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                                    sleepDayAccountV7Bean.setCare_device_id(cloudLoveBean.care_device_id);
                                    sleepDayAccountV7Bean.setCare_bed_side(cloudLoveBean.care_bed_side);
                                    sleepDayAccountV7Bean.setDate(mChooseTitleDate);
                                    sleepDayAccountV7Bean.setCare_type(2);
                                    break;
                                case 3:
                                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                                    sleepDayAccountV7Bean.setDate(mChooseTitleDate);
                                    sleepDayAccountV7Bean.setCare_type(3);
                                    break;
                            }
                            Logger.log("2===============month" + sleepDayAccountV7Bean);
                            presenter.requestSleepPeriodAccountV7(sleepDayAccountV7Bean);
                        }
                    });
                }
                break;
            case R.id.llDay:
                // currentTab is set here as well. setCurrentItem calls onPageSelected only when
                // the page actually changes, so a tap on the tab already shown does not run
                // switchTab.
                currentTab = 0;
                vpReport.setCurrentItem(0);
                break;
            case R.id.llMonth:
                currentTab = 1;
                vpReport.setCurrentItem(1);
                break;
        }

    }

    public void onDayPicked(CalendarDay date) {
        // CalendarDay months are 0-based, so 1 is added for Joda. A pick with getMonth() 0 becomes
        // month 01.
        final AbstractDateTime time = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);

        Logger.log("+++++" + date.getMonth() + "," + date.getDay());
        // Only requestDate changes; selectedDate is left as it was, so the month page keeps its
        // own month.
        requestDate = time.toString("yyyy-MM-dd");
        try {
            SleepDayAccountV7Bean sleepDayAccountV7Bean = new SleepDayAccountV7Bean();
            Map<String, Object> map = new HashMap<>();
            int care_type = cloudLoveBean.care_type;
            // Same care_type rules as the other day requests, using the full yyyy-MM-dd day. An
            // unknown type sends an empty bean.
            switch (care_type) {
                case 1:
                    sleepDayAccountV7Bean.setUser_account(cloudLoveBean.care_account);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(1);
                    break;
                case 2:
                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                    sleepDayAccountV7Bean.setCare_device_id(cloudLoveBean.care_device_id);
                    sleepDayAccountV7Bean.setCare_bed_side(cloudLoveBean.care_bed_side);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(2);
                    break;
                case 3:
                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(3);
                    break;
            }
            presenter.requestSleepDayAccountV7(sleepDayAccountV7Bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building or sending the request threw, so the title always shows the picked
        // day.
        setDateText(requestDate);
    }

    public final void requestDaySleep() {
        // Asks for the month that contains yesterday, so on the first day of a month the previous
        // month is requested.
        requestMonthSleep(DateTime.now().minusDays(1));
        try {
            if (currentTab == 0) {
                // On the first call from initView currentTab is 0, so this shows yesterday's day.
                tvDate.setText(requestDate.replace("-", "."));
            } else {
                String mChooseTitleDate = DateHelper.getInstance().formatTime(selectedDate.getTime(), "yyyy-MM");
                tvDate.setText(mChooseTitleDate.replace("-", "."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The calendar's upper bound is set to yesterday again. By this point initCalendarPopup
        // has already set the same bound.
        DateTime dateTime = new DateTime();
        dateTime = dateTime.minusDays(1);
        selectCalendarDay(dateTime);
        try {
            // Requests the day report for requestDate. Any exception, for example from a missing
            // user info or bean, is caught here, but the month request above runs outside this
            // try.
            int care_type = cloudLoveBean.care_type;
            SleepDayAccountV7Bean sleepDayAccountV7Bean = new SleepDayAccountV7Bean();
            switch (care_type) {
                case 1:
                    sleepDayAccountV7Bean.setUser_account(cloudLoveBean.care_account);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(1);
                    break;
                case 2:
                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(2);
                    sleepDayAccountV7Bean.setCare_device_id(cloudLoveBean.care_device_id);
                    sleepDayAccountV7Bean.setCare_bed_side(cloudLoveBean.care_bed_side);
                    break;
                case 3:
                    sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                    sleepDayAccountV7Bean.setDate(requestDate);
                    sleepDayAccountV7Bean.setCare_type(3);
                    break;
            }
            presenter.requestSleepDayAccountV7(sleepDayAccountV7Bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求所显示月份的前一个月（CalendarDay 的月份从 0 开始）
     **/
    public final void onMonthNavigated(CalendarDay date) {
        DateTime time = null;
        // A January display (month 0) moves back to December of the year before. In every other
        // month the 0-based month used as a 1-based Joda month already points one month back, so
        // month 4 (May) is sent as April. The day of the month is kept as it is.
        if (date.getMonth() == 0) {
            time = new DateTime(date.getYear() - 1, 12, date.getDay(), 0, 0, 0);
        } else {
            time = new DateTime(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        }
        requestMonthSleep(time);
    }

    public final void requestMonthSleep(DateTime time) {
        // Every branch sends sleep_type 1 and the full yyyy-MM-dd date. Type 1 uses care_account;
        // type 2 uses the user's phone plus device id and bed side; type 3 uses care_account here,
        // unlike the day requests. Any other care_type sends an empty input. A null cloudLoveBean
        // throws, since nothing here catches it.
        MonthSleepInput month = new MonthSleepInput();
        int care_type = cloudLoveBean.care_type;
        if (care_type == 1) {
            month.setUser_account(cloudLoveBean.care_account);
            month.setDate(time.toString("yyyy-MM-dd"));
            month.setSleep_type(1);
            month.setCare_type(cloudLoveBean.care_type);
        } else if (care_type == 2) {
            month.setUser_account(UserManager.getInstance().getUserInfo().phone);
            month.setDate(time.toString("yyyy-MM-dd"));
            month.setSleep_type(1);
            month.setCare_type(cloudLoveBean.care_type);
            month.setCare_device_id(cloudLoveBean.care_device_id);
            month.setCare_bed_side(cloudLoveBean.care_bed_side);
        } else if (care_type == 3) {
            month.setUser_account(cloudLoveBean.care_account);
            month.setDate(time.toString("yyyy-MM-dd"));
            month.setSleep_type(1);
            month.setCare_type(cloudLoveBean.care_type);
        }
        presenter.requestMonthSleep(month);
    }

    public final void switchTab(int position) {
        // Called from onPageSelected for both swipes and tab taps, so currentTab always follows
        // the page shown.
        currentTab = position;
        if (position == 0) {
            tvDate.setText(requestDate.replace("-", "."));
        } else {
            String mChooseTitleDate = DateHelper.getInstance().formatTime(selectedDate.getTime(), "yyyy-MM");
            tvDate.setText(mChooseTitleDate.replace("-", "."));
        }
        // Position 0 or 1 picks the matching underline and title. The selected one is shown in
        // bold white, and the other is hidden and shown in normal weight.
        for (int i = 0; i < 2; i++) {
            TextView title = tabTitles.get(i);
            View tab = tabViews.get(i);
            if (position == i) {
                tab.setVisibility(View.VISIBLE);
                title.setTextColor(getResources().getColor(R.color.white));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
            } else {
                tab.setVisibility(View.INVISIBLE);
                title.setTextColor(getResources().getColor(R.color.tab_normal));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        try {
            // The flag is cleared before the request is built, so even if building it throws, the
            // month request is not tried again on later switches.
            if (currentTab == 1 && monthNotFetched) {
                monthNotFetched = false;
                SleepDayAccountV7Bean sleepDayAccountV7Bean = new SleepDayAccountV7Bean();
                int care_type = cloudLoveBean.care_type;
                switch (care_type) {
                    case 1:
                        sleepDayAccountV7Bean.setUser_account(cloudLoveBean.care_account);
                        sleepDayAccountV7Bean.setDate(DateHelper.getInstance().formatTime(selectedDate.getTime(), "yyyy-MM"));
                        sleepDayAccountV7Bean.setCare_type(1);
                        break;
                    case 2:
                        sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                        sleepDayAccountV7Bean.setCare_device_id(cloudLoveBean.care_device_id);
                        sleepDayAccountV7Bean.setCare_bed_side(cloudLoveBean.care_bed_side);
                        sleepDayAccountV7Bean.setDate(DateHelper.getInstance().formatTime(selectedDate.getTime(), "yyyy-MM"));
                        sleepDayAccountV7Bean.setCare_type(2);
                        break;
                    case 3:
                        sleepDayAccountV7Bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
                        sleepDayAccountV7Bean.setDate(DateHelper.getInstance().formatTime(selectedDate.getTime(), "yyyy-MM"));
                        sleepDayAccountV7Bean.setCare_type(3);
                        break;
                }
                Logger.log("1===============month" + sleepDayAccountV7Bean);
                presenter.requestSleepPeriodAccountV7(sleepDayAccountV7Bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 month, String date) {
        // Sends the month data to event-bus subscribers under code 64, then stores it together
        // with its date in UserManager.
        EventBus2.post(new EventMessage<>(64, month));
        SleepMonthSp sleepMonthSp = new SleepMonthSp();
        sleepMonthSp.date = date;
        sleepMonthSp.sleepMonth = month;
        UserManager.getInstance().saveSleepMonth(sleepMonthSp);
    }


    @Override
    public void onSleepDayLoaded(SleepDayV7 sleepDayV7, String date) {
        Logger.logWithTag("获取日报成功==========", "" + JsonUtils.toJson(sleepDayV7));
        // Keeps the report before posting it under code 54 to event-bus subscribers.
        sleepDay = sleepDayV7;
        EventBus2.post(new EventMessage<>(54, sleepDayV7));
    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 sleepDayV7, String date) {

    }

    /**
     * 初始化日历弹窗
     **/
    public final void initCalendarPopup() {
        // 引用窗口布局
        popupView = LayoutInflater.from(baseContext).inflate(R.layout.pop_calendar_love, null);
        // 创建window实例
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        // The popup is also focusable, set by the true passed to its constructor. Together with
        // the background and outside-touch settings, a tap outside closes it.
        popupWindow.setTouchable(true);        // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true);
        calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_calendar_date);
        // The month title is shown as yyyy-MM in the default locale.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("yyyy-MM", Locale.getDefault())));
        // CalendarDay.from takes a 0-based month, as in selectCalendarDay. The upper bound is
        // yesterday.
        calendarView.state().edit()//
                .setMinimumDate(CalendarDay.from(2019, 3, 1))
                .setMaximumDate(CalendarDay.from(new DateTime().minusDays(1).getYear(), new DateTime().minusDays(1).getMonthOfYear() - 1, new DateTime().minusDays(1).getDayOfMonth()))
                .commit();

        // dateDecorators is added once here and only changed and invalidated afterwards, while
        // SleepDateDecorator instances are added later by decorateCalendar.
        calendarView.addDecorators(new CalendarDecorator(baseContext), dateDecorators);
        // requestDate must already hold a yyyy-MM-dd string, or DateTime.parse throws.
        calendarView.setSelectedDate(DateTime.parse(requestDate, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Logger.log("样");
                // The decorator is updated and redrawn before the request, then the popup closes.
                // Each pick sends a new day request through onDayPicked.
                dateDecorators.setSelectedDay(date.getDate());
                calendarView.invalidateDecorators();
                onDayPicked(date);
                popupWindow.dismiss();
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Logger.log("=============decorator date onMonthChanged = " + date.toString());
                // Each month swipe in the calendar sends a month request through onMonthNavigated,
                // which asks for the month before the one shown.
                onMonthNavigated(date);
            }
        });
    }
}
