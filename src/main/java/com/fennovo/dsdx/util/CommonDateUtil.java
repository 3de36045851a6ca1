/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default locale, so no
 * formatter is shared. String input goes through parse, which tries each pattern strictly and
 * allows a trailing fraction. Period starts come from today at midnight, moved back by typeStart.
 * Day differences use dayNumber, so the time of day and daylight saving do not change the count.
 * friendly_time throws ParseException on text it cannot read.
 */
package com.fennovo.dsdx.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。日期字符串默认为 yyyy-MM-dd；服务器的时间可带 "T" 分隔、秒和毫秒。
 * <p>
 * 时间段类型（见 Constant.DATE_TYPES）：0 今日，1 本周（周一起），2 本月，3 本年，4 近30天，
 * 都到今天为止；其他值按今日算。
 */
public class CommonDateUtil {

	public static final String DATE_SHORT = "yyyy-MM-dd";

	/** 服务器时间可能用到的格式，从长到短依次尝试 */
	private static final String[] PARSE_FORMATS = {
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
			"yyyy/MM/dd", "yyyy.MM.dd" };

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/**
	 * 把日期字符串读成 Date，读不出时为 null
	 */
	private static Date parse(String strDate) {
		if (strDate == null) {
			return null;
		}
		// A 'T' between the date and the time becomes a space, so the patterns with a space can
		// match.
		String s = strDate.trim().replace('T', ' ');
		for (String pattern : PARSE_FORMATS) {
			ParsePosition pos = new ParsePosition(0);
			SimpleDateFormat sdf = format(pattern);
			sdf.setLenient(false);
			Date date = sdf.parse(s, pos);
			// The parse must use the whole string or stop right before a '.', which lets
			// milliseconds follow the seconds. With 08:30:00.123 after the date, the first pattern
			// stops at the dot, and the value is taken without the milliseconds.
			if (date != null && (pos.getIndex() == s.length() || s.charAt(pos.getIndex()) == '.')) {
				return date;
			}
		}
		return null;
	}

	/**
	 * The current local day at 00:00:00.000, which every period start and getPastDate count from.
	 */
	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 时间段类型的起始日
	 */
	private static Calendar typeStart(int type) {
		Calendar c = today();
		switch (type) {
		case 1:
			// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 5 and taking mod 7 gives the
			// days since Monday. Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6,
			// which puts Sunday at the end of its week.
			int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			c.add(Calendar.DAY_OF_MONTH, -back);
			break;
		case 2:
			c.set(Calendar.DAY_OF_MONTH, 1);
			break;
		case 3:
			c.set(Calendar.DAY_OF_YEAR, 1);
			break;
		case 4:
			// Going back 29 days makes today the thirtieth day of the span.
			c.add(Calendar.DAY_OF_MONTH, -29);
			break;
		default:
			break;
		}
		return c;
	}

	/**
	 * 时间段类型的起始日，yyyy-MM-dd
	 */
	public static String getTypeDateTime(int type) {
		return format(DATE_SHORT).format(typeStart(type).getTime());
	}

	/**
	 * Constant.RECENT_DATE_TYPES 的起始日，yyyy-MM-dd：0 近7天，1 近30天，2 近90天，3 近一年，其他为今日
	 */
	public static String getTypeDateTime1(int type) {
		// Each count is one less than the span because today is included: index 2 goes back 89
		// days, giving 90 days in all.
		int[] days = { 6, 29, 89, 364 };
		return getPastDate(type >= 0 && type < days.length ? days[type] : 0);
	}

