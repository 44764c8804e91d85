package com.cyrolix.smartbed.bean;

/**
 * Description:计算生物年龄返回数据
 */
public class CalculatingBiologicalAgeResponse {

    /**
     * bio_age : 45
     * triangular_index : 20.51
     * date : 2024-01-23
     * SDNN : {"value":46.69,"title":"SDNN(ms)","explain":"SDNN（全部 RR 间均数的标准差，ms） 是反映自主神经系统活动综合水平的一个重要指标，其数值体现生理系统复杂性，反映自主神经系统的总张力 ","abnormal_status":"normal","biggest_limit":70,"smallest_limit":30}
     * mean_br : {"value":14.44,"title":"心率 (次/分)","explain":"通常情况下，成人的平均呼吸次数 (RespRate) 应维持在 12 到 20 次/分钟之间。深入分析，呼吸次数的变化常常与心率的波动产生关联，例如运动、兴奋或放松状态的转变，都可能导致呼吸节奏的快慢变化。","abnormal_status":"normal","biggest_limit":20,"smallest_limit":12}
     * pNN_50 : {"value":6.04,"title":"pNN50","explain":"百分比低频(%)：PNN50表示心动周期中相邻心跳间期大于50毫秒的间隔的百分比。\\n正常范围：6-40%","abnormal_status":"normal","biggest_limit":60,"smallest_limit":0}
     * long_interval : {"value":142.16,"title":"s2","explain":"这反映了心脏周期中的长间隔，可能指与长时间的静息或休息有关的状态","abnormal_status":"normal","biggest_limit":0,"smallest_limit":0}
     * RMSSD : {"value":42.99,"title":"RMSSD(ms)","explain":"RMSSD反映交感神经与迷走神经的活动的平衡，反映心脏迷走张力的指标，适合在短时间内反映助眠功能。","abnormal_status":"normal","biggest_limit":10,"smallest_limit":200}
     * role_img : roleImg5
     * role_name : 士兵
     * mean_hr : {"value":55.35,"title":"心跳 (次/分)","explain":"通常情况下，成年人的平均心率在 60 到 100 次/分钟 之间。深入分析，心率的异常波动，例如异常的飙升或下降，常常与特定的疾病状况有所关联。","abnormal_status":"normal","biggest_limit":100,"smallest_limit":60}
     * tips : 您的呼吸异常指数有点高，当心身体出现了某些问题哦！
     */

    public String bio_age;//计算结果  这个/30*10，结果四舍五入即生理年龄 (biological_age)
    public double triangular_index;
    public String date;
    /**
     * Each CalculatingObj field is null when absent. The notes say the section is then hidden, so
     * check for null first.
     */
    public CalculatingObj SDNN; //自主神经系统兴奋度   没有栏目不显示
    public CalculatingObj mean_br; //平均呼吸率 (hr_rr_mean_br)   没有栏目不显示
    public CalculatingObj pNN_50; //频域和非线性分析  心脏性交感神经张力 (hr_rr_pNN_50)   没有栏目不显示
    public CalculatingObj long_interval; //长间隔反映交感的 (hr_rr_q1)   没有栏目不显示
    /**
     * In the sample, biggest_limit 10 is below smallest_limit 200. Do not assume smallest_limit is
     * the lower bound.
     */
    public CalculatingObj RMSSD; //简单但较短期间来反映心脏副交感系统 (自主神经系统)  没有栏目不显示
    /**
     * A name such as roleImg5, not an address.
     */
    public String role_img;
    public String role_name; //角色名称
    public CalculatingObj mean_hr; //平均心跳率 (hr_rr_mean_hr)   没有栏目不显示
    public String tips; //呼吸异常指数有点高，当心身体出现了某些问题哦！
}
