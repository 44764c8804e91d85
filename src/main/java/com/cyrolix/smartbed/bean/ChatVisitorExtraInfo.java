/*
 * Holds nine String facts about the app, phone and device for a chat visitor record. Each field
 * carries a Gson @SerializedName, so JSON written or read by Gson uses the Chinese key in the
 * annotation, not the Java field name. The getters and setters pass values straight through. Any
 * field left unset stays null, which Gson omits by default when serializing.
 */
package com.cyrolix.smartbed.bean;

import com.google.gson.annotations.SerializedName;

public class ChatVisitorExtraInfo {
    /**
     * Changing an annotation string changes the JSON key while Java callers stay unaffected;
     * renaming the field alone leaves the JSON unchanged.
     */
    @SerializedName("床型名称")
    private String bedName;
    @SerializedName("接入渠道")
    private String channel;
    @SerializedName("设备ID")
    private String deviceId;
    @SerializedName("手机型号")
    private String model;
    @SerializedName("手机账号")
    private String phone;
    @SerializedName("应用平台")
    private String platform;
    @SerializedName("子渠道")
    private String subChannel;
    @SerializedName("系统版本")
    private String systemVersion;
    @SerializedName("APP版本号")
    private String version;

    /**
     * Getters and setters below do no trimming or checks, so an empty string is kept as is.
     */
    public String getBedName() {
        return this.bedName;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getModel() {
        return this.model;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public String getVersion() {
        return this.version;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
