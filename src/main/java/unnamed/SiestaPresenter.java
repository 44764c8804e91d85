/*
 * Presents one day of nap data: it keeps the selected day, looks it up in the local Realm
 * repository first and, if absent, requests it through AliFunction or CloudApi depending on the
 * smart-mode flag. Replies arrive through onMessageEvent, which routes them to handleSiesta, which
 * saves and binds a record, or to handleSleepDates, which marks calendar days. bindSiesta turns a
 * record into texts, percentages and chart series, using builders that parse comma-separated stage
 * and rate strings into chart entries and HH:mm labels. The constructor opens a Realm that close()
 * must release.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.Siesta;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SiestaPresenter {

    /**
     * Read once in the constructor; decides which remote calls refreshSiesta makes and whether
     * status 20002 triggers the relogin dialog.
     */
    public boolean isSmart;
    /**
     * Day currently shown, as yyyy-MM-dd; mirrored to the siestaofdate2 preference whenever it is
     * set.
     */
    public String selectedDate;
    public Context context;
    public SleepDataView view;
    public Realm realm;
    public SiestaRepository repository;
    /**
     * tags and colors are index-aligned with the three series bindSiesta builds: heart rate,
     * breath rate and turnover.
     */
    public List<String> tags;
    public List<Integer> colors;

    /**
     * Replaced by a fresh list on every loadDates call.
     */
    public List<DateTime> dates = new ArrayList<>();

    public SiestaPresenter(Context context, SleepDataView view) {
        this.context = context;
        this.view = view;

        // 是发送智能协议还是非智能协议
        isSmart = CommonUtils.isSmartMode(this.context);

        // The Realm is opened here and shared with the repository; Realm instances are tied to the
        // thread that opened them, so the presenter must be used on that thread and released
        // through close().
        realm = Realm.getDefaultInstance();
        repository = new SiestaRepository(realm);
        // 当前日期
        selectedDate = new DateTime().toString("yyyy-MM-dd");
        // 设置当前日期
        SpUtils.put(this.context, "siestaofdate2", selectedDate);

        tags = new ArrayList<>();
        tags.add("heart");
        tags.add("breath");
        tags.add("turn");

        colors = new ArrayList<>();
        colors.add(Color.rgb(198, 116, 255));
        colors.add(Color.rgb(83, 241, 255));
        colors.add(Color.rgb(255, 183, 80));
    }

    /**
     * 发送数据
     *
     * @param date
     */
    public void requestSleepType(CalendarDay date) {
        // The code treats CalendarDay's month as zero-based and adds 1 for Joda's 1-12 months; the
        // time is midnight so only the date part matters.
        DateTime dateTime = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);
        String calendarDate = dateTime.toString("yyyy-MM-dd");

        // Uses the stored login name, or an empty string if none was saved.
        AliFunction.getMonthSleep(context, (String) SpUtils.get(context, "loginname2", ""), calendarDate, 2);
    }

    /**
     * 清除数据
     */
    public void clearUserData() {
        CommonUtils.clearUserData(context);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        realm.close();
    }

    /**
     * 处理协议数据
     *
     * @param map map
     */
    public final void handleSiesta(Map<String, Object> map) {
        try {
            // Status must be an Integer; any other type, a missing status or bad JSON throws and
            // falls into the same reset path as a non-zero status.
            if (0 == (int) map.get("status")) {
                // Saved through the repository first, then shown; bindSiesta catches its own
                // errors, so a display failure does not reach the catch below.
                Siesta siesta = new Gson().fromJson((String) map.get("responseString"), Siesta.class);
                repository.save(siesta);
                bindSiesta(siesta);
            } else {
                view.init();
                view.clearCharts();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.init();
            view.clearCharts();
        }
    }

    /**
     * 处理协议数据
     *
     * @param map map
     */
    public final void handleSleepDates(Map<String, Object> map) {
        try {
            if (0 == (int)map.get("status")) {
                JSONArray array = new JSONArray((String)map.get("responseString"));
                // An empty array returns early and leaves existing calendar marks untouched;
                // otherwise only entries whose is_sleep_date is true contribute their everyday
                // string.
                if(array.length() == 0) return;
                // Local list of strings that shadows the dates field; the field stays unchanged
                // here.
                List<String> dates = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if(jsonObject.getBoolean("is_sleep_date")){
                        dates.add(jsonObject.getString("everyday"));
                    }
                }
                view.updateCalendarMarks(dates);
            }
        } catch (Exception e) {
            // Errors are only logged; unlike handleSiesta, the view is not reset.
            e.printStackTrace();
        }
    }

    /**
     * 获取日期
     *
     * @return 日期
     */
    public String getDate() {
        return selectedDate;
    }

    /**
     * 加载日期
     *
     * @return 有数据日期列表
     */
    public List<DateTime> loadDates() {
        dates = new ArrayList<>();
        List<Siesta> siestas = repository.findAll();
        try {
            for (Siesta siesta : siestas) {
                try {
                    // Each record is parsed on its own, so one malformed date skips just that
                    // record.
                    dates.add(DateTime.parse(siesta.getDate(), DateTimeFormat.forPattern("yyyy-MM-dd")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * 加载选择日期的小睡数据
     */
    public void refreshSiesta() {

        view.updateDate(selectedDate);

        // The local copy wins; a remote request is made only when the repository has nothing for
        // this day.
        Siesta siesta = repository.findByDate(selectedDate);
        if (null != siesta) {
            bindSiesta(siesta);
        } else {
            view.showLoading();
            // Smart mode makes two calls, getMonthSleep with the same arguments as
            // requestSleepType and requestSiesta for the day; otherwise a single CloudApi call is
            // made.
            if (isSmart) {
                AliFunction.getMonthSleep(context, (String) SpUtils.get(context, "loginname2", ""), selectedDate, 2);
                AliFunction.requestSiesta(context, (String) SpUtils.get(context, "loginname2", ""), selectedDate);
            } else {
                CloudApi.fetchNapByPhone(context, selectedDate);
            }
        }
    }

    /**
     * 小睡数据来自云端事件处理
     *
     * @param event
     */
    public void onMessageEvent(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // This check runs before the event-type switch, so in smart mode status 20002 on any
            // event shows the relogin dialog and nothing else; a non-map message or missing status
            // throws and is only logged.
            if (isSmart && 20002 == (int) map.get("status")) {
                view.showReloginDialog();
                return;
            }
            switch (event.getEventType()) {
                // Only this event type ends the loading state started in refreshSiesta.
                case 139:
                    view.hideLoading();
                    handleSiesta(map);
                    break;
                case 158:
                    handleSleepDates(map);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换日期事件处理
     *
     * @param date
     */
    public void onDateChanged(CalendarDay date) {
        // 获得当前选中日期
        DateTime dateTime = new DateTime(date.getYear(), date.getMonth() + 1, date.getDay(), 0, 0, 0);
        selectedDate = dateTime.toString("yyyy-MM-dd");
        // 全局标记日期
        SpUtils.put(context, "day", dateTime.getMillis());
        SpUtils.put(context, "siestaofdate2", selectedDate);
        // 加载选中日期的数据
        refreshSiesta();
    }


    /**
     * 准备柱状图数据
     *
     * @param sleepStage
     */
    public void buildStageBars(String sleepStage) {
        try {
            /* 柱高代表睡眠程度
             * 1 => 3
             * 2 => 2
             * 0, 3 => 1 */
            ArrayList<BarEntry> entries = new ArrayList<>();
            List<BarEntry> remEntries = new ArrayList<>();
            List<BarEntry> lightEntries = new ArrayList<>();
            List<BarEntry> clearEntries = new ArrayList<>();
            ArrayList<String> timeLabels = new ArrayList<>();

            // Each item must hold a yyyy-MM-dd HH:mm:ss timestamp in characters 0-18 and a stage
            // digit at character 20; shorter items are skipped. One bar is added per item, plus
            // filler bars every 5 minutes up to the next item, and entryIndex is shared by the
            // three lists so x positions follow time order across all stages.
            String[] nightStages = sleepStage.split(",");
            int entryIndex = 0;
            for (int i = 0; i < nightStages.length; i++) {
                // 忽略不可解析的数据
                if (nightStages[i].length() < 21) {
                    continue;
                }
                // 忽略状态为3的最后一条数据
                if (i + 1 == nightStages.length && 3 == Integer.parseInt(nightStages[i].substring(20, 21))) {
                    continue;
                }
                // 每分钟睡眠状态
                DateTime momentPre = DateTime.parse(nightStages[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                // 每分钟睡眠程度
                int momentTypePre = Integer.parseInt(nightStages[i].substring(20, 21));
                // Stages 0 and 3 both become height-1 bars in clearEntries; a digit outside 0-3
                // adds no bar or label, and its filler slots add nothing either.
                switch (momentTypePre) {
                    case 3:
                        clearEntries.add(new BarEntry(entryIndex++, 1));
                        timeLabels.add(momentPre.toString("HH:mm"));
                        break;
                    case 2:
                        lightEntries.add(new BarEntry(entryIndex++, 2));
                        timeLabels.add(momentPre.toString("HH:mm"));
                        break;
                    case 1:
                        remEntries.add(new BarEntry(entryIndex++, 3));
                        timeLabels.add(momentPre.toString("HH:mm"));
                        break;
                    case 0:
                        clearEntries.add(new BarEntry(entryIndex++, 1));
                        timeLabels.add(momentPre.toString("HH:mm"));
                        break;
                    default:
                        break;
                }
                // 填充空白分钟数
                if (i + 1 < nightStages.length && nightStages[i + 1].length() >= 21) {
                    // Filler runs only when the next item is long enough to parse. Example: an
                    // item at 10:00 with stage 2 and the next at 10:17 add height-2 filler bars at
                    // 10:05, 10:10 and 10:15, because the loop continues while the current time is
                    // before 10:12.
                    DateTime momentNext = DateTime.parse(nightStages[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    while (momentPre.isBefore(momentNext.minusMinutes(5).toInstant())) {
                        // 迭代到下一个5分钟
                        momentPre = momentPre.plusMinutes(5);
                        // A filler slot whose minute-of-hour equals the next item's minute is
                        // skipped; with 5-minute steps this only happens in gaps longer than an
                        // hour.
                        if (momentPre.getMinuteOfHour() == momentNext.getMinuteOfHour()) {
                            continue;
                        }
                        // 填充为Pre的状态
                        momentTypePre = Integer.parseInt(nightStages[i].substring(20, 21));
                        switch (momentTypePre) {
                            case 3:
                                clearEntries.add(new BarEntry(entryIndex++, 1));
                                timeLabels.add(momentPre.toString("HH:mm"));
                                break;
                            case 2:
                                lightEntries.add(new BarEntry(entryIndex++, 2));
                                timeLabels.add(momentPre.toString("HH:mm"));
                                break;
                            case 1:
                                remEntries.add(new BarEntry(entryIndex++, 3));
                                timeLabels.add(momentPre.toString("HH:mm"));
                                break;
                            case 0:
                                clearEntries.add(new BarEntry(entryIndex++, 1));
                                timeLabels.add(momentPre.toString("HH:mm"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // entries is passed empty; the three stage lists and timeLabels carry the data. Only
            // NumberFormatException is caught here, so a timestamp Joda cannot parse propagates to
            // the caller.
            view.updateBarChart(remEntries, lightEntries, clearEntries, entries, timeLabels);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填默认数据
     *
     * @param sIn 睡觉时间
     * @param sbp 数据数组
     */
    public final void fillLabelledEntries(String sIn, String sbp) {
        ArrayList<Entry> labelledArrayList = new ArrayList<>();
        ArrayList<String> labelList = new ArrayList<String>();
        // Items are either a value, which advances the clock 5 minutes, or value:minutes, which
        // advances it by the given minutes; sIn must match yyyy-MM-dd HH:mm:ss.
        if (sbp != null && 0 != sbp.hashCode()) {
            sbp = sbp.replace("[", "");
            sbp = sbp.replace("]", "");
            String[] split = sbp.split(",");
            DateTime calendarSin = DateTime.parse(sIn, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for (int i = 0; i < split.length; i++) {
                try {
                    if (!split[i].contains(":")) {
                        labelList.add(calendarSin.toString("HH:mm"));
                        labelledArrayList.add(new Entry(i, Float.parseFloat(split[i])));
                        calendarSin = calendarSin.plusMinutes(5);
                    } else {
                        labelList.add(calendarSin.toString("HH:mm"));
                        labelledArrayList.add(new Entry(i, Float.parseFloat(split[i].split(":")[0])));
                        calendarSin = calendarSin.plusMinutes(Integer.parseInt(split[i].split(":")[1]));
                    }
                } catch (NumberFormatException e) {
                    // The label was added before the failing parse, so a bad item still gets a
                    // label and a zero entry, and the clock does not advance.
                    labelledArrayList.add(new Entry(i, 0));
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 填默认数据
     *
     * @param sIn 睡觉时间
     * @param str 数据数组
     */
    public final void fillEntriesAndLabels(String sIn, String str) {
        ArrayList<Entry> arrayList = new ArrayList<>();
        ArrayList<String> labelList = new ArrayList<>();
        if (str != null && 0 != str.hashCode()) {
            str = str.replace("[", "");
            str = str.replace("]", "");
            String[] split = str.split(",");
            DateTime calendarSin = DateTime.parse(sIn, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for (int i = 0; i < split.length; i++) {
                try {
                    if (!split[i].contains(":")) {
                        arrayList.add(new Entry(i, Float.parseFloat(split[i])));
                        labelList.add(calendarSin.toString("HH:mm"));
                        calendarSin = calendarSin.plusMinutes(5);
                    } else {
                        arrayList.add(new Entry(i, Float.parseFloat(split[i].split(":")[0])));
                        labelList.add(calendarSin.toString("HH:mm"));
                        calendarSin = calendarSin.plusMinutes(Integer.parseInt(split[i].split(":")[1]));
                    }
                } catch (NumberFormatException e) {
                    // Here the value is parsed before the label is added, so a bad item yields a
                    // zero entry without a label and the clock does not advance; the two lists can
                    // then differ in length.
                    arrayList.add(new Entry(i, 0));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刷新有数据日期
     */
    public void refreshDates() {
        view.showCalendar(loadDates());
    }

    /**
     * 将小睡数据展示到view
     *
     * @param siesta
     */
    public final void bindSiesta(Siesta siesta) {
        // Any exception stops the remaining view updates and is only logged, so the view can be
        // left partly updated.
        try {
            // Efficiency is treated as a fraction and truncated: 0.876 becomes 87%.
            view.updateEfficiency((int) (100 * siesta.getSleepEfficiency()) + "%");

            view.updateEndInfo(CommonUtils.formatTimeOnly(siesta.getWakeTime()));

            view.updateStartInfo(CommonUtils.formatTimeOnly(siesta.getSleepTime()));

            buildStageBars(siesta.getSleepStage());

            view.updateDeepDuration(siesta.getDeepSleepDuration());

            view.updateShallowDuration(siesta.getShallowSleepDuration());

            // The clear figure includes time out of bed.
            view.updateClearDuration(siesta.getClearDuration() + siesta.getLeftBedDuration());

            // Deep and shallow shares are each stage's duration over total sleep duration, rounded
            // through CommonUtils.roundStringToInt; clear takes the remainder floored at 0, so
            // shares of 30 and 50 leave 20, and shares summing above 100 leave 0.
            int deepPercent = CommonUtils.roundStringToInt("" + siesta.getDeepSleepDuration() * 100.0 / siesta.getSleepDuration());
            int shallowPercent = CommonUtils.roundStringToInt("" + siesta.getShallowSleepDuration() * 100.0 / siesta.getSleepDuration());
            int clearPercent = Math.max((100 - deepPercent - shallowPercent), 0);

            view.updateProgress(deepPercent, shallowPercent, clearPercent);

            // The order heart, breath, turnover must match tags, colors and the labels list below.
            List<List<Entry>> entries = new ArrayList<>();
            entries.add(buildEntries(siesta.getHeartRateStage()));
            entries.add(buildEntries(siesta.getBreathRateStage()));
            entries.add(buildEntries(siesta.getTurnoverStage()));

            List<ArrayList<String>> labels = new ArrayList<>();
            labels.add(buildTimeLabels(siesta.getSleepTime(), siesta.getHeartRateStage()));
            labels.add(buildTimeLabels(siesta.getSleepTime(), siesta.getBreathRateStage()));
            labels.add(buildTimeLabels(siesta.getSleepTime(), siesta.getTurnoverStage()));

            view.updateSleepCharts(labels, entries, tags, colors);

            view.updateAvgHeart(siesta.getAvgHeartRate());

            view.updateAvgBreathe(siesta.getAvgBreathRate());

            view.updateTurnoverTimes(siesta.getTurnoverTimes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造时间坐标点数据
     *
     * @param sIn
     * @param str
     * @return
     */
    public final ArrayList<String> buildTimeLabels(String sIn, String str) {
        // Produces one HH:mm label per item starting at sIn: a plain item advances 5 minutes,
        // value:minutes advances by its minutes. Example: sIn at 22:00 with [60,62:10,64] gives
        // 22:00, 22:05 and 22:15.
        ArrayList<String> labelList = new ArrayList<>();
        if (str != null && 0 != str.hashCode()) {
            str = str.replace("[", "");
            str = str.replace("]", "");
            String[] split = str.split(",");
            DateTime calendarSin = DateTime.parse(sIn, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for (int i = 0; i < split.length; i++) {
                try {
                    if (!split[i].contains(":")) {
                        labelList.add(calendarSin.toString("HH:mm"));
                        calendarSin = calendarSin.plusMinutes(5);
                    } else {
                        labelList.add(calendarSin.toString("HH:mm"));
                        calendarSin = calendarSin.plusMinutes(Integer.parseInt(split[i].split(":")[1]));
                    }
                } catch (NumberFormatException e) {
                    // This item's label was already added before its minutes failed to parse, so
                    // the check finds it and the only effect is a 5-minute advance.
                    boolean contain = false;
                    for (String s : labelList) {
                        if (s.equals(calendarSin.toString("HH:mm"))) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        labelList.add(calendarSin.toString("HH:mm"));
                    }
                    calendarSin = calendarSin.plusMinutes(5);
                }
            }
        }
        return labelList;
    }

    /**
     * 构造每一分钟对应数值
     *
     * @param str
     * @return
     */
    public final ArrayList<Entry> buildEntries(String str) {
        // x is the item's position, not its time, so index i pairs with the i-th label from
        // buildTimeLabels; a value:minutes item contributes its value, and an unparseable value
        // becomes 0, so [60,62:10,x] gives (0,60), (1,62) and (2,0).
        ArrayList<Entry> arrayList = new ArrayList<>();
        if (str != null && 0 != str.hashCode()) {
            str = str.replace("[", "");
            str = str.replace("]", "");
            String[] split = str.split(",");
            for (int i = 0; i < split.length; i++) {
                try {
                    if (!split[i].contains(":")) {
                        arrayList.add(new Entry(i, Float.parseFloat(split[i])));
                    } else {
                        arrayList.add(new Entry(i, Float.parseFloat(split[i].split(":")[0])));
                    }
                } catch (NumberFormatException e) {
                    arrayList.add(new Entry(i, 0));
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }
}
