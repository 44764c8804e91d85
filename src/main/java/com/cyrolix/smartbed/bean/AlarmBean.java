package com.cyrolix.smartbed.bean;

/**
 * The switch uses 1 and 2, so the default 0 of a new bean matches neither.
 */
public class AlarmBean {

    /**
     * view type: 1 起床 2 辅助入睡 3 延长深睡
     * field:  type = type
     */
    public int type;
    /**
     * 闹钟开关
     * <p>
     * field:  alarm_switch = open ? 1 : 2
     */
    public int alarm_switch;
    /**
     * cron表达式
     */
    public String cron;
    /**
     * 第三方闹钟服务中的任务id
     */
    public int job_id;

    public int version; // 固件版本标志：1、max2；2、升级ID1、ID2云支持

}
