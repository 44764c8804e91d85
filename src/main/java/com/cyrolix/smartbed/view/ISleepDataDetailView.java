/*
 * Declares a sleep-detail screen contract. It has dialog and toast feedback, a String-list
 * calendar, help show/hide, a day selector and share and refresh actions.
 */
package com.cyrolix.smartbed.view;

import java.util.List;

public interface ISleepDataDetailView{
        public void showSuccessDialog(String type);
        public void showErrorToast(String message);
        public void showInfoToast(String message);
        public void showLoadingDialog();
        public void setTextColors(int color);
        public void dimssDialog();
        public void showCalendar(List<String>datas);
        void showPopupWindow(int type);
        public void showHelp();
        public void hideHelp();
        /**
         * The day is passed as an int, while showhasquestion takes its date as a String.
         */
        void selectDay(int date);
        void share();
        void refresh();
        void showhasquestion(String date);
    }
