/*
 * Masks and validates resident ID card numbers. getHideCardId keeps only the first and last four
 * characters. IDCardVerify normalizes the input and takes the birth date according to the length.
 * It then checks the two-digit region prefix against a fixed list and parses the date strictly.
 * For 18-digit numbers it also compares a weighted checksum with the last character.
 */
package com.fennovo.dsdx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号：打码显示与校验
 */
public class IDCardUtils {

	/**
	 * There is one weight for each of the first 17 digits, and the weighted sum modulo 11 is used
	 * as an index into CHECK_CODES.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	/** 省级行政区代码 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,"
			+ "45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 只留前 4 位和后 4 位，中间换成 "*"，如 "110101199003071234" 为 "1101**********1234"；
	 * 不足 9 位时原样返回
	 */
	public static String getHideCardId(String cardId) {
		if (cardId == null) {
			return "";
		}
		String s = cardId.trim();
		if (s.length() < 9) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, 4));
		// Every character between the kept ends is replaced, so a 9-character input gets exactly
		// one star.
		for (int i = 4; i < s.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - 4)).toString();
	}

	/**
	 * 校验身份证号：18 位的校验省份、出生日期和末位校验码，15 位的校验省份和出生日期
	 */
	public static boolean IDCardVerify(String cardId) {
		if (cardId == null) {
			return false;
		}
		// Upper-casing lets a lowercase x pass as the final check character.
		String s = cardId.trim().toUpperCase(Locale.US);
		String birth;
		if (s.matches("\\d{17}[\\dX]")) {
			birth = s.substring(6, 14);
		} else if (s.matches("\\d{15}")) {
			// A 15-digit number stores a six-digit yyMMdd birth date, so the century "19" is put
			// in front of it.
			birth = "19" + s.substring(6, 12);
		} else {
			return false;
		}
		if (!PROVINCES.contains("," + s.substring(0, 2) + ",")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects impossible dates, such as a 30th of February, instead of rolling
		// them into the next month.
		sdf.setLenient(false);
		try {
			Date date = sdf.parse(birth);
			if (date.after(new Date()) || date.before(sdf.parse("19000101"))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		if (s.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Only digits reach this loop, because the pattern allows X only in the last position.
			sum += (s.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == s.charAt(17);
	}
}
