/*
 * Feeds the sleep-duration detail screen for the date in shared preferences, choosing a data
 * source by bed generation (CommonUtils.checkSmart) and by the myself preference. New-generation
 * data comes only from local storage: JSON saved under othersleep2 for another person, or a Realm
 * SleepDay2 record for the user. Old-generation data is read from Realm or requested from the
 * server, and requestData routes replies to showAndSaveSleepData (type 38) or
 * disposeRecommendation (type 17). Shown data passes through setBarChartData, which turns a stage
 * string into five-minute bars, and may post a one-time HRV tip as event 53.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.SleepQualityDayModel;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.biz.v2.SleepDay2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityDay;
import com.cyrolix.smartbed.entity.v2.SleepDay2;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.view.ISleepDurationView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

/**
 * 睡眠时长
 */
public class SleepDurationPresenter {
    private Context context;
    private ISleepDurationView iSleepDurationView;
    private SleepQualityDayModel sleepQualityDayModel ;
    private SleepQualityInitalModel sleepQualityInitalModel;

    private SleepDay2Model sleepDay2Model;

    private Realm realm;
    /**
     * Fixed at construction; it decides which models exist and which branch showSleepData takes.
     */
    private boolean isNewGeneration = false;

    public SleepDurationPresenter(Context context, ISleepDurationView iSleepDurationView) {
        this.context = context;
        this.iSleepDurationView = iSleepDurationView;
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        // Only the models for the detected generation are created and the others stay null, so the
        // old-generation code paths depend on isNewGeneration being false.
        if (isNewGeneration)
            sleepDay2Model = new SleepDay2Model(realm);
        else {
            sleepQualityDayModel = new SleepQualityDayModel(realm);
            sleepQualityInitalModel = new SleepQualityInitalModel(realm);
        }
    }

