// Stand-in for MPAndroidChart's ColorTemplate: colour sets for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * These colour values are not MPAndroidChart's exact ones; its holo blue, for example, is rgb(51,
 * 181, 229).
 */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {Color.rgb(190, 230, 150), Color.rgb(250, 250, 160),
            Color.rgb(250, 210, 140), Color.rgb(140, 230, 250), Color.rgb(250, 150, 150)};
    public static final int[] JOYFUL_COLORS = {Color.rgb(220, 80, 130), Color.rgb(250, 150, 20),
            Color.rgb(250, 210, 20), Color.rgb(100, 180, 160), Color.rgb(50, 140, 200)};
    public static final int[] COLORFUL_COLORS = {Color.rgb(190, 50, 60), Color.rgb(240, 170, 10),
            Color.rgb(140, 200, 40), Color.rgb(40, 130, 200), Color.rgb(110, 60, 160)};
    public static final int[] LIBERTY_COLORS = {Color.rgb(200, 235, 240), Color.rgb(150, 210, 220),
            Color.rgb(120, 180, 190), Color.rgb(110, 160, 160), Color.rgb(60, 110, 120)};
    public static final int[] PASTEL_COLORS = {Color.rgb(60, 90, 130), Color.rgb(130, 100, 150),
            Color.rgb(180, 90, 110), Color.rgb(200, 150, 100), Color.rgb(190, 200, 110)};
    public static final int[] MATERIAL_COLORS = {Color.rgb(30, 190, 160), Color.rgb(240, 190, 20),
            Color.rgb(230, 120, 30), Color.rgb(50, 150, 220)};

    public static int getHoloBlue() { return Color.rgb(50, 180, 230); }
}
