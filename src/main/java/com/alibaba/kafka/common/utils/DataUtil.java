/*
 * Helpers for parsing Kafka broker log lines and handling numbers and files. Precompiled patterns,
 * paired with the separator constants, pull fields out of a line: matcherGroupSplit finds the
 * pattern's first match, splits it by a separator and returns one piece. readLine feeds a
 * multi-line string line by line to a callback. The number helpers use -1 to mean "unknown", and
 * the disk helper reports partition usage as a percentage.
 */
package com.alibaba.kafka.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All fields are static constants and all methods are static, so the class holds no state between
 * calls.
 */
@SuppressWarnings("all")
public class DataUtil {

    //line parse model
    //broker infos
    public final static String BROKER_ID_MATCH = "GroupCoordinator\\s([0-9]{3})";
    /**
     * Matches "generation" followed by whitespace and a number; splitting the match on
     * SEPARATOR_SPACE gives the number.
     */
    public final static String GENERATION_MATCH = "generation\\s[0-9]+";
    public final static String group_ID_MATCH = "group\\s[a-zA-Z0-9@._-]+";
    public final static String GROUP_ID_MATCH = "Group\\s[a-zA-Z0-9@._-]+";

    public final static String REASON_MATCH = "reason:.*";
    /**
     * Matches from a colon and whitespace, greedily, up to the last lower-case letter followed by
     * whitespace in the line.
     */
    public final static String REASON_MATCH_0_10_2 = ":\\s.*[a-z]\\s";

    public final static String API_KEY_MATCH = "name:[a-zA-Z]+";
    /**
     * Matches the brace-delimited text followed by " --", greedily from the first '{' to the last
     * "} --".
     */
    public final static String REQUEST_HEADER_MATCH = "\\{.*} --";

    public final static String REQUEST_HEADER_VERSION_2_MATCH = "request:[=a-zA-Z_0-9].*--";

    public final static String REQUEST_CONTENT_MATCH = "-- \\{.*}";
    public final static String RESPONSE_MATCH = ";totalTime:.*[0-9a-zA-Z]\\s";

    /**
     * Like RESPONSE_MATCH, but also allows ')' as the last character before the trailing
     * whitespace.
     */
    public final static String RESPONSE_MATCH_VERSION_2_6 = ";totalTime:.*[0-9a-zA-Z)]\\s";

    public final static String CONNECTION_MATCH = "connection\\s.*[0-9.:-];";

    /**
     * Group 1 captures the date and time to the second, and the match also takes the next four
     * characters of any kind.
     */
    public final static String DATE_TIME_MATCH = "([0-9]{4}-[0-9]{2}-[0-9]{2}\\s+[0-9]{2}:[0-9]{2}:[0-9]{2}).{4}";
    /**
     * The character class allows digits, '-', 'a' and 'l', so it matches both "acks=-1" and
     * "acks=all".
     */
    public final static String ACKS_MATCH = "acks=[0-9-al]+";
    public final static String TIMEOUT_MATCH = "timeout=[0-9]+";

    // metricsQuery
    public final static String CONNECTION_PORT = "[2-5]-";
    /**
     * Matches a dash followed by an IPv4 address whose octets are limited to 0-255; the last octet
     * is optional.
     */
    public final static String CONNECTION_IP_PORT = "-((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)?";

    public final static Pattern PATTERN_BROKER_ID = Pattern.compile(BROKER_ID_MATCH);
    public final static Pattern PATTERN_GENERATION = Pattern.compile(GENERATION_MATCH);
    public final static Pattern PATTERN_Group_ID = Pattern.compile(group_ID_MATCH);
    public final static Pattern PATTERN_GROUP_ID = Pattern.compile(GROUP_ID_MATCH);

    /**
     * Greedy, so the match runs from "group_id=" to the last whitespace in the line, not to the
     * first.
     */
    private final static String GROUP_MATCH = "group_id=.*\\s+";
    public final static Pattern PATTERN_GROUP = Pattern.compile(GROUP_MATCH);

    public final static Pattern PATTERN_REASON = Pattern.compile(REASON_MATCH);
    public final static Pattern PATTERN_REASON_0_10_2 = Pattern.compile(REASON_MATCH_0_10_2);

    public final static Pattern PATTERN_API_KEY = Pattern.compile(API_KEY_MATCH);
    public final static Pattern PATTERN_REQUEST_HEADER = Pattern.compile(REQUEST_HEADER_MATCH);
    public final static Pattern PATTERN_REQUEST_CONTENT = Pattern.compile(REQUEST_CONTENT_MATCH);
    public final static Pattern PATTERN_RESPONSE = Pattern.compile(RESPONSE_MATCH);
    public final static Pattern PATTERN_RESPONSE_VERSION_2_6 = Pattern.compile(RESPONSE_MATCH_VERSION_2_6);
    public final static Pattern PATTERN_CONNECTION = Pattern.compile(CONNECTION_MATCH);
    public final static Pattern PATTERN_DATE_TIME = Pattern.compile(DATE_TIME_MATCH);
    public final static Pattern PATTERN_ACKS = Pattern.compile(ACKS_MATCH);
    public final static Pattern PATTERN_TIMEOUT = Pattern.compile(TIMEOUT_MATCH);
    public final static Pattern PATTERN_CONNECTION_IP_PORT = Pattern.compile(CONNECTION_IP_PORT);
    public final static Pattern PATTERN_CONNECTION_PORT = Pattern.compile(CONNECTION_PORT);

