/*
 * Shows each chart data value as its integer part with no decimals; the int cast truncates toward
 * zero, so 3.9 shows as "3" and -2.7 as "-2".
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y轴数据显示
 */
public class DefualtValueFormatter implements IValueFormatter {

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex,
			ViewPortHandler viewPortHandler) {
		return ((int)value)+"";
	}

}
