/*
 * Monthly counterpart of the daily HRV presenter. It reads the selected month key from
 * "monthselect" and loads a SleepPeriodV5 from Realm through SleepPeriodV5Model, falling back to
 * the cached "monthsleep" string. For each of SDNN, RMSSD, pNN50 and LF/HF it draws the series,
 * the count of abnormal flags and the reference limits on IHrvMonth2View. Event 148 delivers a
 * fresh response that is shown and possibly saved; event 150 repeats onResume. The Realm opened in
 * the constructor stays open until closeRealm.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepPeriodCreater;
import com.cyrolix.smartbed.view.v5.IHrvMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

public class HrvMonth2Presenter {

    private IHrvMonth2View iHrvMonth2View;

    private Context context;

    private boolean newGeneration;

    private Realm realm;

    private SleepPeriodV5Model sleepPeriodV5Model;

    /**
     * Key from "monthselect", parsed as yyyy-MM-dd by setMonthTimes; the last point of every
     * series is labelled with it.
     */
    String date = "";

    public HrvMonth2Presenter(Context context, IHrvMonth2View iHrvMonth2View) {
        this.context = context;
        this.iHrvMonth2View = iHrvMonth2View;
        newGeneration = CommonUtils.checkSmart(context);
        realm = Realm.getDefaultInstance();
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    /**
     * Clears first, like the daily screen; here the whole load is also wrapped so a failing model
     * lookup is only logged.
     */
    public void onResume() {
        iHrvMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        try {
            if (newGeneration) {
                SleepPeriodV5 sleepPeriodV5 = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
                if (sleepPeriodV5 != null) {
                    showSleepData(sleepPeriodV5);
                } else {
                    showSleepData(SleepPeriodCreater.create((String) SPUtils.get(context, "monthsleep", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 显示月参数据
     * @param sleepPeriodV5
     */
    private void showSleepData(SleepPeriodV5 sleepPeriodV5) {
        // The sample marker has its own try; everything below shares one, so a null record hides
        // the marker and then fails at toString, drawing nothing.
        try {
            showExampleStatus(sleepPeriodV5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogUtil.e("++ " + sleepPeriodV5.toString());
            // Per indicator the series is drawn before its abnormal count. Codes are 1 SDNN, 2
            // RMSSD, 3 pNN50, 4 LF/HF, and the limits below use the same codes.
            setMonthTimes(sleepPeriodV5.getSDNNStage(), 1, sleepPeriodV5.getSDNNAbmormalFlagStage());
            setErrorTimes(sleepPeriodV5.getSDNNAbmormalFlagStage(), 1);
            setMonthTimes(sleepPeriodV5.getRMSSDStage(), 2, sleepPeriodV5.getRMSSDAbmormalFlagStage());
            setErrorTimes(sleepPeriodV5.getRMSSDAbmormalFlagStage(), 2);
            setMonthTimes(sleepPeriodV5.getpNN50Stage(), 3, sleepPeriodV5.getpNN50AbmormalFlagStage());
            setErrorTimes(sleepPeriodV5.getpNN50AbmormalFlagStage(), 3);
            setMonthTimes(sleepPeriodV5.getLFHFStage(), 4, sleepPeriodV5.getLFHFAbmormalFlagStage());
            setErrorTimes(sleepPeriodV5.getLFHFAbmormalFlagStage(), 4);
            setMonthLimits(sleepPeriodV5.getSDNNLimit(), 1);
            setMonthLimits(sleepPeriodV5.getRMSSDLimit(), 2);
            setMonthLimits(sleepPeriodV5.getpNN50Limit(), 3);
            setMonthLimits(sleepPeriodV5.getLFHFLimit(), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示示例
     *
     * @param sleepPeriodV5
     */
    private void showExampleStatus(SleepPeriodV5 sleepPeriodV5) {
        try {
            iHrvMonth2View.showExVisibility(sleepPeriodV5.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iHrvMonth2View.showExVisibility(View.INVISIBLE);
        }
    }

    /***
     * 月参数据图表
     */
    private void setMonthTimes(String times, int status, String SDNNAbmormalFlagStage) {
        // Builds points and labels once, then picks the view method and color resource by status;
        // a status outside 1–4 builds the lists but draws nothing.
        try {
            LogUtil.e("++ status=" + status + ",staget" + times);
            List<Entry> sdnnList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>();
            String[] r = times.replace("[", "").replace("]", "").split(",");
            //获取一个月时间
            DateTimeFormatter yesDtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTimeCreate = DateTime.parse(date, yesDtf);
            String mDateStatus[] = SDNNAbmormalFlagStage.replace("[", "").replace("]", "").split(",");
            //添加数据
            for (int i = 0; i < r.length; i++) {
                // Labels count back from date: with 30 values, index 0 is date minus 29 days and
                // index 29 is date, as MM.dd.
                dateList.add(dateTimeCreate.minusDays(r.length - 1 - i).toString("MM.dd"));
                // An entry equal to "*" plots as 0; the others go through strOnePointOfFloat with
                // 3 and back to float.
                sdnnList.add(new Entry(i, Objects.equals("*", r[i]) ? 0f : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(r[i].trim()), 3))));
            }
            switch (status) {
                case 1:
                    List<Integer> colorList = CommonUtils.getColorsList(context, mDateStatus, r.length, R.color.tv_breathe_chart);
                    iHrvMonth2View.setMonthSdnn(sdnnList, dateList, colorList);
                    break;
                case 2:
                    List<Integer> colorList1 = CommonUtils.getColorsList(context, mDateStatus, r.length, R.color.tv_month_hrv_rmssd);
                    iHrvMonth2View.setMonthRmssd(sdnnList, dateList, colorList1);
                    break;
                case 3:
                    List<Integer> colorList2 = CommonUtils.getColorsList(context, mDateStatus, r.length, R.color.tv_month_hrv_pnn50);
                    iHrvMonth2View.setMonthPnn50(sdnnList, dateList, colorList2);
                    break;
                case 4:
                    List<Integer> colorList3 = CommonUtils.getColorsList(context, mDateStatus, r.length, R.color.tv_month_hrv_lhf);
                    iHrvMonth2View.setMonthLhf(sdnnList, dateList, colorList3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异常次数
     *
     * @param SDNNAbmormalFlagStage
     * @param status
     */
    private void setErrorTimes(String SDNNAbmormalFlagStage, int status) {
        try {
            // Counts flags that are neither "*" nor "0": "[0,1,*,2]" gives 2, sent to the view as
            // the string "2".
            String[] r2 = SDNNAbmormalFlagStage.replace("[", "").replace("]", "").split(",");
            int count = 0;
            for (int j = 0; j < r2.length; j++) {
                if (!Objects.equals("*", r2[j]) && !Objects.equals("0", r2[j])) {
                    count++;
                }
            }
            switch (status) {
                case 1:
                    iHrvMonth2View.setSdnnError(count + "");
                    break;
                case 2:
                    iHrvMonth2View.setRmssdError(count + "");
                    break;
                case 3:
                    iHrvMonth2View.setPnn50Error(count + "");
                    break;
                case 4:
                    iHrvMonth2View.setLhfError(count + "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Realm
     */
    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Same dispatch as the daily presenter but with codes 148 (response) and 150 (month changed);
     * other codes are ignored.
     */
    public void requestData(MessageEvent event) {
        try {
            Map<String, Object> paramsMap = (Map<String, Object>) event.getMessage();
            int eventType = event.getEventType();
            switch (eventType) {
                case 148:
                    disposeSleepDayV5(paramsMap);
                    break;
                case 150:
                    disposeShowMonth(paramsMap);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeShowMonth(Map<String, Object> map) {
        // The map is unused; onResume rereads "monthselect".
        onResume();
    }

    private void disposeSleepDayV5(Map<String, Object> map) {
        try {
            iHrvMonth2View.cleanCharts();
            // Only status 0 proceeds; a missing status throws on unboxing and is caught in
            // requestData.
            int status = (int) map.get("status");
            if (status == 0) {
                String response = (String) map.get("responseString");
                SleepPeriodV5 sleepPeriodV5 = SleepPeriodCreater.create(response);
                if (newGeneration) {
                    date = (String) SPUtils.get(context, "monthselect", "");
                    if (sleepPeriodV5 != null) {
                        showSleepData(sleepPeriodV5);
                        sleepPeriodV5.setDate(date);
                        // Persisted only when the data is not a sample, isSleepDate is set and
                        // CommonUtils.forMySleep allows it.
                        if (sleepPeriodV5.getIsShowSample() == 0 && sleepPeriodV5.isSleepDate() && CommonUtils.forMySleep(context)) {
                            sleepPeriodV5Model.saveSleepPeriodV5(sleepPeriodV5);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /***
     * 月参数参考线
     * @param maxLimit
     * @param i
     */
    private void setMonthLimits(String maxLimit, int i) {
        // Only NumberFormatException is caught here. A null string or a missing second element
        // propagates to showSleepData's catch, which then skips the remaining limits: a missing
        // SDNN limit also drops the RMSSD, pNN50 and LF/HF lines.
        try {
            String[] max = maxLimit.replace("[", "").replace("]", "").split(",");
            switch (i) {
                case 1:
                    // Element 1 is passed before element 0, as in the daily version: "[20,80]"
                    // gives showSdnnLimit(80, 20).
                    iHrvMonth2View.showSdnnLimit(Float.parseFloat(max[1]), Float.parseFloat(max[0]));
                    break;
                case 2:
                    iHrvMonth2View.showRmssdLimit(Float.parseFloat(max[1]), Float.parseFloat(max[0]));
                    break;
                case 3:
                    iHrvMonth2View.showPnn50Limit(Float.parseFloat(max[1]), Float.parseFloat(max[0]));
                    break;
                case 4:
                    iHrvMonth2View.showLhfLimit(Float.parseFloat(max[1]), Float.parseFloat(max[0]));
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /***
     * 目前最大的最大值
     * @param currentMax
     * @param i
     * @return
     */
    public float needChangeMax(float currentMax, int i) {
        // Same lookup order as onResume. Unlike the daily version, an unknown i falls back to the
        // SDNN series instead of null, and any exception returns currentMax unchanged.
        try {
            SleepPeriodV5 sleepPeriodV5 = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            if (sleepPeriodV5 == null) {
                sleepPeriodV5 = SleepPeriodCreater.create((String) SPUtils.get(context, "monthsleep", ""));
            }
            String[] sdnnMonthMax;
            switch (i) {
                case 1:
                    sdnnMonthMax = sleepPeriodV5.getSDNNStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 2:
                    sdnnMonthMax = sleepPeriodV5.getRMSSDStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 3:
                    sdnnMonthMax = sleepPeriodV5.getpNN50Stage().replace("[", "").replace("]", "").split(",");
                    break;
                case 4:
                    sdnnMonthMax = sleepPeriodV5.getLFHFStage().replace("[", "").replace("]", "").split(",");
                    break;
                default:
                    sdnnMonthMax = sleepPeriodV5.getSDNNStage().replace("[", "").replace("]", "").split(",");
                    break;
            }
            return CommonUtils.firstBigger(false, currentMax, sdnnMonthMax);
        } catch (Exception e) {
            e.printStackTrace();
            return currentMax;
        }
    }
}
