/*
 * Declares a sleep data summary contract. Heart rate, breath rate, anti-snore, turnover and sleep
 * duration each have a String setter and getter. Only the first four also have a forward method,
 * and navigation to the detail carries an Android Bundle.
 */
package com.cyrolix.smartbed.view;

import android.os.Bundle;

import com.cyrolix.smartbed.entity.SleepQualityInital;

import java.util.List;

public interface ISleepDataView{
        /**
         * The detail screen's input travels as a Bundle built by the caller.
         */
        public void forwardSleepDataDetail(Bundle datas);
        public void setHeartRate(String nightValue);
        public void setAntiSnore(String nightValue);
        public void setTurnover(String nightValue);
        public void setBreathRate(String nightValue);
        public void setSleepDuration(String nightValue);
        public String getHeartRate();
        public String getBreathRate();
        public String getAntiSnore();
        public String getSleepDuration();
        public String getTurnover();
        public void forwardHeartRate();
        public void forwardTurnover();
        public void forwardBreathRate();
        public void forwardAntiSnore();
        public void forwardTest(int nothing);
        /**
         * The calendar receives SleepQualityInital entities rather than date Strings.
         */
        public void showCalendar(List<SleepQualityInital> datas);
        public void showToast(String content);
        public void showDate(String date);
        public void share();
    }