	/**
	 * 按钮上显示的时间段 "yyyy.MM.dd-yyyy.MM.dd"，从时间段起始日到今天
	 */
	public static String getButtonDateTime(int type) {
		SimpleDateFormat sdf = format("yyyy.MM.dd");
		// Neither end contains '-', so the single '-' between them separates start and end.
		return sdf.format(typeStart(type).getTime()) + "-" + sdf.format(new Date());
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getStringDateShort() {
		return format(DATE_SHORT).format(new Date());
	}

	/**
	 * 当前时间，HH:mm:ss
	 */
	public static String getTimeShort() {
		return format("HH:mm:ss").format(new Date());
	}

	/**
	 * 当前时间按 pattern 格式化
	 */
	public static String getStringDateforMat(String pattern) {
		return format(pattern).format(new Date());
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static String getYear() {
		return format("yyyy").format(new Date());
	}

	/**
	 * 当前月份，01 到 12
	 */
	public static String getMonth() {
		return format("MM").format(new Date());
	}

	public static String getDay() {
		return format("dd").format(new Date());
	}

	/**
	 * 本月的天数
	 */
	public static int getDaysOfMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 本月 1 日按 pattern 格式化
	 */
	public static String getMonthStart(String pattern) {
		return format(pattern).format(typeStart(2).getTime());
	}

	/**
	 * days 天前，yyyy-MM-dd
	 */
	public static String getPastDate(int days) {
		return getPastDate(days, DATE_SHORT);
	}

	/**
	 * days 天前按 pattern 格式化
	 */
	public static String getPastDate(int days, String pattern) {
		// Starting from midnight means a pattern with a time part shows 00:00.
		Calendar c = today();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format(pattern).format(c.getTime());
	}

	/**
	 * 日期 date 之前 days 天，按 pattern 格式化；date 读不出时为空串
	 */
	public static String getSpecifiedDayBefore(int days, String date, String pattern) {
		// Any format that parse accepts works, and the time of day is kept, so a pattern with
		// hours shows the input's time.
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format(pattern).format(c.getTime());
	}

	/**
	 * 以 endDate 为第一项往前数 count 天的日期，如 count 3 时为 [endDate, 前一天, 前两天]
	 */
	public static ArrayList<String> GetSpecifiedDayList(int count, String endDate, String pattern) {
		// Each entry parses endDate again. An unreadable endDate gives count empty strings, and a
		// count of 0 or less gives an empty list.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(getSpecifiedDayBefore(i, endDate, pattern));
		}
		return list;
	}

	/**
	 * date 之后 days 天，yyyy-MM-dd
	 */
	public static String getNextDay(String date, String days) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// After trimming, days must be an integer string; a negative value moves backwards.
		c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days.trim()));
		return format(DATE_SHORT).format(c.getTime());
	}

	/**
	 * time（yyyy-MM-dd HH:mm）之后 minutes 分钟，格式不变
	 */
	public static String getPreTime1(String time, String minutes) {
		Date d = parse(time);
		if (d == null) {
			return time;
		}
		// Minutes are multiplied as a long, so 90 becomes 5400000 ms. The output is always
		// yyyy-MM-dd HH:mm, so any seconds in the input are dropped.
		return format("yyyy-MM-dd HH:mm").format(
				new Date(d.getTime() + Integer.parseInt(minutes.trim()) * 60000L));
	}

	/**
	 * date 所在月的最后一天，按 pattern 格式化
	 */
	public static String getStrMaxDateMonth(String date, String pattern) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// getActualMaximum follows the month and leap years, so February ends on 29 in a leap year
		// and on 28 otherwise.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(pattern).format(c.getTime());
	}

	/**
	 * 把服务器时间转成 pattern 格式；读不出时原样返回，null 时为空串
	 */
	public static String getStringByFormat1(String strDate, String pattern) {
		if (strDate == null) {
			return "";
		}
		Date d = parse(strDate);
		return d == null ? strDate : format(pattern).format(d);
	}

	public static String getStringByFormat(String strDate, String pattern) {
		return getStringByFormat1(strDate, pattern);
	}

	public static String getStringByFormat2(String strDate, String pattern) {
		return getStringByFormat1(strDate, pattern);
	}

	/**
	 * 毫秒时间戳按 pattern 格式化
	 */
	public static String getSgringByFormat2(long timestamp, String pattern) {
		return format(pattern).format(new Date(timestamp));
	}

	/**
	 * 服务器时间的日期部分，yyyy-MM-dd；读不出时为空串
	 */
	public static String getFormatDetatime(String strDate) {
		Date d = parse(strDate);
		return d == null ? "" : format(DATE_SHORT).format(d);
	}

	/**
	 * 读成 Date；读不出时为 1970-01-01
	 */
	public static Date strToDateTLong(String strDate) {
		Date d = parse(strDate);
		return d == null ? new Date(0) : d;
	}

	/**
	 * date1 减 date2 的天数（按日期，不计时刻），如 getDays("2024-05-10", "2024-05-01") 为 9；
	 * 任一读不出时为 0
	 */
	public static long getDays(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return dayNumber(d1) - dayNumber(d2);
	}

	/**
	 * 同 getDays，以字符串返回
	 */
	public static String getTwoDay(String date1, String date2) {
		return String.valueOf(getDays(date1, date2));
	}

	/** 日历日的序号，与时区和夏令时无关 */
	private static long dayNumber(Date date) {
		// Copies the local year, month and day onto a cleared UTC calendar. Its midnight is a
		// whole number of days after the epoch, so every moment of one local day, from 00:01 to
		// 23:59, gives the same number.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / 86400000L;
	}

	public static boolean isSameDate(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		// An unreadable date on either side gives false.
		return d1 != null && d2 != null && dayNumber(d1) == dayNumber(d2);
	}

	/**
	 * 按 pattern 比较两个时间：date1 早于 date2 为 -1，相同为 0，晚于为 1；读不出时为 0
	 */
	public static int DateComPareTo(String date1, String date2, String pattern) {
		if (date1 == null || date2 == null) {
			return 0;
		}
		// Both strings are read with the caller's pattern instead of parse, so text that does not
		// fit it gives 0, the same as equal.
		SimpleDateFormat sdf = format(pattern);
		try {
			return sdf.parse(date1).compareTo(sdf.parse(date2));
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 友好时间：刚刚、x分钟前、x小时前、昨天、前天、x天前，再早为 yyyy-MM-dd
	 */
	public static String friendly_time(String time) throws ParseException {
		Date date = format("yyyy-MM-dd HH:mm:ss").parse(time);
		// diff is used for the minute and hour cases, and days comes from calendar dates. So 23:50
		// checked at 00:10 the next day is 20 minutes by diff but 1 day, and reads as yesterday.
		long diff = System.currentTimeMillis() - date.getTime();
		long days = dayNumber(new Date()) - dayNumber(date);
		if (days == 0) {
			// A later time on today gives a negative diff and reads as just now.
			if (diff < 60 * 1000L) {
				return "刚刚";
			}
			if (diff < 60 * 60 * 1000L) {
				return diff / 60000L + "分钟前";
			}
			return Math.max(diff / 3600000L, 1) + "小时前";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		// More than ten days back, or a future day, falls through to the plain date.
		if (days > 2 && days <= 10) {
			return days + "天前";
		}
		return format(DATE_SHORT).format(date);
	}
}
