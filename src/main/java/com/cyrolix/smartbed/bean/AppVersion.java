/*
 * Public-field record of an app release: title, version string, update flag, update URL and update
 * text.
 */
package com.cyrolix.smartbed.bean;

/**
 * Description:app新版本信息
 */
public class AppVersion {
    /**
     * title : APP功能更新
     * soft_version : 1.0.0
     * update_flag : 2
     */

    public String title;
    public String soft_version;
    public int update_flag; //强制更新
    public String update_url;
    public String update_content;
}
