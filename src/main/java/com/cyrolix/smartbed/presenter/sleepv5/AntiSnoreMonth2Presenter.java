/*
 * Feeds the monthly snoring view. It picks a SleepPeriodV5 for the date stored under
 * "monthselect", counts its abnormal days and builds a snore-count bar chart with per-day
 * gradients for IAntiSnoreMonth2View. onResume and month-selection events load the record from
 * Realm, falling back to the JSON cached under "monthsleep"; month-detail events parse a response
 * string, display it and may save it. These paths share the date field with the chart, and
 * closeRealm releases the Realm instance opened in the constructor.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepPeriodCreater;
import com.cyrolix.smartbed.view.v5.IAntiSnoreMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

public class AntiSnoreMonth2Presenter {

    private Context context;
    private IAntiSnoreMonth2View iAntiSnoreMonth2View;
    /**
     * When false, neither onResume nor month-detail events draw anything.
     */
    private boolean newGeneration;// 是否为新一代
    private Realm realm;
    private SleepPeriodV5Model sleepPeriodV5Model;
    /**
     * Selected period date; the chart parses it as "yyyy-MM-dd" and counts its labels back from
     * it.
     */
    String date = "";

    public AntiSnoreMonth2Presenter(Context context, IAntiSnoreMonth2View iAntiSnoreMonth2View) {
        this.context = context;
        this.iAntiSnoreMonth2View = iAntiSnoreMonth2View;
        newGeneration = CommonUtils.checkSmart(context);
        realm = Realm.getDefaultInstance();
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    public void onResume() {
        iAntiSnoreMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        if (newGeneration) {
            SleepPeriodV5 sleepPeriodV5 = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            if (sleepPeriodV5 != null) {
                showSleepData(sleepPeriodV5);
            } else {
                // Without a stored record, the cached period JSON is shown instead.
                showSleepData(SleepPeriodCreater.create((String) SPUtils.get(context, "monthsleep", "")));
            }
        }
    }

    /**
     * 显示睡眠相关数据
     *
     * @param sleepPeriodV5 睡眠实体类
     */
    private void showSleepData(SleepPeriodV5 sleepPeriodV5) {
        try {
            showExampleStatus(sleepPeriodV5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setErrorTimes has no guard of its own, so if the flag string is null it throws here and
        // the chart below is skipped too.
        try {
            setErrorTimes(sleepPeriodV5.getSnoreAbnormalFlag());
            setAntiSnoreMonthTimes(sleepPeriodV5.getSnoreTimesStage(), sleepPeriodV5.getSnoreAbnormalFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExampleStatus(SleepPeriodV5 sleepEntity) {
        try {
            iAntiSnoreMonth2View.showExVisibility(sleepEntity.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iAntiSnoreMonth2View.showExVisibility(View.INVISIBLE);
        }
    }


    private void setAntiSnoreMonthTimes(String averageSnore, String errorFlag) {
        try {
            ArrayList<BarEntry> list = new ArrayList<>();
            ArrayList<String> banner = new ArrayList<>();
            // One bar per comma-separated token, with "*" as zero. Tokens are parsed untrimmed, so
            // each must be bare digits or the whole chart is dropped. The last label is the
            // selected date and earlier ones step back a day each.
            String[] averageArray = averageSnore.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(date, format);
            int startColor1 = context.getResources().getColor(R.color.tv_month_hrv_pnn50_22);
            int endColor1 = context.getResources().getColor(R.color.tv_month_hrv_pnn50);
            int startColor2 = context.getResources().getColor(R.color.tv_month_hrv_times_22);
            int endColor2 = context.getResources().getColor(R.color.tv_month_hrv_times);
            List<GradientColor> colors = new ArrayList<>();
            // An empty token array still gets one gradient for the empty chart.
            if (averageArray.length == 0) {
                colors.add(new GradientColor(startColor1, endColor1));
            }
            String[] errorFlagArray = errorFlag.replace("[", "").replace("]", "").split(",");
            int k = 0;
            for (int i = 0; i < averageArray.length; i++) {
                banner.add(dt.minusDays(averageArray.length - 1 - i).toString("MM.dd"));
                list.add(new BarEntry(k++, Objects.equals("*", averageArray[i]) ? 0.0f : Integer.parseInt(averageArray[i])));
                // Here a flag of "1" picks the second gradient pair and every other flag the
                // first. errorFlag needs an entry for each bar or the chart is skipped.
                colors.add(Objects.equals("1", errorFlagArray[i]) ? new GradientColor(startColor2, endColor2) : new GradientColor(startColor1, endColor1));
            }
            iAntiSnoreMonth2View.showSnoreChart(list, banner, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打呼异常次数
     *
     * @param averageSnore 打鼾异常标记
     */
    private void setErrorTimes(String averageSnore) {
        // Counts days whose flag is neither "*" nor "0", so "[0,1,*,1]" gives 2.
        String[] averageSnoreArray = averageSnore.replace("[", "").replace("]", "").split(",");
        int errorTimes = 0;
        for (int i = 0; i < averageSnoreArray.length; i++) {
            errorTimes += Objects.equals("*", averageSnoreArray[i]) || Objects.equals("0", averageSnoreArray[i]) ? 0 : 1;
        }
        iAntiSnoreMonth2View.setErrorTimes("" + errorTimes);
    }

    /**
     * Must be called when the presenter is done, since the constructor opened this Realm instance.
     */
    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Event 148 carries a period-detail response and 150 a new month selection. Failures,
     * including a non-Map message, are caught here.
     */
    public void requestData(MessageEvent mes) {

        try {
            Map map = (Map) mes.getMessage();
            int index = mes.getEventType();
            switch (index) {
                case 148:
                    disposeSleepDayV5(map);
                    break;
                case 150:
                    disposeShowMonth(map);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择月
     */
    private void disposeShowMonth(Map<String, Object> map) {
        // Ignores the map and reloads from the stored selection.
        onResume();
    }

    /**
     * 月详细
     */
    private void disposeSleepDayV5(Map<String, Object> map) {
        try {
            // Clearing happens before the status check, so charts stay blank when the status is
            // not zero.
            iAntiSnoreMonth2View.cleanCharts();
            if ((int) map.get("status") == 0) {
                SleepPeriodV5 sleepPeriodV5 = SleepPeriodCreater.create((String) map.get("responseString"));
                if (newGeneration) {
                    // Reloads the selection so the chart's date axis and the saved record use the
                    // current month.
                    date = (String) SPUtils.get(context, "monthselect", "");
                    LogUtil.e("++ " + sleepPeriodV5.getSnoreTimesStage());
                    if (sleepPeriodV5 != null) {
                        showSleepData(sleepPeriodV5);
                        try {
                            sleepPeriodV5.setDate(date);
                            // Saves only non-sample data flagged by isSleepDate and allowed by
                            // CommonUtils.forMySleep. A save failure is logged and leaves the
                            // display in place.
                            if (sleepPeriodV5.getIsShowSample() == 0 && sleepPeriodV5.isSleepDate() && CommonUtils.forMySleep(context)) {
                                sleepPeriodV5Model.saveSleepPeriodV5(sleepPeriodV5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
