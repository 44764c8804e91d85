// Stand-in for MPAndroidChart's FSize (not served here): a width and a height.
package com.github.mikephil.charting.utils;

public class FSize {

    public float width;
    public float height;
}
