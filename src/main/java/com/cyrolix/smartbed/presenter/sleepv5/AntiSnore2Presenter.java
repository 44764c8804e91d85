/*
 * Feeds the day view of snoring and anti-snore data. It picks a SleepDayV5 for the date stored
 * under "dayselect", turns its bracketed comma-separated strings into bar entries, labels and
 * gradients, and hands them to IAntiSnore2View. onResume and day-selection events load the record
 * from Realm, falling back to the JSON cached under "daysleep"; day-detail events parse a response
 * string, display it and may store it in Realm. Every chart builder and showAdvice read the shared
 * date field, so it is reloaded before each display. The constructor opens a Realm instance that
 * closeRealm must release.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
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
import com.cyrolix.smartbed.view.v5.IAntiSnore2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

public class AntiSnore2Presenter {

    private Context context;
    private IAntiSnore2View iAntiSnore2View;
    /**
     * Read once in the constructor; when false, onResume and day-detail events display nothing.
     */
    private boolean newGeneration;// 是否为新一代
    private Realm realm;
    private SleepDayV5Model sleepDayV5Model;
    /**
     * Selected day as "yyyy-MM-dd". The ten-day charts parse it in that pattern, so an empty or
     * differently shaped value makes them throw and be skipped.
     */
    String date = "";

    public AntiSnore2Presenter(Context context, IAntiSnore2View iAntiSnore2View) {
        this.context = context;
        this.iAntiSnore2View = iAntiSnore2View;
        realm = Realm.getDefaultInstance();
        newGeneration = CommonUtils.checkSmart(context);
        sleepDayV5Model = new SleepDayV5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    /**
     * Clears the charts first, so a day with no usable data is left blank rather than still
     * showing the previous day.
     */
    public void onResume() {
        iAntiSnore2View.cleanCharts();
        date = (String) SPUtils.get(context, "dayselect", "");
        if (newGeneration) {
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (sleepDayV5 != null) {
                showSleepData(sleepDayV5);
            } else {
                // No stored record for this day, so the cached day JSON is used instead. If that
                // yields null, showSleepData hides the sample marker and draws nothing.
                showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "daysleep", "")));
            }
        }
    }

    /**
     * 显示睡眠相关数据
     *
     * @param sleepDayV5 睡眠实体类
     */
    private void showSleepData(SleepDayV5 sleepDayV5) {
        try {
            showExampleStatus(sleepDayV5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each setter catches its own errors, so this outer catch only fires when sleepDayV5 is
        // null and reading its getters throws, which skips all four.
        try {
            setTodaySnore(sleepDayV5.getAntiSnoreStage(), sleepDayV5.getSleepTime(), sleepDayV5.getWakeTime(), sleepDayV5.isSelectDate());
            setAnti(sleepDayV5);
            setTenDaysSnore(sleepDayV5.getSnoreTimesTenDayStage(), sleepDayV5.getSnoreAbnormalFlag());
            setTenDaysSnoreDeal(sleepDayV5.getAntiSnoreTimesTenDayStage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 近十天止鼾次数
     */
    private void setTenDaysSnoreDeal(String antiSnoreTimesStage) {
        try {
            List<BarEntry> list = new ArrayList<>();
            ArrayList<String> banner = new ArrayList<>();
            // Strips the brackets and splits on commas, one token per day. A "*" token becomes a
            // zero bar; other tokens are trimmed and parsed as integers, and one bad token drops
            // the whole chart.
            String[] averageArray = antiSnoreTimesStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(date, formatter);
            int startColor2 = context.getResources().getColor(R.color.duration2_deep_22);
            int endColor2 = context.getResources().getColor(R.color.duration2_deep);
            List<GradientColor> colors = new ArrayList<>();
            colors.add(new GradientColor(startColor2, endColor2));
            int k = 0;
            for (int i = 0; i < averageArray.length; i++) {
                // Labels count back from the selected day so the last bar is that day: with three
                // tokens the labels are two days before, one day before, and the selected day
                // itself.
                banner.add(dt.minusDays(averageArray.length - 1 - i).toString("MM.dd"));
                list.add(new BarEntry(k++, Objects.equals("*", averageArray[i]) ? 0.0f : Integer.parseInt(averageArray[i].trim())));
            }
            iAntiSnore2View.showTenDaysAntiSnore(list, banner, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 入睡/醒来时间及打鼾、止鼾次数
     */
    private void setAnti(SleepDayV5 sleepDayV5) {
        try {
            // Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" time are its HH:mm part.
            iAntiSnore2View.setSleepTime(sleepDayV5.getSleepTime().substring(11, 16), sleepDayV5.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The last argument is true when the abnormal explanation is exactly empty. Each of
            // these three calls has its own try, so one failing value does not hide the others.
            iAntiSnore2View.setSnoreTimes("" + sleepDayV5.getSnoreTimes(), sleepDayV5.getCompareSnoreTimes(), Objects.equals(sleepDayV5.getSnoreAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iAntiSnore2View.setAntiSnoreTimes("" + sleepDayV5.getAntiSnoreTimes(), sleepDayV5.getCompareAntiSnoreTimes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当天打呼次数
     */
    private void setTodaySnore(String observe, String sleepTime, String wakeTime, boolean isSelectDate) {
        // Builds a per-minute timeline from sleep to wake. Each timestamp in observe gets a bar of
        // 1, every whole minute in between gets a bar of 0, and k numbers the bar positions
        // consecutively.
        try {
            List<BarEntry> list = new ArrayList<>();
            ArrayList<String> banner = new ArrayList<>();
            // observe must hold "yyyy-MM-dd HH:mm:ss" timestamps in time order. An empty string
            // leaves one empty token whose parse throws.
            String[] observeAry = observe.replace("[", "").replace("]", "").split(",");
            DateTime st = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            DateTime fd = DateTime.parse(observeAry[0], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            LogUtil.e("日期比较：" + (st.isBefore(fd)) + (st.isBefore(fd.getMillis())));
            int k = 0;
            // When sleep precedes the first snore, the sleep minute itself gets a zero bar; the
            // loop below then fills the remaining gap.
            if (st.isBefore(fd)) {
                list.add(new BarEntry(k, 0));
                banner.add(st.toString("HH:mm"));
                k++;
                // 补齐入睡到首次打鼾之间的分钟
                boolean filling = true;
                while (filling) {
                    if (st.isBefore(fd)) {
                        LogUtil.e("日期比较：" + (st.isBefore(fd)) + (st.isBefore(fd.getMillis())));
                        st = st.plusMinutes(1);
                        // The loop stops on reaching the minute of the first snore.
                        // For sleep 23:55 and first snore 23:58, zero bars go at 23:55, 23:56 and
                        // 23:57.
                        if (st.isBefore(fd.minuteOfHour().roundFloorCopy())) {
                            list.add(new BarEntry(k, 0));
                            banner.add(st.toString("HH:mm"));
                            k++;
                            continue;
                        }
                    }
                    filling = false;
                }
            }
            // Between consecutive snores, zero bars go at each one-minute step from the earlier
            // snore that stays before the later snore's whole minute. For 00:10:30 and 00:13:20
            // the bars are 00:11 and 00:12, and 00:13 is left to the next snore's own bar.
            for (int i = 0; i < observeAry.length; i++) {
                DateTime sts = DateTime.parse(observeAry[i], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                list.add(new BarEntry(k++, 1));
                banner.add(sts.toString("HH:mm"));
                if (i + 1 < observeAry.length) {
                    DateTime fds = DateTime.parse(observeAry[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    while (sts.isBefore(fds.getMillis())) {
                        sts = sts.plusMinutes(1);
                        if (sts.isBefore(fds.minuteOfHour().roundFloorCopy())) {
                            list.add(new BarEntry(k++, 0));
                            banner.add(sts.toString("HH:mm"));
                        }
                    }
                }
            }
            // The tail from the last snore to waking follows the same rule: last snore 06:00:20
            // and wake 06:03:40 give zero bars at 06:01 and 06:02.
            fd = DateTime.parse(wakeTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            st = DateTime.parse(observeAry[observeAry.length - 1], DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            while (st.isBefore(fd)) {
                st = st.plusMinutes(1);
                if (st.isBefore(fd.minuteOfHour().roundFloorCopy())) {
                    list.add(new BarEntry(k++, 0));
                    banner.add(st.toString("HH:mm"));
                }
            }
            iAntiSnore2View.showTodayAntiSnore(list, banner);
        } catch (Exception e) {
            // On any parse failure the chart is explicitly emptied only for a selected date;
            // otherwise it stays as cleanCharts left it.
            if (isSelectDate) {
                iAntiSnore2View.showTodayAntiSnore(new ArrayList<>(), new ArrayList<>());
            }
            e.printStackTrace();
        }
    }


    /**
     * 近十天打鼾次数
     */
    private void setTenDaysSnore(String averageSnore, String errorFlag) {
        try {
            ArrayList<BarEntry> list = new ArrayList<>();
            ArrayList<String> banner = new ArrayList<>();
            // Bars and labels follow the same rules as the ten-day anti-snore chart, and the
            // matching entry of errorFlag chooses each bar's gradient.
            String[] averageArray = averageSnore.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(date, format);
            int startColor1 = context.getResources().getColor(R.color.tv_month_hrv_times_22);
            int endColor1 = context.getResources().getColor(R.color.tv_month_hrv_times);
            int startColor2 = context.getResources().getColor(R.color.duration2_deep_22);
            int endColor2 = context.getResources().getColor(R.color.duration2_deep);
            List<GradientColor> colors = new ArrayList<>();
            // String.split drops trailing empty tokens, so an input such as "," yields no tokens.
            // One default gradient is then still supplied for the empty chart.
            if (averageArray.length == 0) {
                colors.add(new GradientColor(startColor2, endColor2));
            }
            // errorFlag needs at least as many entries as averageSnore; a shorter list throws out
            // of range and the chart is not shown.
            String[] errorFlagArray = errorFlag.replace("[", "").replace("]", "").split(",");
            int k = 0;
            for (int i = 0; i < averageArray.length; i++) {
                list.add(new BarEntry(k++, Objects.equals("*", averageArray[i]) ? 0.0f : Integer.parseInt(averageArray[i].trim())));
                banner.add(dt.minusDays(averageArray.length - 1 - i).toString("MM.dd"));
                // A flag of exactly "1" marks an abnormal day and takes the first gradient pair;
                // any other flag takes the normal one.
                colors.add(Objects.equals("1", errorFlagArray[i]) ? new GradientColor(startColor1, endColor1) : new GradientColor(startColor2, endColor2));
            }
            iAntiSnore2View.showTenDaysSnore(list, banner, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches bus events: type 147 carries a day-detail response and type 149 reports a new day
     * selection. A message that is not a Map, or any other failure below, is caught and ignored
     * here.
     */
    public void disposeAntiSnore(MessageEvent mes) {

        try {
            Map map = (Map) mes.getMessage();
            int index = mes.getEventType();
            switch (index) {
                case 147:
                    disposeSleepDayV5(map);
                    break;
                case 149:
                    disposeShowDay(map);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择天
     */
    private void disposeShowDay(Map<String, Object> map) {
        // The map is unused; onResume reads the new selection from preferences.
        onResume();
    }

    /**
     * 天详细
     */
    private void disposeSleepDayV5(Map<String, Object> map) {
        // Charts are cleared even when status is non-zero, so a failed request leaves them blank.
        iAntiSnore2View.cleanCharts();
        try {
            // A missing status unboxes to a NullPointerException, which disposeAntiSnore catches
            // rather than this method.
            if ((int) map.get("status") == 0) {
                SleepDayV5 sleepDayV5 = SleepDayCreater.create((String) map.get("responseString"));
                if (newGeneration) {
                    // Re-reads the selection so the charts and the date set on the record match
                    // the day chosen now.
                    date = (String) SPUtils.get(context, "dayselect", "");
                    if (sleepDayV5 != null) {
                        showSleepData(sleepDayV5);
                        sleepDayV5.setDate(date);
                        // Only real data for a selected date is stored, and only when
                        // CommonUtils.forMySleep allows it; sample data is displayed but never
                        // saved.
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
     * Releases the instance opened in the constructor. The model was built on it, so the model
     * must not be used afterwards.
     */
    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }

    public void showAdvice() {
        try {
            // Advice comes from the record stored in Realm for the current date. If none was
            // saved, such as for sample data, the NullPointerException is caught and no dialog
            // appears.
            iAntiSnore2View.showWarmDiaog(sleepDayV5Model.getSleepDayV5ByDate(date).getSnoreAbnormalAdvice(), "打鼾次数异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExampleStatus(SleepDayV5 sleepEntity) {
        try {
            // A sample flag of 1 shows the example marker; any other value, or a null entity,
            // hides it.
            iAntiSnore2View.showExVisibility(sleepEntity.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iAntiSnore2View.showExVisibility(View.INVISIBLE);
        }
    }


}
