/*
 * Holds the user's names for memory positions as nine nullable strings stored in Realm, with plain
 * getter and setter pairs that neither check nor trim a name. The class has no @PrimaryKey, so
 * Realm's copyToRealmOrUpdate can't be used for it, and keeping a single record depends on how
 * callers insert and change it. Setters on a managed instance must run inside a write transaction.
 */
package com.cyrolix.smartbed.entity;

import io.realm.RealmObject;

/**
 * Names the user gave the bed's memory positions M1 to M3: one set for a single bed and one for
 * each side of a double bed. One record is kept.
 */
public class MemoryPositionRemark extends RealmObject {
    /**
     * Names for a single bed; each stays null until set.
     */
    private String m1;
    private String m2;
    private String m3;
    /**
     * Left side of a double bed, numbered like m1 to m3.
     */
    private String m1_left;
    private String m2_left;
    private String m3_left;
    /**
     * Right side of a double bed, same numbering.
     */
    private String m1_right;
    private String m2_right;
    private String m3_right;

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }

    public String getM1_left() {
        return m1_left;
    }

    public void setM1_left(String m1_left) {
        this.m1_left = m1_left;
    }

    public String getM2_left() {
        return m2_left;
    }

    public void setM2_left(String m2_left) {
        this.m2_left = m2_left;
    }

    public String getM3_left() {
        return m3_left;
    }

    public void setM3_left(String m3_left) {
        this.m3_left = m3_left;
    }

    public String getM1_right() {
        return m1_right;
    }

    public void setM1_right(String m1_right) {
        this.m1_right = m1_right;
    }

    public String getM2_right() {
        return m2_right;
    }

    public void setM2_right(String m2_right) {
        this.m2_right = m2_right;
    }

    public String getM3_right() {
        return m3_right;
    }

    public void setM3_right(String m3_right) {
        this.m3_right = m3_right;
    }
}
