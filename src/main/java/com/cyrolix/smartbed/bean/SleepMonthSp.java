/*
 * Pairs a SleepMonthV7 report with a date string, with no checks on either.
 */
package com.cyrolix.smartbed.bean;

public class SleepMonthSp {
    public SleepMonthV7 sleepMonth;
    public String date;
}
