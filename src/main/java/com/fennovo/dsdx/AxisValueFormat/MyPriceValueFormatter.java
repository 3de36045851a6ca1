/*
 * Formats chart values as an amount with a leading space, a currency sign, grouped thousands and
 * exactly one decimal, so 12345.67 shows as " ￥12,345.7".
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**Y轴金额显示系统***/
public class MyPriceValueFormatter implements IValueFormatter {

	private DecimalFormat mFormat;

	/**保留一位小数***/
	public MyPriceValueFormatter() {
		// The pattern keeps at least one integer digit and one fraction digit, so 0.04 prints as
		// 0.0.
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value, Entry entry,
			int dataSetIndex, ViewPortHandler viewPortHandler) {
		return " ￥"+ mFormat.format(value);
	}
}
