/*
 * Groups music lists by category into four MusicBean lists; any list the data omits stays null.
 */
package com.cyrolix.smartbed.bean;

import java.util.ArrayList;

public class YouLikesBean {
    /**
     * 纯音乐
     */
    public ArrayList<MusicBean> pure_music;
    /**
     * 白噪音
     */
    public ArrayList<MusicBean> white_noise_music;
    /**
     * 冥想音乐
     */
    public ArrayList<MusicBean> meditation;
    /**
     * 七天入睡音乐
     */
    public ArrayList<MusicBean> seven_day;
}
