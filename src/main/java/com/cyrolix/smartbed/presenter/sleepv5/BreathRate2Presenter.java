/*
 * Loads the selected day's sleep report and feeds its breathing-rate data to an IBreathRate2View:
 * a night-long line chart, a ten-day bar chart with a colour per bar, limit lines, averages and
 * bed and wake times. onResume and event 149 read the stored day from Realm, falling back to the
 * cached sample report from preferences when none is stored. Event 147 parses a freshly downloaded
 * report, shows it and may save it. All drawing runs only when checkSmart returned true at
 * construction. The presenter opens its own Realm in the constructor, so closeRealm must be called
 * when the view goes away.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepDayCreater;
import com.cyrolix.smartbed.view.v5.IBreathRate2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BreathRate2Presenter {

    private Context context;
    private IBreathRate2View iBreathRate2View;

    /**
     * Selected day as yyyy-MM-dd, refreshed from preferences on each resume or download;
     * setTenDaysBreath, needChangeMax, needChangeMin and showAdvice all read it.
     */
    String date = "";
    private Realm realm;
    /**
     * Captured once in the constructor; when false, onResume and downloads only clear the charts
     * and draw nothing.
     */
    private boolean newGeneration;
    private SleepDayV5Model sleepDayV5Model;

    public BreathRate2Presenter(Context context, IBreathRate2View iBreathRate2View) {
        this.context = context;
        this.iBreathRate2View = iBreathRate2View;

        // This default instance stays open for the presenter's whole lifetime and is released only
        // by closeRealm.
        realm = Realm.getDefaultInstance();
        newGeneration = CommonUtils.checkSmart(context);
        sleepDayV5Model = new SleepDayV5Model(realm);

        date = (String) SPUtils.get(context, "dayselect", "");
    }

    public void onResume() {
        // Charts are cleared first, so stale data disappears even when newGeneration is false and
        // nothing new is drawn.
        iBreathRate2View.cleanCharts();

        String newdate = (String) SPUtils.get(context, "dayselect", "");
        this.date = newdate;
        if (newGeneration) {
            //获取日报告数据
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(newdate);
            if (sleepDayV5 != null) {//本地存在数据
                showSleepData(sleepDayV5);
            } else {//本地无数据，则用缓存的样本数据
                String dayDataStr = (String) SPUtils.get(context, "daysleep", "");
                SleepDayV5 sleepDayV5_default = SleepDayCreater.create(dayDataStr);
                showSleepData(sleepDayV5_default);
            }
        }
    }

    private void showSleepData(SleepDayV5 sleepDayV5) {

        // The sample-badge update has its own try, so a failure there does not stop the charts;
        // the four chart calls below share one try, so an exception escaping any of them skips the
        // ones after it.
        try {
            //样本数据
            showExampleStatus(sleepDayV5);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            setBreath(sleepDayV5.getBreathRateStage(), sleepDayV5.getSleepTime());
            setTenDaysBreath(sleepDayV5.getAvgBreathRateTenDayStage(), sleepDayV5.getBreathRateAbnormalFlag());
            iBreathRate2View.setLimit(sleepDayV5.getBreathBiggestLimit(), sleepDayV5.getBreathSmallestLimit());
            setBreathData(sleepDayV5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTenDaysBreath(String avgBreathRateTenDayStage, String breathRateAbnormalFlag) {
        try {
            List<Entry> entries = new ArrayList<>();
            final ArrayList<String> xVals = new ArrayList<>();
            // The stage string is a bracketed comma list; "*" marks a missing day and becomes a
            // zero-height bar, while other items are trimmed and parsed as integers.
            String a6[] = avgBreathRateTenDayStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(date, dtf);

            String[] breathRateAbnormalFlaga = breathRateAbnormalFlag.replace("[", "").replace("]", "").split(",");
            // Bar colours come from the abnormal-flag list, sized to the number of bars.
            List<Integer> colorList = CommonUtils.getColorsList(context, breathRateAbnormalFlaga, a6.length, R.color.tv_breathe_chart);

            int index = 0;
            for (int i = 0; i < a6.length; i++) {
                entries.add(new BarEntry(index++, Objects.equals("*", a6[i]) ? 0f : Integer.parseInt(a6[i].trim())));
                // With 10 values, i = 0 is labelled nine days before the selected date, in MM.dd
                // form.
                DateTime dataTime = dt.minusDays(a6.length - 1 - i);//最后一项对应所选日期，之前各项依次往前推一天
                String data2 = dataTime.toString("MM.dd");
                xVals.add(data2);
            }

            iBreathRate2View.setTenDaysBreath(entries, xVals, colorList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setBreathData(SleepDayV5 sleepDayV5) {
        try {
            // Each view field has its own try, so one missing value does not blank the others; the
            // third argument is true when the abnormal-advice text is empty.
            iBreathRate2View.setAvgBreath(sleepDayV5.getAvgBreathRate(), sleepDayV5.getCompareAvgBreathRate(), sleepDayV5.getAvgBreathRateAbnormalAdvice().equals(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iBreathRate2View.setTenDayAvgBreath(sleepDayV5.getAvgBreathRateTenDay() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Characters 11 to 16 of a yyyy-MM-dd HH:mm:ss timestamp are its HH:mm part.
            iBreathRate2View.setBreathTime(sleepDayV5.getSleepTime().substring(11, 16), sleepDayV5.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the night chart from a bracketed list that starts at sleeptime; each item is either a
     * bare value covering 5 minutes or value:minutes. Example: "[15,16:10,*]" with a sleep time of
     * 23:00 gives labels 23:00, 23:05 and 23:15 and values 15, 16 and 0.
     */
    private void setBreath(String dayBreathe, String sleeptime) {
        ArrayList<Entry> dayBreatheList = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Missing data leaves the chart as onResume cleared it.
        if (dayBreathe == null || dayBreathe.length() == 0) {
            return;
        }
        if (sleeptime.length() == 0) {
            return;
        }
        try {
            String dayBreatheArray[] = dayBreathe.replace("[", "").replace("]", "").split(",");

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dataTime = DateTime.parse(sleeptime, dtf);

            for (int i = 0; i < dayBreatheArray.length; i++) {
                try {
                    if (!dayBreatheArray[i].contains(":")) {// 无时长的数据，固定间隔5分钟
                        String data2 = dataTime.toString("HH:mm");
                        xVals.add(data2);
                        dayBreatheList.add(new Entry(i, Objects.equals("*", dayBreatheArray[i]) ? 0f : Float.parseFloat(dayBreatheArray[i])));
                        dataTime = dataTime.plusMinutes(5);

                    } else {// 数值:时长(分钟)
                        String data2 = dataTime.toString("HH:mm");
                        xVals.add(data2);
                        dayBreatheList.add(new Entry(i, Objects.equals("*", dayBreatheArray[i].split(":")[0]) ? 0f : Float.parseFloat(dayBreatheArray[i].split(":")[0])));
                        dataTime = dataTime.plusMinutes(Integer.parseInt(dayBreatheArray[i].split(":")[1]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            iBreathRate2View.setTodayBreathe(dayBreatheList, xVals);
        } catch (Exception e) {
            // Any other failure, such as a sleep time not in the expected format, sends empty
            // lists so the chart shows nothing.
            iBreathRate2View.setTodayBreathe(new ArrayList<>(), new ArrayList<>());
            e.printStackTrace();
        }


    }

    public void closeRealm() {
        if (realm != null) realm.close();
    }

    public void requestData(MessageEvent event) {
        try {
            // The message is cast to a map for both handled types; other event types are ignored,
            // and any failure is only logged.
            Map<String, Object> mapMessage = (Map<String, Object>) event.getMessage();
            int eventType = event.getEventType();
            switch (eventType) {
                case 147://日报告数据返回
                    disposeSleepDayV5(mapMessage);
                    break;
                case 149://请求显示日报告
                    disposeShowDay(mapMessage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeShowDay(Map<String, Object> mapMessage) {
        // The map is not used; this just re-reads the selection and redraws.
        onResume();
    }

    private void disposeSleepDayV5(Map<String, Object> mapMessage) {

        try {
            iBreathRate2View.cleanCharts();

            // Only JsonSyntaxException is caught here; other failures, such as a missing status,
            // reach the catch in requestData.
            int status = (int) mapMessage.get("status");
            if (status == 0) {//网络请求数据成功
                String obj2 = (String) mapMessage.get("responseString");

                SleepDayV5 sleepDayV5 = SleepDayCreater.create(obj2);
                if (newGeneration) {
                    // The date is refreshed before drawing because setTenDaysBreath labels its
                    // bars from it.
                    String newdate = (String) SPUtils.get(context, "dayselect", "");
                    this.date = newdate;
                    if (sleepDayV5 != null) {
                        showSleepData(sleepDayV5);
                        // The report is stamped with the selected date before any save.
                        sleepDayV5.setDate(date);
                        // The report is saved only when it is not a sample, isSelectDate holds and
                        // forMySleep is true; otherwise it is shown but not stored.
                        if (sleepDayV5.getIsShowSample() == 0 && sleepDayV5.isSelectDate() && CommonUtils.forMySleep(context))//当前的选择的日期为选择日期，是否为选择了自己的床垫
                            sleepDayV5Model.saveSleepDayV5(sleepDayV5);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns what CommonUtils.firstBigger yields for max and the ten-day values, using the cached
     * sample when nothing is stored; on any failure the given max comes back unchanged.
     */
    public float needChangeMax(float max) {
        try {

            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (sleepDayV5 == null) {
                String dayDataStr = (String) SPUtils.get(context, "daysleep", "");
                sleepDayV5 = SleepDayCreater.create(dayDataStr);
            }
            String[] a = sleepDayV5.getAvgBreathRateTenDayStage().replace("[", "").replace("]", "").split(",");
            max = CommonUtils.firstBigger(true, max, a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;

    }

    /**
     * Checks the night values against min through firstSmaller. Unlike needChangeMax, there is no
     * sample fallback, so with no stored report the null lookup throws and false is returned.
     */
    public boolean needChangeMin(float min) {

        try {
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            String breathRateStage = sleepDayV5.getBreathRateStage();
            String[] a = breathRateStage.replace("[", "").replace("]", "").split(",");
            return CommonUtils.firstSmaller(min, a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Shows the stored day's abnormal-average advice in a dialog; with no stored report the call
     * throws and is only logged.
     */
    public void showAdvice() {
        try {
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            iBreathRate2View.showWarmDiaog(sleepDayV5.getAvgBreathRateAbnormalAdvice(),"呼吸率均值异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sample badge is visible only when isShowSample is 1; any failure, including a null
     * report, hides it.
     */
    private void showExampleStatus(SleepDayV5 sleepDayV5) {
        try {
            iBreathRate2View.showExVisibility(sleepDayV5.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iBreathRate2View.showExVisibility(View.INVISIBLE);
        }
    }
}
