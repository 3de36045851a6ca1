/*
 * Formats chart values as plain numbers with grouped thousands and one decimal place and no
 * currency sign, so 1500 shows as "1,500.0".
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**Y轴金额显示系统***/
public class MyPriceValueFormatter1 implements IValueFormatter {

	private DecimalFormat mFormat;

	/**保留一位小数***/
	public MyPriceValueFormatter1() {
		// DecimalFormat's default rounding is half-even, so 2.25 prints as 2.2.
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value, Entry entry,
			int dataSetIndex, ViewPortHandler viewPortHandler) {
		return mFormat.format(value);
	}
}
