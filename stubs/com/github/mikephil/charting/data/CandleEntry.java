// Stand-in for MPAndroidChart's CandleEntry (not served here): a candle at one x; markers read
// its high. Its y is the middle of high and low.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        // This stub keeps only high, and uses low just for y; the library's CandleEntry also keeps
        // low, open and close for their getters.
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
