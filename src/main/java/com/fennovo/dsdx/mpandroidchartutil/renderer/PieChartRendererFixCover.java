package com.fennovo.dsdx.mpandroidchartutil.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Pie renderer whose value labels do not cover each other: unless the mode is "inside", each
 * slice's value and label are drawn outside the pie at the end of a short line, on the left or the
 * right, and a label that would overlap the previous one on the same side is moved away from it. With
 * auto_adapt_text_size the value text shrinks with the slice (down to half size).
 */
public class PieChartRendererFixCover extends PieChartRenderer {

	private String mode;
	private boolean auto_adapt_text_size;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChartRendererFixCover(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setAuto_adapt_text_size(boolean auto_adapt_text_size) {
		this.auto_adapt_text_size = auto_adapt_text_size;
	}

	@Override
	public void drawValues(Canvas c) {
		if ("inside".equals(mode)) {
			super.drawValues(c);
			return;
		}
		PieDataSet set = mChart.getData().getDataSet();
		float sum = mChart.getData().getYValueSum(), angle = mChart.getRotationAngle();
		RectF box = getCircleBox();
		float radius = box.width() / 2;
		float textSize = dp(set.getValueTextSize());
		float lastLeft = Float.MAX_VALUE, lastRight = -Float.MAX_VALUE;
		mValuePaint.setColor(set.getValueTextColor());
		linePaint.setColor(set.getValueTextColor());
		for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
			PieEntry e = set.getEntryForIndex(i);
			float sweep = e.getY() / sum * 360f;
			double mid = Math.toRadians(angle + sweep / 2);
			angle += sweep;
			float size = auto_adapt_text_size ? textSize * Math.max(0.5f, Math.min(1f, sweep / 30f)) : textSize;
			mValuePaint.setTextSize(size);
			float sx = box.centerX() + (float) (radius * Math.cos(mid));
			float sy = box.centerY() + (float) (radius * Math.sin(mid));
			float ex = box.centerX() + (float) (radius * 1.15f * Math.cos(mid));
			float ey = box.centerY() + (float) (radius * 1.15f * Math.sin(mid));
			boolean right = ex >= box.centerX();
			// keep one line height away from the previous label of the same side
			// (right side is visited top to bottom, left side bottom to top)
			float last = right ? lastRight : lastLeft;
			if (right ? ey < last + size * 1.2f : ey > last - size * 1.2f) {
				ey = right ? last + size * 1.2f : last - size * 1.2f;
			}
			if (right) {
				lastRight = ey;
			} else {
				lastLeft = ey;
			}
			float tx = ex + (right ? size : -size);
			c.drawLine(sx, sy, ex, ey, linePaint);
			c.drawLine(ex, ey, tx, ey, linePaint);
			float value = mChart.isUsePercentValuesEnabled() ? e.getY() / sum * 100f : e.getY();
			String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
			if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
				text = e.getLabel() + " " + text;
			}
			mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
			c.drawText(text, tx, ey + size / 3, mValuePaint);
		}
		mValuePaint.setTextAlign(Paint.Align.CENTER);
	}
}
