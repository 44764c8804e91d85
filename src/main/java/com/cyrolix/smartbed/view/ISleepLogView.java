/*
 * Declares a sleep log contract. It has a String-list refresh, a JSONObject line refresh and a
 * two-series line chart setter, plus a remark text getter/setter pair.
 */
package com.cyrolix.smartbed.view;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ISleepLogView{
        public void showMenu(int id);
        public void showToast(String message);
        public void dismiss();
        public void refreshRecyclerView(JSONArray list);
        public void refreshLineChart(JSONObject list);
        public String getInputRemark();
        public void setInputRemark(String inputRemark);
        /**
         * The two Entry series share one xValues label list.
         */
        public void showLineChartData(ArrayList<Entry> yValues, ArrayList<Entry> yValues2, ArrayList<String> xValues);
        public void showSuccessToast(String success);
    }
