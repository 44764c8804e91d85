package com.cyrolix.smartbed.bean;

/**
 * Description:计算生物年龄返回数据
 */
public class CalculatingObj {

    /**
     * value : 46.69
     * title : SDNN(ms)
     * explain : SDNN（全部 RR 间均数的标准差，ms） 是反映自主神经系统活动综合水平的一个重要指标，其数值体现生理系统复杂性，反映自主神经系统的总张力
     * abnormal_status : normal
     * biggest_limit : 70
     * smallest_limit : 30
     */

    public double value;
    public String title;
    public String explain;
    public String abnormal_status;
    /**
     * Limits can be 0 or swapped, as the samples show. Order them before any range check.
     */
    public double biggest_limit;
    public double smallest_limit;
}
