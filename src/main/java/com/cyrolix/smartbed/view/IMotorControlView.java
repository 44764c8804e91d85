/*
 * Declares a motor-control contract. It has light on/off calls, three String button-label setters
 * and a getInputName/setInputName pair for a name.
 */
package com.cyrolix.smartbed.view;

public interface IMotorControlView{
        public void lightOn();
        public void lightOff();
        public void showDialog();
        public void setBtnM1Text(String btnM1Text);
        public void setBtnM2Text(String btnM2Text);
        public void setBtnM3Text(String btnM3Text);
        public void selectMassage();
        public String getInputName();
        public void setInputName(String name);
        public void dismissDialog();
    }
