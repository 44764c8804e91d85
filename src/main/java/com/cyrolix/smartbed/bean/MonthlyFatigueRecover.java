/*
 * Pairs a date string with two int degrees, both 0 until set.
 */
package com.cyrolix.smartbed.bean;

public class MonthlyFatigueRecover {
    public String date;
    public int fatigue_degree,recover_degree;
}
