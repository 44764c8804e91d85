/*
 * Public fields for one diary day; each String list pairs with a free-text other field, and lists
 * stay null until assigned.
 */
package com.cyrolix.smartbed.bean;

import java.util.ArrayList;

public class DiaryDay {
    public ArrayList<String> before_sleeping_habits;
    public String before_sleeping_habits_other;
    public ArrayList<String> body_status;
    public String body_status_other;
    public int check_fatigue;
    public int check_recover;
    public String sleeping_status;
    public int version;
}
