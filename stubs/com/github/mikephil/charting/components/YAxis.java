// Stand-in for MPAndroidChart's YAxis (not served here): a vertical axis on the left or right,
// keeping some room (percent of the data range) above and below the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        xOffset = 10f;
        yOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    @Override
    protected float spaceAbove(float range) {
        return range / 100f * spaceTop;
    }

    @Override
    protected float spaceBelow(float range) {
        return range / 100f * spaceBottom;
    }
}
