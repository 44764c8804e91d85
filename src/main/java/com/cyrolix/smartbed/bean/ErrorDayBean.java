/*
 * Carries only a date String, null until assigned.
 */
package com.cyrolix.smartbed.bean;

public class ErrorDayBean {
    public String date;
}
