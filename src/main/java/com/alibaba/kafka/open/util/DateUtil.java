/*
 * Formats and parses dates and timestamps with fixed "yyyy-MM-dd" style patterns, truncates times
 * to the hour and pulls timestamps out of log lines. The FastDateFormat instances are shared
 * across threads, while the one shared SimpleDateFormat is only used inside a synchronized block.
 * Most parse helpers turn a failure into null or 0 instead of throwing. Calendar math uses the JVM
 * default time zone, except nextDay0Hour, which works on UTC day boundaries.
 */
package com.alibaba.kafka.open.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;

public class DateUtil {

    private static final Logger logger = OnsLoggerUtil.getLogger(DateUtil.class);

    private static final FastDateFormat YYYY_MM_DD_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
    private static final FastDateFormat YYYY_MM_DD_HH_MM_SS_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
    private static final FastDateFormat YYYY_MM_DD_HH_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH");
    // SimpleDateFormat is not thread-safe, access is synchronized
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String defaultFormat(Date date){
        return YYYY_MM_DD_FORMAT.format(date);
    }

    public static String detailFormat(Date date){
        return YYYY_MM_DD_HH_MM_SS_FORMAT.format(date);
    }

    /**
     * Only ParseException is caught, so any other failure still reaches the caller.
     */
    public static Date defaultParseIfParseExThenNull(String dateStr){
        try{
            return YYYY_MM_DD_FORMAT.parse(dateStr);
        }catch (ParseException e){
            return null;
        }
    }

    // 获取当前时间截断到整点的毫秒值
    public static long getHourTimeMillis() {
        return getHourTimeMillis(System.currentTimeMillis());
    }

    // 获取指定时间截断到整点的毫秒值
    public static long getHourTimeMillis(long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        // Zeroing minute, second and millisecond turns 10:37:12.345 into 10:00:00.000 on the same
        // day, in the default time zone.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // 获取当前小时（0-23）
    public static int getHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    // 按 UTC 天边界计算，返回两天后零点（UTC）的时间戳
    public static long nextDay0Hour() {
        long dayMs = 24 * 3600 * 1000L;
        // Integer division floors to the current UTC day, then +2 skips past one day boundary: at
        // 1.5 days since the epoch this gives the start of day 3, which is 1.5 days ahead.
        return (System.currentTimeMillis() / dayMs + 2) * dayMs;
    }

    /**
     * 根据当前时间和限流时长计算限流结束时间
     */
    public static String calculateEndTime(int limitHour) {
        // Adding limitHour + 1 hours and printing the minutes as 00 rounds up to an hour start: at
        // 10:25 with limitHour 2 the result reads 13:00:00. Calendar months are zero-based, hence
        // the +1 on the month.
        Calendar calendar = Calendar.getInstance();
        //将时间调整到下一小时开始
        calendar.add(Calendar.HOUR, limitHour + 1);
        return String.format("%02d-%02d-%02d %02d:00:00", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH)+1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static String getNowTimeWithFormat() {
        return YYYY_MM_DD_HH_MM_SS_FORMAT.format(new Date());
    }

    public static String getTimeFormatByTimestamp(Long timestamp) {
        return YYYY_MM_DD_HH_MM_SS_FORMAT.format(new Date(timestamp));
    }

    public static long getTimestampByTimeFormat(String time) {
        try {
            Date date = YYYY_MM_DD_HH_MM_SS_FORMAT.parse(time);
            return date.getTime();
        } catch (Exception e) {
            // Any failure, an unparseable or null string included, yields 0 rather than an
            // exception.
            return 0;
        }
    }

    public static long getTimestampByTimeFormatHH(String time) {
        try {
            Date date = YYYY_MM_DD_HH_FORMAT.parse(time);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }



    /**
     *将long类型转换为时间字符串
     */
    public static String fromLongToDate(Long time) {
        // A new formatter per call means none is shared across threads; a null time throws
        // NullPointerException when it is unboxed.
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT);
        Date date = new Date(time);
        String t = sdf.format(date);
        return t;
    }

    /**
     * 从日志中提取时间，返回Long，（单位毫秒）
     *
     * @return epoch time in milliseconds, or null if it cannot be parsed
     */

    public static Long parseLogTimeStr(String logStr){
        try {
            if (null == logStr) return null;
            logger.debug("parseLogTimeStr log={}", logStr);
            // The greedy leading .* makes the group capture the last timestamp on the line, and
            // because . does not match line breaks, a multi-line string fails the match.
            String format = ".*([0-9]{4}-[0-9]{2}-[0-9]{2}\\s+[0-9]{2}:[0-9]{2}:[0-9]{2}).*";
            Pattern pattern = Pattern.compile(format);
            Matcher matcher = pattern.matcher(logStr);
            logger.debug("parseLogTimeStr log matcher={} matches={}", matcher, matcher.matches());
            String time;
            if (matcher.matches()) {
                time = matcher.group(1);
            } else {
                // Otherwise takes the text after the first '[' up to four characters before the
                // first ']', which must then be in the same format; with no brackets, substring
                // throws and the method returns null.
                time = logStr.substring(logStr.indexOf("[")+1, logStr.indexOf("]")-4);
            }

            Date date;
            synchronized (sdf) {
                date = sdf.parse(time);
            }
            return date.getTime();
        } catch (Exception e) {
            logger.error("parseLogTimeStr log={} error", logStr, e);
        }
        return null;
    }
}
