/*
 * Turns a zero-based axis position into a one-based label, so position 0 shows "1" and 11 shows
 * "12".
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**按月加XY轴显示*/
public class MonthXAxisFormat implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		return ((int)(value+1))+"";
	}

}
