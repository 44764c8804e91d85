/*
 * Drives the daily HRV screen. It reads the selected day from the "dayselect" preference and loads
 * that day's SleepDayV5 from Realm through SleepDayV5Model. If there is none, it builds one from
 * the cached "daysleep" string. It then pushes four ten-day series (SDNN, pNN50, RMSSD, LF/HF),
 * their reference limits, the HRV status and the sample marker to IHrv2View. Event 147 delivers a
 * fresh response to parse, show and possibly save; event 149 repeats onResume. The Realm opened in
 * the constructor stays open until the owner calls closeRealm.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepDayCreater;
import com.cyrolix.smartbed.view.v5.IHrv2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

/**
 * hrv日界面
 */
public class Hrv2Presenter {

    private IHrv2View iHrv2View;

    private Context context;

    /**
     * Fixed once in the constructor from CommonUtils.checkSmart; when false, onResume and event
     * 147 clear the charts but draw nothing.
     */
    private boolean newGeneration;

    /**
     * Opened here and shared by the model; only closeRealm releases it.
     */
    private Realm realm;

    private SleepDayV5Model sleepDayV5Model;

    /**
     * Selected day key, refreshed in onResume and on each successful event 147. Chart builders
     * parse it as yyyy-MM-dd and count their labels back from it; needChangeMax and showAllStatus
     * look records up by it.
     */
    String date = "";

