// Stand-in for MPAndroidChart's ChartAnimator: charts show at once, so the phases stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() { return 1f; }
    public float getPhaseY() { return 1f; }
}
