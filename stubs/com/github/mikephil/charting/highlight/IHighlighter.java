// Stand-in for MPAndroidChart's IHighlighter (not served here): finds the highlight for a touch.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {

    Highlight getHighlight(float x, float y);
}
