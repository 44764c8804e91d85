// Stand-in for the wheelpicker library's pick options: the looks, texts and (for dates) the fields
// and year range of a DataPicker dialog.
package com.wheelpicker;

import android.content.Context;
import android.graphics.Color;

public class PickOption {
    /** Fields of a date picker, added up in setDateType. */
    public static final int YEAR = 2;
    public static final int MONTH = 4;
    public static final int DAY = 8;

    /**
     * visibleItemCount, itemLineSpacing, itemTextSize and selectedTextColor are only stored; this
     * stub's DataPicker never reads them.
     */
    int visibleItemCount = 5;
    float itemLineSpacing = 1f;
    int pickerHeight;
    /** Of the bar with the title and buttons. */
    int backgroundColor = Color.WHITE;
    int itemTextSize;
    int titleTextColor = Color.BLACK;
    int itemTextColor = Color.GRAY;
    int selectedTextColor = Color.BLACK;
    int dividerColor = Color.LTGRAY;
    int buttonColor = Color.WHITE;
    String cancelText = "";
    String confirmText = "";
    String title = "";
    String tipText = "";
    boolean showTip;
    int dateType = YEAR | MONTH | DAY;
    int aheadYears = 100;
    int afterYears = 0;

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final PickOption option = new PickOption();

        public Builder setVisibleItemCount(int count) {
            option.visibleItemCount = count;
            return this;
        }

        public Builder setItemLineSpacing(float spacing) {
            option.itemLineSpacing = spacing;
            return this;
        }

        public Builder setPickerHeight(int height) {
            option.pickerHeight = height;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            option.backgroundColor = color;
            return this;
        }

        public Builder setItemTextSize(int px) {
            option.itemTextSize = px;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            option.titleTextColor = color;
            return this;
        }

        public Builder setItemTextColor(int color) {
            option.itemTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            option.selectedTextColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            option.dividerColor = color;
            return this;
        }

        public Builder setButtonColor(int color) {
            option.buttonColor = color;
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

        public Builder setTipText(String tip) {
            option.tipText = tip;
            return this;
        }

        public Builder setShowTip(boolean show) {
            option.showTip = show;
            return this;
        }

        public Builder setDateType(int fields) {
            option.dateType = fields;
            return this;
        }

        /** Earliest pickable year: this many years back. */
        public Builder setAheadYears(int years) {
            option.aheadYears = years;
            return this;
        }

        /** Latest pickable year: this many years on. */
        public Builder setAfterYears(int years) {
            option.afterYears = years;
            return this;
        }

        public PickOption build() {
            return option;
        }
    }
}
