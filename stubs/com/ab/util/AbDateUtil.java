/*
 * Stand-in for AndBase's AbDateUtil: date parsing.
 */
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

	/** The date that strDate gives in format, or null where it does not parse. */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}
}
