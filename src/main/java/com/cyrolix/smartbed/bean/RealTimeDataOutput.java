/*
 * Holds one short-form reading: four string values, a string serial and a long date.
 */
package com.cyrolix.smartbed.bean;

public class RealTimeDataOutput {
    /**
     * bm : 0
     * sn :
     * date : 0
     * br : 0
     * hr : 0
     * lb : 0
     */

    private String bm;
    private String sn;
    /**
     * date is the only numeric field, so it reads 0 when absent while the strings read null.
     */
    private long date;
    /**
     * br and hr are strings, so callers must convert them before comparing them as numbers.
     */
    private String br;
    private String hr;
    private String lb;

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBr() {
        return br;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }


}
