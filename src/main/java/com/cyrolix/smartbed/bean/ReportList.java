/*
 * Pairs a day string with a boolean flag.
 */
package com.cyrolix.smartbed.bean;

public class ReportList {
    public String everyday;
    public boolean is_sleep_date;

    /**
     * Builds JSON-like text with single quotes, which strict JSON parsers reject.
     */
    @Override
    public String toString() {
        return "{" +
                "'everyday':'" + everyday + '\'' +
                ", 'is_sleep_date':" + is_sleep_date +
                '}';
    }
}
