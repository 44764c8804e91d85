/*
 * Public fields for a monthly value: a comparison int, floats for value, percent and limits, and
 * two date strings.
 */
package com.cyrolix.smartbed.bean;

public class MonthInfo {
    public int compare_last_month;
    public float value,percent,smallest_limit,biggest_limit;
    public String smallest_date,biggest_date;

}
