/*
 * Declares seven void callbacks for a control screen. The three level setters and setMassgeTime
 * take their values as Strings rather than numbers.
 */
package com.cyrolix.smartbed.view;

public interface IMassageControlView{
        public void lightOn();
        public void lightOff();
        public void selectMotor();
        public void setHeadLevel(String headlevel);
        public void setWaistLevel(String waistlevel);
        public void setFootLevel(String footlevel);
        public void setMassgeTime(String time);
    }
