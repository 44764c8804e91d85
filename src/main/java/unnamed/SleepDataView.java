/*
 * Declares what the nap screen must show: setters for the day's averages and durations, chart and
 * calendar updates, loading state and a relogin prompt. There are no default methods, so a screen
 * implements every one.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The nap screen as SiestaPresenter drives it: the day's figures, stage bars and line charts, the
 * calendar of nap days, loading and an expired login.
 */
public interface SleepDataView {
    void onStatusUpdated(int statusCode);

    void init();

    void updateSleepCharts(List<ArrayList<String>> dateTimes, List<List<Entry>> entries, List<String> labels, List<Integer> colors);

    void clearCharts();

    void showCalendar(List<DateTime> dateTimes);

    void showReloginDialog();

    void updateCalendarMarks(List<String> date);

    void updateAvgHeart(int rate);

    void updateAvgBreathe(int breath);

    void updateTurnoverTimes(int times);

    void updateShallowDuration(int duration);

    void updateDeepDuration(int duration);

    void updateClearDuration(int duration);

    void updateEfficiency(String efficiency);

    void updateStartInfo(String time);

    void updateEndInfo(String time);

    void showLoading();

    void hideLoading();

    void requestData(MessageEvent event);

    /**
     * Takes the deep, shallow and clear durations in that argument order.
     */
    void updateProgress(int deep, int shallow, int clear);

    void resetProgress();

    void updateBarChart(List<BarEntry> val1, List<BarEntry> val2, List<BarEntry> val3, List<BarEntry> val4, ArrayList<String> dateTimes);

    void updateDate(String date);
}
