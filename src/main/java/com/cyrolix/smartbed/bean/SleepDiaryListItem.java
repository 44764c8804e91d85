/*
 * Pairs a name with a day count, both set by the constructor.
 */
package com.cyrolix.smartbed.bean;

public class SleepDiaryListItem {
    public String name;
    public int days;

    public SleepDiaryListItem(String name, int days) {
        this.name = name;
        this.days = days;
    }
}
