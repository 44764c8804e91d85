// Stand-in for the wheelpicker library's picker options (the library is not served): what a
// picker dialog shows (title, tip, button texts, the date fields and the years offered).
package com.wheelpicker;

import android.content.Context;

public class PickOption {
    /** Date fields, summed in setDateFields: 14 = year, month and day; 6 = year and month. */
    public static final int YEAR = 2, MONTH = 4, DAY = 8;

    String title = "";
    String tip = "";
    String cancelText = "Cancel";
    String confirmText = "OK";
    int dateFields = YEAR | MONTH | DAY;
    int yearsBefore = 100;
    int yearsAfter = 0;

    public static Builder getPickDefaultOptionBuilder(Context context) {
        return new Builder();
    }

    /** Colours, sizes and spacing are taken and not used: the stand-in draws plain widgets. */
    public static class Builder {
        private final PickOption option = new PickOption();

        public Builder setVisibleItemCount(int count) {
            return this;
        }

        public Builder setItemLineSpacing(float spacing) {
            return this;
        }

        public Builder setPickerHeight(int px) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return this;
        }

        public Builder setItemTextSize(int px) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setItemTextColor(int color) {
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setButtonTextColor(int color) {
            return this;
        }

        public Builder setCancelText(String text) {
            option.cancelText = text;
            return this;
        }

        public Builder setConfirmText(String text) {
            option.confirmText = text;
            return this;
        }

        public Builder setTitle(String title) {
            option.title = title;
            return this;
        }

        public Builder setTip(String tip) {
            option.tip = tip;
            return this;
        }

        public Builder setTipVisible(boolean visible) {
            if (!visible) {
                option.tip = "";
            }
            return this;
        }

        public Builder setDateFields(int fields) {
            option.dateFields = fields;
            return this;
        }

        public Builder setYearsBefore(int years) {
            option.yearsBefore = years;
            return this;
        }

        public Builder setYearsAfter(int years) {
            option.yearsAfter = years;
            return this;
        }

        public PickOption build() {
            return option;
        }
    }
}
