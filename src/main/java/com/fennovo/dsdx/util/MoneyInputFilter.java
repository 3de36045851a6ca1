/*
 * Input filter for amount fields. It builds the text that the edit would produce and refuses the
 * edit unless that text is a plain decimal within the set number of fraction digits and the
 * maximum value.
 */
package com.fennovo.dsdx.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数位数不超过 decimalLength，
 * 数值不超过 maxValue，不以小数点开头，整数部分不以 0 开头（"0." 除外）
 */
public class MoneyInputFilter implements InputFilter {

	/**
	 * A value of zero or less forbids any decimal point.
	 */
	private int decimalLength = 2;
	private double maxValue = Double.MAX_VALUE;

	public void setDecimalLength(int decimalLength) {
		this.decimalLength = decimalLength;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		if (start == end) {
			// 删除总是允许
			return null;
		}
		// The candidate text is dest with the range dstart..dend replaced by the inserted
		// characters.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length()).toString();
		if (!result.matches("\\d+(\\.\\d*)?")) {
			return "";
		}
		int dot = result.indexOf('.');
		// With decimalLength 2, "12.345" has three digits after the dot and is refused, while
		// "12." and "12.34" pass.
		if (dot >= 0 && (decimalLength <= 0 || result.length() - dot - 1 > decimalLength)) {
			return "";
		}
		// For example, "05" is refused, while "0" and "0.5" pass.
		if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
			return "";
		}
		if (Double.parseDouble(result) > maxValue) {
			return "";
		}
		// Returning null keeps the edit unchanged, while returning "" drops the inserted text.
		return null;
	}
}
