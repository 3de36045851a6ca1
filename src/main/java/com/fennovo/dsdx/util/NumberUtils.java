/*
 * Formats and rounds money amounts through one DecimalFormat helper, parses text into a number,
 * and draws random integers from a shared Random.
 */
package com.fennovo.dsdx.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * 金额格式：都保留两位小数，四舍五入
 */
public class NumberUtils {

	private static final Random random = new Random();

	private static String format(double value, String pattern) {
		// US symbols force '.' as the decimal separator, whatever the device locale is.
		DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		// Going through the value's shortest decimal string avoids binary error. The double 2.675
		// is stored slightly below 2.675, but String.valueOf gives "2.675", which HALF_UP rounds
		// to "2.68".
		return df.format(new BigDecimal(String.valueOf(value)));
	}

	/**
	 * 带人民币符号的价格，如 12.5 为 "¥12.50"
	 */
	public static String formatPrice(double price) {
		return "¥" + formatPrice1(price);
	}

	/**
	 * 两位小数的数字，如 12.5 为 "12.50"
	 */
	public static String formatPrice1(double price) {
		return format(price, "0.00");
	}

	/**
	 * 最多两位小数，去掉末尾的 0，如 50.0 为 "50"，12.5 为 "12.5"
	 */
	public static String formatPrice2(double price) {
		// For example, 0.005 gives "0.01" and 0.004 gives "0".
		return format(price, "0.##");
	}

	/**
	 * 四舍五入到两位小数的数值
	 */
	public static double formatPrice3(double price) {
		// This uses the same conversion through the decimal string as format, so 2.675 gives 2.68.
		return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 数字文本的数值；不是数字的文本（如 "."）为负无穷，低于任何下限
	 */
	public static double parseDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * min 到 max（都包含）之间的随机整数
	 */
	public static int GetRandom(int max, int min) {
		// The arguments are max first, then min. With min 3 and max 5, nextInt(3) returns 0..2,
		// giving 3..5. nextInt throws IllegalArgumentException when max is less than min.
		return min + random.nextInt(max - min + 1);
	}
}
