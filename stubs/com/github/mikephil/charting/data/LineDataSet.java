// Stand-in for MPAndroidChart's LineDataSet: the line's look (width, circles, fill) is drawn; the
// curve mode, highlight and legend form settings are kept only.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor = Color.rgb(140, 235, 255), fillColor = Color.rgb(140, 235, 255), fillAlpha = 85;
    private boolean drawCircles = true, drawCircleHole = true, drawFilled;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
    /**
     * Kept as given, where the library converts the width from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    @Override public float getLineWidth() { return lineWidth; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    @Override public float getCircleRadius() { return circleRadius; }
    public void setCircleColor(int color) { circleColor = color; }
    @Override public int getCircleColor() { return circleColor; }
    public void setDrawCircles(boolean draw) { drawCircles = draw; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillColor(int color) { fillColor = color; }
    @Override public int getFillColor() { return fillColor; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    @Override public int getFillAlpha() { return fillAlpha; }
    /**
     * Ignored, so the line is never dashed, unlike the library; the highlight and legend form
     * setters below are no-ops as well.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {}
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {}
    public void setDrawHighlightIndicators(boolean enabled) {}
    public void setDrawVerticalHighlightIndicator(boolean enabled) {}
    public void setFormLineWidth(float width) {}
    public void setFormLineDashEffect(DashPathEffect effect) {}
    public void setFormSize(float size) {}
}
