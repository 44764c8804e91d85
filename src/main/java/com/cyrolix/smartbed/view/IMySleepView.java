/*
 * For heart rate, breath rate, sleep duration, anti-snore and turnover, this interface pairs a
 * String getter, a String setter and a no-argument forward method. Values therefore travel as
 * text, and navigation needs no arguments.
 */
package com.cyrolix.smartbed.view;

import com.cyrolix.smartbed.entity.SleepQualityInital;

public interface IMySleepView{
        public String getHearRate();
        public void forwardHeartRate();
        public void setHeartRate(String value);
        public String getBreathRate();
        public void forwardBreathRate();
        public void setBreathRate(String value);
        public String getSleepDuration();
        public void forwardSleepDuration();
        public void setSleepDuration(String value);
        public void setAntiSnore(String value);
        public void forwardAntiSnore();
        public String getAntiSnore();
        public void forwardTurnover();
        public String getTurnOverTimes();
        public void setTurnOverTimes(String value);
        /**
         * Takes the SleepQualityInital entity as one object instead of separate String values.
         */
        public void setSleepQualityInital(SleepQualityInital sleepQuality);
        public void forwardSingleBedRealtime();//跳转单人床实时监测
        public void forwardDoubleBedRealtime();//跳转双人床实时监测
    }
