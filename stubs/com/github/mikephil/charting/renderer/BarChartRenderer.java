// Stand-in for MPAndroidChart's BarChartRenderer: a bar from 0 (or the axis minimum) to each value,
// with the value at the bar's end.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * A bar is one rectangle for the entry's full y, with no animation phase applied;
     * MPAndroidChart scales bar heights by the animator's phase and draws stacked entries segment
     * by segment.
     */
    private RectF bar(BarEntry e) {
        float half = mChart.getData().getBarWidth() / 2;
        float base = Math.max(0f, mChart.getAxisLeft().mAxisMinimum);
        PointF a = mChart.getPixel(e.getX() - half, base), b = mChart.getPixel(e.getX() + half, e.getY());
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    @Override
    public void drawData(Canvas c) {
        for (IBarDataSet set : mChart.getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(bar(set.getEntryForIndex(i)), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (int s = 0; s < mChart.getData().getDataSetCount(); s++) {
            IBarDataSet set = mChart.getData().getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = bar(e);
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                if (mChart.isHorizontal()) {
                    c.drawText(text, r.right + mValuePaint.measureText(text) / 2 + dp(3), r.centerY() + mValuePaint.getTextSize() / 3, mValuePaint);
                } else {
                    c.drawText(text, r.centerX(), r.top - dp(3), mValuePaint);
                }
            }
        }
    }
}
