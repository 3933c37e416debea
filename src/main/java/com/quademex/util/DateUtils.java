/*
 * Formats a Date as one string whose date and time parts share a single DateFormat style.
 */
package com.quademex.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date formatting by a java.text.DateFormat style, used for the "last updated" time of lists.
 */
public class DateUtils {

	/**
	 * The date and time in the device's locale, both in the given DateFormat style (FULL 0, LONG 1,
	 * MEDIUM 2, SHORT 3).
	 */
	public static String formatDate(Date date, int style) {
		// A style outside 0 to 3 makes getDateTimeInstance throw IllegalArgumentException.
		return DateFormat.getDateTimeInstance(style, style).format(date);
	}
}
