/*
 * Feeds one day's sleep report to a SleepDayView. Data comes either from a server response (event
 * 147), or, on a day-selection event (149), from the local repository keyed by the date stored
 * under "dayselect", falling back to the JSON cached under "daysleep". bindDay then fills the
 * summary fields and four charts. Most steps have their own try block, so one malformed field does
 * not stop the rest. selectedDate is shared state: it is reread from preferences before each load
 * and anchors the date labels of the ten-day charts.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SleepDayPresenter {
    public Context context;
    public SleepDayView view;
    public io.realm.Realm realm;
    public SleepDayRepository repository;
    /**
     * Set only in the constructor here; handleSleepResponse and loadSelectedDay bind nothing while
     * it is false.
     */
    public boolean hasDevice;

    /**
     * Date text from preferences key "dayselect", which the ten-day charts parse with pattern
     * yyyy-MM-dd. It stays empty when nothing is stored, and that empty value makes those charts
     * fail their parse and be skipped.
     */
    public String selectedDate = "";

    public SleepDayPresenter(Context context, SleepDayView view) {
        this.context = context;
        this.view = view;
        // The Realm opened here is shared with the repository; close() must be called to release
        // it.
        this.realm = io.realm.Realm.getDefaultInstance();

        hasDevice = CommonUtils.isSmartMode(context);

        repository = new SleepDayRepository(realm);
        selectedDate = (String) SpUtils.get(context, "dayselect", "");
    }

    public void close() {
        if (realm != null) realm.close();
    }

    public void onMessage(MessageEvent event) {
        try {
            // Unchecked cast. Any failure in the cast or the handlers is caught below and only
            // printed, and other event types are ignored.
            Map<String, Object> msg = (Map<String, Object>) event.getMessage();
            switch (event.getEventType()) {
                case 147:
                    handleSleepResponse(msg);
                    break;
                case 149:
                    onDaySelected(msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDaySelected(Map<String, Object> msg) {
        loadSelectedDay();
    }

    public final void handleSleepResponse(Map<String, Object> msg) {
        try {
            // Loading is dismissed before the status check, so a nonzero status still hides the
            // indicator but leaves the view unchanged.
            view.dismissLoading();
            int status = (int) msg.get("status");

            if (status == 0) {
                SleepDayV5 day = SleepDayParser.parse((String) msg.get("responseString"));
                if (hasDevice) {
                    // Reread so the date stamped on the parsed day matches the current selection.
                    selectedDate = (String) SpUtils.get(context, "dayselect", "");
                    if (day != null) {
                        // Binding happens before setDate; the charts read the selectedDate field,
                        // not the day's own date.
                        bindDay(day);
                        day.setDate(selectedDate);
                        // Only a non-sample day for the selected date, and only when
                        // CommonUtils.isMyself is true, is stored, so later findByDate lookups can
                        // return it.
                        if (day.getIsShowSample() == 0 && day.isSelectDate() && CommonUtils.isMyself(context)) {
                            repository.save(day);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void loadSelectedDay() {
        view.dismissLoading();
        selectedDate = (String) SpUtils.get(context, "dayselect", "");
        if (hasDevice) {
            // A stored day takes precedence; otherwise the last raw response cached under
            // "daysleep" is parsed. A null parse result makes each bind step throw and be caught,
            // so only the sample marker is hidden and the go-to-bed time blanked.
            SleepDayV5 day = repository.findByDate(selectedDate);
            if (day != null) {
                bindDay(day);
            } else {
                bindDay(SleepDayParser.parse((String) SpUtils.get(context, "daysleep", "")));
            }
        }
    }

    public void showEfficiencyAdvice() {
        try {
            // The day is looked up again rather than kept. If none is stored, the
            // NullPointerException is caught and no dialog is shown.
            view.showAdviceDialog(repository.findByDate(selectedDate).getSleepEfficiencyAbnormalAdvice(), 1, "睡眠效率异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTwitchAdvice() {
        try {
            view.showAdviceDialog(repository.findByDate(selectedDate).getTwitchAbnormalAdvice(), 2, "体动异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindDay(SleepDayV5 day) {
        try {
            // In its own try, so nothing here can stop the binding below.
            updateSampleVisibility(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // These run in order inside one try, so an escaping exception skips the later ones.
            // bindSleepStages catches only NumberFormatException in its chart block, so a null
            // stage string ends up in the catch below.
            bindSummary(day);
            bindGradeChart(day.getSleepGradeTenDayStage());
            bindDurationChart(day.getSleepDurationTenDayStage());
            bindEfficiencyChart(day.getSleepEfficiencyTenDayStage(), day.getSleepEfficiencyAbnormalFlag());
            bindSleepStages(day.getSleepStage(), day.getSleepTime(), day.isSelectDate());
        } catch (Exception e) {
            Logger.log("+++++++++try catch select sleep duration" + e.getMessage() + e.getCause());
            e.printStackTrace();
        }
    }

    public final void updateSampleVisibility(SleepDayV5 day) {
        try {
            // 1 shows the sample marker; any other value, or a failure reading the day, uses
            // INVISIBLE, which keeps the marker's layout space.
            view.setSampleVisibility(day.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            view.setSampleVisibility(View.INVISIBLE);
        }
    }

    public final void bindSummary(SleepDayV5 day) {
        try {
            view.showSleepGrade("" + day.getSleepGrade());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Characters 11–15 of a "yyyy-MM-dd HH:mm:ss" timestamp, so "yyyy-MM-dd 23:45:00"
            // gives "23:45".
            view.showSleepWakeTime(day.getSleepTime().substring(11, 16), day.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The third figure lumps awake time and time out of bed together.
            view.showSleepDurations(day.getDeepSleepDuration(), day.getShallowSleepDuration(), day.getClearDuration() + day.getLeftBedDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            view.showTotalSleepDuration(day.getSleepDuration(), day.getCompareSleepDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //来床时间
        try {
            // An absent or short time falls to the catch, which blanks the field instead of
            // leaving an earlier value on screen.
            day.getLastGoBedTime().substring(11, 16);
            view.showGoBedTime
                    (day.getLastGoBedTime().substring(11, 16));
        } catch (Exception e) {
            view.showGoBedTime
                    ("");
            e.printStackTrace();
        }


        //睡眠效率
        try {
            Logger.log(Objects.equals(day.getSleepEfficiencyAbnormalExplain(), "") + ",");
            // Efficiency is a fraction scaled by 100, so 0.873 is passed to roundToInt as 87.3 and
            // then suffixed with "%". The flag is true only for an explanation that is exactly
            // empty; null gives false.
            view.showSleepEfficiency(CommonUtils.roundToInt((day.getSleepEfficiency()) * 100.0) + "%", day.getCompareSleepEfficiency(), Objects.equals(day.getSleepEfficiencyAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //体动
        try {
            // As with efficiency, the last argument is true only when the explanation is exactly
            // "".
            view.showTwitchTimes(day.getTwitchTimes() + "次", day.getCompareTwitchTimes(), Objects.equals(day.getTwitchAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 睡眠阶段
     */
    public final void bindSleepStages(String sleepStage, String sleepTime, boolean isSelectDate) {
        try {

            // The stage chart is shown only for the selected date and more than two characters of
            // data, that is, more than an empty "[]".
            view.setSleepStageVisible(isSelectDate && sleepStage != null && sleepStage.length() > 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<BarEntry> valsOff = new ArrayList<>();
            List<BarEntry> valsOn = new ArrayList<>();
            List<BarEntry> valsOnDeep = new ArrayList<>();
            List<BarEntry> valsSleepoff = new ArrayList<>();
            // j below is one x index shared by all series, so bars from different series
            // interleave in time order and label j belongs to bar j. valsSleepoff is never filled,
            // so the chart gets an empty fourth series.
            ArrayList<String> toolBarItemss = new ArrayList<>();

            String[] sp;

            // Each item is read as a "yyyy-MM-dd HH:mm:ss" time in chars 0–18 and a one-digit
            // stage code at index 20; index 19 is not read.
            String seqStrs = sleepStage.replace("[", "").replace("]", "");

            int j = 0;
            sp = seqStrs.split(",");
            for (int i = 0; i < sp.length; i++) {

                if (sp[i].length() < 21) {
                    continue;
                }

                // A leading code 0 and a trailing code 3 are dropped. i counts skipped items too,
                // so these apply only to the very first and very last entries.
                if (i == 0 && Integer.parseInt(sp[i].substring(20, 21)) == 0) {
                    continue;
                }

                if (i + 1 == sp.length && 3 == Integer.parseInt(sp[i].substring(20, 21))) {
                    continue;
                }

                DateTimeValue value = DateTimeValue.parse(sp[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

                boolean flag = false;
                try {
                    // Changes before sleepTime are skipped. If sleepTime is missing or unparsable,
                    // flag stays false and the item is kept.
                    flag = value.isBefore(DateTimeValue.parse(sleepTime.substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (flag) {
                    continue;
                }

                // Codes map to bar heights: 1 gives 3 on valsOn, 2 gives 2 on valsOnDeep, and 0 or
                // 3 give 1 on valsOff. Other codes add no bar and no label, and j is not advanced.
                switch (Integer.parseInt(sp[i].substring(20, 21))) {
                    case 3:
                        valsOff.add(new BarEntry(j++, (float) 1));
                        toolBarItemss.add(value.format("HH:mm"));
                        break;
                    case 1:
                        valsOn.add(new BarEntry(j++, (float) 3));
                        toolBarItemss.add(value.format("HH:mm"));
                        break;
                    case 2:
                        valsOnDeep.add(new BarEntry(j++, (float) 2));
                        toolBarItemss.add(value.format("HH:mm"));
                        break;
                    case 0:
                        valsOff.add(new BarEntry(j++, (float) 1));
                        toolBarItemss.add(value.format("HH:mm"));
                        break;
                }

                DateTimeValue value2 = null;
                // The next item's time, if readable, bounds the minute-by-minute fill; without
                // one, the current change gets a single bar.
                if (i + 1 < sp.length && sp[i + 1].length() >= 21) {
                    value2 = DateTimeValue.parse(sp[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

                }

                if (value2 == null) {
                    continue;
                }
                // Fill the gap up to the next stage with bars of the current stage.
                while (value.isBeforeInstant(value2.minusMinutes(1).toInstant())) {
                    // For example, a code-1 item at 23:10 followed by one at 23:14 adds bars for
                    // 23:11, 23:12 and 23:13, and the next item adds 23:14: one bar per minute.
                    value = value.plusMinutes(1);
                    // A filled minute whose minute-of-hour equals the next change's gets no bar;
                    // this only happens in gaps longer than an hour.
                    if (value.getMinuteOfHour() == value2.getMinuteOfHour()) {
                        continue;
                    }
                    switch (Integer.parseInt(sp[i].substring(20, 21))) {
                        case 1:
                            valsOn.add(new BarEntry(j++, (float) 3));
                            toolBarItemss.add(value.format("HH:mm"));
                            break;
                        case 3:
                            valsOff.add(new BarEntry(j++, (float) 1));
                            toolBarItemss.add(value.format("HH:mm"));
                            break;
                        case 0:
                            valsOff.add(new BarEntry(j++, (float) 1));
                            toolBarItemss.add(value.format("HH:mm"));
                            break;
                        case 2:
                            valsOnDeep.add(new BarEntry(j++, (float) 2));
                            toolBarItemss.add(value.format("HH:mm"));
                            break;
                    }
                }

            }
            view.showSleepStageChart(valsOn, valsOnDeep
                    , valsOff, valsSleepoff, toolBarItemss);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 睡眠效率十天图表
     */
    public final void bindEfficiencyChart(String sleepEfficiencyTenDayStage, String s2) {
        try {
            List<BarEntry> vals = new ArrayList<>();
            ArrayList<String> mAbChartItems = new ArrayList<>();

            String[] sp;
            // Values are fractions shown as percent, so "0.85" becomes 85. "*" marks a missing
            // day, drawn as 0.
            String seqStrs = sleepEfficiencyTenDayStage.replace("[", "").replace("]", "");
            sp = seqStrs.split(",");

            DateTimeFormatter sdf = DateTimeFormat.forPattern("yyyy-MM-dd");
            // selectedDate dates the last bar, and bar i is labelled sp.length-1-i days earlier;
            // with 10 values, bar 0 is 9 days before. An empty or malformed date throws and the
            // chart is skipped.
            DateTimeValue startDate = DateTimeValue.parse(selectedDate, sdf);
            int mFatDeepColor = context.getResources().getColor(R.color.tv_month_hrv_pnn50_22);
            int mFatColor = context.getResources().getColor(R.color.tv_month_hrv_pnn50);
            int mFatDeepColor2 = context.getResources().getColor(R.color.tv_month_hrv_times_22);
            int mFatColor2 = context.getResources().getColor(R.color.tv_month_hrv_times);
            List<GradientColor> selfColor = new ArrayList<>();
            // One colour is still supplied when there are no values, so the colour list is never
            // empty; otherwise there is one colour per bar.
            if (sp.length == 0) {
                selfColor.add(new GradientColor(mFatDeepColor, mFatColor));
            }
            // Flags align with values by index and are compared untrimmed, so only exactly "1"
            // picks the abnormal colour pair. Fewer flags than values throws
            // ArrayIndexOutOfBoundsException, caught below, and no chart is shown.
            String[] spAb = s2.replace("[", "").replace("]", "").split(",");
            for (int i = 0; i < sp.length; i++) {
                if ("*".equals(sp[i])) {
                    vals.add(new BarEntry(i, 0.0f));
                } else {
                    vals.add(new BarEntry(i, Float.parseFloat(sp[i].trim()) * 100));
                }
                mAbChartItems.add(startDate.minusDays((sp.length - 1 - i)).format("MM.dd"));
                if ("1".equals(spAb[i])) {
                    selfColor.add(new GradientColor(mFatDeepColor2, mFatColor2));
                } else {
                    selfColor.add(new GradientColor(mFatDeepColor, mFatColor));
                }
            }

            view.showEfficiencyChart(vals, mAbChartItems, selfColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 睡眠评分十天图表
     */
    public final void bindGradeChart(String sleepGradeTenDayStage) {
        try {
            List<BarEntry> vals = new ArrayList<BarEntry>();
            ArrayList<String> mAbChartItems = new ArrayList<>();

            String[] sp;
            String seqStrs = sleepGradeTenDayStage.replace("[", "").replace("]", "");
            sp = seqStrs.split(",");

            DateTimeFormatter sdf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTimeValue startDate = DateTimeValue.parse(selectedDate, sdf);
            int mFatDeepColor = context.getResources().getColor(R.color.duration2_deep_22);
            int mFatColor = context.getResources().getColor(R.color.duration2_deep);

            List<GradientColor> selfColor = new ArrayList<>();
            // Only one colour pair is given here, while the efficiency chart gives one per bar.
            selfColor.add(new GradientColor(mFatDeepColor, mFatColor));

            for (int i = 0; i < sp.length; i++) {
                if ("*".equals(sp[i])) {
                    vals.add(new BarEntry(i, 0.0f));
                } else {
                    // Scores are parsed as integers; a decimal entry throws NumberFormatException
                    // and the whole chart is skipped.
                    vals.add(new BarEntry(i, Integer.parseInt(sp[i].trim())));
                }
                mAbChartItems.add(startDate.minusDays((sp.length - 1 - i)).format("MM.dd"));
            }
            view.showGradeChart(vals, mAbChartItems, selfColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 睡眠时长十天图表
     */
    public final void bindDurationChart(String sleepDurationTenDayStage) {
        try {
            List<BarEntry> vals = new ArrayList<BarEntry>();
            ArrayList<String> mAbChartItems = new ArrayList<>();

            String[] sp;
            String seqStrs = sleepDurationTenDayStage.replace("[", "").replace("]", "");
            sp = seqStrs.split(",");

            DateTimeFormatter sdf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTimeValue startDate = DateTimeValue.parse(selectedDate, sdf);
            int mFatDeepColor = context.getResources().getColor(R.color.duration2_length_22);
            int mFatColor = context.getResources().getColor(R.color.duration2_length);

            List<GradientColor> selfColor = new ArrayList<>();
            selfColor.add(new GradientColor(mFatDeepColor, mFatColor));

            for (int i = 0; i < sp.length; i++) {
                if ("*".equals(sp[i])) {
                    vals.add(new BarEntry(i, 0.0f));
                } else {
                    // Minutes become hours: 450 / 60f = 7.5 is passed to CommonUtils.formatFloat
                    // with 1 and parsed back to a float.
                    vals.add(new BarEntry(i, Float.parseFloat(CommonUtils.formatFloat(Integer.parseInt(sp[i].trim()) / 60f, 1))));
                }
                mAbChartItems.add(startDate.minusDays((sp.length - 1 - i)).format("MM.dd"));
            }
            view.showDurationChart(vals, mAbChartItems, selfColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
