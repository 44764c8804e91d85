/*
 * Is what SleepReportPresenter2 calls to update its screen: the date label, the selected calendar
 * day, the days that have reports, loading state and prompts. The presenter decides what to show,
 * and the view only applies it.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The second-generation sleep detail screen (SleepDataDetail2Activity) as SleepReportPresenter2
 * drives it: the picked day or month, the calendar and its marked days, loading and prompts.
 */
public interface SleepReportView {
    void updateDateText(String date);

    /**
     * Takes a joda DateTime; onDaySelected takes the calendar's own CalendarDay type.
     */
    void selectCalendarDay(DateTime day);

    void refreshAdapters();

    void onDaySelected(CalendarDay date);

    void onDateTextChanged(String date);

    /**
     * Asks the user to sign in again.
     */
    void showReloginDialog();

    void showCalendarPopup();

    /** Days with a report ("yyyy-MM-dd"); myself is false while another account's data shows. */
    void setSelectableDates(List<String> list, boolean myself);

    /** mode is the stored weight (0: none yet); the pad thickness is "--" while unknown. */
    void showBindPrompt(int mode, String dayOrMonthDate);

    void showLoading();

    void hideLoading();
}
