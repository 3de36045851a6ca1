/*
 * Converts dp to pixels with the density from the context's display metrics.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class UIUtil {

	public static float dp2px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
