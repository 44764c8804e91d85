package com.cyrolix.smartbed.util;

/**
 * The same helpers as unnamed.CommonUtils, under the util package the older screens import.
 */
public class CommonUtils extends unnamed.CommonUtils {
}
