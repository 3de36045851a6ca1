// Stand-in for MPAndroidChart's PieChartRenderer: the slices, the hole, each slice's value (as a
// percentage when the chart uses percent values) and label, and the centre text.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected final PieChart mChart;
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The pie's bounds: the largest circle in the content rectangle. */
    protected RectF getCircleBox() {
        RectF r = mViewPortHandler.getContentRect();
        float radius = Math.min(r.width(), r.height()) / 2;
        return new RectF(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        float sum = mChart.getData().getYValueSum(), angle = mChart.getRotationAngle();
        RectF box = getCircleBox();
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Slices are drawn edge to edge at full sweep: the data set's slice space and
        // MPAndroidChart's animation phase are not applied, and no transparent circle is drawn
        // around the hole.
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(box, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
        if (mChart.isDrawHoleEnabled()) {
            mHolePaint.setColor(mChart.getHoleColor());
            c.drawCircle(box.centerX(), box.centerY(), box.width() / 2 * mChart.getHoleRadius() / 100f, mHolePaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        float sum = mChart.getData().getYValueSum(), angle = mChart.getRotationAngle();
        RectF box = getCircleBox();
        float radius = box.width() / 2, hole = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0;
        float at = hole > 0 ? (radius + hole) / 2 : radius * 0.65f;
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        mEntryLabelsPaint.setTextSize(dp(mChart.getEntryLabelTextSize()));
        // Values and labels always go inside the slice, so OUTSIDE_SLICE and the value-line
        // settings of the data set have no effect here, unlike MPAndroidChart.
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = box.centerX() + (float) (at * Math.cos(mid)), y = box.centerY() + (float) (at * Math.sin(mid));
            float value = mChart.isUsePercentValuesEnabled() ? e.getY() / sum * 100f : e.getY();
            if (set.isDrawValuesEnabled()) {
                c.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler), x, y, mValuePaint);
            }
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                c.drawText(e.getLabel(), x, y + mEntryLabelsPaint.getTextSize() * 1.2f, mEntryLabelsPaint);
            }
            angle += sweep;
        }
        if (mChart.isDrawHoleEnabled() && mChart.isDrawCenterTextEnabled() && mChart.getCenterText().length() > 0) {
            mEntryLabelsPaint.setColor(Color.BLACK);
            c.drawText(mChart.getCenterText().toString(), box.centerX(), box.centerY(), mEntryLabelsPaint);
        }
    }
}
