/*
 * Drives a sleep-detail screen: it chooses data sources, requests sleep records for a day, week or
 * month, and passes results to the view as a Bundle of start time, end time and page index. The
 * mode flag fixed in the constructor chooses between local Realm stores with RequestBuilder2 calls
 * and CloudApi calls. The "myself" preference chooses between the user's own data and a tracked
 * account or sensor. Preferences hold shared state: "stateselected" decides whether a calendar
 * pick loads a week, a month or a day, and "date" carries the chosen day to loadSelectedDate.
 * Responses arrive through onEvent keyed by numeric event type, and the Realm opened in the
 * constructor is closed by onDestroy.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.entity.v2.SleepDay2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SleepDetailPresenter {

    public SleepDetailView view;
    public Context context;
    public Bundle arguments;
    /**
     * Copied into every arguments Bundle built here; changed only through setPageIndex.
     */
    public int pageIndex = 0;
    public boolean dataLoaded = false;
    /**
     * Set when a single day is picked; event 53 clears it, and is ignored while it is false.
     */
    public boolean refreshPending = false;
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Whether the loading indicator is shown; startLoading and stopLoading act only from the
     * opposite state, so repeated calls cause no extra view calls.
     */
    public boolean loading = false;
    /**
     * Shared by every store created here and closed in onDestroy.
     */
    public io.realm.Realm realm;
    public boolean loggedIn = false;
    public BedInfoStore deviceRepository;
    public RealmSleepStore dayRepository;
    public ApiDayStore sleepQualityRepository;

    /**
     * Each instance gets one set of stores: smart mode creates only dayRepository, other modes
     * only deviceRepository and sleepQualityRepository, so methods using a store need the matching
     * mode.
     */
    public SleepDetailPresenter(Context context, SleepDetailView view, Bundle arguments) {
        this.context = context;
        this.arguments = arguments;
        this.view = view;
        realm = io.realm.Realm.getDefaultInstance();
        loggedIn = CommonUtils.isSmartMode(context);
        if (loggedIn) {
            dayRepository = new RealmSleepStore(realm);
            // Starts with an empty cache of another person's day record, which
            // handleSleepDayResponse fills.
            SpUtils.put(context, "othersleep2", "");
        } else {
            deviceRepository = new BedInfoStore(realm);
            sleepQualityRepository = new ApiDayStore(realm);
        }
        // Seeds the day, week and month preferences with yesterday's date string.
        SpUtils.put(context, "day", CommonUtils.getYesterday().toString());
        SpUtils.put(context, "week", CommonUtils.getYesterday().toString());
        SpUtils.put(context, "month", CommonUtils.getYesterday().toString());
    }

    public void selectTab(int position) {
        view.setSelectedTab(position);
    }

    public void showProgress() {
         view.showProgress();
    }

    public void loadSleepDates() {
        // Viewing someone else's data sends an empty list; otherwise the view gets the date of
        // each record in the current mode's local store.
        boolean myself = (boolean) SpUtils.get(context, "myself", true);
        if (myself) {
            if (loggedIn) {
                List<SleepDay2> sleepDays = dayRepository.findAll();

                List<String> sleepDates = new ArrayList<>();
                for (SleepDay2 day : sleepDays) {
                    sleepDates.add(day.getDate());
                }

                view.setSleepDates(sleepDates);
            }
            else {
                List<SleepQualityInital> sleepDays = sleepQualityRepository.findAll();
                List<String> sleepDates = new ArrayList<>();
                for (SleepQualityInital sleepDay : sleepDays) {
                    sleepDates.add(sleepDay.getDate());
                }
                view.setSleepDates(sleepDates);
            }
        } else {
            ArrayList<String> sleepDates = new ArrayList<>();
            view.setSleepDates(sleepDates);
        }
    }

    /**
     * Stores the page in "stateselected", which onDateSelected reads as 0 week, 1 month, anything
     * else day. The view gets the page plus one as its tab, so page 0 selects tab 1, and the page
     * is then published as event type 49.
     */
    public void onPageSelected(int position) {//分页监听
        SpUtils.put(context, "stateselected", position);
        view.setSelectedTab(position + 1);
        int sendpage = position;
        MessageEvent messageEvent = new MessageEvent();//发送事件
        messageEvent.setEventType(49);//设置事件标示
        Map<String, Object> map = new HashMap<>();
        map.put("page", sendpage);
        DebugLogger.log("+++==" + sendpage);
        messageEvent.setMessage(map);//吧事件值传递过去
        EventBus.f().q(messageEvent);//发布
    }

    public void onDestroy() {
        SpUtils.put(context, "othersleep2", "");
        realm.close();
    }

    public void dismissHelp() {
        view.hideHelp();
        SpUtils.put(context, "sleep_data_detail_help", false);
    }

    /**
     * The message is cast to a map up front; any exception in a case, such as a missing or
     * non-integer status, is printed and swallowed, so the rest of that case, including any
     * view.refresh, is skipped.
     */
    public void onEvent(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            int eventType = event.getEventType();
            switch (eventType) {
                case 53:
                    // Event 53 matters only after a day was picked: it clears the flag and does
                    // nothing else.
                    if (!refreshPending) {
                        return;
                    }
                    refreshPending = false;
                    break;
                case 54:
                    this.view.showToast("没有报告不用提交哦");
                    break;
                case 116:
                    // Posts type 50 with status 1, the type and status that case 50 below turns
                    // into hiding the loading indicator, before handling the day record.
                    CloudApi.postMessageEvent(50, 1, "");
                    handleSleepDayResponse(map);
                    break;
                case 8:
                    handleSleepQualityResponse(map);
                    break;
                case 50:
                    // Status 0 shows the indicator; any other status hides it only while it is
                    // shown, because toggleLoading would otherwise flip the flag to true while
                    // hiding.
                    if (((Integer) map.get("status")) == 0) {
                        startLoading();
                    } else if (loading) {
                        toggleLoading();
                    }
                    break;
                case 28:
                case 123:
                    if (((Integer) map.get("status")) == 0) {
                        this.view.showSuccess("反馈成功");
                    } else {
                        this.view.showError("反馈失败");
                    }
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0, parses the JSON in responseString, stores it locally only for the user's own
     * data, and builds fresh arguments with sleep and wake times; any other status leaves only the
     * page index. The view refreshes in both cases; a JSON error here is not caught locally and
     * ends in onEvent's handler without a refresh.
     */
    public final void handleSleepQualityResponse(Map<String, Object> map) {
        if (((Integer) map.get("status")) == 0) {
            dataLoaded = true;
            SleepQualityInital sleepQualityInital = new Gson().fromJson((String) map.get("responseString"), SleepQualityInital.class);
            boolean myself = (boolean) SpUtils.get(context, "myself", true);
            if (myself) {
                sleepQualityRepository.save(sleepQualityInital);
            }
            arguments = new Bundle();
            arguments.putString("startTime", sleepQualityInital.getSleepTime());
            arguments.putString("endTime", sleepQualityInital.getWake_time());
            arguments.putInt("pageIndex", getPageIndex());
        } else {
            arguments = new Bundle();
            arguments.putInt("pageIndex", getPageIndex());
        }
        view.refresh();
    }

    /**
     * Smart-mode counterpart of handleSleepQualityResponse: another person's record is kept as raw
     * JSON in "othersleep2" instead of Realm, and a failed status or malformed JSON clears that
     * preference and leaves only the page index, still refreshing the view.
     */
    public final void handleSleepDayResponse(Map<String, Object> map) {
        try {
            if (((Integer) map.get("status")) == 0) {
                dataLoaded = true;
                SleepDay2 sleepDay2 = new Gson().fromJson((String) map.get("responseString"), SleepDay2.class);
                boolean myself = (boolean) SpUtils.get(context, "myself", true);
                if (myself) {
                    dayRepository.save(sleepDay2);
                } else {
                    SpUtils.put(context, "othersleep2", (String) map.get("responseString"));
                }

                arguments = new Bundle();
                arguments.putString("startTime", sleepDay2.getSleepTime());
                arguments.putString("endTime", sleepDay2.getWakeTime());
                arguments.putInt("pageIndex", getPageIndex());
            } else {
                SpUtils.put(context, "othersleep2", "");
                arguments = new Bundle();
                arguments.putInt("pageIndex", getPageIndex());
            }
        } catch (JsonSyntaxException e) {
            arguments = new Bundle();
            arguments.putInt("pageIndex", getPageIndex());
            SpUtils.put(context, "othersleep2", "");
        }
        view.refresh();
    }

    public void exportDay(String factores) {
        CloudApi.postFeedback(context, factores, (String) SpUtils.get(context, "date", ""), 1);
    }

    /**
     * Needs non-smart mode, the only mode that creates deviceRepository; the same holds for the
     * two sleep-quality getters below.
     */
    public AppBedInfo getBedInfo() {
        return deviceRepository.findBedInfo();
    }

    public int getPageIndex() {
        return pageIndex;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public String[] getPermissions() {
        return this.permissions;
    }

    public final SleepQualityInital getSleepQualityByDate(String date) {
        return sleepQualityRepository.findByDate(date);
    }

    public List<SleepQualityInital> getSleepQualities() {
        return sleepQualityRepository.findAll();
    }

    /**
     * Flips the flag but always hides; case 50 calls it only while loading, so there the flag ends
     * false.
     */
    public void toggleLoading() {
        this.loading = !loading;
        view.hideLoading();
    }

    public void showHelpIfNeeded() {
        // The help flag defaults to true, so help shows until dismissHelp stores false.
        boolean isSleepDataAnalyzeHelper = (boolean) SpUtils.get(context, "sleep_data_detail_help", true);
        if (isSleepDataAnalyzeHelper) {
            view.showHelp();
        }
    }

    public void startLoading() {
        if (!loading) {
            this.loading = !loading;
            view.showLoading();
        }
    }

    public void stopLoading() {
        if (loading) {
            this.loading = !loading;
            view.hideLoading();
        }
    }


    /**
     * Reads the day that onDateSelected stored in "date". Another person's data is always
     * requested remotely: a tracked account by "trackaccount", otherwise a sensor by
     * "attention_id" and "sensor_no" (default -1), through RequestBuilder2 in smart mode and the
     * CloudApi helpers otherwise. The user's own day is looked up locally first.
     */
    public void loadSelectedDate() {
        String date = String.valueOf(SpUtils.get(context, "date", ""));

        boolean myself = (boolean) SpUtils.get(context, "myself", true);
        if (!myself) {
            boolean track = (boolean) SpUtils.get(context, "track", false);
            if (track) {
                if (loggedIn) {
                    RequestBuilder2.postUserDateSummary(context, (String) SpUtils.get(context, "trackaccount", ""), date);
                } else {
                    fetchRemote((String) SpUtils.get(context, "trackaccount", ""), date);
                }
            } else {
                if (loggedIn) {
                    RequestBuilder2.postSensorDateSummary(context, (String) SpUtils.get(context, "attention_id", ""), (Integer) SpUtils.get(context, "sensor_no", -1), date);
                } else {
                    fetchDay(date);
                }
            }
        } else {
            if (loggedIn) {
                SleepDay2 sleepDate = dayRepository.findByDate(date);
                // A cache hit builds arguments and refreshes at once; a miss shows the loading
                // indicator and requests the day for the "loginname2" account.
                if (sleepDate != null) {
                    arguments = new Bundle();
                    arguments.putString("startTime", sleepDate.getSleepTime());
                    arguments.putString("endTime", sleepDate.getWakeTime());
                    arguments.putInt("pageIndex", getPageIndex());
                    view.refresh();
                } else {
                    startLoading();
                    RequestBuilder2.postUserDateSummary(context, (String) SpUtils.get(context, "loginname2", ""), date);
                }
            } else {
                SleepQualityInital sleepQualityInital = getSleepQualityByDate(date);
                // Unlike the smart branch, a hit also sets dataLoaded, and a miss requests by
                // "loginname" without showing loading.
                if (sleepQualityInital != null) {
                    dataLoaded = true;
                    arguments = new Bundle();
                    arguments.putString("startTime", sleepQualityInital.getSleepTime());
                    arguments.putString("endTime", sleepQualityInital.getWake_time());
                    arguments.putInt("pageIndex", getPageIndex());
                    view.refresh();
                } else {
                    fetchRemote((String) SpUtils.get(context, "loginname", ""), date);
                }
            }

        }
    }

    /**
     * Requests the month view's date range along the same mode, myself and track branches as
     * loadSelectedDate, using the Alt CloudApi endpoints in non-smart mode. It first posts type 50
     * with status 0, which case 50 in onEvent turns into showing loading. Errors while building
     * the JSON are printed and swallowed.
     */
    public final void loadRangeData(String startString, String endString) {
        try {
            CloudApi.postMessageEvent(50, 0, "");
            if (loggedIn) {
                boolean myself = (boolean) SpUtils.get(context, "myself", true);
                if (!myself) {
                    boolean track = (boolean) SpUtils.get(context, "track", false);
                    if (track) {
                        RequestBuilder2.postUserRangeQuery(context, (String) SpUtils.get(context, "trackaccount", ""), startString, endString);
                    } else {
                        RequestBuilder2.postSensorRange(context, (String) SpUtils.get(context, "attention_id", ""), (Integer) SpUtils.get(context, "sensor_no", -1), startString, endString);
                    }
                } else {
                    RequestBuilder2.postUserRangeQuery(context, (String) SpUtils.get(context, "loginname2", ""), startString, endString);
                }

            } else {
                boolean myself = (boolean) SpUtils.get(context, "myself", true);
                if (!myself) {
                    boolean track = (boolean) SpUtils.get(context, "track", false);
                    if (track) {
                        fetchRangeByPhone((String) SpUtils.get(context, "trackaccount", ""), startString, endString);
                    } else {
                        // The sensor query body carries the device id, the sensor number (default
                        // -1), and the start and end dates as yyyy-MM-dd strings.
                        JSONObject sensor = new JSONObject();
                        sensor.put("device_id", (String) SpUtils.get(context, "attention_id", ""));
                        sensor.put("sensor_id", (int) SpUtils.get(context, "sensor_no", -1));
                        sensor.put("start_date", startString);
                        sensor.put("end_date", endString);
                        CloudApi.postDevicePeriodQualityAlt(context, sensor);
                    }
                } else {
                    fetchRangeByPhone((String) SpUtils.get(context, "loginname", ""), startString, endString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the phone-keyed range body and posts it to the Alt period endpoint used by the month
     * view.
     */
    public void fetchRangeByPhone(String account, String startString, String endString) {
        try {
            JSONObject date = new JSONObject();
            date.put("phone", account);
            date.put("start_date", startString);
            date.put("end_date", endString);
            CloudApi.postPeriodQualityAlt(context, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchRemote(String account, String date) {
        CloudApi.checkSleepDayByPhone(context, account, date);
    }

    /**
     * Used for a sensor's day in non-smart mode; only the date is sent, while fetchRemote also
     * sends an account.
     */
    public final void fetchDay(String date) {
        CloudApi.checkSleepDayRecord(context, date);
    }

    /**
     * Week-view counterpart of loadRangeData with the same branches, but it calls
     * RequestBuilder2's week methods in smart mode and the non-Alt CloudApi period calls
     * otherwise.
     */
    public final void loadWeekRange(String startString, String endString) {
        try {
            CloudApi.postMessageEvent(50, 0, "");
            if (loggedIn) {
                boolean myself = (boolean) SpUtils.get(context, "myself", true);
                if (!myself) {
                    boolean track = (boolean) SpUtils.get(context, "track", false);
                    if (track) {
                        RequestBuilder2.postUserWeekRange(context, (String) SpUtils.get(context, "trackaccount", ""), startString, endString);
                    } else {
                        RequestBuilder2.postSensorWeekRange(context, (String) SpUtils.get(context, "attention_id", ""), (Integer) SpUtils.get(context, "sensor_no", -1), startString, endString);
                    }
                } else {
                    RequestBuilder2.postUserWeekRange(context, (String) SpUtils.get(context, "loginname2", ""), startString, endString);
                }

            } else {
                boolean myself = (boolean) SpUtils.get(context, "myself", true);
                if (!myself) {
                    boolean track = (boolean) SpUtils.get(context, "track", false);
                    if (track) {
                        fetchWeekByPhone((String) SpUtils.get(context, "trackaccount", ""), startString, endString);
                    } else {
                        JSONObject sensor = new JSONObject();
                        sensor.put("device_id", SpUtils.get(context, "attention_id", ""));
                        sensor.put("sensor_id", (int) SpUtils.get(context, "sensor_no", -1));
                        sensor.put("start_date", startString);
                        sensor.put("end_date", endString);
                        CloudApi.postDevicePeriodQuality(context, sensor);
                    }
                } else {
                    fetchWeekByPhone((String) SpUtils.get(context, "loginname", ""), startString, endString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Week counterpart of fetchRangeByPhone, posting to the non-Alt period endpoint.
     */
    public void fetchWeekByPhone(String account, String startString, String endString) {
        try {
            JSONObject date = new JSONObject();
            date.put("phone", account);
            date.put("start_date", startString);
            date.put("end_date", endString);
            CloudApi.postPeriodQuality(context, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the page stored by onPageSelected; each branch builds a midnight DateTime from
     * the CalendarDay values, passing the second one plus one as the month, and formats it as
     * yyyy-MM-dd.
     */
    public void onDateSelected(CalendarDay day) {
        int stateselected = (int) SpUtils.get(context, "stateselected", 0);
        switch (stateselected) {
            case 0: {//周显示界面  期间数据
                DateTime selectedDate = new DateTime(day.j(), day.i() + 1, day.h(), 0, 0, 0);
                SpUtils.put(context, "week", selectedDate.toDate().toString());
                String endString = selectedDate.toString("yyyy-MM-dd");
                DateTime firstDayOfYear = null;
                if (loggedIn) {
                    firstDayOfYear = DateTime.parse("2019-04-01", DateTimeFormat.forPattern("yyyy-MM-dd"));
                } else {
                    firstDayOfYear = DateTime.parse("2017-03-20", DateTimeFormat.forPattern("yyyy-MM-dd"));
                }
                String startString = null;
                // The start date is either selectedDate.minusDays(6) or the fixed earliest date for the
                // current mode, depending on this comparison. Smart mode uses the later fixed
                // date.
                if (firstDayOfYear.isBefore(selectedDate.minusDays(6))) {
                    // Example: picking the 10th of a month starts the window on the 4th, seven
                    // days counting the selected one.
                    startString = selectedDate.minusDays(6).toString("yyyy-MM-dd");
                } else {
                    startString = firstDayOfYear.toString("yyyy-MM-dd");
                }

                // Stores the window in preferences and posts event 51 carrying "start~end" before
                // requesting the data.
                SpUtils.put(context, "startdatestring", startString);
                SpUtils.put(context, "enddatestring", endString);
                CloudApi.postMessageEvent(51, 0, startString + "~" + endString);
                loadWeekRange(startString, endString);
            }
            break;
            case 1: {//月显示界面
                DateTime selectedDate = new DateTime(day.j(), day.i() + 1, day.h(), 0, 0, 0);
                SpUtils.put(context, "month", selectedDate.toDate().toString());
                String endString = selectedDate.toString("yyyy-MM-dd");
                DateTime firstDayOfYear = null;
                if (loggedIn) {
                    firstDayOfYear = DateTime.parse("2019-04-01", DateTimeFormat.forPattern("yyyy-MM-dd"));
                } else {
                    firstDayOfYear = DateTime.parse("2017-03-20", DateTimeFormat.forPattern("yyyy-MM-dd"));
                }

                String startString = null;
                // The month window covers thirty days counting the selected one (picking the 30th
                // starts on the 1st) and is clamped to the same mode-dependent earliest date.
                if (firstDayOfYear.isBefore(selectedDate.minusDays(29))) {
                    startString = selectedDate.minusDays(29).toString("yyyy-MM-dd");
                } else {
                    startString = firstDayOfYear.toString("yyyy-MM-dd");
                }
                // Posts event 52 with the window, then requests it through loadRangeData.
                CloudApi.postMessageEvent(52, 0, startString + "~" + endString);
                SpUtils.put(context, "startdatestring", startString);
                SpUtils.put(context, "enddatestring", endString);
                loadRangeData(startString, endString);
            }
            break;
            default: {
                // Any other page, such as 2, is the day view; the flag lets the next event 53 be
                // handled.
                refreshPending = true;
                DateTime selectedDate = new DateTime(day.j(), day.i() + 1, day.h(), 0, 0, 0);
                String selectedDateString = selectedDate.toString("yyyy-MM-dd");
                SpUtils.put(context, "day", selectedDate.toDate().toString());
                // loadSelectedDate reads this "date" preference, so it must be written before that
                // call.
                SpUtils.put(context, "date", selectedDateString);
                Logger.log("nowadays:" + selectedDateString);
                loadSelectedDate();
            }
        }
    }
}
