package com.cyrolix.smartbed.bean;

public class DeviceCare {
    public int bed_mode;                //床体模式
    public int bed_side;                //绑定床体状态
    public String bed_type_name;        //关怀者床型名称
    public String describe;
    public int device_care_id;
    public String device_id;
    public String host_index;           //当前登录用户iD
    public int track_index_flag;        //监护指标是否开启    0：没开 ；1：开启  (离床关怀，翻身关怀，断呼异常关怀，心跳异常关怀)
    /**
     * A new instance has type 0, which matches neither listed value.
     */
    public int type;                    //1 普通关怀，2 云关怀
}
