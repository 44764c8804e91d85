/*
 * Declares a weekly report contract whose members and signatures match IMonthView exactly, though
 * neither extends the other. Three getters expose the question, the date text and the hosting
 * Activity. Ten chart setters share one signature, and lifecycle-style calls initialise the view,
 * manage the chart and report results.
 */
package com.cyrolix.smartbed.view;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public interface IWeeklyView{
        String getQuestion();
        String getTextDate();
        Activity getThisActivity();
        public void setDate(String weekReportDate);
        /**
         * In all ten show methods, the first argument is the ArrayList of Strings and the second
         * the ArrayList of Entry, whatever the parameter names say. This is the same order as
         * IMonthView.
         */
        public void showHeartRate(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showSdnn(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showPnn50(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showBreathRate(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showSleepScore(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showSleepDuration(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showAntiSnore(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showRecover(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showFatigue(ArrayList<String> yValues, ArrayList<Entry> xValues);
        public void showTurnover(ArrayList<String> yValues, ArrayList<Entry> xValues);
        /**
         * setUnSelected and setSelected take the View to restyle, so the caller chooses which week
         * control is marked.
         */
        public void setUnSelected(View btnThisWeek);
        public void setSelected(View btnLastWeek);
        public void showPopupWindow(int type);
        public void initView();
        public void initLineChart();
        public void cleanLineChart();
        public void showResult(boolean result);
        public int getFeelLevel();
    }
