/*
 * Fills the monthly heart-rate charts for the month ending on the date stored as "monthselect".
 * The data comes from the month report stored for that date, from a sample built from the cached
 * "monthsleep" text when none is stored, or from a fetched report that arrives as an event and may
 * be saved for later. show turns the report's bracketed, comma-separated daily rates and abnormal
 * flags into chart entries, day labels, an error count and chart limits. Only newer-generation
 * beds get data, and the Realm opened in the constructor is closed by destroy.
 */
package com.cyrolix.smartbed.presenter.sleepv5;

import android.content.Context;
import android.view.View;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepPeriodV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepPeriodV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepPeriodCreater;
import com.cyrolix.smartbed.view.v5.IHeartRateMonth2View;
import com.github.mikephil.charting.data.Entry;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Presenter for the monthly heart-rate page, as the monthly breath page's presenter does it: the
 * month report of "monthselect" (stored, fetched as event 148, or the cached "monthsleep" sample).
 */
public class HeartRateMonth2Presenter {
    private final Context context;
    private final IHeartRateMonth2View view;
    private final boolean newGeneration;
    private final Realm realm;
    private final SleepPeriodV5Model sleepPeriodV5Model;
    /**
     * The "yyyy-MM-dd" date of the last load, read again from settings each time data is shown;
     * computeAxisMaximum also uses it.
     */
    private String date;

    public HeartRateMonth2Presenter(Context context, IHeartRateMonth2View view) {
        this.context = context;
        this.view = view;
        newGeneration = CommonUtils.checkSmart(context);
        realm = Realm.getDefaultInstance();
        sleepPeriodV5Model = new SleepPeriodV5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    public void loadData() {
        view.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        if (newGeneration) {
            SleepPeriodV5 period = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            // On older beds the charts stay empty, since cleanCharts has already run.
            show(period != null ? period : SleepPeriodCreater.create((String) SPUtils.get(context, "monthsleep", "")));
        }
    }

    private void show(SleepPeriodV5 period) {
        try {
            // A sample month shows the example marker; a failure reading the flag hides it.
            view.showExVisibility(period.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            view.showExVisibility(View.INVISIBLE);
        }
        try {
            String[] values = stage(period.getHeartRateStage());
            String[] flags = stage(period.getHeartRateAbnormalFlag());
            List<Entry> entries = new ArrayList<>();
            List<Entry> errors = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            DateTime day = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd"));
            int errorTimes = 0;
            // With 30 values, i = 0 is labelled 29 days before the selected date and i = 29 the
            // date itself, as "MM.dd".
            for (int i = 0; i < values.length; i++) {
                // one value a day, the last one the selected date
                labels.add(day.minusDays(values.length - 1 - i).toString("MM.dd"));
                // A "*" day has no reading and plots as 0.
                float value = Objects.equals("*", values[i]) ? 0f : Float.parseFloat(values[i].trim());
                // A day is abnormal when it has a flag that is neither "*" nor "0", and a shorter
                // flag list leaves the rest normal; flags [0,1,*] count only the second day, for
                // an error count of 1.
                boolean abnormal = i < flags.length && !Objects.equals("*", flags[i]) && !Objects.equals("0", flags[i]);
                errorTimes += abnormal ? 1 : 0;
                entries.add(new Entry(i, value));
                // The error chart carries the rate on abnormal days and 0 elsewhere, at the same x
                // positions as the rate chart.
                errors.add(new Entry(i, abnormal ? value : 0f));
            }
            view.setErrorTimes(errorTimes + "");
            view.showHeartChart(entries, labels, CommonUtils.getColorsList(context, flags, values.length, R.color.tv_breathe_chart));
            view.showErrorChart(errors, labels);
            view.setLimit(period.getHeartBiggestLimit(), period.getHeartSmallestLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String[] stage(String text) {
        // Brackets are stripped and the rest is split on commas: "[60,62,*]" gives "60", "62" and
        // "*".
        return text.replace("[", "").replace("]", "").split(",");
    }

    /** The axis top: the given value or the month's largest daily rate, whichever is bigger. */
    public float computeAxisMaximum(float max) {
        try {
            // Uses the date of the last load and falls back to the cached sample as loadData does;
            // on any failure the given value is returned.
            SleepPeriodV5 period = sleepPeriodV5Model.getSleepPeriodV5ByDate(date);
            if (period == null) {
                period = SleepPeriodCreater.create((String) SPUtils.get(context, "monthsleep", ""));
            }
            max = CommonUtils.firstBigger(true, max, stage(period.getHeartRateStage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    public void destroy() {
        if (realm != null) realm.close();
    }

    /** Event 148 brings the fetched month report, 150 asks to show the stored month. */
    public void handleMessageEvent(MessageEvent event) {
        try {
            // The message is cast before the type is checked, so every event handled here must
            // carry a Map.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            if (event.getEventType() == 150) {
                loadData();
            } else if (event.getEventType() == 148 && (int) map.get("status") == 0) {
                view.cleanCharts();
                SleepPeriodV5 period = SleepPeriodCreater.create((String) map.get("responseString"));
                date = (String) SPUtils.get(context, "monthselect", "");
                if (newGeneration && period != null) {
                    show(period);
                    // The date is set after drawing because show reads the field, not the report;
                    // the saved copy is later found by that date.
                    period.setDate(date);
                    // Only a report that is not a sample, is for a sleep date, and passes
                    // CommonUtils.forMySleep is saved, so samples never replace stored data.
                    if (period.getIsShowSample() == 0 && period.isSleepDate() && CommonUtils.forMySleep(context)) {
                        sleepPeriodV5Model.saveSleepPeriodV5(period);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
