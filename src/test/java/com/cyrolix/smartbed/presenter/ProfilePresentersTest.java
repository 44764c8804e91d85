/*
 * Checks that BirthdayPresenter caps the month and day wheels at today's date when the current
 * year is chosen, and uses calendar month lengths, leap years included, for past years. An inline
 * BirthdayView records only the last month maximum in max[0] and the last day maximum in max[1],
 * and ignores every other call.
 */
package com.cyrolix.smartbed.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BirthdayPresenter;
import unnamed.BirthdayView;

@RunWith(RobolectricTestRunner.class)
public class ProfilePresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void birthdayPickersStopAtToday() {
        int[] max = new int[2];
        BirthdayView view = new BirthdayView() {
            public void setYearMaxValue(int year) { }
            public void setYearValue(int year) { }
            public void setMonthMaxValue(int months) { max[0] = months; }
            public void setMonthValue(int month) { }
            public void setDayMaxValue(int days) { max[1] = days; }
            public void setDayValue(int day) { }
            public int getSelectedYear() { return 0; }
            public int getSelectedMonth() { return 2; }
            public int getSelectedDay() { return 1; }
            public void showToast(String msg) { }
            public void showReloginDialog() { }
            public void showSuccessDialog(String msg) { }
        };
        BirthdayPresenter presenter = new BirthdayPresenter(context, view);
        LocalDate today = LocalDate.now();
        // Choosing the current year must cap months at the current month, and choosing the current
        // month must cap days at today, so no birthday later than today can be picked.
        presenter.onYearChanged(today.getYear(), 1, 1);
        assertEquals(today.getMonthOfYear(), max[0]);
        presenter.onMonthChanged(today.getYear(), today.getMonthOfYear(), 1);
        assertEquals(today.getDayOfMonth(), max[1]);
        // an earlier year has all its months, and February of a leap year 29 days
        presenter.onYearChanged(2000, 2, 1);
        assertEquals(12, max[0]);
        assertEquals(29, max[1]);
        presenter.onMonthChanged(2001, 2, 1);
        assertEquals(28, max[1]);
    }
}
