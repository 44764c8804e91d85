/*
 * Describes one video option with a title, description, two int resource ids, a URL and a selected
 * flag.
 */
package com.cyrolix.smartbed.bean;

public class Mp4Bean {
    public String description,mp4Url;
    public int resource,resource_select,pic;
    public String title;
    public boolean selected;

    /**
     * Sets every field except pic, which stays 0 unless assigned afterwards.
     */
    public Mp4Bean(String title, String description, int resource, int resource_select, String mp4Url, boolean selected) {
        this.title = title;
        this.description = description;
        this.resource = resource;
        this.resource_select = resource_select;
        this.mp4Url = mp4Url;
        this.selected = selected;
    }
}