    /**
     * 显示并保存睡眠数据
     *
     * @param map 请求到的数据
     */
    private void showAndSaveSleepData(Map<String, Object> map) {
        // Only a JSON parse error is caught and logged; a missing or non-Integer status still
        // throws.
        try {
            int status = (Integer) map.get("status");
            if (status == 0) {
                String responseString = (String) map.get("responseString");

                Gson gson = new Gson();
                SleepQualityDay sleepQualityDay = gson.fromJson(responseString, SleepQualityDay.class);
                iSleepDurationView.setSleepDuration(sleepQualityDay.getSleepDuration());
                iSleepDurationView.setFallAsleeepTime(sleepQualityDay.getSleepTime());
                iSleepDurationView.setDeepSleep(sleepQualityDay.getDeepSleepDuration());
                iSleepDurationView.setAwakeTime(sleepQualityDay.getWakeTime());
                iSleepDurationView.setShallowSleep(sleepQualityDay.getShallowSleepDuration());
                iSleepDurationView.setClear(sleepQualityDay.getClearDuration() + sleepQualityDay.getLeftDuration());
                iSleepDurationView.setLeave(sleepQualityDay.getLeftDuration());

                // The chart is rebuilt from this reply's qualityDuration string, which must follow
                // the item format setBarChartData parses.
                setBarChartData(sleepQualityDay.getQualityDuration());

                // Only the user's own data is cached in Realm; another person's reply is shown but
                // not saved, so their date is requested again on every showSleepData.
                boolean myself = (boolean) SPUtils.get(context, "myself", true);
                if (myself) {
                    sleepQualityDayModel.saveSleepQualityDay(sleepQualityDay);
                    // 判断心率数据是否异常，异常时需要弹框提醒
                    if (sleepQualityDay.getHrvAnomalyResult() != 0) {
                        // 记录需要弹框，之后的请求里面不需要再次弹框
                        SoftideRestClient.sendEvent(53, 0, sleepQualityDay.getHrvTip());
                        // Clearing showhrv here stops the cached-record paths in showSleepData
                        // from posting the same tip again.
                        SPUtils.put(context, "showhrv", false);
                    }
                } else {
                    // For another person, the tip is posted only while showattentionhrv is true,
                    // regardless of the anomaly result, and the flag is then cleared so the tip
                    // appears once.
                    if ((boolean) SPUtils.get(context, "showattentionhrv", false)) {
                        SoftideRestClient.sendEvent(53, 0, sleepQualityDay.getHrvTip());
                        SPUtils.put(context, "showattentionhrv", false);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // 数据解析出现异常时需要处理
            e.printStackTrace();
        }
    }

    /**
     * 界面激活时，获取并显示睡眠数据
     */
    public void showSleepData() {
        // An empty string is used when no date has been chosen; it is still passed to the view and
        // used as the lookup key.
        String date = (String) SPUtils.get(context, "date", "");
        iSleepDurationView.initDate(date);
        if (isNewGeneration) {
            boolean myself = (boolean) SPUtils.get(context, "myself", true);
            if (!myself) {
                try {
                    // Another person's new-generation day is never fetched here and must already
                    // be stored as JSON under othersleep2; an empty value parses to null, so
                    // nothing is shown.
                    String sleep2 = (String) SPUtils.get(context, "othersleep2", "");
                    Gson gson = new Gson();
                    SleepDay2 sleepDay2 = gson.fromJson(sleep2, SleepDay2.class);
                    if (sleepDay2 != null) {
                        try {
                            iSleepDurationView.setFallAsleeepTime(sleepDay2.getSleepTime());
                            iSleepDurationView.setAwakeTime(sleepDay2.getWakeTime());
                            iSleepDurationView.setSleepDuration2(sleepDay2.getSleepLength());
                            iSleepDurationView.setDeepSleep2(sleepDay2.getDeepSleepLength());
                            iSleepDurationView.setShallowSleep2(sleepDay2.getShallowSleepLength());
                            iSleepDurationView.setClear2(sleepDay2.getClearLength() + sleepDay2.getLeftBedLength());
                            iSleepDurationView.setLeave2(sleepDay2.getLeftBedLength());

                            setBarChartData(sleepDay2.getSleepStage());

                            // showhrv works as a one-shot flag: the tip is posted once and the
                            // flag cleared, so later visits stay quiet until the flag is set to
                            // true again.
                            boolean showhrv = (boolean) SPUtils.get(context, "showhrv", false);
                            if (showhrv) {
                                // 记录需要弹框，之后的请求里面不需要再次弹框
                                SoftideRestClient.sendEvent(53, 0, sleepDay2.getHrvTip());
                                SPUtils.put(context, "showhrv", false);
                            }
                        } catch (Exception e) {
                            // 数据解析出现异常时需要处理
                            e.printStackTrace();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // 数据解析出现异常时需要处理
                    e.printStackTrace();
                }
            } else {
                // The user's own new-generation day is read only from Realm; if no record exists
                // for the date, the view is left unchanged and no request is made.
                SleepDay2 sleepDay2 = sleepDay2Model.getSleepDay2ByDate(date);
                if (sleepDay2 != null) {
                    try {
                        iSleepDurationView.setFallAsleeepTime(sleepDay2.getSleepTime());
                        iSleepDurationView.setAwakeTime(sleepDay2.getWakeTime());
                        iSleepDurationView.setSleepDuration2(sleepDay2.getSleepLength());
                        iSleepDurationView.setDeepSleep2(sleepDay2.getDeepSleepLength());
                        iSleepDurationView.setShallowSleep2(sleepDay2.getShallowSleepLength());
                        iSleepDurationView.setClear2(sleepDay2.getClearLength() + sleepDay2.getLeftBedLength());
                        iSleepDurationView.setLeave2(sleepDay2.getLeftBedLength());

                        setBarChartData(sleepDay2.getSleepStage());

                        boolean showhrv = (boolean) SPUtils.get(context, "showhrv", false);
                        if (showhrv) {
                            // 记录需要弹框，之后的请求里面不需要再次弹框
                            SoftideRestClient.sendEvent(53, 0, sleepDay2.getHrvTip());
                            SPUtils.put(context, "showhrv", false);
                        }
                    } catch (Exception e) {
                        // 数据解析出现异常时需要处理
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                boolean myself = (boolean) SPUtils.get(context, "myself", true);
                if (!myself) {
                    // A tracked account is requested by phone number, like the user's own data but
                    // with no Realm lookup first, and nothing is displayed until a reply event
                    // arrives.
                    boolean track = (boolean) SPUtils.get(context, "track", false);
                    if (track) {
                        String account = (String) SPUtils.get(context, "trackaccount", "");
                        requestSleepQualityDayV3(account, date);
                        return;
                    }

                    // Otherwise another person's device is queried by device id, date and sensor
                    // number, using -1 when no sensor number is stored.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("device_id", (String) SPUtils.get(context, "attention_id", ""));
                    jsonObject.put("date", date);
                    // The cast unboxes the stored preference value; a value of another type throws
                    // here and is caught and logged below.
                    jsonObject.put("sensor_id", (int) (Integer) SPUtils.get(context, "sensor_no", -1));
                    SoftideRestClient.getSleepQualityDayByDeviceIdV2(context, jsonObject);
                } else {
                    requestRecommendation(date);

                    // A cached day is shown directly; only a missing day triggers a request by
                    // login name.
                    SleepQualityDay sleepQualityDay = sleepQualityDayModel.getSleepQualityDayByDate(date);
                    if (sleepQualityDay == null) {
                        requestSleepQualityDayV3((String) SPUtils.get(context, "loginname", ""), date);
                    } else {
                        iSleepDurationView.setSleepDuration(sleepQualityDay.getSleepDuration());
                        iSleepDurationView.setFallAsleeepTime(sleepQualityDay.getSleepTime());
                        iSleepDurationView.setDeepSleep(sleepQualityDay.getDeepSleepDuration());
                        iSleepDurationView.setAwakeTime(sleepQualityDay.getWakeTime());
                        iSleepDurationView.setShallowSleep(sleepQualityDay.getShallowSleepDuration());
                        iSleepDurationView.setClear(sleepQualityDay.getClearDuration() + sleepQualityDay.getLeftDuration());
                        iSleepDurationView.setLeave(sleepQualityDay.getLeftDuration());

                        setBarChartData(sleepQualityDay.getQualityDuration());

                        boolean showhrv = (boolean) SPUtils.get(context, "showhrv", false);
                        if (showhrv) {
                            // 记录需要弹框，之后的请求里面不需要再次弹框
                            SoftideRestClient.sendEvent(53, 0, sleepQualityDay.getHrvTip());
                            SPUtils.put(context, "showhrv", false);
                        }
                    }
                }
            } catch (Exception e) {
                // 数据解析出现异常时需要处理
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求睡眠时长数据
     *
     * @param phone 用户手机号
     * @param date  查看的日期
     */
    public void requestSleepQualityDayV3(String phone, String date) {
        // Builds a body with phone and date and sends it; if put throws, the exception is logged
        // and no request is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("date", date);
            SoftideRestClient.getSleepQualityDayV2(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置条形图数据
     *
     * @param qualityDuration 睡眠品质数据
     */
    public void setBarChartData(String qualityDuration) {
        // Bars are split into series by stage: stage 1 has height 3 in barEntries1, stage 2 has
        // height 2 in barEntries2, and stages 0 and 3 share barEntries3 with height 1. labels gets
        // one HH:mm entry per bar, so label k names the bar at x k.
        ArrayList<BarEntry> barEntries1Sum = new ArrayList<>();
        List<BarEntry> barEntries1 = new ArrayList<>();
        List<BarEntry> barEntries2 = new ArrayList<>();
        List<BarEntry> barEntries3 = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        int temp;
        int index = 0;
        // Each comma-separated item is parsed as a 19-character yyyy-MM-dd HH:mm:ss timestamp, one
        // more character, then a single stage digit at offset 20; items shorter than 21 characters
        // are skipped.
        String[] qualityDurations = qualityDuration.split(",");
        for (int i = 0; i < qualityDurations.length; i++) {
            if (qualityDurations[i].length() < 21) {
                continue;
            }

            // A last item whose stage is 3 ends the loop without adding a bar or label.
            if (i + 1 == qualityDurations.length && 3 == Integer.parseInt(qualityDurations[i].substring(20, 21))) {
                break;
            }
            DateTime startDateTime  = DateTime.parse(qualityDurations[i].substring(0, 19),
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));


            DateTime endDateTime;
            DateTime newDateTime;

            // A stage digit outside 0 to 3 adds no bar and no label, and the fill loop below adds
            // nothing for it either.
            switch (Integer.parseInt(qualityDurations[i].substring(20, 21))) {
                case 0:
                    temp = index + 1;
                    barEntries3.add(new BarEntry(index, 1));
                    labels.add(startDateTime.toString("HH:mm"));
                    index = temp;
                    break;
                case 1:
                    temp = index + 1;
                    barEntries1.add(new BarEntry(index, 3));
                    labels.add(startDateTime.toString("HH:mm"));
                    index = temp;
                    break;
                case 2:
                    temp = index + 1;
                    barEntries2.add(new BarEntry(index, 2));
                    labels.add(startDateTime.toString("HH:mm"));
                    index = temp;
                    break;
                case 3:
                    barEntries3.add(new BarEntry(index, 1));
                    labels.add(startDateTime.toString("HH:mm"));
                    index++;
                    break;
            }

            // Fills the gap up to the next item's start with one bar of the same stage every five
            // minutes. For example, with a start of 23:00 and a next item at 23:20, the bound is
            // 23:15, so fillers at 23:05, 23:10 and 23:15 follow the 23:00 bar and the next item
            // draws 23:20.
            if(i + 1 < qualityDurations.length) {
                endDateTime = DateTime.parse(qualityDurations[i + 1].substring(0, 19),
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                newDateTime = startDateTime;

                while ((newDateTime.isBefore(endDateTime.minusMinutes(5).getMillis()))) {
                    newDateTime = newDateTime.plusMinutes(5);
                    // A filler whose minute-of-hour equals the next item's start minute is skipped
                    // without advancing index. This happens only in gaps longer than an hour; for
                    // example, 21:12 to 23:07 skips the 22:07 filler.
                    if (newDateTime.getMinuteOfHour() != endDateTime.getMinuteOfHour()) {
                        switch (Integer.parseInt(qualityDurations[i].substring(20, 21))) {
                            case 0:
                                temp = index + 1;
                                barEntries3.add(new BarEntry(index, 1));
                                labels.add(newDateTime.toString("HH:mm"));
                                index = temp;
                                break;
                            case 1:
                                temp = index + 1;
                                barEntries1.add(new BarEntry(index, 3));
                                labels.add(newDateTime.toString("HH:mm"));
                                index = temp;
                                break;
                            case 2:
                                temp = index + 1;
                                barEntries2.add(new BarEntry(index, 2));
                                labels.add(newDateTime.toString("HH:mm"));
                                index = temp;
                                break;
                            case 3:
                                barEntries3.add(new BarEntry(index, 1));
                                labels.add(newDateTime.toString("HH:mm"));
                                index++;
                                break;
                        }
                    }
                }
            }
        }
        // All lists are passed together, and x values run contiguously from 0 across the three
        // series combined.
        iSleepDurationView.showBarChartData(barEntries1, barEntries2, barEntries3, barEntries1Sum, labels);
    }

    /**
     * 查询指定日期的睡眠初始数据
     *
     * @param date 日期
     */
    public void requestRecommendation(String date) {
        if (sleepQualityInitalModel.getSleepQualityInitalByDate(date) == null) {
        }
    }

    /**
     * 处理睡眠建议数据
     * 按优先级显示返回数据中的一条建议
     *
     * @param map 睡眠建议数据Map集合
     */
    private void disposeRecommendation(Map<String, Object> map) {
        // Only JSON parse errors are caught; a missing or non-Integer status still throws.
        try {
            int status = (Integer) map.get("status");
            if (status == 0) {
                String responseString = (String) map.get("responseString");
                Gson gson = new Gson();
                Map resultMap = gson.fromJson(responseString, Map.class);
                // Shows one recommendation in priority order sleep_duration, deep_sleep,
                // clear_time, sleep_time; a reply with none of these keys leaves the current text
                // unchanged.
                if (resultMap.containsKey("sleep_duration")) {
                    iSleepDurationView.setRecommendation((String) resultMap.get("sleep_duration"));
                } else if (resultMap.containsKey("deep_sleep")) {
                    iSleepDurationView.setRecommendation((String) resultMap.get("deep_sleep"));
                } else if (resultMap.containsKey("clear_time")) {
                    iSleepDurationView.setRecommendation((String) resultMap.get("clear_time"));
                } else if (resultMap.containsKey("sleep_time")) {
                    iSleepDurationView.setRecommendation((String) resultMap.get("sleep_time"));
                }
            }
        } catch (JsonSyntaxException e) {
            // 数据解析错误需要处理异常
            e.printStackTrace();
        }
    }


    /**
     * Closes the Realm opened in the constructor; the models share it and cannot be used
     * afterward.
     */
    public void closeRealm() {
        realm.close();
    }

    public void requestData(MessageEvent messageEvent) {
        // The message is cast for every event before its type is checked, and event types other
        // than 38 and 17 are then ignored.
        Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
        switch (messageEvent.getEventType()) {
            case 38:
                showAndSaveSleepData(map);
                break;
            case 17:
                disposeRecommendation(map);
                break;
        }
    }
}
