/*
 * Declares a live single-bed monitor contract. It has int setters for twitches, heart rate, breath
 * rate and turnover, hint and toast callbacks, a data reset and three bed-control forwarders.
 */
package com.cyrolix.smartbed.view;

public interface ISingleBedRealtimeView {
    public void setTwitch(int twitches);
    public void setHeartRate(int heartRate);
    public void setBreathRate(int breathRate);
    public void setTurnover(int turnoverTimes);
    public void hintLeftSideSnore();//提示左侧鼾症
    /**
     * forwardBedCtrl is overloaded with an int, and forwardBedCtrl2 takes an int as well, so each
     * variant is chosen by name and argument count.
     */
    public void forwardBedCtrl();
    public void forwardBedCtrl2(int nothing);
    public void forwardBedCtrl(int nothing);//直接跳转床控页面
    public void hintMsg(String msg);
    public void showToast(String message);
    public void cleanData();
    public void showWarmDialog(String s);
    public void showCtrl(boolean isShowCtrl);
    public void showTokenError();
}
