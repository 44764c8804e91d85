/*
 * Shows one month of sleep-diary results. On start it reads a month from the launching intent,
 * writes it into the title and asks the presenter for that month; a throttled month picker asks
 * again for another month. The presenter answers through onSleepDiaryMonthSuccess, which fills the
 * summary numbers and two curve views, the fatigue and recover badges, two bar lists scaled to
 * their largest day count, and the sleep-state pie with its list. The title text is shared state:
 * the edit-diary click parses it back into a year and month to choose which day's diary to open.
 * Every other presenter callback shown has an empty body.
 */
package com.cyrolix.smartbed.report;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.DataEntity;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.MonthlyFatigueRecover;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryListItem;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.SleepStateBean;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.report.adapter.SleepDiaryItemListAdapter;
import com.cyrolix.smartbed.report.adapter.SleepStateItemAdapter;
import com.cyrolix.smartbed.widget.CurersView;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import com.github.mikephil.charting.formatter.PercentFormatter;
import unnamed.DateHelper;
import unnamed.JsonUtils;
import unnamed.UserManager;
import unnamed.BedPresenter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import unnamed.BedBindContract;
import unnamed.ScreenAdapter;
import com.github.mikephil.charting.utils.MPPointF;
import unnamed.PickedDate;
import unnamed.Analytics;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.EventMessage;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import unnamed.OnDatePickedCallback;
import com.jakewharton.rxbinding2.view.RxView;
import org.joda.time.DateTime;
import unnamed.StatusBarUtils;

/**
 * Monthly sleep diary screen. The month comes from the "obj" extra or the date picker.
 * onSleepDiaryMonthSuccess fills the fatigue and recover curves, the habit and body-position bar lists,
 * and the sleep-state pie.
 */
