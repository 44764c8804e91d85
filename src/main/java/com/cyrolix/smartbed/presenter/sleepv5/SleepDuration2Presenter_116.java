/*
 * Fills a sleep-duration screen for the day chosen in shared preferences. The constructor and
 * onResume read the selected date, then load that day's SleepDayV5 from the Realm-backed model, or
 * build one from the stored "daysleep" string. showSleepData spreads the record across the view in
 * guarded steps, so one malformed field blanks only its own widget or chart. Event-bus messages
 * enter through requestData: type 149 reloads the day, and type 147 parses a server response,
 * shows it and may cache it. The shared date field drives chart labels and cache keys, and
 * closeRealm ends all model queries, since they run on the Realm opened in the constructor.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepDayCreater;
import com.cyrolix.smartbed.view.v5.ISleepDuration2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

public class SleepDuration2Presenter_116 {
    private Realm realm;
    private SleepDayV5Model sleepDayV5Model;
    /**
     * Set from CommonUtils.checkSmart; when false, onResume and disposeSleepDayV5 only clear the
     * charts and show nothing.
     */
    private boolean newGeneration;
    private Context context;
    private ISleepDuration2View iSleepDuration2View;
    /**
     * Selected day from the "dayselect" preference; the chart methods parse it as yyyy-MM-dd, so
     * an empty or differently formatted value makes each ten-day chart throw and be skipped.
     */
    String date = "";

    public SleepDuration2Presenter_116(Context context, ISleepDuration2View iSleepDuration2View) {
        this.context = context;
        this.iSleepDuration2View = iSleepDuration2View;
        // Held open until closeRealm; the model built below runs every query through this
        // instance.
        realm = Realm.getDefaultInstance();
        newGeneration = CommonUtils.checkSmart(context);
        sleepDayV5Model = new SleepDayV5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    /**
     * @methodDesc 显示当前选择日期的数据
     * @type function
     */
    public void onResume() {
        iSleepDuration2View.cleanCharts();
        // Read again because the selection may have changed since the constructor ran.
        date = (String) SPUtils.get(context, "dayselect", "");
        if (newGeneration) {
            // A cached record for the day takes priority; otherwise the string stored under
            // "daysleep" is parsed by SleepDayCreater.
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (sleepDayV5 != null) {
                showSleepData(sleepDayV5);
            } else {
                showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "daysleep", "")));
            }
        }
    }

    /**
     * @param sleepDayV5
     * @methodDesc 界面上显示要的所有数据
     * @type function
     */
    private void showSleepData(SleepDayV5 sleepDayV5) {
        // The sample flag is set in its own try, so a failure there never stops the figures and
        // charts below.
        try {
            showExampleStatus(sleepDayV5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setSleepDurationData catches only number-format errors itself, so its other failures,
        // such as a null stage string or an unparsable timestamp, end up in this catch and are
        // logged.
        try {
            setSleepDuration(sleepDayV5);

            setTenDaysGrade(sleepDayV5.getSleepGradeTenDayStage());
            setTenDaysLength(sleepDayV5.getSleepDurationTenDayStage());
            setTenDaysEfficiency(sleepDayV5.getSleepEfficiencyTenDayStage(), sleepDayV5.getSleepEfficiencyAbnormalFlag());
            setSleepDurationData(sleepDayV5.getSleepStage(),sleepDayV5.getSleepTime(),sleepDayV5.isSelectDate());
        } catch (Exception e) {
            LogUtil.e("+++++++++try catch select sleep duration"+e.getMessage()+e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * @param sleepDayV5
     * @methodDesc 判断是否是假数据
     * @type function
     */
    private void showExampleStatus(SleepDayV5 sleepDayV5) {
        try {
            // An isShowSample value of 1 marks sample data; any other value, or a failure reading
            // it, hides the marker.
            iSleepDuration2View.showExVisibility(sleepDayV5.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iSleepDuration2View.showExVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param sleepDayV5
     * @type function
     */
    private void setSleepDuration(SleepDayV5 sleepDayV5) {
        try {
            iSleepDuration2View.setGrade(sleepDayV5.getSleepGrade() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" timestamp are the HH:mm part; a
            // shorter or null string throws, and the view keeps whatever times it already had.
            iSleepDuration2View.setSleepTime(sleepDayV5.getSleepTime().substring(11, 16), sleepDayV5.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Light sleep and awake time are summed into the middle value, so the view receives
            // three durations: deep, light plus awake, and out of bed.
            iSleepDuration2View.setDetailTime(sleepDayV5.getDeepSleepDuration(), sleepDayV5.getShallowSleepDuration() + sleepDayV5.getClearDuration(), sleepDayV5.getLeftBedDuration());
            LogUtil.e(sleepDayV5.getDeepSleepDuration() + "," + sleepDayV5.getShallowSleepDuration() + "," + sleepDayV5.getClearDuration() + "," + sleepDayV5.getLeftBedDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iSleepDuration2View.setSleepLength(sleepDayV5.getSleepDuration(), sleepDayV5.getCompareSleepDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.e("ttttttt====",""+sleepDayV5.getLastGoBedTime().substring(11, 16));
            // On failure the bedtime is blanked rather than left showing an earlier day's value.
            iSleepDuration2View.setGoBedTime(sleepDayV5.getLastGoBedTime().substring(11, 16));
        } catch (Exception e) {
            iSleepDuration2View.setGoBedTime("");
            e.printStackTrace();
        }

        try {
            LogUtil.e(Objects.equals(sleepDayV5.getSleepEfficiencyAbnormalExplain(), "") + ",");
            // Efficiency arrives as a fraction and is scaled to a percent before double2Int, e.g.
            // 0.5 becomes 50.0 and then "50%"; the last argument is true when the abnormal
            // explanation is empty, meaning no abnormality.
            iSleepDuration2View.setSleepEfficiency((CommonUtils.double2Int(sleepDayV5.getSleepEfficiency() * 100.0)) + "%", sleepDayV5.getCompareSleepEfficiency() , Objects.equals(sleepDayV5.getSleepEfficiencyAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same normal-flag rule as efficiency: an empty twitch explanation means the count is
            // shown as normal.
            iSleepDuration2View.setBodyMove(sleepDayV5.getTwitchTimes() + "次", sleepDayV5.getCompareTwitchTimes(), Objects.equals(sleepDayV5.getTwitchAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sleepGradeTenDayStage
     * @methodDesc 睡眠质量10天的柱状图
     * @methodParam sleepGradeTenDayStage 后台获取的字符串图表数据
     * @type function
     */
    private void setTenDaysGrade(String sleepGradeTenDayStage) {
        try {
            List<BarEntry> x = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            // The bracketed list is stripped and split on commas; an entry that is exactly "*"
            // marks a missing day and is drawn as a zero bar.
            String[] y = sleepGradeTenDayStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, dateTimeFormat);
            int topColor = context.getResources().getColor(R.color.duration2_deep_22);
            int bottomColor = context.getResources().getColor(R.color.duration2_deep);
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(topColor, bottomColor));
            int i = 0, count = 0;
            while (i < y.length) {
                // Any non-numeric entry other than "*" throws inside the loop, and the catch then
                // skips the whole chart.
                x.add(new BarEntry(count++, Objects.equals("*", y[i]) ? 0 : Integer.parseInt(y[i].trim())));
                // Labels count back from the selected date so that the last entry is that date:
                // with 10 entries, index 0 is labeled nine days earlier and index 9 is the date
                // itself.
                dates.add(dateTime.minusDays(y.length - 1 - i).toString("MM.dd"));
                i++;
            }
            iSleepDuration2View.showTenDaysGrade(x, dates, gradientColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sleepDurationTenDayStage
     * @methodDesc 睡眠时长10天的柱状图
     * @methodParam sleepDurationTenDayStage 后台获取的字符串图表数据
     * @type function
     */
    private void setTenDaysLength(String sleepDurationTenDayStage) {
        try {
            List<BarEntry> x = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            String[] y = sleepDurationTenDayStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, dateTimeFormat);
            int topColor = context.getResources().getColor(R.color.duration2_length_22);
            int bottomColor = context.getResources().getColor(R.color.duration2_length);
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(topColor, bottomColor));
            int i = 0, count = 0;
            while (i < y.length) {
                // Minutes are converted to hours with one decimal through strOnePointOfFloat, e.g.
                // 450 becomes 7.5; entries must be integers, so a decimal minute value aborts the
                // chart.
                x.add(new BarEntry(count++, Objects.equals("*", y[i]) ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Integer.parseInt(y[i].trim()) / 60f, 1))));
                dates.add(dateTime.minusDays(y.length - 1 - i).toString("MM.dd"));
                i++;
            }
            iSleepDuration2View.showTenDaysLength(x, dates, gradientColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sleepEfficiencyTenDayStage
     * @param sleepEfficiencyAbnormalFlag
     * @methodDesc 睡眠效率10天的柱状图
     * @methodParam sleepEfficiencyTenDayStage 后台获取的字符串图表数据
     * @methodParam sleepEfficiencyAbnormalFlag 后台获取的异常标志字符串图表数据
     * @type function
     */
    private void setTenDaysEfficiency(String sleepEfficiencyTenDayStage, String sleepEfficiencyAbnormalFlag) {
        try {
            List<BarEntry> x = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            String[] y = sleepEfficiencyTenDayStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, dateTimeFormat);
            // The first color pair draws normal days; the second pair, chosen further down, marks
            // days flagged abnormal.
            int topColor = context.getResources().getColor(R.color.tv_month_hrv_pnn50_22);
            int bottomColor = context.getResources().getColor(R.color.tv_month_hrv_pnn50);
            int topColor2 = context.getResources().getColor(R.color.tv_month_hrv_times_22);
            int bottomColor2 = context.getResources().getColor(R.color.tv_month_hrv_times);
            List<GradientColor> gradientColors = new ArrayList<>();
            // The default gradient is added only for an empty value array; otherwise the loop adds
            // one gradient per bar, keeping the colors aligned with the entries.
            if (y.length == 0) {
                gradientColors.add(new GradientColor(topColor, bottomColor));
            }
            // The flag list must have at least as many entries as the values; a shorter list
            // throws on flag[i], and the chart is not shown.
            String[] flag = sleepEfficiencyAbnormalFlag.replace("[", "").replace("]", "").split(",");
            int i = 0, count = 0;
            while (i < y.length) {
                // Values are fractions scaled to percent, e.g. 0.85 gives a bar of 85.
                x.add(new BarEntry(count++, Objects.equals("*", y[i]) ? 0 : Float.parseFloat(y[i].trim()) * 100));
                dates.add(dateTime.minusDays(y.length - 1 - i).toString("MM.dd"));
                // Only a flag of exactly "1" colors that day as abnormal.
                gradientColors.add(Objects.equals("1", flag[i]) ? new GradientColor(topColor2, bottomColor2) : new GradientColor(topColor, bottomColor));
                i++;
            }
            iSleepDuration2View.showTenDaysEfficiency(x, dates, gradientColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sleepStage
     * @methodDesc 当天数据的折线图转换成柱状图
     * @methodParam sleepStage后台获取的字符串图表数据
     * @type function
     */
    private void setSleepDurationData(String sleepStage, String sleepTime, boolean isSelectDate) {
        try {
            // The tip appears only for the selected date and only when the stage string holds more
            // than its two bracket characters, i.e. is not "[]".
            iSleepDuration2View.showSleepDurationTip(isSelectDate && (sleepStage != null && sleepStage.length() > 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ArrayList<BarEntry> x = new ArrayList<>();
            List<BarEntry> y1 = new ArrayList<>();
            List<BarEntry> y2 = new ArrayList<>();
            List<BarEntry> y3 = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            // Each entry is read as a 19-character "yyyy-MM-dd HH:mm:ss" timestamp, then one
            // separator character, then a one-digit stage code at index 20.
            String[] sleepValue = sleepStage.replace("[", "").replace("]", "").split(",");

            // A single x counter is shared by all three series, so bars from different stages sit
            // side by side in time order.
            int number = 0;
            for (int i = 0; i < sleepValue.length; i++) {
                // Entries shorter than 21 characters are ignored, as are a leading entry with code
                // 0 and a trailing entry with code 3, so the chart neither opens with code 0 nor
                // closes with code 3.
                if (sleepValue[i].length() < 21 || (i == 0 && Integer.parseInt(sleepValue[i].substring(20, 21)) == 0) || (i + 1 == sleepValue.length && 3 == Integer.parseInt(sleepValue[i].substring(20, 21)))) {
                    continue;
                }
                DateTime sleepTimeStage = DateTime.parse(sleepValue[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                try {
                    // Stages stamped before sleepTime are dropped; if sleepTime cannot be parsed,
                    // the check is skipped and the stage is kept.
                    if (sleepTimeStage.isBefore(DateTime.parse(sleepTime.substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")))) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Codes map to a series and bar height: 1 is tallest (3) in y1, 2 and 0 share
                // height 2 in y2, and 3 is lowest (1) in y3; any other digit adds neither a bar
                // nor a label.
                switch (Integer.parseInt(sleepValue[i].substring(20, 21))) {
                    case 3:
                        y3.add(new BarEntry(number++, 1));
                        dates.add(sleepTimeStage.toString("HH:mm"));
                        break;
                    case 2:
                        y2.add(new BarEntry(number++, 2));
                        dates.add(sleepTimeStage.toString("HH:mm"));
                        break;
                    case 1:
                        y1.add(new BarEntry(number++, 3));
                        dates.add(sleepTimeStage.toString("HH:mm"));
                        break;
                    case 0:
                        y2.add(new BarEntry(number++, 2));
                        dates.add(sleepTimeStage.toString("HH:mm"));
                        break;
                }
                // Filling happens only when a well-formed next entry exists, so the final stage
                // gets a single bar.
                if (i + 1 < sleepValue.length && sleepValue[i + 1].length() >= 21) {
                    DateTime nextTimeStage = DateTime.parse(sleepValue[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    // fill one bar per minute up to the next stage
                    while ((sleepTimeStage.isBefore(nextTimeStage.minusMinutes(1).getMillis()))) {
                        sleepTimeStage = sleepTimeStage.plusMinutes(1);
                        // Example: a stage at 01:00:00 with the next at 01:05:30 gives a limit of
                        // 01:04:30; the loop adds 01:01 to 01:04, then steps to 01:05, which
                        // matches the next stage's minute and is skipped, so that minute is
                        // labeled only by the next stage's own bar.
                        if (sleepTimeStage.getMinuteOfHour() == nextTimeStage.getMinuteOfHour()) {
                            continue;
                        }
                        switch (Integer.parseInt(sleepValue[i].substring(20, 21))) {
                            case 3:
                                y3.add(new BarEntry(number++, 1));
                                dates.add(sleepTimeStage.toString("HH:mm"));
                                break;
                            case 2:
                                y2.add(new BarEntry(number++, 2));
                                dates.add(sleepTimeStage.toString("HH:mm"));
                                break;
                            case 1:
                                y1.add(new BarEntry(number++, 3));
                                dates.add(sleepTimeStage.toString("HH:mm"));
                                break;
                            case 0:
                                y2.add(new BarEntry(number++, 2));
                                dates.add(sleepTimeStage.toString("HH:mm"));
                                break;
                        }
                    }
                }
            }

            // x is passed empty; the three series and the dates list carry all of the chart data.
            iSleepDuration2View.showBarChartData(y1, y2, y3, x, dates);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     *  @methodDesc 关闭realm对象
     *  @type function
     */
    public void closeRealm() {
        // After this the model can no longer query, so showEffiAdvice and showMoveAdvice stop
        // producing dialogs; call it once the view is finished.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * @methodDesc 获取所需的数据
     * @type function
     */
    public void requestData(MessageEvent messageEvent) {
        try {
            // The payload is cast to a map without a check; any other type throws a
            // ClassCastException, which the catch below absorbs.
            Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
            switch (messageEvent.getEventType()) {
                // 149 redraws the selected day from the cache or preferences; 147 carries a
                // network response to parse.
                case 149:
                    disposeShowDay(map);
                    break;
                case 147:
                    disposeSleepDayV5(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *  @methodDesc 重新显示当前选择日期的数据
     *  @type function
     *
     */
    private void disposeShowDay(Map<String, Object> map) {
        // The map is not used; the reload reads the preference and the cache again.
        onResume();
    }

    /**
     *  @methodDesc 解析数据
     *  @type function
     */
    private void disposeSleepDayV5(Map<String, Object> map) {
        try {
            iSleepDuration2View.cleanCharts();
            // Only status 0 is handled; a missing status unboxes null and throws, which is not a
            // JsonSyntaxException and so reaches the catch in requestData.
            if ((int) map.get("status") == 0) {
                SleepDayV5 sleepDayV5 = SleepDayCreater.create((String) map.get("responseString"));
                if (newGeneration) {
                    date = (String) SPUtils.get(context, "dayselect", "");
                    if (sleepDayV5 != null) {
                        showSleepData(sleepDayV5);
                        // The date is stamped after display so that the saved record is keyed to
                        // the current selection, the key onResume and the advice methods look up.
                        sleepDayV5.setDate(date);
                        // Only real data for the selected date is cached, and only when
                        // CommonUtils.forMySleep allows it; sample records are shown but never
                        // stored.
                        if (sleepDayV5.getIsShowSample() == 0 && sleepDayV5.isSelectDate() && CommonUtils.forMySleep(context)) {
                            sleepDayV5Model.saveSleepDayV5(sleepDayV5);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     *  @methodDesc 显示睡眠效率的异常
     *  @type function
     */
    public void showEffiAdvice() {
        try {
            // Reads the cached record for date rather than the one last shown; if nothing was
            // cached, the lookup returns null, the call throws, and no dialog opens.
            iSleepDuration2View.showWarmDiaog(sleepDayV5Model.getSleepDayV5ByDate(date).getSleepEfficiencyAbnormalAdvice(), 1, "睡眠效率异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *  @methodDesc 显示体动的异常
     *  @type function
     */
    public void showMoveAdvice() {
        try {
            // Same lookup as showEffiAdvice, with type code 2 and the twitch advice text.
            iSleepDuration2View.showWarmDiaog(sleepDayV5Model.getSleepDayV5ByDate(date).getTwitchAbnormalAdvice(), 2, "体动异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
