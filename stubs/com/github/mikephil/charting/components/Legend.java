// Stand-in for MPAndroidChart's Legend (not served here): a row of colour boxes with the data set
// (or pie slice) labels under the chart, when enabled.
package com.github.mikephil.charting.components;

/**
 * No settings of its own, unlike the library's Legend.
 */
public class Legend extends ComponentBase {
}