    public Hrv2Presenter(Context context, IHrv2View iHrv2View) {
        this.context = context;
        this.iHrv2View = iHrv2View;
        realm = Realm.getDefaultInstance();
        newGeneration = CommonUtils.checkSmart(context);
        sleepDayV5Model = new SleepDayV5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    /**
     * Charts are cleared first so a day without data, or a builder that throws, leaves no series
     * from the previously shown day.
     */
    public void onResume() {
        iHrv2View.cleanCharts();
        date = (String) SPUtils.get(context, "dayselect", "");
        if (newGeneration) {
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (sleepDayV5 != null) {
                showSleepData(sleepDayV5);
            } else {
                // Fallback when Realm has no record: the cached "daysleep" JSON. If that also
                // yields null, showSleepData sets the status, hides the sample marker, and the
                // ten-day block fails on the null and leaves the charts empty.
                showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "daysleep", "")));
            }
        }
    }

    /***
     * 显示设置数据
     */
    private void showSleepData(SleepDayV5 sleepDayV5) {
        //HRV状态
        try {
            // First flag: show the status when the record is for the selected date or is a sample
            // (isShowSample 1). Second flag: true when there is no record or its indicator details
            // are empty. Each section has its own try so one failure doesn't stop the others.
            iHrv2View.setHrvStatus(sleepDayV5 != null && (sleepDayV5.isSelectDate() || 1 == sleepDayV5.getIsShowSample()), sleepDayV5 == null || sleepDayV5.getHrvIndicatorDetails() == null || sleepDayV5.getHrvIndicatorDetails().length() == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //示例标志
        try {
            showExampleStatus(sleepDayV5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //10天
        try {
            // Each setter catches its own errors, so a bad SDNN string still lets pNN50 draw; only
            // a throwing getter here skips all four.
            setTenDaysSdnn(sleepDayV5.getSdnnTenDayStage(), sleepDayV5.getSdnnAbmormalFlagTenDayStage());
            setTenDaysPnn50(sleepDayV5.getPnn50TenDayStage(), sleepDayV5.getPnn50AbmormalFlagTenDayStage());
            setTenDaysRmsdd(sleepDayV5.getRmssdTenDayStage(), sleepDayV5.getRmssdAbmormalFlagTenDayStage());
            setTenDaysLhf(sleepDayV5.getLfhfTenDayStage(), sleepDayV5.getLfhfAbmormalFlagTenDayStage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //上下限
        try {
            // Codes used by setLimit: 1 SDNN, 2 RMSSD, 3 pNN50, 4 LF/HF.
            setLimit(sleepDayV5.getSdnnLimit(), 1);
            setLimit(sleepDayV5.getRmssdLimit(), 2);
            setLimit(sleepDayV5.getPnn50Limit(), 3);
            setLimit(sleepDayV5.getLfhfLimit(), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 更新十日Rmssd
     */
    private void setTenDaysRmsdd(String rmssdTenDayStage, String rmssdAbmormalFlagTenDayStage) {
        try {
            List<Entry> rmssdTenDayList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>();
            // Strips brackets and splits on commas, so "[12.5,*,30]" becomes three entries; an
            // entry equal to "*" is plotted as 0.
            String[] a = rmssdTenDayStage.replace("[", "").replace("]", "").split(",");
            //获取十日时间
            DateTimeFormatter yesDtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            // An unparsable date throws here and the whole chart is skipped.
            DateTime dateTimeCreate = DateTime.parse(date, yesDtf);
            String mDateStatus[] = rmssdAbmormalFlagTenDayStage.replace("[", "").replace("]", "").split(",");
            // Hands the flags, point count and this chart's color resource to
            // CommonUtils.getColorsList to build the colors.
            List<Integer> colorList = CommonUtils.getColorsList(context, mDateStatus, a.length, R.color.tv_day_rmssd);
            //添加十天数据
            for (int i = 0; i < a.length; i++) {
                // The value is passed through CommonUtils.strOnePointOfFloat with 3 and parsed
                // back into a float.
                rmssdTenDayList.add(new Entry(i, Objects.equals("*", a[i]) ? 0f : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(a[i].trim()), 3))));
                // The last point is labelled with the selected date and each earlier point one day
                // before the next: with 10 values, index 0 gets date minus 9 days and index 9 gets
                // date itself, written as MM.dd.
                dateList.add(dateTimeCreate.minusDays((a.length - 1) - i).toString("MM.dd"));
            }
            iHrv2View.setTenDaysRmssd(rmssdTenDayList, dateList, colorList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 更新十日Lhf
     */
    private void setTenDaysLhf(String lhfTenDayStage, String lhfAbmormalFlagTenDayStage) {
        try {
            List<Entry> rmssdTenDayList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>();
            // Same parsing, labelling and zero-for-"*" rule as the RMSSD series; only the color
            // resource and the view target differ.
            String[] a = lhfTenDayStage.replace("[", "").replace("]", "").split(",");
            //获取十日时间
            DateTimeFormatter yesDtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTimeCreate = DateTime.parse(date, yesDtf);
            String mDateStatus[] = lhfAbmormalFlagTenDayStage.replace("[", "").replace("]", "").split(",");
            List<Integer> colorList = CommonUtils.getColorsList(context, mDateStatus, a.length, R.color.tv_month_hrv_lhf);
            //添加十天数据
            for (int i = 0; i < a.length; i++) {
                rmssdTenDayList.add(new Entry(i, Objects.equals("*", a[i]) ? 0f : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(a[i].trim()), 3))));
                dateList.add(dateTimeCreate.minusDays((a.length - 1) - i).toString("MM.dd"));
            }
            iHrv2View.setTenDaysLhf(rmssdTenDayList, dateList, colorList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 更新十日Pnn50
     */
    private void setTenDaysPnn50(String pnn50TenDayStage, String pnn50AbmormalFlagTenDayStage) {
        try {
            List<Entry> rmssdTenDayList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>();
            // Parsed exactly like the RMSSD series, then sent to the pNN50 chart.
            String[] a = pnn50TenDayStage.replace("[", "").replace("]", "").split(",");
            //获取十日时间
            DateTimeFormatter yesDtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTimeCreate = DateTime.parse(date, yesDtf);
            String mDateStatus[] = pnn50AbmormalFlagTenDayStage.replace("[", "").replace("]", "").split(",");
            List<Integer> colorList = CommonUtils.getColorsList(context, mDateStatus, a.length, R.color.tv_day_pnn50);
            //添加十天数据
            for (int i = 0; i < a.length; i++) {
                rmssdTenDayList.add(new Entry(i, Objects.equals("*", a[i]) ? 0f : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(a[i].trim()), 3))));
                dateList.add(dateTimeCreate.minusDays((a.length - 1) - i).toString("MM.dd"));
            }
            iHrv2View.setTenDaysPnn50(rmssdTenDayList, dateList, colorList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 更新十日Sdnn
     */
    private void setTenDaysSdnn(String sdnnTenDayStage, String sdnnAbmormalFlagTenDayStage) {
        // Logs both raw strings before any parsing, so they are recorded even when parsing fails.
        LogUtil.e(sdnnTenDayStage + sdnnAbmormalFlagTenDayStage);
        try {
            List<Entry> sdnnTenDayList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>();
            String[] a = sdnnTenDayStage.replace("[", "").replace("]", "").split(",");
            //获取十日时间
            DateTimeFormatter yesDtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTimeCreate = DateTime.parse(date, yesDtf);
            String mDateStatus[] = sdnnAbmormalFlagTenDayStage.replace("[", "").replace("]", "").split(",");
            List<Integer> colorList = CommonUtils.getColorsList(context, mDateStatus, a.length, R.color.tv_breathe_chart);
            //添加十天数据
            for (int i = 0; i < a.length; i++) {
                sdnnTenDayList.add(new Entry(i, Objects.equals("*", a[i]) ? 0f : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(a[i].trim()), 3))));
                dateList.add(dateTimeCreate.minusDays((a.length - 1) - i).toString("MM.dd"));
            }
            iHrv2View.setTenDaysSdnn(sdnnTenDayList, dateList, colorList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置参考线
     */
    private void setLimit(String limit, int status) {
        try {
            // The second element is passed first and the first second: "[20,80]" calls
            // show…Limit(80, 20). A one-element string throws and is caught; a status outside 1–4
            // draws nothing.
            String[] strings = limit.replace("[", "").replace("]", "").split(",");
            switch (status) {
                case 1:
                    iHrv2View.showSdnnLimit(Float.parseFloat(strings[1]), Float.parseFloat(strings[0]));
                    break;
                case 2:
                    iHrv2View.showRmssdLimit(Float.parseFloat(strings[1]), Float.parseFloat(strings[0]));
                    break;
                case 3:
                    iHrv2View.showPnn50Limit(Float.parseFloat(strings[1]), Float.parseFloat(strings[0]));
                    break;
                case 4:
                    iHrv2View.showLhfLimit(Float.parseFloat(strings[1]), Float.parseFloat(strings[0]));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the record from the same sources as onResume (Realm, then the "daysleep" cache),
     * splits the series chosen by status and lets CommonUtils.firstBigger(false, currentMax, dt)
     * decide. Any exception returns currentMax unchanged; a status outside 1–4 leaves dt null when
     * handed over.
     */
    public float needChangeMax(float currentMax, int status) {
        try {
            SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (sleepDayV5 == null) {
                sleepDayV5 = SleepDayCreater.create((String) SPUtils.get(context, "daysleep", ""));
            }
            String[] dt = null;
            switch (status) {
                case 1:
                    dt = sleepDayV5.getSdnnTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 2:
                    dt = sleepDayV5.getRmssdTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 3:
                    dt = sleepDayV5.getPnn50TenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 4:
                    dt = sleepDayV5.getLfhfTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
            }
            return CommonUtils.firstBigger(false, currentMax, dt);
        } catch (Exception e) {
            e.printStackTrace();
            return currentMax;
        }
    }

    /**
     * 关闭Realm
     */
    public void closeRealm() {
        // Call when the screen is finished; onResume, needChangeMax and showAllStatus all query
        // through this realm.
        if (realm != null) {
            realm.close();
        }
    }

    public void requestData(MessageEvent event) {
        try {
            // Unchecked cast of the payload. A non-Map payload throws ClassCastException, which is
            // caught below; event types other than 147 and 149 are ignored.
            Map<String, Object> paramsMap = (Map<String, Object>) event.getMessage();
            int eventType = event.getEventType();
            switch (eventType) {
                case 147:
                    disposeSleepDayV5(paramsMap);
                    break;
                case 149:
                    disposeShowDay(paramsMap);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日界面选择日期更新
     *
     * @param paramsMap
     */
    private void disposeShowDay(Map<String, Object> paramsMap) {
        // The parameters are ignored; onResume rereads "dayselect" to pick up the new day.
        onResume();
    }

    /***
     * 日睡眠数据
     * @param map
     */
    private void disposeSleepDayV5(Map<String, Object> map) {
        // Only JsonSyntaxException is caught here; other failures, such as a missing "status"
        // unboxed to int, reach the catch in requestData.
        try {
            iHrv2View.cleanCharts();
            int status = (int) map.get("status");
            if (status == 0) {
                String response = (String) map.get("responseString");
                SleepDayV5 sleepDayV5 = SleepDayCreater.create(response);
                if (newGeneration) {
                    // Refreshed before drawing so the ten-day labels count back from the current
                    // selection.
                    date = (String) SPUtils.get(context, "dayselect", "");
                    if (sleepDayV5 != null) {
                        showSleepData(sleepDayV5);
                        sleepDayV5.setDate(date);
                        // Saved only for non-sample data whose isSelectDate is set, and only when
                        // CommonUtils.forMySleep allows it, so sample responses never reach the
                        // Realm store.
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
     * 显示示例标志
     */
    private void showExampleStatus(SleepDayV5 sleepDayV5) {
        try {
            // A null record throws here and the marker falls back to INVISIBLE.
            iHrv2View.showExVisibility(sleepDayV5.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iHrv2View.showExVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示所有状态
     */
    public void showAllStatus() {
        try {
            // The "myself" preference (default true) chooses the source: the Realm record for date
            // (a missing record throws and is caught, showing nothing) or the cached "daysleep"
            // data. Either way, details are shown only when non-empty.
            if ((boolean) SPUtils.get(context, "myself", true)) {
                SleepDayV5 sleepDayV5 = sleepDayV5Model.getSleepDayV5ByDate(date);
                if (sleepDayV5.getHrvIndicatorDetails() != null && sleepDayV5.getHrvIndicatorDetails().length() > 0) {
                    iHrv2View.showStatus(sleepDayV5.getHrvIndicatorDetails());
                }
            } else {
                SleepDayV5 sleepDayV5 = new SleepDayV5();
                sleepDayV5 = SleepDayCreater.create((String) SPUtils.get(context, "daysleep", ""));
                if (sleepDayV5.getHrvIndicatorDetails() != null && sleepDayV5.getHrvIndicatorDetails().length() > 0) {
                    iHrv2View.showStatus(sleepDayV5.getHrvIndicatorDetails());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
