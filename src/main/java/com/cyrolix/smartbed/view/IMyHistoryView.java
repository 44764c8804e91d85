/*
 * Declares only two callbacks: one shows a loading dialog and one dismisses it.
 */
package com.cyrolix.smartbed.view;

public interface IMyHistoryView{
        public void showLoadingDialog();
        public void dimssDialog();
    }
