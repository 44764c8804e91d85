/*
 * Declares a turnover chart contract: an Entry list with its String labels, and a String date.
 */
package com.cyrolix.smartbed.view;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public interface ITurnoverView{
        public void setLineChartData(ArrayList<Entry> yValues, ArrayList<String> xValues);
        public void initDate(String turnoverDate);
    }
