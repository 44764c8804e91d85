/*
 * Fills the heart page from one SleepDayV5. loadData takes the stored day for the date in
 * "dayselect", or builds one from the cached "daysleep" text; event 147 builds one from the server
 * reply. show pushes the night curve, the ten-day average and error series, the limits, the
 * fatigue and recovery bars and today's figures to the view. These go in three separately guarded
 * groups, so a failure in one still lets the others show. All of this happens only when checkSmart
 * sets newGeneration, and the Realm opened in the constructor stays open until release.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.v2.SleepDayV5Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.model.SleepDayCreater;
import com.cyrolix.smartbed.view.v5.IHeartRate2View;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.model.GradientColor;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The daily heart page of the v5 detail screen, as the breath page's presenter does it: the day
 * report of the "dayselect" date (stored, fetched as event 147, or the cached sample), the night's
 * heart rate, the ten-day averages, fatigue and recovery.
 */
public class HeartRate2Presenter {
    private final Context context;
    private final IHeartRate2View view;
    /**
     * Opened in the constructor for SleepDayV5Model; release closes it.
     */
    private final Realm realm;
    private final boolean newGeneration;
    private final SleepDayV5Model sleepDayV5Model;
    /**
     * The selected day as yyyy-MM-dd, reread from "dayselect" on every load and reply, and used
     * for the labels and the advice lookups.
     */
    private String date;

