/*
 * Four int durations and two time strings for one record; unset values are 0 or null.
 */
package com.cyrolix.smartbed.bean;

public class MonthSleepStage {
    public int sleep_duration,deep_sleep_duration,clear_duration,shallow_sleep_duration;
    public String sleep_time,wake_time;
}
