/*
 * Holds one day's diary entry: fatigue and recovery scores with cause and suggestion texts, and
 * chosen habits and body states as string lists plus free-text _other fields. Nothing validates or
 * links the values.
 */
package com.cyrolix.smartbed.bean;

import java.util.ArrayList;

public class SleepDiaryDay {

    public int id;
    public String date;
    public int fatigue_degree;
    public String fatigue_cause;
    public String fatigue_suggest;
    public String before_sleeping_habits_other;
    public String sleeping_status;
    public String body_status_other;
    public int recover_degree;
    public String recover_cause;
    public String recover_suggest;
    public String create_date;

    public int version;
    public boolean is_sleep_date;

    public ArrayList<String> before_sleeping_habits;
    public ArrayList<String> body_status;
    public int check_fatigue;
    public int check_recover;
}
