package com.cyrolix.smartbed.util;

/**
 * The same toast helpers as unnamed.ToastUtils, under the util package the older presenters import.
 */
public class ToastUtils extends unnamed.ToastUtils {
}
