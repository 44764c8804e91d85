/*
 * Holds one point as a pair of floats, both 0 until assigned.
 */
package com.cyrolix.smartbed.bean;

public class MDataEntity {
    public float xRealValue,yRealValue;
}
