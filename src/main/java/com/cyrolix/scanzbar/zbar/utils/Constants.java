/*
 * Keeps one shared, mutable static flag, isWeakLight, starting false.
 */
package com.cyrolix.scanzbar.zbar.utils;

public class Constants {
    public static  boolean isWeakLight = false;
}
