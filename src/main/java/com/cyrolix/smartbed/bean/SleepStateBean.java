/*
 * Holds one sleep-state row: a name, a day count out of totalDays, a percent, and a color int.
 * percent is stored as given and is not derived from days and totalDays, so a caller that changes
 * the counts must update it too.
 */
package com.cyrolix.smartbed.bean;

public class SleepStateBean {

    public String name;
    public int days;
    public int totalDays;
    public double percent;
    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
