/*
 * Declares a weight screen contract with an int getter/setter pair plus success, error and
 * token-error feedback.
 */
package com.cyrolix.smartbed.view;

public interface IWeightView{
        public void setWeight(int weight);
        public int getWeight();
        public void showSuccessDialog();
        public void showErrorToast(String errorMsg);
        public void showTokenError();
    }
