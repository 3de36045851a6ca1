package com.fennovo.dsdx.AxisValueFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**按年显示X轴：一年十二个月*/
public class YearXAxisFormatter implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		// The year charts put January at x 0, so index 11 shows as 12月.
		return (((int) value) % 12 + 1) + "月";
	}

}
