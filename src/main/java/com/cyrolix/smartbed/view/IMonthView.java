/*
 * Declares a month-report screen contract. Three getters expose the question text, the date text
 * and the hosting Activity. Ten chart setters share one signature, and a group of lifecycle-style
 * calls initialise, clear and report results. Its member set and signatures are identical to
 * IWeeklyView's, though neither extends the other.
 */
package com.cyrolix.smartbed.view;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public interface IMonthView{
        String getQuestion();
        String getTextDate();
        /**
         * Returns the implementing Activity, so code that holds only this interface can still
         * reach an Android Context.
         */
        Activity getThisActivity();
        public void setDate(String title);
        /**
         * All ten show methods take an ArrayList of String labels first and an ArrayList of
         * MPAndroidChart Entry values second.
         */
        public void showHeartRate(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showSdnn(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showPnn50(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showBreathRate(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showSleepScore(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showSleepDuration(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showAntiSnore(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showRecover(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showFatigue(ArrayList<String> xValues, ArrayList<Entry> yValues);
        public void showTurnover(ArrayList<String> xValues, ArrayList<Entry> yValues);
        /**
         * setUnSelected and setSelected take the View to restyle, so the caller decides which date
         * control is marked.
         */
        public void setUnSelected(View selectDate);
        public void setSelected(View selectDate);
        public void showPopupWindow(int source);

        public void initView();
        public void initLineChart();
        public void cleanLineChart();
        public void showResult(boolean result);
        /**
         * This is the only int getter; the other getters return a String or an Activity.
         */
        public int getFeelLevel();
    }
