package com.fennovo.dsdx.customdatepicker.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between timestamps and the pickers' date texts: "yyyy-MM-dd HH:mm" with the time,
 * "yyyy-MM-dd" without it.
 */
public class DateFormatUtils {

	private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
	private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

	private static SimpleDateFormat format(boolean showTime) {
		return new SimpleDateFormat(showTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD,
				Locale.CHINA);
	}

	public static String long2Str(long timestamp, boolean showTime) {
		return format(showTime).format(new Date(timestamp));
	}

	/**
	 * Reads the date (and the time when showTime) at the start of dateStr; text after it is
	 * ignored. Returns 0 when dateStr does not start with such a date.
	 */
	public static long str2Long(String dateStr, boolean showTime) {
		if (dateStr == null) {
			return 0;
		}
		try {
			return format(showTime).parse(dateStr.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
