package com.cyrolix.smartbed.bean;

public class BedSelect {

    /**
     * bed_side : 1
     * device_id : 031120230321000
     */

    public String device_id;
    /**
     * These side codes differ from BedInfo, where both sides is 12.
     */
    public int bed_side; //1 左侧  2 右侧  3 中间  4 全部
}
