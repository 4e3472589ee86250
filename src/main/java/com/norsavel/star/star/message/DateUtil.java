/*
 * Parses and formats dates with a SimpleDateFormat pattern given on each call. parse returns null
 * for an empty string or when parsing fails, and format returns "" for a null date.
 */
package com.norsavel.star.star.message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static Date parse(String dateStr, String formatStr) {
		if (TextUtil.isEmpty(dateStr)) {
			return null;
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
			return formatter.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String format(Date date, String formatStr) {
		if (date != null) {
			return new SimpleDateFormat(formatStr).format(date);
		}
		return "";
	}

}
