// Stand-in for MPAndroidChart's Easing (not served here): easing functions named in animate calls.
// The stand-in charts draw at once and do not play animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2f * input * input
            : 1f - (float) Math.pow(-2f * input + 2f, 2) / 2f;
}
