/*
 * Builds a sleep summary from one SleepPeriodV5 record and pushes it into an
 * ISleepDurationMonth2View as a pie split, two per-day bar series and this-versus-previous
 * comparisons. The record comes from the Realm-backed SleepPeriodV5Model, looked up by the date
 * stored under the "monthselect" preference. If no record is stored, it is parsed from the cached
 * "monthsleep" string. Events passed to requestData either redraw from those sources or parse a
 * fresh response, which may then be saved. The date field and the Realm instance opened in the
 * constructor are shared by all paths, and closeRealm must be called when the presenter is
 * discarded.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepPeriodCreater;
import com.cyrolix.smartbed.view.v5.ISleepDurationMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.common.util.LogUtil;

public class SleepDurationMonth2Presenter {

    private ISleepDurationMonth2View iSleepDurationMonth2View;
    private Context context;
    /**
     * Set once from CommonUtils.checkSmart; when false, onResume and the day event only clear the
     * charts and load nothing.
     */
    private boolean newGeneration;
    private Realm realm;
    private SleepPeriodV5Model sleepPeriodV5Model;
    /**
     * Selected date in yyyy-MM-dd form, re-read from preferences before each load; the stage
     * charts count their x-axis labels back from it.
     */
    String date = "";

    public SleepDurationMonth2Presenter(Context context, ISleepDurationMonth2View iSleepDurationMonth2View) {
        this.context = context;
        this.iSleepDurationMonth2View = iSleepDurationMonth2View;
        newGeneration = CommonUtils.checkSmart(context);
        // The model uses this same Realm instance, so it stays open until closeRealm.
        realm = Realm.getDefaultInstance();
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    public void onResume() {
        // Charts are cleared first, so a missing or unparsable record leaves them empty rather
        // than showing stale data.
        iSleepDurationMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        if (newGeneration) {
            SleepPeriodV5 sleepPeriodV5 = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            if (sleepPeriodV5 != null) {
                showSleepData(sleepPeriodV5);
            } else {
                // Fallback when nothing is stored for the date: the cached response string is
                // parsed and shown but not saved here.
                String responseString = (String) SPUtils.get(context, "monthsleep", "");
                SleepPeriodV5 sleepPeriod = SleepPeriodCreater.create(responseString);
                showSleepData(sleepPeriod);
            }
        }
    }

    /**
     * Each section sits in its own try block, so an exception in one chart (null field, bad
     * format) does not stop the later ones from being drawn.
     */
    private void showSleepData(SleepPeriodV5 sleepPeriod) {
        try {
            showExampleStatus(sleepPeriod);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            int deep = sleepPeriod.getDeepSleepDuration();
            int shallow = sleepPeriod.getShallowSleepDuration();
            // Time out of bed is counted as awake time in the pie.
            int clear = sleepPeriod.getClearDuration() + sleepPeriod.getLeftBedDuration();

            setPieData(deep, shallow, clear);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setSleepMonth(sleepPeriod);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            //睡眠入睡分期

            setSleepStartStage(sleepPeriod.getSleepTimeStage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //睡眠醒来分期

            setSleepEndStage(sleepPeriod.getWakeTimeStage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置示例状态
     *
     * @param sleepPeriod
     */
    private void showExampleStatus(SleepPeriodV5 sleepPeriod) {
        try {
            // A null record or failing getter lands in the catch, which hides the sample marker.
            iSleepDurationMonth2View.showExVisibility(sleepPeriod.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            iSleepDurationMonth2View.showExVisibility(View.INVISIBLE);
        }
    }


    /**
     * 睡眠 入睡
     *
     * @param sleepTimeStage
     */
    private void setSleepStartStage(String sleepTimeStage) {
        try {
            List<Entry> yVals1 = new ArrayList<>();

            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Float> sleepVal = new ArrayList<>();//用于Y坐标
            // The stage string is a bracketed, comma-separated list; "*" entries become zero bars,
            // and other entries are converted by CommonUtils.getYval.
            String[] vals = sleepTimeStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            // If date does not match yyyy-MM-dd (for example the empty default), parse throws and
            // the catch skips this whole chart.
            DateTime dateTime = DateTime.parse(date, formatter);
            int a = 0;
            for (int i = 0; i < vals.length; i++) {
                if (Objects.equals("*", vals[i])) {
                    yVals1.add(new BarEntry(a++, 0));
                    sleepVal.add(0f);
                    // The last value is labelled with the selected date and earlier ones count
                    // back a day each: with 30 values, index 0 gets the date minus 29 days.
                    xVals.add(dateTime.minusDays(vals.length - 1 - i).toString("MM.dd"));
                } else {
                    yVals1.add(new BarEntry(a++, CommonUtils.getYval(vals[i])));
                    sleepVal.add(CommonUtils.getYval(vals[i]));
                    xVals.add(dateTime.minusDays(vals.length - 1 - i).toString("MM.dd"));
                }
            }
            iSleepDurationMonth2View.setMonthStart(yVals1, xVals, sleepVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 睡眠 起床分期
     *
     * @param sleepTimeStage
     */
    private void setSleepEndStage(String sleepTimeStage) {
        try {
            List<Entry> yVals1 = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Float> sleepVal = new ArrayList<>();

            // Same parsing and labelling as setSleepStartStage, fed to setMonthEnd instead.
            String[] vals = sleepTimeStage.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, formatter);

            int a = 0;
            for (int i = 0; i < vals.length; i++) {
                if (Objects.equals("*", vals[i])) {
                    yVals1.add(new BarEntry(a++, 0));
                    sleepVal.add(0f);
                    xVals.add(dateTime.minusDays(vals.length - 1 - i).toString("MM.dd"));
                } else {
                    LogUtil.e("++ grade" + vals[i]);
                    yVals1.add(new BarEntry(a++, CommonUtils.getYval(vals[i])));
                    sleepVal.add(CommonUtils.getYval(vals[i]));
                    xVals.add(dateTime.minusDays(vals.length - 1 - i).toString("MM.dd"));
                }
            }
            iSleepDurationMonth2View.setMonthEnd(yVals1, xVals, sleepVal);
        } catch (Exception e) {
            LogUtil.e("++" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * 睡眠表格
     *
     * @param sleepPeriodV5
     */
    private void setSleepMonth(SleepPeriodV5 sleepPeriodV5) {
        try {
            LogUtil.e("++++++++++++" + sleepPeriodV5.getSleepTime() + "，，，" + sleepPeriodV5.getSleepTimeLastMonth() + "，，，" + sleepPeriodV5.getWakeTime() + "，，，" + sleepPeriodV5.getWakeTimeLastMonth());
            // Each view call below is wrapped separately, so a failure in one getter leaves the
            // other rows filled.
            iSleepDurationMonth2View.setAvgSleepStartAndEnd(sleepPeriodV5.getSleepTime(), sleepPeriodV5.getSleepTimeLastMonth(), sleepPeriodV5.getWakeTime(), sleepPeriodV5.getWakeTimeLastMonth());
        } catch (Exception e) {
            e.printStackTrace();

        }


        try {
            iSleepDurationMonth2View.setSleepLength(sleepPeriodV5.getSleepDuration(), sleepPeriodV5.getSleepDurationLastMonth());
            LogUtil.e("++" + sleepPeriodV5.getSleepDuration() + sleepPeriodV5.getSleepDurationLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            iSleepDurationMonth2View.setSleepGrade(sleepPeriodV5.getAvgSleepGrage(), sleepPeriodV5.getAvgSleepGrageLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {//设置睡眠入睡时差
            // Type 1 routes to setSleepStartTime and type 2 to setSleepEndTime inside showCompare.
            showCompare(1, sleepPeriodV5.getSleepTime(), sleepPeriodV5.getSleepTimeLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {//设置睡眠醒来时差
            showCompare(2, sleepPeriodV5.getWakeTime(), sleepPeriodV5.getWakeTimeLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 比较
     *
     * @param type    类型 入睡(1)、醒来(2)
     * @param now     现在数值
     * @param compare 上月数值
     */
    private void showCompare(int type, String now, String compare) {
        try {
            // With either time null or empty, nothing is sent to the view and the row keeps
            // whatever cleanCharts left.
            if (now != null && now.length() != 0 && compare != null && compare.length() != 0) {

                // Hours 0 through 12 get 86400 added by needAdd, so early-morning times count as
                // later than evening ones. With now 23:30 and compare 00:30, now is 84600 and
                // compare is 1800+86400=88200, giving a diff of -3600.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss");
                //现在
                DateTime dateTimeNow = DateTime.parse(now, formatter);
                String textNow = dateTimeNow.getHourOfDay() + "时" + dateTimeNow.getMinuteOfHour() + "分";
                //上月
                DateTime dateTimeCompare = DateTime.parse(compare, formatter);
                //秒数差    +86400
                int diff = dateTimeNow.getSecondOfDay() + needAdd(type, dateTimeNow.getHourOfDay()) - dateTimeCompare.getSecondOfDay() - needAdd(type, dateTimeCompare.getHourOfDay());
                LogUtil.e("++" + dateTimeNow.getSecondOfDay());
                LogUtil.e("++" + needAdd(type, dateTimeNow.getHourOfDay()));

                LogUtil.e("++" + dateTimeCompare.getSecondOfDay());
                LogUtil.e("++" + needAdd(type, dateTimeCompare.getHourOfDay()));

                // Level 2 means the current time is later than the compared one; level 1 covers
                // earlier or equal, and the diff is made positive.
                int level = 1;
                if (diff > 0) {
                    level = 2;
                } else {
                    diff = 0 - diff;
                }
                // Continuing the 23:30 versus 00:30 example, 3600 seconds becomes h=1, m=0, shown
                // as "1小时0分" with level 1.
                int h = (diff / 60 / 60);
                int m = (diff / 60 % 60);
                while (h > 24) {
                    h -= 24;
                }
                String b = h + "小时" + m + "分";
                LogUtil.e("+++" + textNow + level + b);

                switch (type) {
                    case 1:
                        iSleepDurationMonth2View.setSleepStartTime(textNow, level, b);
                        break;
                    default:
                        iSleepDurationMonth2View.setSleepEndTime(textNow, level, b);
                        break;
                }

            }
        } catch (Exception e) {
            LogUtil.e("+++ try ");

            e.printStackTrace();
        }
    }

    /**
     * 设置饼图数据
     */
    private void setPieData(int deep, int shallow, int watch) {
        // All-zero input returns early so total is never zero in the divisions below.
        if (deep == 0 && shallow == 0 && watch == 0) {
            return;
        }
        try {
            List<PieEntry> yValues = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            float total = (deep + shallow + watch);

            // Fractions of total are formatted by CommonUtils.strOnePointOfFloat and parsed back
            // to float.
            float y1 = Float.parseFloat(CommonUtils.strOnePointOfFloat((float) deep / total, 0));
            float y2 = Float.parseFloat(CommonUtils.strOnePointOfFloat((float) shallow / total, 0));
            yValues.add(new PieEntry(y1, "深睡"));
            yValues.add(new PieEntry(y2, "浅睡"));
            // Awake takes the remainder, so the three slices always sum to 1. Deep 120, shallow
            // 240 and awake 120 give 0.25 and 0.5 before formatting, leaving 0.25.
            yValues.add(new PieEntry(1 - y1 - y2, "清醒"));

            // Colour order must match the entry order: deep, shallow, awake.
            colors.add(context.getResources().getColor(R.color.duration2_deep));
            colors.add(context.getResources().getColor(R.color.tv_day_rmssd));
            colors.add(context.getResources().getColor(R.color.white));
            iSleepDurationMonth2View.setPieSleepStatus(yValues, colors);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭数据库
     */
    public void closeRealm() {
        // Closes the instance from Realm.getDefaultInstance in the constructor; the model holds
        // the same instance.
        if (this.realm != null) {
            this.realm.close();
        }
    }


    public void requestData(MessageEvent event) {
        try {
            // A message that is not a Map throws ClassCastException, which the catch below
            // swallows.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // Event type 148 parses a fresh response and 150 redraws from stored or cached data;
            // other types are ignored.
            switch (event.getEventType()) {
                case 148:
                    disposeSleepDayV5(map);
                    break;

                case 150:

                    disposeShowMonth(map);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * The map is not used; this only reruns the onResume load.
     */
    private void disposeShowMonth(Map<String, Object> map) {
        onResume();

    }

    /**
     * 睡眠日详情
     *
     * @param map
     */
    private void disposeSleepDayV5(Map<String, Object> map) {
        try {
            // Charts are cleared even when status is non-zero, leaving them empty for a failed
            // response.
            iSleepDurationMonth2View.cleanCharts();
            // A missing "status" fails on unboxing; only JsonSyntaxException is caught here, so
            // that exception reaches requestData's catch.
            int status = (int) map.get("status");
            if (status == 0) {
                String responseString = (String) map.get("responseString");

                SleepPeriodV5 sleepPeriod = SleepPeriodCreater.create(responseString);

                LogUtil.e("+++ " + sleepPeriod.toString());

                if (newGeneration) {
                    // Re-read so both the stage chart labels and the saved record use the current
                    // selection.
                    date = (String) SPUtils.get(context, "monthselect", "");
                    //示例不存表
                    if (sleepPeriod != null) {
                        showSleepData(sleepPeriod);
                        // The record is stamped with the selected date, the same value onResume
                        // passes to getSleepPeriodV5ByDate.
                        sleepPeriod.setDate(date);
                        // Saved only when it is not a sample, isSleepDate is true and
                        // CommonUtils.forMySleep passes; otherwise the record is shown but not
                        // stored.
                        if (sleepPeriod.getIsShowSample() == 0 && sleepPeriod.isSleepDate() && CommonUtils.forMySleep(context)) {
                            sleepPeriodV5Model.saveSleepPeriodV5(sleepPeriod);
                        }
                    }
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result depends only on the hour; type is not read. Hours 0–12 map to 86400 and all
     * others to 0.
     */
    private int needAdd(int type, int i) {
        if (i >= 0 && i <= 12) {
            return 86400;
        }
        return 0;
    }
}
