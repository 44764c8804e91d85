/*
 * Holds one selectable diary option with a name, a type, two int picture ids for the unfocused and
 * focused looks, and a public focus flag.
 */
package com.cyrolix.smartbed.bean;

public class SleepDiaryItem {

    public String name;
    public String type;
    public int picUnfocus;
    public int picFocus;
    public boolean focus;

    public SleepDiaryItem(String name, String type, int picUnfocus, int picFocus, boolean focus) {
        this.name = name;
        this.type = type;
        this.picUnfocus = picUnfocus;
        this.picFocus = picFocus;
        this.focus = focus;
    }
}
