/*
 * Fetches per-day sleep statistics for a recent date range, turns them into chart series for the
 * view, and sends feedback built from ten selectable sleep-disturbance reasons. onMessageEvent
 * drives the flow: event 49 with page 0 runs loadWeekData once, which stores the range and posts a
 * request, and events 47 and 114 carry responses that are parsed and spread over the chart
 * methods. Every chart method labels its points from startDate, so each response handler sets it
 * first. hasSleepData decides whether sendSleepAdvice sends anything, and loading blocks repeat
 * sends until event 28 or 123.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SleepReportPresenter3 {
    public SleepReportView2 view;
    public Context context;
    public String startDate;
    public String endDate;
    /**
     * Makes loadWeekData run at most once per presenter.
     */
    public boolean firstLoad = true;
    public List<Map<String, Object>> reasonItems;
    /**
     * The constructor turns these into reasonItems in this order, so toggleReason indexes and the
     * reason order in sendSleepAdvice follow it.
     */
    public String[] reasons = {"运动健身", "我认床", "喝了咖啡", "外面吵得心烦", "好累哦", "喝了茶",
            "摄入了酒精", "最近压力比较大", "太热了", "睡得晚"};
    /**
     * Set by sendSleepAdvice and cleared only by event 28 or 123, so further sends are ignored
     * until then.
     */
    public boolean loading = false;
    /**
     * When false, sendSleepAdvice posts event 54 instead of sending feedback.
     */
    public boolean hasSleepData = true;
    /**
     * Chooses the hour conversion in showSleepDurationChart, RequestBuilder2 over CloudApi in
     * loadWeekData, and the feedback call in sendSleepAdvice.
     */
    public boolean useMinutes = false;

    public SleepReportPresenter3(Context context, SleepReportView2 view) {
        this.context = context;
        this.view = view;
        this.reasonItems = new ArrayList();

        // Each item is a map holding isSelected, initially false, and its reason label.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> item = new HashMap();
            item.put("isSelected", Boolean.valueOf(false));
            item.put("reason", reasons[i]);
            reasonItems.add(item);
        }
        useMinutes = CommonUtils.isSmartMode(context);
    }

    /**
     * Flips the stored flag and mirrors it on the given view; index must be 0 to 9, or get throws
     * IndexOutOfBoundsException.
     */
    public void toggleReason(int index, View view) {
        if (isReasonSelected(index)) {
            setReasonSelected(index, false);
            this.view.setUnSelected(view);
        } else {
            this.view.setSelected(view);
            setReasonSelected(index, true);
        }
    }


    /**
     * Each comma-separated value is one day counted from startDate: data 3,*,5 gives labels for
     * startDate plus 0, 1 and 2 days and entries (0,3), (1,0), (2,5), a * day being plotted as 0.
     * The other chart methods follow the same scheme.
     */
    public void showAntiSnoreChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    // Integer.parseInt rejects decimals such as 2.5; the NumberFormatException
                    // skips the whole chart, since the view call is never reached.
                    values2.add(new Entry(i, Integer.parseInt(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setAntiSnoreChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same scheme as showAntiSnoreChart, with integer values.
     */
    public void showBreathRateChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, (int) Integer.parseInt(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setBreathRateChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same scheme, parsed as floats, so decimal values are kept.
     */
    public void showFatigueChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, Float.parseFloat(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setFatigueChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same scheme with integer values; a decimal reading drops the whole chart.
     */
    public void showHeartRateChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, Integer.parseInt(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setHeartRateChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same scheme with float values.
     */
    public void showHrvPnn50Chart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, Float.parseFloat(strings[i])));

                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setHrvPnn50Chart(xVals,
                    values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same scheme with float values.
     */
    public void showRecoverChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, Float.parseFloat(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setRecoverChart(xVals,
                    values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same float scheme, but with no catch: a bad number throws out to the calling response
     * handler, whose catch ends the charts not yet drawn.
     */
    public void showHrvSdnnChart(String data) {
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        String[] strings = data.split(",");

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

        CalendarDay begin = CalendarDay.parse(startDate, fmt);

        for (int i = 0; i < strings.length; i++) {
            xVals.add(begin.plusDays(i).format("MM/dd"));

            if (!"*".equals(strings[i])) {
                values2.add(new Entry(i, Float.parseFloat(strings[i])));
            } else {
                values2.add(new Entry(i, 0));
            }
        }

        this.view.setHrvSdnnChart(xVals, values2);
    }


    /**
     * Same scheme; only this chart changes its values depending on useMinutes.
     */
    public void showSleepDurationChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    if (useMinutes) {
                        // minutes to hours, rounded to one decimal place
                        values2.add(new Entry(i, Math.round(10.0F * (Float.parseFloat(strings[i]) / 60.0F)) / 10.0F));
                    } else
                        values2.add(new Entry(i, Float.parseFloat(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setSleepDurationChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a non-null responseString and status 0, otherwise it shows the no-data state with
     * empty charts; a success is ignored outright while the activity is finishing. Any exception,
     * such as a missing status or key, is swallowed without output and stops the charts still to
     * be drawn.
     */
    public final void onSleepDataResponse(Map<String, Object> data) {
        try {
            if ((data.get("responseString") != null) && (((Integer) data.get("status")).intValue() == 0)) {
                if (!this.view.getActivity().isFinishing()) {
                    JSONObject profileObj = new JSONObject((String) data.get("responseString"));

                    // Taken from the range loadWeekData stored, not from the response, because the
                    // chart methods label days from it.
                    this.startDate = ((String) SpUtils.get(this.context, "startdatestring", ""));

                    // Drawn first, so hasSleepData reflects this response before the other charts
                    // run.
                    showSleepGradeChart(profileObj.getString("sleep_grade"));
                    showHeartRateChart(profileObj.getString("avg_heart_rate"));
                    showBreathRateChart(profileObj.getString("avg_breath_rate"));
                    showTurnoverChart(profileObj.getString("turnover_times"));

                    showHrvSdnnChart(profileObj.getString("hrv_SDNN"));

                    showHrvPnn50Chart(profileObj.getString("hrv_pNN50"));

                    showFatigueChart(profileObj.getString("fatigue_degree"));

                    showRecoverChart(profileObj.getString("recover_degree"));

                    showAntiSnoreChart(profileObj.getString("anti_snore_times"));

                    showSleepDurationChart(
                            profileObj.getString("sleep_duration"));
                }
            } else {
                this.view.showNoData();
                showEmptyCharts();
                // showEmptyCharts leaves the flag alone, so it is cleared here.
                this.hasSleepData = false;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Besides drawing, it decides hasSleepData: false when every day is *, true otherwise; a parse
     * error leaves the flag as it was.
     */
    public void showSleepGradeChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");
            int i = 0;
            int count = 0;

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, Float.parseFloat(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                    count++;
                }
            }

            this.view.setSleepGradeChart(xVals,
                    values2);

            // For *,*,* count reaches 3, equal to the length, so there is no data; for *,80,* it
            // stays at 1.
            if (count == strings.length) {
                this.hasSleepData = false;
                return;
            }

            this.hasSleepData = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public void showTurnoverChart(String data) {
        try {
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();

            String[] strings = data.split(",");

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            CalendarDay begin = CalendarDay.parse(startDate, fmt);

            for (int i = 0; i < strings.length; i++) {
                xVals.add(begin.plusDays(i).format("MM/dd"));

                if (!"*".equals(strings[i])) {
                    values2.add(new Entry(i, (int) Integer.parseInt(strings[i])));
                } else {
                    values2.add(new Entry(i, 0));
                }
            }

            this.view.setTurnoverChart(
                    xVals, values2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same contract as onSleepDataResponse, but startDate comes from the response's start_date and
     * the value keys differ.
     */
    public final void onSleepReportResponse(Map<String, Object> data) {
        try {
            if ((data.get("responseString") != null) && (((Integer) data.get("status")).intValue() == 0)) {
                // Returns without the no-data path while the activity is finishing.
                if (this.view.getActivity().isFinishing()) {
                    return;
                }

                JSONObject profileObj = new JSONObject(
                        (String) data.get("responseString"));

                this.startDate = profileObj.getString("start_date");

                showSleepGradeChart(profileObj.getString("score"));
                showHeartRateChart(profileObj.getString("heart_rate"));
                showBreathRateChart(profileObj.getString("breath_rate"));
                showTurnoverChart(profileObj.getString("turn_over"));
                showAntiSnoreChart(profileObj.getString("anti_snore"));
                showHrvSdnnChart(profileObj.getString("hrv_SDNN"));
                showHrvPnn50Chart(profileObj.getString("hrv_pNN50"));
                showFatigueChart(profileObj.getString("fatique_degree"));
                showRecoverChart(profileObj.getString("recover_degree"));
                showSleepDurationChart(profileObj.getString("sleep_duration"));
                return;
            }
            this.view.showNoData();
            showEmptyCharts();

            this.hasSleepData = false;
        } catch (Exception e) {

        }
    }


    /**
     * Unboxes the stored flag; index must be 0 to 9.
     */
    public boolean isReasonSelected(int index) {
        return (Boolean) this.reasonItems.get(index).get("isSelected");
    }

    /**
     * Builds zero-valued points for each day from the stored start date to the stored end date
     * inclusive, capped at seven, and hands the same two lists to all ten charts.
     */
    public final void showEmptyCharts() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

        CalendarDay start = CalendarDay.parse((String) SpUtils.get(context, "startdatestring", ""), fmt);

        CalendarDay end = CalendarDay.parse((String) SpUtils.get(context, "enddatestring", ""), fmt);

        int i = 0;

        while (true) {
            // With end six days after start, i runs 0 to 6 and both tests stop together at 7; an
            // end before start gives empty lists.
            if (!(i < 7) || (start.plusDays(i).isAfter(end))) {
                this.view.setHrvSdnnChart(xVals,
                        values);
                this.view.setHrvPnn50Chart(xVals,
                        values);
                this.view.setFatigueChart(xVals, values);

                this.view.setRecoverChart(xVals,
                        values);
                this.view.setSleepGradeChart(xVals, values);
                this.view.setSleepDurationChart(xVals, values);
                this.view.setHeartRateChart(xVals, values);
                this.view.setBreathRateChart(xVals, values);
                this.view.setTurnoverChart(xVals, values);
                this.view.setAntiSnoreChart(xVals, values);
                return;
            }

            xVals.add(start.plusDays(i).format("MM/dd"));
            values.add(new Entry(i, 0));
            i++;
        }
    }


    /**
     * Picks the range, records it for the view and later handlers, then requests data along one of
     * three paths chosen by stored flags.
     */
    public void loadWeekData() {
        if (!this.firstLoad) {
            return;
        }
        firstLoad = false;

        CalendarDay begin = CalendarDay.parse("2017-03-20",
                DateTimeFormat.forPattern("yyyy-MM-dd"));

        CalendarDay end = CalendarDay.now();

        // Start is seven days before today unless the fixed earliest date is later; end is
        // yesterday, so a normal range spans seven days inclusive.
        if (begin.isBefore(end.minusDays(7))) {
            this.startDate = end.minusDays(7).format("yyyy-MM-dd");
        } else {
            this.startDate = begin.format("yyyy-MM-dd");
        }

        this.endDate = end.minusDays(1).format("yyyy-MM-dd");

        // Written as start~end; sendSleepAdvice later splits this text on ~ and sends the second
        // part.
        this.view.setDateRange(this.startDate + "~" +
                this.endDate);
        // Stored so showEmptyCharts and onSleepDataResponse read the same range.
        SpUtils.put(context, "startdatestring",
                this.startDate);
        SpUtils.put(context, "enddatestring",
                this.endDate);

        if (useMinutes) {
            CloudApi.postMessageEvent(50, 0,
                    "");
            // myself defaults to true, so the own account is used unless it was set false; then
            // track picks the tracked account, else the stored attention_id and sensor_no, with -1
            // when no sensor is stored.
            if ((Boolean) SpUtils.get(this.context, "myself", true)) {
                RequestBuilder2.postUserRangeStats(this.context,
                        (String) SpUtils.get(this.context, "loginname2", ""),
                        this.startDate, this.endDate);
            } else if ((Boolean) SpUtils.get(this.context, "track", false)) {
                RequestBuilder2.postUserRangeStats(this.context,
                        (String) SpUtils.get(this.context, "trackaccount", ""),
                        this.startDate, this.endDate);
            } else {
                RequestBuilder2.postSensorRangeStats(this.context,
                        (String) SpUtils.get(this.context, "attention_id", ""), (Integer) SpUtils.get(this.context, "sensor_no", -1),
                        this.startDate, this.endDate);
            }

        } else {

            try {
                if ((Boolean) SpUtils.get(this.context, "myself", true)) {
                    // This branch reads loginname, while the useMinutes branch reads loginname2.
                    requestSleepByPhone((String) SpUtils.get(this.context, "loginname", ""),
                            this.startDate, this.endDate);
                } else if ((Boolean) SpUtils.get(this.context, "track", false)) {
                    requestSleepByPhone((String) SpUtils.get(this.context, "trackaccount", ""),
                            this.startDate, this.endDate);
                } else {
                    requestSleepByDevice(
                            this.startDate, this.endDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlisted event types are ignored. Nothing here catches, so a message that is not a map, or
     * lacks page or status for events 49 and 51, throws to the caller.
     */
    public void onMessageEvent(MessageEvent event) {
        Map<String, Object> data = (Map) event.getMessage();
        switch (event.getEventType()) {
            case 49:
                if (((Integer) data.get("page")).intValue() == 0)
                    loadWeekData();
                return;
            case 51:
                if (((Integer) data.get("status")).intValue() == 0) {
                    this.view.setDateRange(data.get("responseString").toString());
                }
                return;
            case 47:
                onSleepReportResponse(data);
                // The 0 counterpart of this event is posted before each request, in loadWeekData
                // or the request methods.
                CloudApi.postMessageEvent(50, 1,
                        "");
                return;
            case 114:
                onSleepDataResponse(data);
                CloudApi.postMessageEvent(50, 1,
                        "");
                return;
            case 28:
            case 123:
                // Clears the flag set by sendSleepAdvice, allowing another send.
                this.loading = false;
                return;
        }
    }

    /**
     * Posts event 50 with 0, then sends the phone and range as JSON through CloudApi; any error is
     * printed.
     */
    public final void requestSleepByPhone(String phone, String start, String end) {
        try {
            CloudApi.postMessageEvent(50, 0,
                    "");
            JSONObject requestJson = new JSONObject();
            requestJson.put("phone", phone);
            requestJson.put("start_date", start);
            requestJson.put("end_date", end);

            CloudApi.postPeriodQuality(this.context,
                    requestJson);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void requestSleepByDevice(String start, String end) {
        try {
            CloudApi.postMessageEvent(50, 0,
                    "");
            JSONObject requestJson = new JSONObject();
            requestJson.put("device_id", SpUtils.get(this.context, "attention_id", ""));
            // sensor_no falls back to -1 when not stored.
            requestJson.put("sensor_id", ((Integer) SpUtils.get(this.context, "sensor_no", Integer.valueOf(-1))).intValue());
            requestJson.put("start_date", start);
            requestJson.put("end_date", end);

            CloudApi.postDevicePeriodQuality(this.context,
                    requestJson);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwrites the flag in place; toggleReason pairs it with the matching view call.
     */
    public void setReasonSelected(int index, boolean selected) {
        this.reasonItems.get(index).put("isSelected",
                Boolean.valueOf(selected));
    }


    /**
     * Only asks the view to redraw; the stored selection is unchanged.
     */
    public void notifyReasonItem(int index) {
        this.view.refreshReasonItem(index);
    }

    /**
     * Builds one feedback text from the week comparison, the reason list and the other-situation
     * text, and sends it dated with the range's end part.
     */
    public void sendSleepAdvice() {
        if (this.loading) {
            return;
        }
        // Returns before loading is set, so a later call is not blocked.
        if (!this.hasSleepData) {
            CloudApi.postMessageEvent(54, 0,
                    "");
            return;
        }
        this.loading = true;

        String str = this.view.getDateRange();

        // The text is the one loadWeekData set as start~end, or the event 51 replacement; text
        // without ~ makes strings[1] throw.
        String[] strings = str.split("~");
        String suggest = "睡眠较上周:" + this.view.getWeekComparison();
        StringBuilder sb = new StringBuilder();
        boolean hasItems = false;


        // Every item is emitted in label order, * for unselected, comma-joined: with only the
        // second selected, the list is *, the second label, then eight * entries.
        for (Iterator<Map<String, Object>> iterator = this.reasonItems.iterator(); iterator.hasNext(); ) {
            Map item = iterator.next();
            if (hasItems) {
                sb.append(",");
            }
            if (((Boolean) ((Map) item).get("isSelected")).booleanValue()) {
                sb.append(((Map) item).get("reason").toString());
            } else {
                sb.append("*");
            }
            hasItems = true;
        }
        if (StringHelper.isEmpty(sb.toString())) {
            suggest += "/影响睡眠的情况:*";
        } else {
            suggest += "/影响睡眠的情况:" + sb.toString();
        }
        suggest += "其他情况:" + this.view.getOtherSituation();

        // Only this path sends the account name, read from loginname2.
        if (this.useMinutes) {
            RequestBuilder2.postFeedback(this.context,
                    (String) SpUtils.get(this.context, "loginname2", ""),
                    suggest, strings[1], 3);
        } else {
            CloudApi.postFeedback(this.context,
                    suggest, strings[1], 3);
        }
    }
}
