package com.cyrolix.smartbed.bean;

/**
 * Public fields with no accessors or defaults; ints start at 0 and strings at null.
 */
public class CloudLoveBean {
    public String bed_side;                 //卧床类型 左，右
    public int bed_type_id;                 //床型id
    public String bed_type_name;            //床型名称
    public String care_account;             //被关怀者
    public int care_bed_side;               //关怀者的床体状态
    public String care_device_id;           //被关怀者设备号
    public int care_type;                   //1 云关爱跟踪关怀  0 普通关怀
    public String care_user_photo;          //被关怀者头像
    public int compare_sleep_duration;      //与上一天比较 （+ 大）(- 小）(0 持平)
    public int compare_sleep_grade;         //与上一天比较 （+ 大）(- 小）(0 持平)
    public String date;                     //查询日期
    public String ip_address;               //地区
    public boolean is_sleep_date;
    public String sleep_abnormal_status;    //异常状态（主要体现在：心率异常，呼吸异常，翻身>3 次，离床）
    /**
     * Seconds, so 27000 means 7.5 hours; divide by 3600 for hours.
     */
    public int sleep_duration;              //睡眠时长(单位 秒)
    public String sleep_evaluate;           //评价说明
    public int sleep_grade;                 //评分
    public String sleep_recommend;          //推荐内容
    public int sleep_status;                //入睡状态  1.入睡 0.离床 2.异常
    public String sleep_synopsis;           //数据简短介绍
    public int surpass_grade;               //超越 XX%的用户
    public int track_id;
    public String track_index;              //参数列表【0,1,2,3,4】          //era_type, talk_time，guard_time，track_distance ，out_of_bed
    /**
     * Bits are packed binary to decimal, so on/off bits such as 101 are stored as the number 5.
     */
    public int track_index_flag;            //实际使用参数  ，二进制转十进制
}