public class SleepDiaryMonthActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.chart)
    public PieChart pieChart;
    @BindView(R.id.lineChart)
    public CurersView chart;
    @BindView(R.id.lineChart2)
    public CurersView chart2;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_no_report)
    public TextView tvReport1;
    @BindView(R.id.tv_no_report2)
    public TextView tvReport2;
    @BindView(R.id.img_no_report)
    public ImageView img_no_report;
    @BindView(R.id.img_no_report2)
    public ImageView img_no_report2;
    @BindView(R.id.rl_fatigue_abnormal)
    public RelativeLayout rl_fatigue_abnormal;
    @BindView(R.id.rl_recover_abnormal)
    public RelativeLayout rl_recover_abnormal;
    @BindView(R.id.tv_fatigue_abnormal)
    public TextView tv_fatigue_abnormal;
    @BindView(R.id.tv_recover_abnormal)
    public TextView tv_recover_abnormal;
    @BindView(R.id.tv_fatigue)
    public TextView tv_fatigue;
    @BindView(R.id.tv_max_fatigue_degree)
    public TextView tv_max_fatigue_degree;
    @BindView(R.id.tv_recover)
    public TextView tv_recover;
    @BindView(R.id.tv_min_recover_degree)
    public TextView tv_min_recover_degree;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    @BindView(R.id.ll_currentMonth)
    public LinearLayout ll_currentMonth;
    /**
     * Both adapters are created again on each month response, and only when their list has
     * entries.
     */
    public SleepDiaryItemListAdapter beforeSleepAdapter, bodyStateAdapter;

    /**
     * Starts as the raw "obj" extra and is then reformatted to a year-month string with a dash; it
     * drives the first title and the first request only.
     */
    public String monthText;
    /**
     * Parsed from the intent month and handed to the month picker as its start value; the picker
     * callback changes this same object in place.
     */
    public Date currentDate;

    @BindView(R.id.beforSleepView)
    public RecyclerView beforSleepView;
    @BindView(R.id.bodyStateView)
    public RecyclerView bodyStateView;
    @BindView(R.id.tv_beforSleep)
    public TextView tv_beforSleep;
    @BindView(R.id.tv_bodyState)
    public TextView tv_bodyState;
    @BindView(R.id.sleepStateView)
    public RecyclerView sleepStateView;
    public SleepStateItemAdapter sleepStateAdapter;
    /**
     * Rebuilt on every month response, either from server rows or from five placeholder rows, and
     * passed to showSleepStatePie.
     */
    public ArrayList<SleepStateBean> sleepStateItems;


    /**
     * Bar rows for the habit list, rebuilt from the server's name/count pairs on each response.
     */
    public ArrayList<SleepDiaryListItem> beforeSleepItems;
    public ArrayList<SleepDiaryListItem> bodyStateItems;

    /**
     * Keeps the base setup and then sets light status-bar icons over the dark status-bar color.
     */
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    /**
     * The switch acts only on the two ids it names; a click on any other bound view matches no
     * case and does nothing.
     */
    @OnClick({2131296980, 2131297316, 2131296850})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_edit_diary_day://写当日日记
                //1.获取当前日期
                Calendar currentCdr = Calendar.getInstance();//取得当前日期
                int currentyear = currentCdr.get(Calendar.YEAR);//获取年
                int currentmonth = currentCdr.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
                int currentday = currentCdr.get(Calendar.DAY_OF_MONTH);//获取当前日期
                //2.获取选择的月份,加载最后一天的日记内容
                String title = tv_title.getText().toString();
                Logger.d("title========", "" + title);
                // The title holds year and month joined by a dot, set in initView or the picker
                // callback; the dot is escaped because split takes a regex, so the parts are
                // [year, month] and the month parses as, for example, "07" to 7.
                String[] split = title.split("\\.");//年份和月份
                int selectedYear = Integer.parseInt(split[0]);
                // The month from Calendar is zero-based, so one is added before comparing. If the
                // title is the current month, the diary opened is yesterday's, in yyyy-MM-dd form.
                if (currentyear == selectedYear && currentmonth == Integer.parseInt(split[1])) {
                    String todayReport = new DateTime().minusDays(1).toString("yyyy-MM-dd");
                    //跳转当日日记
                    Logger.d("todayReport=====", "" + todayReport);
                    ActivityNavigator.start(this, SleepDiaryDayActivity.class, todayReport);
                } else {
                    //设置年月
                    currentCdr.set(selectedYear, Integer.parseInt(split[1]) - 1, 5);
                    //将天数设置为当月最后一天
                    currentCdr.set(Calendar.DAY_OF_MONTH, currentCdr.getActualMaximum(Calendar.DAY_OF_MONTH));

                    // The calendar was first set to day 5 of the chosen month (month minus one, as
                    // Calendar months start at 0) so that getActualMaximum measures that month;
                    // moving to its last day gives 30 for month 4 and 28 or 29 for month 2.
                    Date endTime = currentCdr.getTime();
                    String todayReport = DateHelper.getInstance().formatTime(endTime.getTime(), "yyyy-MM-dd");
                    //跳转当月的最后一天
                    Logger.d("todayReport=当月最后====", "" + todayReport);
                    ActivityNavigator.start(this, SleepDiaryDayActivity.class, todayReport);
                }
                // Recorded after either branch, so every edit click is counted whichever day is
                // opened.
                Analytics.onEvent(this, "SleepDiary_Record_Click");


                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_diary_month;
    }

    @Override
    public void initView() {
        // chart2 carries the recover series set in bindMonthSummary; its plain color is set before
        // any data arrives.
        chart2.setNormalColor("#94D7FF");
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast to String. The parsed Date feeds the picker, and the year-month
            // form is both sent to the server and, with dashes turned into dots, shown as the
            // title that onViewClicked splits.
            monthText = (String) intent.getSerializableExtra("obj");
            currentDate = DateHelper.getInstance().parseDate(monthText);
            monthText = DateHelper.getInstance().formatYearMonth(monthText);
        }
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        // The title must read year.month, because onViewClicked parses it back with a split on the
        // dot.
        tv_title.setText(monthText.replace("-", "."));

        configPieChart();//饼状配置
        // throttleFirst keeps the first tap and drops further taps for one second, so a quick
        // double tap opens only one picker.
        RxView.clicks(ll_currentMonth)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The picker opens at currentDate, which holds the intent month at first
                        // and the last picked month after that.
                        DateHelper.getInstance().showMonthPicker(baseContext, currentDate, new OnDatePickedCallback() {
                            @Override
                            public void onDatePicked(PickedDate pd) {

                                // The shared Date is updated in place so the next picker starts at
                                // this month; monthText is not changed. The title is built the
                                // same dotted way as in initView, and the request uses the dashed
                                // yyyy-MM form.
                                currentDate.setTime(pd.getTime());
                                tv_title.setText(DateHelper.getInstance().formatTime(pd.getTime(), "yyyy-MM").replace("-","."));
                                //加载时间日记
                                presenter.requestSleepDiaryMonth(UserManager.getInstance().getUserInfo().phone, DateHelper.getInstance().formatTime(pd.getTime(), "yyyy-MM"));
                            }
                        });
                    }
                });

        //请求服务器数据
        loadMonthReport(monthText);
    }

    //请求数据
    public final void loadMonthReport(String currentMonth) {
        // Keyed by the logged-in user's phone. The answer arrives later through
        // onSleepDiaryMonthSuccess, not as a return value.
        presenter.requestSleepDiaryMonth(UserManager.getInstance().getUserInfo().phone, currentMonth);
    }

    /**
     * 饼状图表,初始化
     */
    public final void configPieChart() {
        // Called once from initView before any data exists; the empty no-data text keeps the chart
        // blank until showSleepStatePie sets data. Legend, entry labels, rotation and tap
        // highlight are all off, so the chart shows only colored slices inside a transparent ring,
        // and sleepStateView acts as its legend.
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText("");
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5f, 10.f, 5.f, 5.f);
        pieChart.setDragDecelerationEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f); // 减速摩擦系数
        // The center text is an empty string, and drawing it is also turned off below, so nothing
        // shows in the hole.
        pieChart.setCenterText(createCenterText());// 设置环中字体
        pieChart.setDrawHoleEnabled(true);// 设置是否中间透明
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setTransparentCircleColor(Color.TRANSPARENT);
        pieChart.setTransparentCircleAlpha(0);
        // The hole is 58 percent of the radius and the transparent ring 61 percent, but the ring
        // has transparent color and zero alpha, so only the gap between them shapes the ring.
        pieChart.setHoleRadius(58f); // 空心半径在饼状图的中间的圆的半径
        pieChart.setTransparentCircleRadius(61f); // 透明环的半径
        pieChart.setDrawCenterText(false); // 设置是否在中间现实文字
        pieChart.setRotationAngle(0);// 设置旋转角度
        pieChart.setRotationEnabled(false); // 是否可以旋转
        pieChart.setHighlightPerTapEnabled(false); // 点击突出
        pieChart.getLegend().setEnabled(false);
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawSlicesUnderHole(false);


    }

    /**
     * Always returns an empty SpannableString; it exists only to fill the pie's center-text
     * setting.
     */
    public final SpannableString createCenterText() {
        SpannableString s;
        s = new SpannableString("");
        return s;
    }

    //睡眠状态饼状图
    public final void showSleepStatePie(ArrayList<SleepStateBean> sleepStateItems, boolean isZero) {
        // Slices are built from each item's days before the isZero step below. With placeholder
        // data the pie therefore still shows their fixed proportions, while the list receives zero
        // days and a zero total.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < sleepStateItems.size(); i++) {
            // colors and entries are filled at the same index, so slice i takes item i's color.
            colors.add(sleepStateItems.get(i).color);
            //饼状图表中的数据:
            PieEntry entry = new PieEntry(sleepStateItems.get(i).days, sleepStateItems.get(i).name);
            entries.add(entry);
        }
        // The data-set label is never shown, because the legend is disabled in configPieChart.
        PieDataSet set = new PieDataSet(entries, "Election Results");// 创建数据集
        set.setDrawValues(false);//是否显示值
        set.setValueLinePart1OffsetPercentage(0F);//值偏移线位置
        set.setIconsOffset(new MPPointF(0, 40));
        set.setSelectionShift(5f);// 饼图块偏移量
        set.setColors(colors);// 设置饼图块颜色

        PieData data = new PieData(set);
        // With percent values enabled, a slice of 5 days out of 20 would read 25 percent, but
        // values are not drawn (setDrawValues false) and their text color is transparent.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.TRANSPARENT);
        pieChart.setData(data);
        // Clears any earlier highlight before invalidate redraws the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // sumDay is the total the list adapter receives; for days 3, 2 and 5 it is 10. When isZero
        // is true each item is first set to 0, so the list gets 0 days per row and a total of 0.
        int sumDay = 0;
        for (int i = 0; i < sleepStateItems.size(); i++) {
            if (isZero) {
                sleepStateItems.get(i).setDays(0);
            }
            sumDay += sleepStateItems.get(i).days;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        sleepStateView.setLayoutManager(layoutManager);
        // A new adapter is made on each call so it holds this call's total.
        sleepStateAdapter = new SleepStateItemAdapter(baseContext, sumDay);
        sleepStateView.setNestedScrollingEnabled(false);
        sleepStateView.setAdapter(sleepStateAdapter);
        sleepStateAdapter.setItems(sleepStateItems);
    }


    @Override
    public BedBindContract.Presenter createPresenter() {
        // The presenter gets this view, which lets it call the contract callbacks below.
        return new BedPresenter(this);
    }

    @Override
    public void onVersionSuccess(AppVersion appVersion) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons loginRespons) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo bedInfo) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> focusBeans) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean bean) {

    }

    public void onUserInfoUpdated(UserInfoBean bean) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> searchBeans) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj emptyObj) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj emptyObj, String s) {

    }

    /**
     * The body is empty, so a failed request leaves the screen as it was.
     */
    @Override
    public void showError(String result, int value) {

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo manPageInfo) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDay) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth sleepDiaryMonth) {
        // Logs the whole response as JSON before any binding.
        Logger.d("获取日记SleepDiaryMonth=====", "" + JsonUtils.toJson(sleepDiaryMonth));
        //月日记总结数据绑定
        bindMonthSummary(sleepDiaryMonth);

        // Gender 0 selects the boy icons, and any other value selects the girl icons.
        int gender = UserManager.getInstance().getUserInfo().gender;

        //日记历史数量
        int diary_day = sleepDiaryMonth.diary_day;


        // 疲劳指数
        tv_fatigue_abnormal.setText(sleepDiaryMonth.avg_fatigue_degree + "");
        // Averages from 0 to 5 each pick an icon. Any other value shows its number but keeps the
        // background already on the view.
        switch (sleepDiaryMonth.avg_fatigue_degree) {
            case 1:
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_one : R.mipmap.icon_diary_girl_one);
                break;
            case 2:
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_two : R.mipmap.icon_diary_girl_two);
                break;
            case 3:
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_three : R.mipmap.icon_diary_girl_three);
                break;
            case 4:
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_four : R.mipmap.icon_diary_girl_four);
                break;
            case 5:
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_five : R.mipmap.icon_diary_girl_five);
                break;
            case 0://默认等选项
                rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                        R.mipmap.icon_diary_boy_zero : R.mipmap.icon_diary_girl_zero);
                break;
        }


        //康复指数
        tv_recover_abnormal.setText(sleepDiaryMonth.avg_recover_degree + "");
        // Same 0 to 5 mapping as fatigue, but battery icons with no gender choice.
        switch (sleepDiaryMonth.avg_recover_degree) {
            case 1:
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_one);
                break;
            case 2:
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_two);
                break;
            case 3:
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_three);
                break;
            case 4:
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_four);
                break;
            case 5:
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_five);
                break;
            case 0://默认等选项
                rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_zero);
                break;
        }


        //睡前习惯
        beforeSleepItems = new ArrayList<>();
        // Each inner list is a pair: index 0 is the habit name and index 1 is its day count as a
        // string, read with parseInt. A count that is not a number throws NumberFormatException.
        ArrayList<ArrayList<String>> before_sleeping_habits_days = sleepDiaryMonth.before_sleeping_habits_days;
        if (before_sleeping_habits_days != null && before_sleeping_habits_days.size() > 0) {
            for (int i = 0; i < before_sleeping_habits_days.size(); i++) {
                SleepDiaryListItem sleepDiaryListItem = new SleepDiaryListItem(
                        before_sleeping_habits_days.get(i).get(0), Integer.parseInt(before_sleeping_habits_days.get(i).get(1)));
                beforeSleepItems.add(sleepDiaryListItem);
            }
            //最大的高度是500dp
            int maxDays = 1;
            // maxDays starts at 1, so the division below never divides by zero even when every
            // count is 0.
            for (int i = 0; i < beforeSleepItems.size(); i++) {
                if (beforeSleepItems.get(i).days > maxDays) {
                    maxDays = beforeSleepItems.get(i).days;
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.baseContext);
            beforSleepView.setLayoutManager(layoutManager);
            // Each day gets the pixel height of 500dp divided by the largest count, so the longest
            // bar is about 500dp; with a maximum of 10 days, one day is 50dp. Integer division
            // drops the remainder.
            beforeSleepAdapter = new SleepDiaryItemListAdapter(this.baseContext, (ScreenAdapter.dp2px(500) / maxDays));
            beforSleepView.setNestedScrollingEnabled(false);
            beforSleepView.setAdapter(beforeSleepAdapter);
            beforeSleepAdapter.setItems(beforeSleepItems);
            // The empty-state label and the list swap visibility, so exactly one of them is shown.
            tv_beforSleep.setVisibility(View.GONE);
            beforSleepView.setVisibility(View.VISIBLE);
        } else {
            tv_beforSleep.setVisibility(View.VISIBLE);
            beforSleepView.setVisibility(View.GONE);
        }

        /**根据日记登记情况显示*/
        //整夜的体位情况,最大的高度是500dp
        ArrayList<ArrayList<String>> body_status = sleepDiaryMonth.body_status;
        // Built the same way as the habit rows: name/count pairs, maximum starting at 1, 500dp
        // scale, and a label shown when there are no rows.
        bodyStateItems = new ArrayList<>();
        if (sleepDiaryMonth.body_status != null && sleepDiaryMonth.body_status.size() > 0) {
            for (int i = 0; i < body_status.size(); i++) {
                SleepDiaryListItem sleepDiaryListItem = new SleepDiaryListItem(
                        body_status.get(i).get(0), Integer.parseInt(body_status.get(i).get(1)));
                bodyStateItems.add(sleepDiaryListItem);
            }
            int maxDays = 1;
            for (int i = 0; i < bodyStateItems.size(); i++) {
                if (bodyStateItems.get(i).days > maxDays) {
                    maxDays = bodyStateItems.get(i).days;
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.baseContext);
            bodyStateView.setLayoutManager(layoutManager);
            bodyStateAdapter = new SleepDiaryItemListAdapter(this.baseContext, (ScreenAdapter.dp2px(500) / maxDays));
            bodyStateView.setNestedScrollingEnabled(false);
            bodyStateView.setAdapter(bodyStateAdapter);
            bodyStateAdapter.setItems(bodyStateItems);
            tv_bodyState.setVisibility(View.GONE);
            bodyStateView.setVisibility(View.VISIBLE);
        } else {
            tv_bodyState.setVisibility(View.VISIBLE);
            bodyStateView.setVisibility(View.GONE);
        }


        //睡眠状态数据
        ArrayList<ArrayList<String>> sleeping_status_days = sleepDiaryMonth.sleeping_status_days;
        //自定义百分比
        SleepDiaryMonth.SleepStatusPercent sleep_status_percent = sleepDiaryMonth.sleep_status_percent;
        Logger.d("", "");
        sleepStateItems = new ArrayList<>();
        // Only a null list takes the placeholder branch; an empty list makes no rows and passes an
        // empty pie.
        if (sleepDiaryMonth.sleeping_status_days != null) {
            for (int i = 0; i < sleeping_status_days.size(); i++) {
                SleepStateBean sleepStateBean = new SleepStateBean();
                sleepStateBean.setName(sleeping_status_days.get(i).get(0));

                // Rows are matched to the localized names action15 to action19 to pick a color and
                // a percent from sleep_status_percent. A name that matches none keeps the bean's
                // defaults, and sleep_status_percent is only read when a name matches.
                if (sleeping_status_days.get(i).get(0).equals(baseContext.getResources().getString(R.string.action15))) {
                    sleepStateBean.setColor(0xFFDBF2FF);
                    sleepStateBean.percent = sleep_status_percent.very_good;
                } else if (sleeping_status_days.get(i).get(0).equals(baseContext.getResources().getString(R.string.action16))) {
                    sleepStateBean.setColor(0XFFB5E3FF);
                    sleepStateBean.percent = sleep_status_percent.good;
                } else if (sleeping_status_days.get(i).get(0).equals(baseContext.getResources().getString(R.string.action17))) {
                    sleepStateBean.setColor(0XFF94D7FF);
                    sleepStateBean.percent = sleep_status_percent.generic;
                } else if (sleeping_status_days.get(i).get(0).equals(baseContext.getResources().getString(R.string.action18))) {
                    sleepStateBean.setColor(0XFF79C6ED);
                    sleepStateBean.percent = sleep_status_percent.difference;
                } else if (sleeping_status_days.get(i).get(0).equals(baseContext.getResources().getString(R.string.action19))) {
                    sleepStateBean.setColor(0XFF37A4DB);
                    sleepStateBean.percent = sleep_status_percent.very_bad;
                }
                // Days are read from index 1 of every row, whatever the name.
                sleepStateBean.setDays(Integer.parseInt(sleeping_status_days.get(i).get(1)));
                sleepStateItems.add(sleepStateBean);
            }
            // isZero is false here, so the list shows the real day counts and their total.
            showSleepStatePie(sleepStateItems, false);

        } else {
            // With no status data, five rows in the action15 to action19 order get fixed day
            // counts 15, 10, 5, 2 and 5 and percent 0, which gives the pie visible slices.
            sleepStateItems = new ArrayList<>();
            String[] names = new String[]{baseContext.getResources().getString(R.string.action15), baseContext.getResources().getString(R.string.action16), baseContext.getResources().getString(R.string.action17), baseContext.getResources().getString(R.string.action18), baseContext.getResources().getString(R.string.action19)};
            for (int i = 0; i < 5; i++) {
                SleepStateBean sleepStateBean = new SleepStateBean();
                sleepStateBean.setName(names[i]);
                if (names[i].equals(baseContext.getResources().getString(R.string.action15))) {
                    sleepStateBean.setColor(0xFFDBF2FF);
                    sleepStateBean.setDays(15);
                    sleepStateBean.percent = 0;
                } else if (names[i].equals(baseContext.getResources().getString(R.string.action16))) {
                    sleepStateBean.setColor(0XFFB5E3FF);
                    sleepStateBean.setDays(10);
                    sleepStateBean.percent = 0;
                } else if (names[i].equals(baseContext.getResources().getString(R.string.action17))) {
                    sleepStateBean.setColor(0XFF94D7FF);
                    sleepStateBean.setDays(5);
                    sleepStateBean.percent = 0;
                } else if (names[i].equals(baseContext.getResources().getString(R.string.action18))) {
                    sleepStateBean.setColor(0XFF79C6ED);
                    sleepStateBean.setDays(2);
                    sleepStateBean.percent = 0;
                } else if (names[i].equals(baseContext.getResources().getString(R.string.action19))) {
                    sleepStateBean.setColor(0XFF37A4DB);
                    sleepStateBean.setDays(5);
                    sleepStateBean.percent = 0;
                }
                sleepStateItems.add(sleepStateBean);
            }
            // isZero is true, so the pie keeps the fixed shape while the list shows 0 days and a
            // total of 0.
            showSleepStatePie(sleepStateItems, true);

        }

        //总结历史日记信息
        if (!sleepDiaryMonth.is_sleep_date) {
            //没数据
            tv_fatigue_abnormal.setText("");
            // Runs after both switches, so when is_sleep_date is false the empty texts and zero
            // icons replace whatever the averages set.
            rl_fatigue_abnormal.setBackgroundResource(gender == 0 ?
                    R.mipmap.icon_diary_boy_zero : R.mipmap.icon_diary_girl_zero);
            tv_recover_abnormal.setText("");
            rl_recover_abnormal.setBackgroundResource(R.mipmap.icon_diary_battery_zero);
        }

        // With no diary days the pie is drawn at half opacity and the tip text at alpha 0x4D,
        // about 30 percent; otherwise both are fully opaque.
        if (diary_day <= 0) {
            pieChart.setAlpha(0.5f);
            tv_tip.setTextColor(0X4DB6CEF9);
        } else {
            tv_tip.setTextColor(0XFFB6CEF9);
            pieChart.setAlpha(1);
        }

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay sleepDiaryDay) {

    }

    public void onUserInfoResult(UserInfoBean userInfoBean) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> bedTypes) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> userFocusBeans) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onSelectAndBindBedSideFail(String message) {

    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
    }

    @Override
    public boolean useEventBus() {
        // Returning true enables event-bus use for this screen, though onEventBusMessage has an
        // empty body.
        return true;
    }


    //绑定日记总结信息
    public final void bindMonthSummary(SleepDiaryMonth sleepDiaryMonth) {
        // Counts are padded with spaces. A maximum fatigue or minimum recover of 0 shows "--"
        // instead of a number.
        tv_fatigue.setText(" " + sleepDiaryMonth.fatigue_abnormal + " ");
        tv_max_fatigue_degree.setText(sleepDiaryMonth.max_fatigue_degree == 0 ? "--" : " " + sleepDiaryMonth.max_fatigue_degree + " ");

        tv_recover.setText(" " + sleepDiaryMonth.recover_abnormal + " ");//康复指数异常
        tv_min_recover_degree.setText(sleepDiaryMonth.min_recover_degree == 0 ? "--" : " " + sleepDiaryMonth.min_recover_degree + " ");
        //数据赋值
        ArrayList<MonthlyFatigueRecover> monthly_fatigue_recover = sleepDiaryMonth.monthly_fatigue_recover;
        List<String> dateList = new ArrayList<>();//时间
        List<Float> blueValueData = new ArrayList<>();//蓝色点坐标
        List<Float> greenValueData = new ArrayList<>();//绿色点坐标
        // One pass fills three lists of equal length in the same order: dates, fatigue values for
        // the green curve in chart, and recover values for the blue curve in chart2.
        for (int i = 0; i < monthly_fatigue_recover.size(); i++) {
            dateList.add(monthly_fatigue_recover.get(i).date);
            greenValueData.add((float) monthly_fatigue_recover.get(i).fatigue_degree);
            blueValueData.add((float) monthly_fatigue_recover.get(i).recover_degree);
        }
        Logger.d("数据===dateList==", "" + JsonUtils.toJson(dateList));
        Logger.d("数据===greenValueData==", "" + JsonUtils.toJson(greenValueData));
        Logger.d("数据===blueValueData==", "" + JsonUtils.toJson(blueValueData));//蓝色

        //时间数据:
        chart.setDateList(dateList);//公用 时间数据
        // Both curve views get the same date list, so their x positions line up.
        chart2.setDateList(dateList);//公用 时间数据
        //初始化数据信息


        List<DataEntity> chart2_blueEntityList = new ArrayList<>();
        // Index j pairs each value with the date at the same index, stored as parsed time, raw
        // date string and float value.
        for (int j = 0; j < blueValueData.size(); j++) {
            DataEntity dataEntity = new DataEntity();
            dataEntity.setTime(DateHelper.getInstance().parseTime(dateList.get(j)));
            dataEntity.setDateTime(dateList.get(j));
            dataEntity.setFloat(blueValueData.get(j));
            chart2_blueEntityList.add(dataEntity);
        }

        List<DataEntity> chart_greenEntityList = new ArrayList<>();
        for (int j = 0; j < greenValueData.size(); j++) {
            DataEntity dataEntity = new DataEntity();
            dataEntity.setTime(DateHelper.getInstance().parseTime(dateList.get(j)));
            dataEntity.setDateTime(dateList.get(j));
            dataEntity.setFloat(greenValueData.get(j));
            chart_greenEntityList.add(dataEntity);
        }
        chart2.setBlueEntityList(chart2_blueEntityList);
        chart.setGreenEntityList(chart_greenEntityList);
        // The no-report texts show only when is_sleep_date is false, and both curve views are told
        // the same flag.
        if (sleepDiaryMonth.is_sleep_date) {
            tvReport1.setVisibility(View.GONE);
            tvReport2.setVisibility(View.GONE);
        } else {
            tvReport1.setVisibility(View.VISIBLE);
            tvReport2.setVisibility(View.VISIBLE);
        }
        chart.setIs_sleep_date(sleepDiaryMonth.is_sleep_date);
        chart2.setIs_sleep_date(sleepDiaryMonth.is_sleep_date);
    }
}
