/*
 * Maps an axis position to a label taken from a fixed string array.
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**X轴系统定制*/
public class MyXFormatter implements IAxisValueFormatter {
	private static final String TAG = "MyXFormatter";

	private String[] mValues;
	/**
	 * Defaults to 1, so the one-argument constructor maps each position straight to an index.
	 */
	private int multiple=1;

	public MyXFormatter(String[] values) {
		this.mValues = values;
	}
	public MyXFormatter(String[] values,int mul) {
		this.mValues = values;
		this.multiple=mul;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		// The position is divided by multiple, truncated and wrapped with modulo: with multiple 2
		// and three labels, position 5 gives index 2 and position 6 wraps to index 0.
		return mValues[((int) (value/multiple)) % mValues.length];
	}

}
