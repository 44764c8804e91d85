/*
 * Declares a sleep-detail container contract. It mixes date types: Strings for selections and
 * unread days, a CalendarDay from MaterialCalendarView for a day refresh, and a Joda DateTime for
 * the calendar's upper bound.
 */
package com.cyrolix.smartbed.view;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import org.joda.time.DateTime;

public interface ISleepDataDetail2View {
    public void setSelectDate(String source);
    public void showCalendar();
    /**
     * Takes the unread days as Strings, and the boolean tells the implementer whether to draw the
     * red dot.
     */
    public void drawUnreadDates(List<String> unReadDayReports, boolean drawRedDot);
    public void showRefrashDayReport(CalendarDay selectDate);
    public void freshFramgment();//设置切换日报告后切换周月报告
    public void setSelectMonthDate(String selectMonthDate);//设置报告标题
    /**
     * Gets weight as an int and pad thickness as a String.
     */
    public void judjeWeightAndThickness(int weight, String bedPadthickness);//根据体重和床垫厚度判断是否达标
    public void showLoadingDialog();
    public void dismissLoadDialog();
    public void showTokenError();
    public void updateMaxCalendarDate(DateTime date);
}
