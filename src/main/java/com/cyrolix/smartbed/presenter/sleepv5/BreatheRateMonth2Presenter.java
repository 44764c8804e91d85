/*
 * Presents the selected month's breathing-rate report through an IBreatheRateMonth2View: a count
 * of abnormal days, a per-day bar chart coloured by abnormal flags, and upper and lower limit
 * lines. onResume and event 150 read the stored period from Realm, using the cached sample from
 * preferences when none exists. Event 148 parses a downloaded report, shows it and may save it.
 * Everything beyond clearing the charts requires checkSmart to have returned true at construction.
 * The Realm opened in the constructor stays open until closeRealm is called.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepPeriodCreater;
import com.cyrolix.smartbed.view.v5.IBreatheRateMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BreatheRateMonth2Presenter {

    private Context context;
    private IBreatheRateMonth2View iBreatheRateMonth2View;


    /**
     * Selected month date from preferences as yyyy-MM-dd; the last bar is labelled with it, and
     * needChangeMax looks the period up by it.
     */
    String date = "";

    private SleepPeriodV5Model sleepPeriodV5Model;
    private boolean newGeneration;
    private Realm realm;

    public BreatheRateMonth2Presenter(Context context, IBreatheRateMonth2View iBreatheRateMonth2View) {
        this.context = context;
        this.iBreatheRateMonth2View = iBreatheRateMonth2View;

        newGeneration = CommonUtils.checkSmart(context);
        realm = Realm.getDefaultInstance();
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);

        date = (String) SPUtils.get(context, "monthselect", "");
    }

    public void onResume() {
        // Cleared before anything else, so an old month never stays on screen.
        iBreatheRateMonth2View.cleanCharts();

        String newdate = (String) SPUtils.get(context, "monthselect", "");
        this.date = newdate;
        if (newGeneration) {
            //获取月报告数据
            SleepPeriodV5 sleepPeriod = sleepPeriodV5Model.getSleepPeriodV5ByDate(newdate);
            if (sleepPeriod != null) {//本地存在数据
                showSleepData(sleepPeriod);
            } else {//本地无数据，则用缓存的样本数据
                String periodDataStr = (String) SPUtils.get(context, "monthsleep", "");
                SleepPeriodV5 sleepPeriod_default = SleepPeriodCreater.create(periodDataStr);
                showSleepData(sleepPeriod_default);
            }
        }
    }

    private void showSleepData(SleepPeriodV5 sleepPeriod) {

        // The badge update is isolated in its own try. The three chart calls share one try, and
        // setErrorTimes has no try of its own, so a null flag string there skips both the bar
        // chart and the limits.
        try {
            //样本数据
            showExampleStatus(sleepPeriod);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            setErrorTimes(sleepPeriod.getBreathRateAbnormalFlag());
            setBreatheMonthTimes(sleepPeriod.getBreathRateStage(), sleepPeriod.getBreathRateAbnormalFlag());
            setMonthLimits(sleepPeriod.getBreathBiggestLimit(), sleepPeriod.getBreathSmallestLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExampleStatus(SleepPeriodV5 sleepPeriod5) {
        try {
            iBreatheRateMonth2View.showExVisibility(sleepPeriod5.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            // Any failure, including a null period, hides the sample badge.
            iBreatheRateMonth2View.showExVisibility(View.INVISIBLE);
        }
    }

    private void setBreatheMonthTimes(String breathRateStage, String breathRateAbnormalFlag) {
        try {
            List<Entry> entries = new ArrayList<>();
            final ArrayList<String> xVals = new ArrayList<>();

            // Bars come from a bracketed comma list; "*" becomes a zero bar and other items are
            // parsed as integers as they stand; any parse failure is logged and no chart is sent.
            String a6[] = breathRateStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(date, dtf);

            String[] breathRateAbnormalFlaga = breathRateAbnormalFlag.replace("[", "").replace("]", "").split(",");
            List<Integer> colorList = CommonUtils.getColorsList(context, breathRateAbnormalFlaga, a6.length, R.color.tv_breathe_chart);

            int index = 0;
            for (int i = 0; i < a6.length; i++) {

                // With 30 values, i = 0 is labelled 29 days before the selected date and i = 29
                // with the date itself.
                DateTime dataTime = dt.minusDays(a6.length - 1 - i);//最后一项对应所选日期，之前各项依次往前推一天
                String data2 = dataTime.toString("MM.dd");
                xVals.add(data2);

                entries.add(new BarEntry(index++, Objects.equals("*", a6[i]) ? 0f : Integer.parseInt(a6[i])));

            }

            iBreatheRateMonth2View.showBreatheChart(entries, xVals, colorList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts flags that are neither "*" nor "0"; for "[0,1,*,2]" the count is 2.
     */
    private void setErrorTimes(String breathRateAbnormalFlag) {
        String[] breathRateAbnormalFlaga = breathRateAbnormalFlag.replace("[", "").replace("]", "").split(",");
        int errorTimes = 0;
        for (int i = 0; i < breathRateAbnormalFlaga.length; i++) {
            if (!Objects.equals("*", breathRateAbnormalFlaga[i]) && !Objects.equals("0", breathRateAbnormalFlaga[i]))
                errorTimes++;
        }
        iBreatheRateMonth2View.setErrorTimes(errorTimes + "");
    }


    public void closeRealm() {
        if (realm != null) realm.close();
    }

    public void requestData(MessageEvent event) {
        try {
            // Other event types are ignored; a failed cast or a handler error is only logged.
            Map<String, Object> mapMessage = (Map<String, Object>) event.getMessage();
            int eventType = event.getEventType();
            switch (eventType) {
                case 148://月报告数据返回
                    disposeSleepDayV5(mapMessage);
                    break;
                case 150://请求显示月报告
                    disposeShowMonth(mapMessage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeShowMonth(Map<String, Object> mapMessage) {
        // The map is unused; this just re-reads the selection and redraws.
        onResume();
    }

    private void disposeSleepDayV5(Map<String, Object> mapMessage) {

        try {
            iBreatheRateMonth2View.cleanCharts();

            // Only JSON errors are caught here; a missing status or a wrong type propagates to the
            // catch in requestData.
            int status = (int) mapMessage.get("status");
            if (status == 0) {//网络请求数据成功
                String obj2 = (String) mapMessage.get("responseString");

                SleepPeriodV5 sleepPeriod = SleepPeriodCreater.create(obj2);
                if (newGeneration) {
                    // Refreshed before drawing, since the bar labels count back from it.
                    String newdate = (String) SPUtils.get(context, "monthselect", "");
                    this.date = newdate;
                    if (sleepPeriod != null) {
                        showSleepData(sleepPeriod);
                        sleepPeriod.setDate(date);
                        // Stored only for non-sample data when isSleepDate and forMySleep both
                        // hold; the date set just above is saved with it.
                        if (sleepPeriod.getIsShowSample() == 0 && sleepPeriod.isSleepDate() && CommonUtils.forMySleep(context))//当前的选择的日期为选择日期，是否为选择了自己的床垫
                            sleepPeriodV5Model.saveSleepPeriodV5(sleepPeriod);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }


    private void setMonthLimits(float biggestLimit, float smallestLimit) {
        try {
            iBreatheRateMonth2View.setLimit(biggestLimit, smallestLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns what firstBigger yields for max and the month's bar values, falling back to the
     * cached sample when nothing is stored; on failure the input max comes back unchanged.
     */
    public float needChangeMax(float max) {
        try {
            SleepPeriodV5 sleepPeriodV5 = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            if (sleepPeriodV5 == null) {
                String periodDataStr = (String) SPUtils.get(context, "monthsleep", "");
                sleepPeriodV5 = SleepPeriodCreater.create(periodDataStr);
            }
            String[] a = sleepPeriodV5.getBreathRateStage().replace("[", "").replace("]", "").split(",");
            max = CommonUtils.firstBigger(true, max, a);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return max;
    }

}
