/*
 * Presenter for the sleep-detail screen. It reads the single stored AppUser2 from Realm when
 * built, then issues day, month and calendar-mark requests through AliFunction for either the
 * logged-in account or a tracked account, chosen by the "myself" preference. Replies arrive later
 * as MessageEvent objects that the screen passes to disposData, which stores raw responses in
 * SharedPreferences or hands marked dates to the view. The selected day and range end are saved
 * under "dayselect" and "monthselect", so switching between day and month view resumes from them.
 * For the own account, data already in Realm is announced by posting event 149 or 150 instead of
 * calling the network.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.util.Log;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.ToastUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ISleepDataDetail2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import unnamed.CloudApi;

public class SleepDataDetail2Presenter {
    private ISleepDataDetail2View iSleepDataDetail2View;
    private Realm realm;
    private SleepDayV5Model sleepDayV5Model;
    private SleepPeriodV5Model sleepPeriodV5Model;

    private AppUser2 appUser2;
    /**
     * Set once from CommonUtils.checkSmart; when false, day, month and refresh requests send
     * nothing, and the earliest allowed range start differs.
     */
    private boolean newGeneration;
    private Context context;
    /**
     * Chooses whether a calendar tap loads one day or a range ending on that day.
     */
    private boolean showDayChart = true;
    /**
     * Makes only the first onResume seed both saved selections with the current date and load that
     * day.
     */
    private boolean isFirstOpen = true;

    private int selectWeight = 0;

    public boolean isShowDayChart() {

        return showDayChart;
    }

    public void setShowDayChart(boolean showDayChart) {
        this.showDayChart = showDayChart;
    }

    private boolean onPause = false;

    /**
     * Filled by CommonUtils.initDate on each resume; it caps the calendar and is the range end
     * used by selectMonth.
     */
    private String date = "";
    private String selectThicNess = "--";
    private boolean showDialog = false;

    /**
     * Requires an AppUser2 row in the default Realm, since findFirst's result is dereferenced at
     * once; the user's weight and pad thickness are passed to the view before any request.
     */
    public SleepDataDetail2Presenter(Context context, ISleepDataDetail2View iSleepDataDetail2View) {
        this.iSleepDataDetail2View = iSleepDataDetail2View;
        this.context = context;
        realm = Realm.getDefaultInstance();
        sleepDayV5Model = new SleepDayV5Model(realm);
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);
        newGeneration = CommonUtils.checkSmart(context);
        appUser2 = realm.where(AppUser2.class).findFirst();
        selectWeight = appUser2.getWeight();
        selectThicNess = appUser2.getBed_pad_thick();
        iSleepDataDetail2View.judjeWeightAndThickness(selectWeight,selectThicNess);
    }

    public void onResume(){
        onPause = false;

        date = CommonUtils.initDate(context);

        // Calendar marks are fetched on every resume, for the tracked account when "myself" is
        // false.
        if ((boolean) SPUtils.get(context, "myself", true)) {
            AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "loginname2", ""), date, 1);
        } else {
            AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "trackaccount", ""), date, 1);
        }
        if (isFirstOpen) {
            SPUtils.put(context, "dayselect", date);
            SPUtils.put(context, "monthselect", date);
            isFirstOpen = false;
            requestDay(date);
        }
        // The calendar limit is updated only when initDate returned a non-empty value.
        if (date != null && !date.equals("")){
            iSleepDataDetail2View.updateMaxCalendarDate(CommonUtils.getDateTime(date));
        }
    }
    /**
     * View errors are printed and swallowed so a dialog failure never stops the request that
     * follows.
     */
    private void showLoadDialog(){
        try {
            iSleepDataDetail2View.showLoadingDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void dismissLoadDialog(){
        try {
            iSleepDataDetail2View.dismissLoadDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clearSP(){
        //删除缓存的信息
        CommonUtils.cleanMessage(context);
    }

    public void onPause(){
        onPause = true;
    }

    public void selectCalendarDate(CalendarDay date){

        // CalendarDay months start at 0, so index 0 becomes January here before formatting.
        DateTime dateTime = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);
        String dateS = dateTime.toString("yyyy-MM-dd");
        LogUtil.e("++"+showDayChart);
        if (showDayChart) {//日期选择调用

            requestDay(dateS);

            iSleepDataDetail2View.showRefrashDayReport(date);
        } else {

            // The range ends on the tapped day and starts up to 29 days earlier, giving at most 30
            // days inclusive.
            requestMonth(getStartDateS(dateTime), dateS);
        }

    }


    public void selectDayTitle() {
        showDayChart = true;
        requestDay((String) SPUtils.get(context, "dayselect", ""));
    }

    public void selectMonth() {
        try {
            showDayChart = false;
            // The start comes from the saved "monthselect" while the end is the resume date; a bad
            // saved value throws inside the try and nothing is requested.
            requestMonth(getStartDateS(CommonUtils.getDateTime((String) SPUtils.get(context, "monthselect", ""))), date);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求某一天的睡眠数据
     */
    private void requestDay(String date) {
        // Saving the day first lets selectDayTitle return to it after a month view.
        SPUtils.put(context, "dayselect", date);

        iSleepDataDetail2View.setSelectDate(date);
        if (newGeneration) {
            // A tracked account is fetched from the network each time, and only while the "track"
            // preference is true.
            if (!(boolean) SPUtils.get(context, "myself", true)) {
                if ((boolean) SPUtils.get(context, "track", true)) {
                    AliFunction.getSleepDayV5(context, (String) SPUtils.get(context, "trackaccount", ""), date);
                }
            } else {
                SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
                // A stored day flagged by isSelectDate is served locally through event 149;
                // otherwise the loading dialog shows until the event 147 reply clears it.
                if (sleepDayV5 != null && sleepDayV5.isSelectDate()) {
                    CloudApi.postMessageEvent(149, 0, "");
                } else {
                    showLoadDialog();
                    LogUtil.e("++ request day"+date);
                    AliFunction.getSleepDayV5(context, (String) SPUtils.get(context, "loginname2", ""), date);
                }
            }
        }

    }

    /**
     * 请求某一月的睡眠数据
     */
    private void requestMonth(String startDate, String endDate) {
        SPUtils.put(context, "monthselect", endDate);
        iSleepDataDetail2View.setSelectDate(startDate + "~" + endDate);
        if (newGeneration) {
            if (!(boolean) SPUtils.get(context, "myself", true)) {
                if ((boolean) SPUtils.get(context, "track", true)) {
                    AliFunction.getSleepMonthV5(context, (String) SPUtils.get(context, "trackaccount", ""), startDate, endDate);
                }
            } else {

                // A stored period for the end date is served through event 150; month fetches show
                // no loading dialog.
                if (sleepPeriodV5Model.getSleepPeriodV5ByDate(endDate) != null) {
                    CloudApi.postMessageEvent(150, 0, "");
                } else {
                    LogUtil.e("++ request month"+startDate+endDate);
                    AliFunction.getSleepMonthV5(context, (String) SPUtils.get(context, "loginname2", ""), startDate, endDate);
                }
            }
        }

    }


    public void disposData(MessageEvent event) {
        try {
            // The event payload must be a map with an integer "status"; a wrong type or missing
            // key throws and is printed.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            if (newGeneration) {

                // Status 20002 reports a token error and stops before any type-specific handling.
                if (20002 == (int) map.get("status")) {
                    iSleepDataDetail2View.showTokenError();
                    return;
                }
            }
            switch (event.getEventType()) {

                case 158: //获取月统计数据
                    disposeGetMonthSleep(map);
                    break;
                case 147: //获取日睡眠
                    disposeSleepDayV5(map, 1);
                    break;
                case 148: //获取月睡眠
                    disposeSleepDayV5(map, 2);
                    break;
                case 1470://同步日报告
                    // Refresh replies always go down the day branch, so the type argument is 1.
                    disposeSleepDayV5Refrash(map, (int) map.get("status"), 1);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新日报告
     *
     * @param map    解析对象
     * @param status 请求状态，0 为成功
     * @param type   日/月
     */
    private void disposeSleepDayV5Refrash(Map<String, Object> map, int status, int type) {
        // The dialog closes whether the refresh succeeded or not; a success overwrites the cached
        // "daysleep" with the fresh response.
        dismissLoadDialog();
        if (type == 1) {
            if (status == 0) {
                Log.e("睡眠数据====", "" + (String) map.get("responseString"));
                SPUtils.put(context, "daysleep", (String) map.get("responseString"));
                ToastUtils.showInfoTips4(context, 1, "同步报告成功", R.drawable.icon_day_report_refrash_success);
            } else {
                ToastUtils.showInfoTips4(context, 1, "同步报告失败", R.drawable.icon_day_report_refrash_fail);
            }
        }
    }

    /**
     * 获取某月的详细睡眠情况
     */
    private void disposeGetMonthSleep(Map<String, Object> map) {
        try {
            // Only status 0 is parsed; the response string must be a JSON array of objects.
            if ((int) map.get("status") == 0) {
                JSONArray jsonArray = new JSONArray((String) map.get("responseString"));
                // An empty array leaves the view untouched, so earlier marks stay.
                if (jsonArray.length() == 0) {
                    return;
                }
                List<String> dates = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Only entries whose is_sleep_date is true contribute their everyday string.
                    if (json.getBoolean("is_sleep_date")) {
                        dates.add(json.getString("everyday"));
                    }
                }
                // The view also learns whether the marks belong to the own account.
                iSleepDataDetail2View.drawUnreadDates(dates,(boolean) SPUtils.get(context, "myself", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析睡眠数据
     *
     * @param map  解析对象
     * @param type 日/月
     */
    private void disposeSleepDayV5(Map<String, Object> map, int type) {
        // Any other type only closes the dialog and stores nothing.
        dismissLoadDialog();
        switch (type) {
            case 1 ://日睡眠
                SPUtils.put(context, "daysleep", (String) map.get("responseString"));
                break;
            case 2://月睡眠
                SPUtils.put(context, "monthsleep", (String) map.get("responseString"));
                break;
        }
    }


    private String getStartDateS(DateTime dateTime) {
        // Picks a fixed earliest start, depending on newGeneration, and returns the later of that
        // floor and the day 29 days before dateTime.
        DateTime new_date = newGeneration ? DateTime.parse("2019-04-01", DateTimeFormat.forPattern("yyyy-MM-dd")) : DateTime.parse("2017-03-20", DateTimeFormat.forPattern("yyyy-MM-dd"));
        // Example: a day ten days after the floor gives minusDays(29) before the floor, so the
        // floor is returned and the range spans 11 days.
        return new_date.isBefore(dateTime.minusDays(29)) ? dateTime.minusDays(29).toString("yyyy-MM-dd") : new_date.toString("yyyy-MM-dd");

    }

    /**
     * Filled by showCalendar and scanned linearly by hasSleepGrade; appends are never cleared
     * here.
     */
    private List<DateTime> dates = new ArrayList<>();

    public void showCalendar() {
        try {
            if (newGeneration) {
                for (SleepDayV5 sleepDayV5 : sleepDayV5Model.getSleepDayV5()) {
                    if (sleepDayV5 != null && sleepDayV5.isSelectDate()) {
                         // Only stored days flagged by isSelectDate are marked.
                         dates.add(DateTime.parse(sleepDayV5.getDate(),DateTimeFormat.forPattern("yyyy-MM-dd")));
                    }
                }
                iSleepDataDetail2View.showCalendar();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the calendar still opens with whatever dates were collected before the
            // exception.
            iSleepDataDetail2View.showCalendar();
        }
    }

    /**
     * 判断某天是否有睡眠数据
     */
    public boolean hasSleepGrade(CalendarDay day) {
        try{
            for (DateTime dateTime : dates){
                // Objects.equals on two Date values matches only when both denote the same
                // instant.
                if (Objects.equals(day.getDate(),dateTime.toDate())){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void changeMonth(CalendarDay day){
        DateTime dateTime = new DateTime();
        String dateS;
        // The zero-based month is used as a one-based month, which selects the month before the
        // shown one; index 0 wraps to December of the prior year.
        if (day.getMonth() == 0){
            dateTime = new DateTime(day.getYear() - 1, 12, day.getDay(), 0, 0, 0);
            dateS = dateTime.toString("yyyy-MM-dd");

        }else{
            dateTime = new DateTime(day.getYear(), day.getMonth(), day.getDay(), 0, 0, 0);
            dateS = dateTime.toString("yyyy-MM-dd");
        }

        // The previous month's marks are requested for the own or tracked account, the same choice
        // as in onResume.
        if ((boolean) SPUtils.get(context, "myself", true)) {
            AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "loginname2", ""), dateS, 1);
        } else {
            AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "trackaccount", ""), dateS, 1);
        }

    }

    /**
     * 获取已解析的日期
     */
    public List<DateTime> getDatesForReaded(){
        // The live list is returned, so callers see later additions from showCalendar.
        return dates;
    }

    /**
     * Always queries the logged-in account regardless of "myself"; the reply comes back as event
     * 1470 and closes the dialog opened here.
     */
    public void refrashDayData(String date) {
        SPUtils.put(context, "dayselect", date);

        iSleepDataDetail2View.setSelectDate(date);
        if (newGeneration) {
            showLoadDialog();
            AliFunction.requestRefreshSleepData(context, (String) SPUtils.get(context, "loginname2", ""), date);
        }
    }
}
