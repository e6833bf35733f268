/*
 * Converts between log or text timestamps and epoch milliseconds. parseLogTimeStr finds a
 * date-time to the second in a log line and parses it with one shared SimpleDateFormat, under a
 * lock. The other two methods use FastDateFormat with a pattern the caller supplies, usually one
 * of the constants here.
 */
package com.alibaba.kafka.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateUtil {

	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss,SSS";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_M = "yyyy-MM-dd HH:m";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH = "yyyy-MM-dd HH";
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";

	public static final String DATE_FORMAT_DD_MM_YY_HH_MM = "dd/MM/yy-HH:mm";
	public static final String DATE_FORMAT_DD_MM_YY_HH = "dd/MM/yy-HH";

	/**
	 * SimpleDateFormat is not thread-safe, so every use of this shared instance must hold its
	 * lock, as parseLogTimeStr does.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * parse log buffer time
	 */
	public static Long parseLogTimeStr(String logStr) {
		try {
			if (null == logStr) {
				return null;
			}
			// Because of the leading greedy ".*", group 1 captures the last date-time in the
			// string, not the first.
			String format = ".*([0-9]{4}-[0-9]{2}-[0-9]{2}\\s+[0-9]{2}:[0-9]{2}:[0-9]{2}).*";
			Pattern pattern = Pattern.compile(format);
			Matcher matcher = pattern.matcher(logStr);
			String time;
			if (matcher.matches()) {
				time = matcher.group(1);
			} else {
				// Falls back to the text after '[' up to four characters before ']'. If either
				// bracket is missing, substring throws, and the method returns null.
				time = logStr.substring(logStr.indexOf("[") + 1,
						logStr.indexOf("]") - 4);
			}
			Date date;
			synchronized (sdf) {
				date =sdf.parse(time);
			}
			// The time is parsed only to the second, so the result is a whole number of seconds in
			// milliseconds, read in the JVM's default time zone.
			return date.getTime();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * FastDateFormat instances are cached and thread-safe, so no lock is needed; the default time
	 * zone applies.
	 */
	public static String conversionLongTimeToString(long timestamp, String pattern) {
		return FastDateFormat.getInstance(pattern).format(new Date(timestamp));
	}

	/**
	 * Returns -1 when the text does not fit the pattern, which cannot be told apart from a real
	 * instant of -1 ms.
	 */
	public static long conversionStringTimeToLong(String timeString, String pattern) {
		try {
			Date parse = FastDateFormat.getInstance(pattern).parse(timeString);
			return parse.getTime();
		} catch (Exception e) {
			return -1L;
		}
	}

}
