/*
 * Declares a gender screen contract with two selectors, a token-error callback, an error toast and
 * a success dialog.
 */
package com.cyrolix.smartbed.view;

public interface ISexView{
        public void selectMale();
        public void selectFemale();
        public void showTokenError();
        public void showErrorToast(String error);
        public void showSuccessDialog();
    }
