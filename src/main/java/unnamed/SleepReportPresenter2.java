/*
 * Drives a sleep-report screen: it opens the default Realm, reads the first AppUser2 and asks the
 * view to show weight and bed-pad thickness. Day or date-range sleep data is requested through
 * AliFunction, using the account chosen by the "myself" preference: loginname2 for the user's own
 * data, trackaccount otherwise. For the user's own data, cached Realm records are checked first,
 * and a hit posts event 149 or 150 instead of calling the network. Replies arrive in
 * onMessageEvent and are sent by event type to handlers that store the raw JSON in preferences and
 * update the view. dayMode decides whether a calendar pick asks for one day or a range ending that
 * day.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SleepReportPresenter2 {

    public int weight;
    public SleepReportView view;
    /**
     * True: a calendar pick requests that single day; false: a range of up to 30 days ending on
     * the pick.
     */
    public boolean dayMode = true;
    public AppUser2 user;
    /**
     * Lets refresh store the initial day and month selection and request the day only on its first
     * run.
     */
    public boolean firstLoad = true;
    /**
     * Set by startLoading and cleared by refresh.
     */
    public boolean loading = false;
    public Context context;
    public String selectedDay = "";
    public Realm realm;
    public SleepDayRepository sleepDayRepository;
    public MonthSleepRepository monthSleepRepository;
    /**
     * Fixed at construction; every network request, the relogin check and loadSelectableDates
     * depend on it.
     */
    public boolean online;
    public String bedPadThickness = "--";
    public boolean pendingSync = false;
    /**
     * Filled by loadSelectableDates, which only appends and never clears it.
     */
    public List<DateTime> selectDates = new ArrayList<>();

    public SleepReportPresenter2(Context context, SleepReportView view) {
        this.view = view;
        this.context = context;
        realm = Realm.getDefaultInstance();
        sleepDayRepository = new SleepDayRepository(realm);
        monthSleepRepository = new MonthSleepRepository(realm);
        online = CommonUtils.isSmartMode(context);
        // With no stored user, weight stays 0 and thickness stays "--".
        user = realm.where(AppUser2.class).findFirst();
        if (user != null) {
            weight = user.getWeight();
            bedPadThickness = user.getBed_pad_thick();
        }
        view.showBindPrompt(weight, bedPadThickness);
    }

    public void syncDay(CalendarDay selectedDay) {
        DateTime dayAfter = new DateTime();
        // The month is treated as zero-based, e.g. 0 becomes January and 5 becomes June; both
        // branches add one.
        if (selectedDay.getMonth() == 0) {
            dayAfter = new DateTime(selectedDay.getYear(), 1, selectedDay.getDay(), 0, 0, 0);
        } else {
            dayAfter = new DateTime(selectedDay.getYear(), selectedDay.getMonth() + 1, selectedDay.getDay(), 0, 0, 0);
        }
        // The last argument is 1, the same value refresh passes for its month request.
        AliFunction.getMonthSleep(context, (String) SpUtils.get(context,
                ((Boolean) SpUtils.get(context, "myself", true)) ? "loginname2" : "trackaccount", ""),
                dayAfter.toString("yyyy-MM-dd"), 1);
    }

    public void openPage() {
        CommonUtils.clearUserData(context);
    }

    public final void hideLoadingView() {
        try {
            view.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message must be a Map whose "status" is an int; a failed cast or a missing key is caught
     * and the event is dropped. When online, status 20002 goes only to showReloginDialog. Unlisted
     * event types are ignored.
     */
    public void onMessageEvent(MessageEvent event) {
        try {
            Map<String, Object> info = (Map<String, Object>) event.getMessage();
            if (online && 20002 == ((int) info.get("status"))) {
                view.showReloginDialog();
                return;
            }
            switch (event.getEventType()) {
                // Day replies (147) and month replies (148) are both stored raw under separate
                // preference keys.
                case 147:
                    handleDaySleep(info, 1);
                    break;
                case 148:
                    handleDaySleep(info, 2);
                    break;
                case 158:
                    handleSleepDates(info);
                    break;
                case 1470:
                    // Sync replies take the status from the same map and are handled as type 1.
                    handleSyncResult(info, (int) info.get("status"), 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleSleepDates(Map<String, Object> info) {
        try {
            // Only status 0 is processed; other statuses and empty arrays leave the view
            // unchanged.
            if ((int) info.get("status") != 0) return;
            JSONArray jsonArray = new JSONArray((String) info.get("responseString"));
            if (jsonArray.length() == 0) return;
            List<String> dates = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject day = jsonArray.getJSONObject(i);
                // A missing field throws a JSONException that is caught, which drops the whole
                // list and not only the bad element.
                if (day.getBoolean("is_sleep_date")) {
                    dates.add(day.getString("everyday"));
                }
            }
            // The "myself" flag lets the view tell own data from tracked data.
            view.setSelectableDates(dates, (Boolean) SpUtils.get(context, "myself", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleDaySleep(Map<String, Object> info, int type) {
        hideLoadingView();
        // The loading view is hidden for every type, while an unlisted type stores nothing.
        switch (type) {
            case 1:
                SpUtils.put(context, "daysleep", (String) info.get("responseString"));
                break;
            case 2:
                SpUtils.put(context, "monthsleep", (String) info.get("responseString"));
                break;
        }
    }

    public final void handleSyncResult(Map<String, Object> data, int status, int type) {
        hideLoadingView();
        switch (type) {
            case 1:
                // Status 0 stores the reply and shows a success toast; any other status shows only
                // a failure toast.
                if (status == 0) {
                    SpUtils.put(context, "daysleep", (String) data.get("responseString"));
                    ToastUtils2.show(context, 1, "同步报告成功", R.drawable.icon_day_report_refrash_success);
                } else {
                    ToastUtils2.show(context, 1, "同步报告失败", R.drawable.icon_day_report_refrash_fail);
                }
                break;
        }
    }

    public List<DateTime> getSelectDates() {
        return selectDates;
    }


    public final String getMinDate(DateTime targetDate) {
        DateTime minDate;
        if (online) {
            minDate = DateTime.parse("2019-04-01", DateTimeFormat.forPattern("yyyy-MM-dd"));
        } else {
            minDate = DateTime.parse("2017-03-20", DateTimeFormat.forPattern("yyyy-MM-dd"));
        }
        // Returns the start of a window of up to 30 days: the target minus 29 days, raised to the
        // fixed floor if that would fall on or before it. E.g. a target 10 days after the floor
        // returns the floor itself. The online floor is later than the offline one.
        return minDate.isBefore(targetDate.minusDays(29)) ? targetDate.minusDays(29).toString("yyyy-MM-dd") : minDate.toString("yyyy-MM-dd");
    }

    public boolean hasSleepData(CalendarDay day) {
        try {
            for (DateTime dateTime : selectDates) {
                // Any exception here is logged and treated as no data for the day.
                if (Objects.equals(day.getDate(), dateTime.toDate())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public void startLoading() {
        loading = true;
    }

    public void refresh() {
        loading = false;
        // A month request for the initial date is sent on every refresh, not only the first.
        selectedDay = CommonUtils.initDate(context);
        if ((boolean) SpUtils.get(context, "myself", true)) {
            AliFunction.getMonthSleep(context, (String) SpUtils.get(context, "loginname2", ""), selectedDay, 1);
        } else {
            AliFunction.getMonthSleep(context, (String) SpUtils.get(context, "trackaccount", ""), selectedDay, 1);
        }

        // Both the day and month selections start at the initial date, and the day is requested
        // only on this first refresh.
        if (firstLoad) {
            SpUtils.put(context, "dayselect", selectedDay);
            SpUtils.put(context, "monthselect", selectedDay);
            firstLoad = false;
            requestDay(selectedDay);
        }

        // A null or empty date skips the calendar selection.
        if (selectedDay != null && !selectedDay.equals("")) {
            view.selectCalendarDay(CommonUtils.getDateTime(selectedDay));
        }
    }

    public void selectDay(String day) {
        SpUtils.put(context, "dayselect", day);
        view.updateDateText(day);
        if (online) {
            showLoadingView();
            // The refresh always uses loginname2, whatever the "myself" flag says.
            AliFunction.requestRefreshSleepData(context, (String) SpUtils.get(context, "loginname2", ""), day);
        }
    }

    public final void requestDay(String day) {
        SpUtils.put(context, "dayselect", day);
        view.updateDateText(day);
        if (online) {
            // For a tracked account, the request is sent only when the "track" preference is true;
            // no cache lookup is made and no loading view is shown.
            if (!(boolean) SpUtils.get(context, "myself", true)) {
                if ((boolean) SpUtils.get(context, "track", true)) {
                    AliFunction.getSleepDayV5(context, (String) SpUtils.get(context, "trackaccount", ""), day);
                }
            } else {
                SleepDayV5 sleepDay = sleepDayRepository.findByDate(day);
                // A cached day marked as a select date is served by posting event 149 instead of a
                // network call.
                if (sleepDay != null && sleepDay.isSelectDate()) {
                    CloudApi.postMessageEvent(149, 0, "");
                } else {
                    showLoadingView();
                    Logger.log("++ request day" + day);
                    AliFunction.getSleepDayV5(context, (String) SpUtils.get(context, "loginname2", ""), day);
                }
            }
        }
    }

    public final void requestMonth(String startDate, String endDate) {
        // The end date is stored because onMonthSwitch reads it back to rebuild the range.
        SpUtils.put(context, "monthselect", endDate);
        view.updateDateText(startDate + "~" + endDate);
        if (online) {
            if (!(boolean) SpUtils.get(context, "myself", true)) {
                if ((boolean) SpUtils.get(context, "track", true)) {
                    AliFunction.getSleepMonthV5(context, (String) SpUtils.get(context, "trackaccount", ""), startDate, endDate);
                }
            } else {
                // Any cached month record for the end date short-circuits to event 150.
                if (monthSleepRepository.findByDate(endDate) != null) {
                    CloudApi.postMessageEvent(150, 0, "");
                } else {
                    Logger.log("++ request month" + startDate + endDate);
                    AliFunction.getSleepMonthV5(context, (String) SpUtils.get(context, "loginname2", ""), startDate, endDate);
                }
            }
        }
    }

    public void onDaySelected(CalendarDay calendarDay) {
        // Month is shifted from zero-based to Joda's one-based value, e.g. 0 becomes January.
        DateTime dateTime = new DateTime(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay(), 0, 0, 0);
        String selectedDay = dateTime.toString("yyyy-MM-dd");
        Logger.log("++" + dayMode);
        if (dayMode) {
            requestDay(selectedDay);
            view.onDaySelected(calendarDay);
        } else {
            // E.g. in range mode the request covers getMinDate of the pick through the pick
            // itself.
            String minDate = getMinDate(dateTime);
            requestMonth(minDate, selectedDay);
        }
    }

    public void resetToDayMode() {
        dayMode = true;
        // Re-requests the last stored day, or an empty string when none was stored.
        requestDay((String) SpUtils.get(context, "dayselect", ""));
    }

    public void onMonthSwitch() {
        try {
            dayMode = false;
            // A missing or unparsable stored date ends in an exception that is caught and logged,
            // so no range is requested.
            DateTime dateTime = CommonUtils.getDateTime((String) SpUtils.get(context, "monthselect", ""));
            requestMonth(getMinDate(dateTime), dateTime.toString("yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public void loadSelectableDates() {
        try {
            // Offline, the popup is not shown at all; online, it is shown even if reading the
            // dates fails.
            if (!online) return;
            for (SleepDayV5 data : sleepDayRepository.findAll()) {
                if (data != null && data.isSelectDate()) {
                    selectDates.add(DateTime.parse(data.getDate(), DateTimeFormat.forPattern("yyyy-MM-dd")));
                }
            }
            view.showCalendarPopup();
        } catch (Exception e) {
            e.printStackTrace();
            view.showCalendarPopup();
        }
    }

    public final void showLoadingView() {
        try {
            view.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
