/*
 * Five strings for one music item, plus a selected flag that starts false.
 */
package com.cyrolix.smartbed.bean;

public class MusicBean {
    public String background_img_url,music_name,music_img_url,music_time,music_url;
    public boolean selected;
}
