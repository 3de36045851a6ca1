// Stand-in for MPAndroidChart's BarLineChartBase: a chart with an x axis and two y axes. It draws
// the axis lines, the labels (x labels at the entries' x values, y labels evenly spaced), grid and
// limit lines; zooming and dragging settings are kept only (the whole range is always shown).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected XAxis mXAxis;
    protected YAxis mAxisLeft, mAxisRight;
    private boolean drawGridBackground, dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true,
            pinchZoom, doubleTapToZoom = true;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setVisibleXRange(float minXRange, float maxXRange) {}
    public void moveViewToX(float xValue) {}

    /** Bars run left to right (x down the side) when true. */
    protected boolean isHorizontal() { return false; }

    /** Room beside the first and last x value, in x units. */
    protected float xSpace() { return 0f; }

    @Override
    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) return;
        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        float yMin = mData.getYMin(), yMax = mData.getYMax(), top = yMax + 0.1f * Math.abs(yMax - yMin);
        mAxisLeft.calculate(yMin, top);
        mAxisRight.calculate(yMin, top);
    }

    /** The pixel of a value (x along the x axis, y along the left axis). */
    public PointF getPixel(float x, float y) {
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        float fx = (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        float fy = (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        return isHorizontal() ? new PointF(r.left + fy * r.width(), r.bottom - fx * r.height())
                : new PointF(r.left + fx * r.width(), r.bottom - fy * r.height());
    }

    @Override
    protected float[] calculateOffsets() {
        float[] o = super.calculateOffsets();
        float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) * 2 : 0;
        float yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(mAxisLeft.getTextSize()) * 2 : 0;
        o[0] += isHorizontal() ? xLabels * 2 : yLabels * 2;
        o[3] += isHorizontal() ? yLabels : xLabels;
        return o;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Only the left y axis is drawn: mAxisRight gets its range in calcMinMax, but unlike in
        // MPAndroidChart none of its labels, grid or line appear even when it is enabled.
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(r, paint);
        }
        // y labels and grid lines
        int count = Math.max(mAxisLeft.getLabelCount(), 2);
        paint.setTextSize(dp(mAxisLeft.getTextSize()));
        paint.setTextAlign(isHorizontal() ? Paint.Align.CENTER : Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float v = mAxisLeft.mAxisMinimum + i * (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) / (count - 1);
            PointF p = getPixel(mXAxis.mAxisMinimum, v);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(mAxisLeft.getGridColor());
                if (isHorizontal()) canvas.drawLine(p.x, r.top, p.x, r.bottom, paint);
                else canvas.drawLine(r.left, p.y, r.right, p.y, paint);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                paint.setColor(mAxisLeft.getTextColor());
                String text = mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft);
                if (isHorizontal()) canvas.drawText(text, p.x, r.bottom + paint.getTextSize() * 1.2f, paint);
                else canvas.drawText(text, r.left - dp(4), p.y + paint.getTextSize() / 3, paint);
            }
        }
        // x labels, at the x values of the entries
        TreeSet<Float> xs = new TreeSet<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) xs.add(set.getEntryForIndex(i).getX());
        }
        paint.setTextSize(dp(mXAxis.getTextSize()));
        paint.setTextAlign(isHorizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            paint.setColor(mXAxis.getTextColor());
            for (float x : xs) {
                PointF p = getPixel(x, mAxisLeft.mAxisMinimum);
                String text = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                if (isHorizontal()) canvas.drawText(text, r.left - dp(4), p.y + paint.getTextSize() / 3, paint);
                else canvas.drawText(text, p.x, r.bottom + paint.getTextSize() * 1.2f, paint);
            }
        }
        // axis lines and limit lines
        paint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            if (isHorizontal()) canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
            else canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            if (isHorizontal()) canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
            else canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
        }
        // Only the line is drawn: the limit's label text is not shown, and limit lines of the
        // right or x axis never appear, unlike MPAndroidChart.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            PointF p = getPixel(mXAxis.mAxisMinimum, line.getLimit());
            if (isHorizontal()) canvas.drawLine(p.x, r.top, p.x, r.bottom, paint);
            else canvas.drawLine(r.left, p.y, r.right, p.y, paint);
        }
    }
}
