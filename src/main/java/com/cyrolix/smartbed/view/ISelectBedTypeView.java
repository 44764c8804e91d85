/*
 * Declares a bed-type picker contract. It receives the type list as a String array, takes a
 * selected position as an int, returns the chosen type as an int, and forwards to the next
 * screens.
 */
package com.cyrolix.smartbed.view;

public interface ISelectBedTypeView{
        public void setBedTypes(String[] datas);
        /**
         * setNpTypeSelect and setSelectedBedTypeIndex both take int positions into the array given
         * to setBedTypes.
         */
        public void setNpTypeSelect(int position);
        public void setSelectedBedTypeIndex(int selectedBedTypeIndex);
        public int getBedType();
        public void forwardHomePage();
        public void forwardControl(int bedType);
        public void forwardBedCtrl();
        public void forwardBedCtrl2(int bedType);//直接床控
        public void forwardMy();
        public void forwardLogin();
        void forwardAllBed();
        public void showLoadDialog(String message);
        public void showSuccessToast(String message);
        public void showErrorToast(String message);
        public void dismissDialog();
        public void showTokenError();
        /**
         * Receives type names as a separate String array, apart from the array passed to
         * setBedTypes.
         */
        public void showTypeName(String[] typeNames);
    }
