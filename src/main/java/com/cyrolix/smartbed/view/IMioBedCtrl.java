/*
 * Declares a single no-argument void callback, hintNoDevice.
 */
package com.cyrolix.smartbed.view;

public interface IMioBedCtrl {
    public void hintNoDevice();
}
