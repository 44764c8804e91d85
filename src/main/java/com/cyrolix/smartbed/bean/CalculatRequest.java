package com.cyrolix.smartbed.bean;

/**
 * Description:计算生物年龄
 */
public class CalculatRequest {

    /**
     * device_id : 031120230321000
     * sensor_no : 7
     * time_end : 2024-02-23
     * time_start : 2024-01-23
     * birthday : 改为临时用户输入的出生日期
     * gender : 1
     * role_name : 罗马士兵
     */
    public String device_id;//当前用户的设备id，不传值
    /**
     * A String, so 001 keeps its leading zeros. BiologicalAgeBean carries this as an int.
     */
    public String sensor_no;//枕垫001-008
    public String time_end;
    public String time_start;
    public String user_account;//当前用户的注册手机号码，不传值
    public String birthday;
    public int gender;
    public String role_name;

}
