package com.cyrolix.smartbed.bean;

public class BedInfo {

    public String device_id;  //设备id
    public String bed_type;  //设备类型
    public String bed_type_name;  //设备类型名称
    public int bed_type_id;  //床型id

    public String hardware_version; //硬件版本
    public String software_version; //软件版本
    /**
     * A "Y" or "N" string, not a boolean. Compare it with "Y".
     */
    public String is_latest_version;  //是否是最新版本  N或Y
    public int data_switch;  //数据开关  1开启 2关闭
    public int device_status;  //设备状态  -1异常  1在线 2睡眠 3离线
    public String wifi_version; //wifi版本
    public int anti_snore_level;  //防鼾档位  1 低 2 中 3 高
    public int bed_mode;  //bed_mode  1 工作日 2 周末 3 假期
    /**
     * Here 12 means both sides, but BedSelect uses 4 for all.
     */
    public int bed_side;  //当前床的哪一侧  12表示双侧
    public String bed_pad_thick;  //床垫厚度
    public int bind_flag;  //1设备绑定 2设备未绑定
    public int share_flag;  //是否可以分享  1可 2不可
    public int best_bed_type_id;  //传感器推荐的最佳床型id
    public String ip_address;  //ip_address
    public int bed_fun_val; //床垫功能值
}
