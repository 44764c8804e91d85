/*
 * Declares a bed-side selection contract. It has three side selectors, checkbox and layout
 * toggles, success and error feedback, and forwarders, some of which carry a BindBedResult entity.
 */
package com.cyrolix.smartbed.view;

import com.cyrolix.smartbed.entity.BindBedResult;

public interface ISelectBedView{
        /**
         * forwardSelectBedType is overloaded. One form takes a type String; the other takes a bed
         * ID with a BindBedResult.
         */
        public void forwardSelectBedType(String type);
        public void forwardSelectBedType(String bedId, BindBedResult bindBedResult);
        public void forwardPersonalInfo();
        public void forwardMy();
        /**
         * The three side selectors take no arguments, so the side is chosen by which method is
         * called.
         */
        public void selectBothSide();
        public void selectRightSide();
        public void selectLeftSide();
        public void showCheckBox();
        public void showOneBig(boolean isOneBed);
        public void showSuccessDialog(String title, String content);
        public void showErrorToast(String message);
        public void showLoadDialog(String message);
        public void dismissDialog();
        public void showTokenError();
        public void forwardBedCtrl2(int bedType, BindBedResult bindBedResult);
        void forwardAllBed();
    }
