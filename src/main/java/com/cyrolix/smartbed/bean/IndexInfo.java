/*
 * Public-field record of one indicator's value, limits, ratio, last-day comparison and text notes.
 * Nothing checks that smallest_limit is at most biggest_limit or that value lies between them.
 */
package com.cyrolix.smartbed.bean;

/**
 *  指标信息：离床 or 翻身 or 心率信息 or 呼吸信息
 */
public class IndexInfo {
    public String abnormal_status;      //标签
    public float biggest_limit;
    public String cause;
    public int compare_last_day;        //与上一天比较
    public float percent;               //所占比例 0.2
    public float smallest_limit;
    public String suggest;
    public float value;

    @Override
    public String toString() {
        // Prints fields in its own order, not declaration order; a null String appears as null
        // inside quotes, e.g. cause='null'.
        return "IndexInfo{" +
                "value=" + value +
                ", compare_last_day=" + compare_last_day +
                ", abnormal_status='" + abnormal_status + '\'' +
                ", percent=" + percent +
                ", cause='" + cause + '\'' +
                ", suggest='" + suggest + '\'' +
                ", biggest_limit=" + biggest_limit +
                ", smallest_limit=" + smallest_limit +
                '}';
    }
}