    public HeartRate2Presenter(Context context, IHeartRate2View view) {
        this.context = context;
        this.view = view;
        realm = Realm.getDefaultInstance();
        newGeneration = CommonUtils.checkSmart(context);
        sleepDayV5Model = new SleepDayV5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    public void loadData() {
        // The charts are cleared first, so they stay empty when newGeneration is false or the day
        // lacks data.
        view.cleanCharts();
        date = (String) SPUtils.get(context, "dayselect", "");
        if (newGeneration) {
            SleepDayV5 day = sleepDayV5Model.getSleepDayV5ByDate(date);
            // When no day is stored, the cached "daysleep" text is turned into a day instead.
            show(day != null ? day : SleepDayCreater.create((String) SPUtils.get(context, "daysleep", "")));
        }
    }

    private void show(SleepDayV5 day) {
        try {
            // isShowSample 1 shows the sample mark; any failure, such as a null day, hides it.
            view.showExVisibility(day.getIsShowSample() == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            view.showExVisibility(View.INVISIBLE);
        }
        try {
            setNight(day.getHeartRateStage(), day.getSleepTime());
            String[] flags = stage(day.getHeartRateAbnormalFlag());
            String[] ten = stage(day.getAvgHeartRateTenDayStage());
            List<Entry> entries = new ArrayList<>();
            List<Entry> errors = new ArrayList<>();
            for (int i = 0; i < ten.length; i++) {
                entries.add(new Entry(i, value(ten[i])));
                // The error series keeps a point's value only where the flag at that index is
                // non-zero: averages "[60,72,*]" with flags "[0,1,0]" give 60, 72, 0 and errors 0,
                // 72, 0. Missing flags count as zero.
                errors.add(new Entry(i, i < flags.length && value(flags[i]) != 0f ? value(ten[i]) : 0f));
            }
            view.setTenDaysHeart(entries, labels(ten.length), CommonUtils.getColorsList(context, flags, ten.length, R.color.tv_breathe_chart));
            view.setTenDaysHeartError(errors, labels(ten.length));
            view.setLimit(day.getHeartSmallestLimit(), day.getHeartBiggestLimit());
            // The fatigue and recovery labels count their own series' items, not those of the
            // average.
            view.setTenDaysFatique(bars(day.getFatigueDegreeTenDayStage()), labels(stage(day.getFatigueDegreeTenDayStage()).length), gradient());
            view.setTenDaysRecover(bars(day.getRecoverDegreeTenDayStage()), labels(stage(day.getRecoverDegreeTenDayStage()).length), gradient());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The last argument is true when the advice is the empty string.
            view.setAvgHeartToday(day.getAvgHeartRate() + "", day.getCompareAvgHeartRate(), "".equals(day.getAvgHeartRateAbnormalAdvice()));
            view.setTenDayAvgHeart(day.getAvgHeartRateTenDay() + "");
            view.setFatigueToday(day.getFatigueDegree(), day.getCompareFatigueDegree(), "".equals(day.getFatigueAbnormalAdvice()));
            view.setRecoverToday(day.getRecoverDegree(), day.getCompareRecoverDegree());
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" value are its HH:mm.
            view.setHeartTime(day.getSleepTime().substring(11, 16), day.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The night's rates, 5 minutes apart from the sleep time ("value" or "value:minutes"). */
    private void setNight(String stage, String sleepTime) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        // Missing data returns before setTodayHeart, which leaves the cleared chart.
        if (stage == null || stage.isEmpty() || sleepTime == null || sleepTime.isEmpty()) {
            return;
        }
        DateTime time = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        String[] items = stage(stage);
        for (int i = 0; i < items.length; i++) {
            String[] item = items[i].split(":");
            times.add(time.toString("HH:mm"));
            entries.add(new Entry(i, value(item[0])));
            // A ":minutes" suffix sets the gap to the next point: "[70,68:10,66]" starting at
            // 23:00 is labelled 23:00, 23:05, 23:15.
            time = time.plusMinutes(item.length > 1 ? Integer.parseInt(item[1].trim()) : 5);
        }
        view.setTodayHeart(entries, times);
    }

    private static String[] stage(String text) {
        // Every bracket is removed and the rest is split at commas, so "[1,2]" gives "1" and "2";
        // null gives no items and "" gives one empty item.
        return text == null ? new String[0] : text.replace("[", "").replace("]", "").split(",");
    }

    private static float value(String text) {
        // "*" and blanks read as 0; any other non-number throws NumberFormatException, which
        // show's guarded blocks catch.
        return Objects.equals("*", text.trim()) || text.trim().isEmpty() ? 0f : Float.parseFloat(text.trim());
    }

    private static List<BarEntry> bars(String text) {
        List<BarEntry> bars = new ArrayList<>();
        String[] values = stage(text);
        for (int i = 0; i < values.length; i++) {
            bars.add(new BarEntry(i, value(values[i])));
        }
        return bars;
    }

    /** Labels of a ten-day series: the last one is the selected date, each earlier a day before. */
    private ArrayList<String> labels(int count) {
        ArrayList<String> labels = new ArrayList<>();
        // date must parse as yyyy-MM-dd, and an empty one throws inside show's guarded block. A
        // count of 3 gives the dates two days before, one day before and the date itself, as
        // MM.dd.
        DateTime day = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd"));
        for (int i = 0; i < count; i++) {
            labels.add(day.minusDays(count - 1 - i).toString("MM.dd"));
        }
        return labels;
    }

    private List<GradientColor> gradient() {
        List<GradientColor> colors = new ArrayList<>();
        // One gradient between two colour resources, shared by the fatigue and recovery bars.
        colors.add(new GradientColor(context.getResources().getColor(R.color.duration2_deep_22), context.getResources().getColor(R.color.duration2_deep)));
        return colors;
    }

    /** The axis top: the given value or the largest ten-day average, whichever is bigger. */
    public float calculateMaxValue(float max) {
        // On any failure the given max comes back unchanged.
        try {
            SleepDayV5 day = sleepDayV5Model.getSleepDayV5ByDate(date);
            if (day == null) {
                day = SleepDayCreater.create((String) SPUtils.get(context, "daysleep", ""));
            }
            max = CommonUtils.firstBigger(true, max, stage(day.getAvgHeartRateTenDayStage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    public void showHeartRateAdvice() {
        try {
            // Reads only the stored day; when there is none, the null access is caught and no
            // dialog opens.
            view.showWarmDiaog(sleepDayV5Model.getSleepDayV5ByDate(date).getAvgHeartRateAbnormalAdvice(), 1, "心率均值异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFatigueAdvice() {
        try {
            view.showWarmDiaog(sleepDayV5Model.getSleepDayV5ByDate(date).getFatigueAbnormalAdvice(), 2, "疲劳度异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Closes the Realm that the model reads through; call it when the page is done, and load
        // nothing afterwards.
        if (realm != null) realm.close();
    }

    /** Event 147 brings the fetched day report, 149 asks to show the stored day. */
    public void onMessageEvent(MessageEvent event) {
        try {
            // The cast is unchecked, and event 149 ignores the map.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            if (event.getEventType() == 149) {
                loadData();
            } else if (event.getEventType() == 147 && (int) map.get("status") == 0) {
                view.cleanCharts();
                SleepDayV5 day = SleepDayCreater.create((String) map.get("responseString"));
                date = (String) SPUtils.get(context, "dayselect", "");
                if (newGeneration && day != null) {
                    show(day);
                    // date is set after show, so show's labels come from the date field, not from
                    // the day object.
                    day.setDate(date);
                    // The day is stored only when it is not a sample, is for the selected date,
                    // and forMySleep allows it.
                    if (day.getIsShowSample() == 0 && day.isSelectDate() && CommonUtils.forMySleep(context)) {
                        sleepDayV5Model.saveSleepDayV5(day);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