    public final static Pattern PATTERN_REQUEST_HEADER_2 = Pattern.compile(REQUEST_HEADER_VERSION_2_MATCH);

    //separator
    public final static String SEPARATOR_SPACE = "\\s+";
    public final static String SEPARATOR_COLON = ":";
    public final static String SEPARATOR_SEMICOLON = ";";
    public final static String SEPARATOR_EQUAL = "=";
    public final static String SEPARATOR_COMMA = ",";

    public final static String SEPARATOR_DASH = "-";
    public final static String SEPARATOR_RIGHT_PARENTHESIS = "\\) \\(kafka";
    public final static String SEPARATOR_LEFT_PARENTHESIS = "\\(kafka";
    public final static String SEPARATOR_ = ": ";

    private static final Logger logger = LoggerFactory.getLogger(DataUtil.class);

    /**
     * 数字累加
     */
    public static Long accumulateNum(long total, long addNum) {
        if (-1L == addNum) {
            return total;
        }
        if (-1L == total) {
            total = 0L;
        }
        return total + Math.max(0L, addNum);

    }

    /**
     * 转换数字
     */
    public static long transferNumber(Long num) {
        if (null == num) {
            return -1L;
        }
        return num;
    }

    /**
     * 读取行日志处理
     */
    public static void readLine(String result, Function<String, Boolean> fn) {
        String line = null;
        try (BufferedReader bufferedReader = new BufferedReader(new StringReader(result))) {
            while (null != (line = bufferedReader.readLine())) {
                fn.apply(line);
            }
        } catch (IOException e) {
            logger.error("readLine error", e);
        }
    }


    /**
     * Joins the lines with no separator between them, so line breaks are lost. It returns null if
     * the file is missing or cannot be read.
     */
    public static StringBuilder fileReadLine(String filenamePath) {
        BufferedReader reader = null;
        try {
            File file = new File(filenamePath);
            if (!file.exists()) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));
            // 一次读一行，读入null时文件结束
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                stringBuilder.append(tempString);
            }
            // Closing here and then clearing the reference stops the finally block from closing
            // the reader a second time.
            reader.close();
            reader = null;
            return stringBuilder;
        } catch (Exception e) {
            logger.error("file read error, filenamePath={}", filenamePath, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Takes the first match only and returns piece 1 of its split: "generation 7" split on
     * SEPARATOR_SPACE gives "7". If the split gives fewer than two pieces, the index error is
     * caught and logged, and the method returns null. With an empty separator, the whole match is
     * returned.
     */
    public static String matcherGroupSplit(Pattern pattern, String line, String regex) {
        String result = null;
        try {
            Matcher matcher = pattern.matcher(line);
            if (!matcher.find()) {
                return result;
            }
            if (!StringUtils.isEmpty(regex)) {
                result = matcher.group().split(regex)[1];
                return result;
            } else {
                return matcher.group();
            }
        } catch (Exception e) {
            logger.error("matcher get data error, info={}", line, e);
        }
        return result;
    }

    /**
     * Same as the three-argument form, but returns the piece at the given index; an index out of
     * range is logged and gives null.
     */
    public static String matcherGroupSplit(Pattern pattern, String line, String regex, int index) {
        String result = null;
        try {
            Matcher matcher = pattern.matcher(line);
            if (!matcher.find()) {
                return result;
            }
            if (!StringUtils.isEmpty(regex)) {
                result = matcher.group().split(regex)[index];
                return result;
            } else {
                return matcher.group();
            }
        } catch (Exception e) {
            logger.error("matcher get data error, info={}", line, e);
        }
        return result;
    }

    /**
     * Null or empty input gives an empty array, not the one-element array that String.split
     * returns for "".
     */
    public static String[] split(String str, String separator) {
        if (StringUtils.isEmpty(str)) {
            return new String[0];
        }
        return str.split(separator);
    }

    /**
     * Returns used space as a percentage from 0 to 100. For example, a total of 200 and free space
     * of 50 gives 150 / 200 * 100 = 75.0. It returns -1 for an empty path, a non-positive total,
     * or any exception.
     */
    public static double getDiskPartitionSpaceUsedPercent(final String path) {

        if (null == path || path.isEmpty()) {
            return -1;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                // The result of mkdirs is not checked; if the path still does not exist,
                // getTotalSpace returns 0 and the method returns -1.
                file.mkdirs();
            }
            long totalSpace = file.getTotalSpace(); // 文件分区的容量
            if (totalSpace <= 0) {
                return -1;
            }
            long freeSpace = file.getFreeSpace(); // 文件分区的剩余空间
            long usedSpace = totalSpace - freeSpace;
            // The cast to double comes before the division, so the ratio is not truncated to 0 by
            // integer division.
            return (double) usedSpace / totalSpace * 100;// 文件分区空间占比
        } catch (Exception e) {
            return -1;
        }
    }

}
