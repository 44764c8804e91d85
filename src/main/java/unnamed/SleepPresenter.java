/*
 * Loads one day's sleep record and shows it in SleepDurationView3. In smart mode the source is a
 * Realm store or a JSON snapshot in preferences; otherwise it is a local quality store, with a
 * cloud request as fallback. Cloud replies reach onMessage, which routes them to the two handlers.
 * Every path feeds the day's stage string to buildChartEntries. The Realm opened in the
 * constructor is shared by the stores until close().
 */
package unnamed;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityDay;
import com.cyrolix.smartbed.entity.v2.SleepDay2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SleepPresenter {

    public Context context;
    public SleepDurationView3 view;
    public io.realm.Realm realm;
    public RealmSleepStore realmDayStore;
    public QualityStore qualityStore;
    public ApiDayStore apiDayStore;
    // 是否智能床模式
    public boolean useRealm = false;

    /**
     * The mode is read once. Only the stores for that mode are created and the others stay null,
     * so code using qualityStore or apiDayStore depends on non-smart mode.
     */
    public SleepPresenter(Context context, SleepDurationView3 view) {
        this.context = context;
        this.view = view;
        realm = io.realm.Realm.getDefaultInstance();
        useRealm = CommonUtils.isSmartMode(context);
        if (useRealm) {
            realmDayStore = new RealmSleepStore(realm);
        } else {
            qualityStore = new QualityStore(realm);
            apiDayStore = new ApiDayStore(realm);
        }
    }

    public void close() {
        realm.close();
    }

    /**
     * Shows the first key present in the order sleep_duration, deep_sleep, clear_time, sleep_time.
     * A non-zero status or none of these keys leaves the view unchanged.
     */
    public final void handleDurationResponse(Map<String, Object> messageEvent) {
        try {
            // Unboxing assumes an Integer status. A missing or differently typed status throws,
            // and only JsonSyntaxException is caught below.
            int status = (int) messageEvent.get("status");
            if (status == 0) {
                Gson gson = new Gson();
                String response = (String) messageEvent.get("responseString");
                Map responseMap = gson.fromJson(response, Map.class);
                if (responseMap.containsKey("sleep_duration")) {
                    view.showDurationText((String) responseMap.get("sleep_duration"));
                } else if (responseMap.containsKey("deep_sleep")) {
                    view.showDurationText((String) responseMap.get("deep_sleep"));
                } else if (responseMap.containsKey("clear_time")) {
                    view.showDurationText((String) responseMap.get("clear_time"));
                } else if (responseMap.containsKey("sleep_time")) {
                    view.showDurationText((String) responseMap.get("sleep_time"));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event types other than the two handled cases are ignored.
     */
    public void onMessage(MessageEvent event) {
        Map<String, Object> messageEvent = (Map<String, Object>) event.getMessage();
        switch (event.getEventType()) {
            // duration query result
            case 17:
                handleDurationResponse(messageEvent);
                break;
            // day quality query result
            case 38:
                handleDayResponse(messageEvent);
                break;
        }
    }

    public void cacheDay(String date) {
        apiDayStore.cacheDay(date);
    }

    /**
     * Any exception while building or posting is only printed, so the caller gets no failure
     * signal.
     */
    public void requestTrackData(String loginName, String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", loginName);
            jsonObject.put("date", date);
            CloudApi.postDayQuality(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each comma-separated entry is a yyyy-MM-dd HH:mm:ss timestamp with a one-digit stage code at
     * character 20. Codes 0 and 3 give poor bars of height 1, code 1 gives qualified bars of
     * height 3, and code 2 gives fair bars of height 2. One running index is shared by the three
     * lists, and each bar adds an HH:mm label, so labels line up with bar positions.
     */
    public void buildChartEntries(String qualityDurationStr) {
        List<BarEntry> qualifiedEntries = new ArrayList<>();
        List<BarEntry> fairEntries = new ArrayList<>();
        List<BarEntry> poorEntries = new ArrayList<>();
        ArrayList<BarEntry> emptyEntries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        String[] qualitiesStr = qualityDurationStr.split(",");
        int index = 0;
        for (int i = 0; i < qualitiesStr.length; i++) {
            // Entries too short to hold the code at index 20 are skipped instead of failing in
            // substring.
            if (qualitiesStr[i].length() < 21) {
                continue;
            }
            int j = i + 1;
            // A stage 3 on the final entry adds no bar; elsewhere stage 3 is drawn as poor.
            if (j == qualitiesStr.length && 3 == Integer.parseInt(qualitiesStr[i].substring(20, 21))) {
                continue;
            }
            DateTime dateTime1 = DateTime.parse(qualitiesStr[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            // Codes outside 0 to 3 add neither a bar nor a label, and the index does not advance.
            switch (Integer.parseInt(qualitiesStr[i].substring(20, 21))) {
                case 0:
                    poorEntries.add(new BarEntry(index++, 1));
                    xValues.add(dateTime1.toString("HH:mm"));
                    break;

                case 1:
                    qualifiedEntries.add(new BarEntry(index++, 3));
                    xValues.add(dateTime1.toString("HH:mm"));
                    break;

                case 2:
                    fairEntries.add(new BarEntry(index++, 2));
                    xValues.add(dateTime1.toString("HH:mm"));
                    break;

                case 3:
                    poorEntries.add(new BarEntry(index++, 1));
                    xValues.add(dateTime1.toString("HH:mm"));
                    break;

            }
            // Fills the gap to the next entry with 5-minute bars of the current code. For 23:00
            // followed by 23:20, bars are added at 23:05, 23:10 and 23:15; the loop stops at
            // 23:15, and the 23:20 bar comes from the next entry.
            if (j < qualitiesStr.length) {
                DateTime dateTime2 = DateTime.parse(qualitiesStr[j].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                while (dateTime1.isBefore(dateTime2.minusMinutes(5).getMillis())) {
                    dateTime1 = dateTime1.plusMinutes(5);
                    // A slot with the same minute-of-hour as the next entry is stepped over
                    // without a bar or label.
                    if (dateTime1.getMinuteOfHour() != dateTime2.getMinuteOfHour()) {
                        switch (Integer.parseInt(qualitiesStr[i].substring(20, 21))) {
                            case 0:
                                poorEntries.add(new BarEntry(index++, 1));
                                xValues.add(dateTime1.toString("HH:mm"));
                                break;

                            case 1:
                                qualifiedEntries.add(new BarEntry(index++, 3));
                                xValues.add(dateTime1.toString("HH:mm"));
                                break;

                            case 2:
                                fairEntries.add(new BarEntry(index++, 2));
                                xValues.add(dateTime1.toString("HH:mm"));
                                break;

                            case 3:
                                poorEntries.add(new BarEntry(index++, 1));
                                xValues.add(dateTime1.toString("HH:mm"));
                                break;

                        }
                    }
                }
            }
        }
        view.showChart(qualifiedEntries, fairEntries, poorEntries, emptyEntries, xValues);
    }

    /**
     * Awake time is clear plus left-bed duration. For the user's own data the day is saved, and a
     * non-zero HRV anomaly result posts the HRV tip and clears showhrv. For another person the tip
     * is posted only while showattentionhrv is set, and that flag is then cleared.
     */
    public final void handleDayResponse(Map<String, Object> messageEvent) {
        try {
            int status = (int) messageEvent.get("status");
            if (status == 0) {
                Gson gson = new Gson();
                String response = (String) messageEvent.get("responseString");
                SleepQualityDay day = gson.fromJson(response, SleepQualityDay.class);
                view.setSleepDuration(day.getSleepDuration());
                view.setSleepTime(day.getSleepTime());
                view.setDeepSleepDuration(day.getDeepSleepDuration());
                view.setWakeTime(day.getWakeTime());
                view.setShallowSleepDuration(day.getShallowSleepDuration());
                view.setAwakeDuration(day.getClearDuration() + day.getLeftDuration());
                view.setLeftBedDuration(day.getLeftDuration());

                buildChartEntries(day.getQualityDuration());
                // The myself preference defaults to true, so an unset value is treated as the
                // user's own data.
                if ((boolean) SpUtils.get(context, "myself", true)) {
                    qualityStore.save(day);
                    if (day.getHrvAnomalyResult() != 0) {
                        CloudApi.postMessageEvent(53, 0, day.getHrvTip());
                        SpUtils.put(context, "showhrv", false);
                    }
                } else {
                    if ((boolean) SpUtils.get(context, "showattentionhrv", false)) {
                        CloudApi.postMessageEvent(53, 0, day.getHrvTip());
                        SpUtils.put(context, "showattentionhrv", false);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the day stored under the date preference. In smart mode, a day missing from its source
     * leaves only the date shown. In non-smart mode another person's day is always requested from
     * the cloud: by tracked account when track is set, otherwise by device id and sensor number.
     */
    public void loadData() {
        String date = (String) SpUtils.get(context, "date", "");
        view.setDate(date);
        if (useRealm) {
            if ((boolean) SpUtils.get(context, "myself", true)) {
                SleepDay2 day = realmDayStore.findByDate(date);
                if (day != null) {
                    try {
                        view.setSleepTime(day.getSleepTime());
                        view.setWakeTime(day.getWakeTime());
                        view.setSleepLength(day.getSleepLength());
                        view.setDeepSleepLength(day.getDeepSleepLength());
                        view.setShallowSleepLength(day.getShallowSleepLength());
                        view.setAwakeLength(day.getClearLength() + day.getLeftBedLength());
                        view.setLeftBedLength(day.getLeftBedLength());

                        buildChartEntries(day.getSleepStage());
                        // The tip is posted once, after which showhrv is reset to false.
                        if ((boolean) SpUtils.get(context, "showhrv", false)) {
                            CloudApi.postMessageEvent(53, 0, day.getHrvTip());
                            SpUtils.put(context, "showhrv", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Gson gson = new Gson();
                    SleepDay2 day = gson.fromJson((String) SpUtils.get(context, "othersleep2", ""), SleepDay2.class);
                    if (day != null) {
                        try {
                            view.setSleepTime(day.getSleepTime());
                            view.setWakeTime(day.getWakeTime());
                            view.setSleepLength(day.getSleepLength());
                            view.setDeepSleepLength(day.getDeepSleepLength());
                            view.setShallowSleepLength(day.getShallowSleepLength());
                            view.setAwakeLength(day.getClearLength() + day.getLeftBedLength());
                            view.setLeftBedLength(day.getLeftBedLength());

                            buildChartEntries(day.getSleepStage());
                            if ((boolean) SpUtils.get(context, "showhrv", false)) {
                                CloudApi.postMessageEvent(53, 0, day.getHrvTip());
                                SpUtils.put(context, "showhrv", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if ((boolean) SpUtils.get(context, "myself", true)) {
                    cacheDay(date);
                    SleepQualityDay day = qualityStore.findByDate(date);
                    // With no local record, the day is requested by login name and the view is
                    // left untouched here.
                    if (day == null) {
                        String phoneNumber = (String) SpUtils.get(context, "loginname", "");
                        requestTrackData(phoneNumber, date);
                    } else {
                        view.setSleepDuration(day.getSleepDuration());
                        view.setSleepTime(day.getSleepTime());
                        view.setDeepSleepDuration(day.getDeepSleepDuration());
                        view.setWakeTime(day.getWakeTime());
                        view.setShallowSleepDuration(day.getShallowSleepDuration());
                        view.setAwakeDuration(day.getClearDuration() + day.getLeftDuration());

                        view.setLeftBedDuration(day.getLeftDuration());

                        buildChartEntries(day.getQualityDuration());
                        if ((boolean) SpUtils.get(context, "showhrv", false)) {
                            CloudApi.postMessageEvent(53, 0, day.getHrvTip());
                            SpUtils.put(context, "showhrv", false);
                        }
                    }
                } else {
                    if ((boolean) SpUtils.get(context, "track", false)) {
                        String account = (String) SpUtils.get(context, "trackaccount", "");
                        requestTrackData(account, date);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("device_id", (String) SpUtils.get(context, "attention_id", ""));
                        jsonObject.put("date", date);
                        jsonObject.put("sensor_id", (int) SpUtils.get(context, "sensor_no", -1));
                        CloudApi.postDayQualityByDevice(context, jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
