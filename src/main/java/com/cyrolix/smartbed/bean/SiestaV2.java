/*
 * Holds one nap record: an id, device and sensor strings, date and time strings, int durations,
 * averages and counts, two float quality values, and several stage strings. Every field is public,
 * and only toString adds behaviour.
 */
package com.cyrolix.smartbed.bean;

public class SiestaV2 {
    public int id;
    public String device_id;
    public String sensor_no;
    public String date;
    public String sleep_time;
    public String wake_time;
    public int deep_sleep_duration;
    public int shallow_sleep_duration;
    public int clear_duration;
    public int left_bed_duration;
    public int sleep_duration;
    /**
     * sleep_efficiency and rr_quality_average are the only float fields; every other number is an
     * int and reads 0 when unset.
     */
    public float sleep_efficiency;
    /**
     * The stage fields are plain strings, so any series they hold must be parsed by the caller.
     */
    public String turnover_stage;
    public String heart_rate_stage;
    public String breath_rate_stage;
    public String sleep_stage;
    public int avg_breath_rate;
    public int avg_heart_rate;
    public int turnover_times;
    public int twitch_times;
    public float rr_quality_average;
    public int anti_snore_times;
    public String anti_snore_stage;
    public int long_interval_counts;
    public int sleep_status;
    public String create_date;

    /**
     * Lists all 26 fields in declaration order. Most strings are single-quoted, but sleep_time,
     * wake_time and create_date are printed without quotes, so in the output they look the same as
     * numbers.
     */
    @Override
    public String toString() {
        return "SiestaV2{" +
                "id=" + id +
                ", device_id='" + device_id + '\'' +
                ", sensor_no='" + sensor_no + '\'' +
                ", date='" + date + '\'' +
                ", sleep_time=" + sleep_time +
                ", wake_time=" + wake_time +
                ", deep_sleep_duration=" + deep_sleep_duration +
                ", shallow_sleep_duration=" + shallow_sleep_duration +
                ", clear_duration=" + clear_duration +
                ", left_bed_duration=" + left_bed_duration +
                ", sleep_duration=" + sleep_duration +
                ", sleep_efficiency=" + sleep_efficiency +
                ", turnover_stage='" + turnover_stage + '\'' +
                ", heart_rate_stage='" + heart_rate_stage + '\'' +
                ", breath_rate_stage='" + breath_rate_stage + '\'' +
                ", sleep_stage='" + sleep_stage + '\'' +
                ", avg_breath_rate=" + avg_breath_rate +
                ", avg_heart_rate=" + avg_heart_rate +
                ", turnover_times=" + turnover_times +
                ", twitch_times=" + twitch_times +
                ", rr_quality_average=" + rr_quality_average +
                ", anti_snore_times=" + anti_snore_times +
                ", anti_snore_stage='" + anti_snore_stage + '\'' +
                ", long_interval_counts=" + long_interval_counts +
                ", sleep_status=" + sleep_status +
                ", create_date=" + create_date +
                '}';
    }
}
