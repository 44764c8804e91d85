/*
 * Drives a sleep report screen: it picks a date window, requests sleep data for the user, a
 * tracked account or a device, and turns the response into ten daily charts on the SleepChartView.
 * Responses arrive through onMessageEvent, which dispatches by event type to handleSleepData or
 * handleSleepGradeData; each reads JSON fields and calls one show method per chart, all of which
 * parse comma-separated per-day values against the shared startDate. The presenter also keeps ten
 * selectable sleep-disturbance reasons and submits them as feedback text. loadSleepData stores the
 * window in preferences that handleSleepGradeData and showEmptyCharts read back.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class SleepReportPresenter {

    public SleepChartView view;
    public boolean useHours;
    /**
     * True from a feedback submission until event type 28 or 123 arrives; while set,
     * submitSleepReason returns without sending.
     */
    public boolean busy;

    /**
     * One map per entry of reasons, in the same order, holding an isSelected Boolean and the
     * reason label; positions passed to toggleReason, isSelected and setSelected index into this
     * list.
     */
    public List<Map<String, Object>> reasonItems;
    public Context context;
    public String[] reasons = {"运动健身", "我认床", "喝了咖啡",
            "外面吵得心烦", "好累哦", "喝了茶",
            "摄入了酒精", "最近压力比较大", "太热了", "睡得晚"};



    // 睡眠数据是否尚未加载, 只加载一次
    public boolean pendingInit;
    /**
     * Cleared when a response is unusable or every score value is "*", set again by showScore when
     * any score exists; submitSleepReason refuses to submit while it is false.
     */
    public boolean hasData;

    public String startDate, endDate;
    /**
     * Upper bound on the number of days showEmptyCharts draws.
     */
    public int maxDays = 30;

    public SleepReportPresenter(Context context, SleepChartView view) {
        pendingInit = true;
        busy = false;
        hasData = true;
        useHours = false;

        this.context = context;
        this.view = view;
        reasonItems = new ArrayList<>();
        // The bound matches the ten labels in reasons; a shorter array would throw here.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("isSelected", false);
            map.put("reason", reasons[i]);
            reasonItems.add(map);
        }
        // Replaces the false assigned above; it selects hour-based durations and the
        // RequestBuilder2 request and feedback calls instead of the CloudApi ones.
        useHours = AppConfig.useAltServer(context);
    }


    /**
     * Flips the stored flag for pos and styles the given item view to match.
     */
    public void toggleReason(int pos, View view) {
        if (isSelected(pos)) {
            setSelected(pos, false);
            this.view.setUnSelected(view);
        } else {
            this.view.setSelected(view);
            setSelected(pos, true);
        }

    }


    /**
     * Every show method has this shape: the i-th comma-separated value belongs to startDate plus i
     * days, labelled MM/dd, and "*" marks a missing day drawn as 0. Example: "12,*,5" yields
     * points (0,12), (1,0), (2,5). Here values go through Integer.parseInt, so a decimal value
     * throws and the exception reaches the caller.
     */
    public void showAntiSnore(String data) {
        List<Entry> entries = new ArrayList<>();
        List<String> xValues = new ArrayList<>();

        String[] snoreTimes = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < snoreTimes.length; i++) {
            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(snoreTimes[i])) {
                entries.add(new Entry(i, Integer.parseInt(snoreTimes[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }

        view.setAntiSnoreChart(xValues, entries);
    }

    public void showBreathRate(String data) {
        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] breathRates = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < breathRates.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(breathRates[i])) {
                entries.add(new Entry(i, Integer.parseInt(breathRates[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }
        view.setBreathRateChart(xValues, entries);
    }

    public void showFatigueDegree(String data) {
        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] fatigueDegrees = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < fatigueDegrees.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(fatigueDegrees[i])) {
                // Fatigue values may be decimal; they are parsed as floats and truncated toward
                // zero, so 63.8 is drawn as 63.
                entries.add(new Entry(i, (int) Float.parseFloat(fatigueDegrees[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }
        view.setFatigueChart(xValues, entries);
    }

    public void showHeartRate(String data) {
        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] heartRates = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < heartRates.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(heartRates[i])) {
                entries.add(new Entry(i, Integer.parseInt(heartRates[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }
        view.setHeartRateChart(xValues, entries);
    }

    public final void handleSleepData(Map<String, Object> map) {
        try {
            // The status cast unboxes, so a missing status key throws and lands in the catch
            // below, as does any missing JSON field.
            if (map.get("responseString") != null && ((int) map.get("status")) == 0) {
                // Returns before touching the view once the hosting activity is finishing.
                if (view.getActivity().isFinishing()) {
                    return;
                }

                JSONObject result = new JSONObject((String) map.get("responseString"));
                // startDate is assigned before the show calls because each one parses it to build
                // its axis labels.
                startDate = result.getString("start_date");
                // showScore runs first and sets hasData; if a later show call throws, the
                // remaining charts keep their previous content.
                showScore(result.getString("score"));
                showSleepDuration(result.getString("sleep_duration"));
                showHeartRate(result.getString("heart_rate"));
                showBreathRate(result.getString("breath_rate"));
                showTurnOver(result.getString("turn_over"));
                showAntiSnore(result.getString("anti_snore"));
                showHrvSdnn(result.getString("hrv_SDNN"));
                showHrvPnn50(result.getString("hrv_pNN50"));
                showFatigueDegree(result.getString("fatique_degree"));
                showRecoverDegree(result.getString("recover_degree"));

            } else {
                // No usable response: zeroed charts replace old data and hasData blocks feedback
                // submission.
                view.showNoData();
                showEmptyCharts();
                hasData = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHrvPnn50(String data) {

        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] hrvPnn50s = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < hrvPnn50s.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(hrvPnn50s[i])) {
                // Unlike the integer charts, pNN50 values keep their fractional part.
                entries.add(new Entry(i, Float.parseFloat(hrvPnn50s[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }

        view.setHrvPnn50Chart(xValues, entries);
    }

    public void showRecoverDegree(String data) {
        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();
        String[] recoverDegrees = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < recoverDegrees.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(recoverDegrees[i])) {
                entries.add(new Entry(i, (int) Float.parseFloat(recoverDegrees[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }


        view.setRecoverChart(xValues, entries);
    }

    public void showHrvSdnn(String data) {
        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] hrvSdnns = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < hrvSdnns.length; i++) {
            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(hrvSdnns[i])) {
                entries.add(new Entry(i, Float.parseFloat(hrvSdnns[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }
        view.setHrvSdnnChart(xValues, entries);
    }

    public void showSleepDuration(String data) {
        // Parse errors are caught inside this method, so a bad duration skips only this chart and
        // the caller carries on with the next one.
        try {
            List<Entry> entries = new ArrayList<>();
            List<String> xValues = new ArrayList<>();

            String[] durations = data.split(",");

            final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
            final DateValue tempStart = DateValue.parse(startDate, formatter);

            for (int i = 0; i < durations.length; i++) {

                xValues.add(tempStart.plusDays(i).format("MM/dd"));
                if (!"*".equals(durations[i])) {
                    // Example: 425 minutes gives 425/60 = 7.083, times 10 rounds to 71, divided by
                    // 10 gives 7.1 hours; without useHours the raw minutes are plotted.
                    if (useHours) {
                        // 分钟换算为小时, 保留一位小数
                        entries.add(new Entry(i, Math.round(Float.parseFloat(durations[i]) / 60.f * 10) / 10f));
                    } else {
                        entries.add(new Entry(i, Float.parseFloat(durations[i])));
                    }

                } else {
                    entries.add(new Entry(i, 0));
                }

            }

            view.setSleepDurationChart(xValues, entries);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as handleSleepData for the grade response, whose field names differ; the start
     * date comes from the value loadSleepData stored in preferences rather than from the response,
     * and exceptions are dropped without logging.
     */
    public final void handleSleepGradeData(Map<String, Object> map) {
        try {
            if (map.get("responseString") != null && ((int) map.get("status")) == 0) {

                if (view.getActivity().isFinishing()) {
                    return;
                }

                JSONObject result = new JSONObject((String) map.get("responseString"));

                startDate = (String) SpUtils.get(context, "startdatestring", "");

                // Sleep duration is drawn last here, so a failure earlier in this chain leaves
                // that chart untouched.
                showScore(result.getString("sleep_grade"));
                showHeartRate(result.getString("avg_heart_rate"));
                showBreathRate(result.getString("avg_breath_rate"));
                showTurnOver(result.getString("turnover_times"));
                showHrvSdnn(result.getString("hrv_SDNN"));
                showHrvPnn50(result.getString("hrv_pNN50"));
                showFatigueDegree(result.getString("fatigue_degree"));
                showRecoverDegree(result.getString("recover_degree"));
                showAntiSnore(result.getString("anti_snore_times"));
                showSleepDuration(result.getString("sleep_duration"));

            } else {
                view.showNoData();
                showEmptyCharts();
                hasData = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Also decides hasData: count tallies "*" entries, and only when every value is "*" is the
     * report treated as empty. Example: "*,*" gives count 2 of 2, so hasData becomes false; "*,80"
     * keeps it true.
     */
    public void showScore(String data) {
        List<Entry> entries = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        int count = 0; // 空数据的数量
        String[] sleepGrades = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < sleepGrades.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));

            if (!"*".equals(sleepGrades[i])) {
                entries.add(new Entry(i, (int) Float.parseFloat(sleepGrades[i])));
            } else {
                entries.add(new Entry(i, 0));
                count++;
            }
        }
        view.setScoreChart(xValues, entries);

        Logger.debug("++++++++++++++++++++++" + count + ", " + sleepGrades.length);
        if (count == sleepGrades.length) {
            hasData = false;
        } else {
            hasData = true;
        }
    }

    public void showTurnOver(String data) {

        final List<Entry> entries = new ArrayList<>();
        final List<String> xValues = new ArrayList<>();

        String[] turnOvers = data.split(",");

        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        final DateValue tempStart = DateValue.parse(startDate, formatter);

        for (int i = 0; i < turnOvers.length; i++) {

            xValues.add(tempStart.plusDays(i).format("MM/dd"));
            if (!"*".equals(turnOvers[i])) {
                entries.add(new Entry(i, Integer.parseInt(turnOvers[i])));
            } else {
                entries.add(new Entry(i, 0));
            }
        }
        view.setTurnOverChart(xValues, entries);
    }


    public boolean isSelected(int position) {
        return (boolean) reasonItems.get(position).get("isSelected");
    }

    public List<Map<String, Object>> getItems() {
        return reasonItems;
    }

    /**
     * Draws zero-valued charts over the stored window, one point per day from start through end,
     * capped at maxDays; the same two lists are handed to all ten charts.
     */
    public final void showEmptyCharts() {
        List<Entry> data = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        DateValue tempStart = DateValue.parse((String) SpUtils.get(context, "startdatestring", ""), formatter);
        DateValue tempEnd = DateValue.parse((String) SpUtils.get(context, "enddatestring", ""), formatter);
        for (int i = 0; i < maxDays; ++i) {
            // isAfter makes the end date inclusive: when start and end are equal, one point is
            // drawn.
            if (tempStart.plusDays(i).isAfter(tempEnd)) {
                break;
            }
            labels.add(tempStart.plusDays(i).format("MM/dd"));
            data.add(new Entry(i, 0));
        }

        view.setHrvSdnnChart(labels, data);
        view.setHrvPnn50Chart(labels, data);
        view.setFatigueChart(labels, data);
        view.setRecoverChart(labels, data);
        view.setScoreChart(labels, data);
        view.setSleepDurationChart(labels, data);
        view.setHeartRateChart(labels, data);
        view.setBreathRateChart(labels, data);
        view.setTurnOverChart(labels, data);
        view.setAntiSnoreChart(labels, data);
    }

    /**
     * Runs at most once per presenter because pendingInit is cleared before any request is made.
     */
    public void loadSleepData() {
        if (!pendingInit) {
            return;
        }

        pendingInit = false;

        final String minDate = "2017-03-20";
        final DayFormatter formatter = DayFormatters.ofPattern("yyyy-MM-dd");
        DateValue startOfYear = DateValue.parse(minDate, formatter);
        DateValue today = DateValue.now();

        // The window starts 30 days before today unless the fixed earliest date is later, and ends
        // yesterday, so with the 30-day bound it covers 30 days.
        if (startOfYear.isBefore(today.minusDays(30))) {
            startDate = today.minusDays(30).format("yyyy-MM-dd");
        } else {
            startDate = startOfYear.format("yyyy-MM-dd");
        }

        endDate = today.minusDays(1).format("yyyy-MM-dd");
        view.setDateRange(startDate + "~" + endDate);

        // Persisted for showEmptyCharts and handleSleepGradeData, which read these keys back.
        SpUtils.put(this.context, "startdatestring", startDate);
        SpUtils.put(this.context, "enddatestring", endDate);

        // Target selection is the same on both paths: the logged-in account when myself is true,
        // otherwise the tracked account when track is true, otherwise the device given by
        // attention_id and sensor_no.
        if (useHours) {
            CloudApi.postMessageEvent(50, 0, "");
            if ((Boolean) SpUtils.get(context, "myself", true)) {
                RequestBuilder2.postUserRangeQuery(context, (String) SpUtils.get(context, "loginname2", ""), startDate, endDate);
            } else {
                if ((Boolean) SpUtils.get(context, "track", false)) {
                    RequestBuilder2.postUserRangeQuery(context, (String) SpUtils.get(context, "trackaccount", ""), startDate, endDate);
                } else {
                    RequestBuilder2.postSensorRange(context, (String) SpUtils.get(context, "attention_id", ""), (int) SpUtils.get(context, "sensor_no", -1), startDate, endDate);
                }
            }
        } else {
            try {
                if ((Boolean) SpUtils.get(this.context, "myself", true)) {
                    requestSleepDataByPhone((String) SpUtils.get(this.context, "loginname", ""), startDate,
                            endDate);
                } else {
                    if ((Boolean) SpUtils.get(this.context, "track", false)) {
                        requestSleepDataByPhone((String) SpUtils.get(this.context, "trackaccount", ""), startDate,
                                endDate);
                    } else {
                        requestSleepDataByDevice(startDate, endDate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onMessageEvent(MessageEvent event) {
        // The payload is cast unchecked to a map; the cases below unbox page and status from it.
        final Map<String, Object> map = (Map<String, Object>) event.getMessage();
        switch (event.getEventType()) {
            // Types 48 and 115 both render a response and then post event 50 with argument 1; they
            // differ only in which handler parses the payload.
            case 48:
                handleSleepData(map);
                CloudApi.postMessageEvent(50, 1, "");
                break;
            case 49:
                // Only page 1 triggers loading, and loadSleepData itself ignores repeat calls.
                if ((int) map.get("page") == 1)
                    loadSleepData();
                break;
            // A successful response replaces the displayed date range, which submitSleepReason
            // later splits on "~".
            case 52:
                if (((Integer) map.get("status")) == 0)
                    view.setDateRange((String) map.get("responseString"));
                break;
            // Either type ends the busy period started by submitSleepReason.
            case 28:
            case 123:
                busy = false;
                break;

            case 115:
                handleSleepGradeData(map);
                CloudApi.postMessageEvent(50, 1, "");
                break;
        }
    }

    /**
     * Posts event 50 with argument 0, then sends the phone and date window as JSON.
     */
    public void requestSleepDataByPhone(String phone, String startDate, String endDate) {
        try {
            CloudApi.postMessageEvent(50, 0, "");
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("start_date", startDate);
            json.put("end_date", endDate);
            CloudApi.postPeriodQualityAlt(context, json);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request from stored device settings; sensor_no defaults to -1 when absent.
     */
    public final void requestSleepDataByDevice(String startdate_summary, String endDatate_summary) {

        try {
            CloudApi.postMessageEvent(50, 0, "");
            JSONObject json = new JSONObject();
            json.put("device_id", SpUtils.get(context, "attention_id", ""));
            json.put("sensor_id", (int) SpUtils.get(context, "sensor_no", -1));
            json.put("start_date", startdate_summary);
            json.put("end_date", endDatate_summary);
            CloudApi.postDevicePeriodQualityAlt(context, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setSelected(int position, boolean isSelected) {
        reasonItems.get(position).put("isSelected", isSelected);
    }

    public void refreshItem(int position) {
        view.refreshItem(position);
    }


    /**
     * Feedback text has the form 睡眠较上月:<month compare>/影响睡眠的情况:<reasons>/其他情况:<other text>, sent
     * with the end date of the displayed range.
     */
    public void submitSleepReason() {

        if (busy) {
            return;
        }

        // With no data, event 54 is posted instead of a submission, and busy stays unchanged.
        if (!hasData) {
            CloudApi.postMessageEvent(54, 0, "");
            return;
        }

        // Set before sending; only event 28 or 123 clears it.
        busy = true;

        String range = view.getDateRange();
        // dates[1] below is the text after "~", so the displayed range has to contain it.
        String[] dates = range.split("~");

        StringBuilder buffer = new StringBuilder();
        buffer.append("睡眠较上月:").append(view.getMonthCompare());
        buffer.append("/影响睡眠的情况:");
        StringBuilder sb = new StringBuilder();
        boolean isStart = false;

        // Each item contributes one slot, its label when selected and "*" otherwise, joined by
        // commas. Example: only the second reason selected gives "*,我认床,*,*,*,*,*,*,*,*".
        for (Map<String, Object> map : reasonItems) {
            if (isStart) {
                sb.append(",");
            }
            if ((boolean) map.get("isSelected")) {
                sb.append(map.get("reason").toString());
                isStart = true;
            } else {
                sb.append("*");
                isStart = true;
            }
        }

        if (StringUtils.isEmpty(sb.toString())) {
            buffer.append("*");
        } else {
            buffer.append(sb.toString());
        }

        buffer.append("/其他情况:").append(view.getOtherSituation());
        String content = buffer.toString();
        // useHours picks the RequestBuilder2 path with loginname2; the CloudApi call takes no
        // account argument here.
        if (useHours) {
            RequestBuilder2.postFeedback(context, (String) SpUtils.get(context, "loginname2", ""), content, dates[1], 4);
        } else {
            CloudApi.postFeedback(context, content, dates[1], 4);
        }
    }
}
