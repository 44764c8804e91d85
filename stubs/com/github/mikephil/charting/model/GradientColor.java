// Stand-in for MPAndroidChart's GradientColor (not served here): start and end colour of a bar.
package com.github.mikephil.charting.model;

public class GradientColor {

    private int startColor;
    private int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
