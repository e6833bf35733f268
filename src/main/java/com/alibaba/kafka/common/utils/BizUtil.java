/*
 * Decides whether metrics for a consumer group are currently ignored, using a config string of
 * semicolon-separated "group:untilMillis" entries. A group is ignored while the current time is
 * before its stored millisecond value. Separately, it puts a request id into the logging MDC of
 * the current thread.
 */
package com.alibaba.kafka.common.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class BizUtil
{

    private static final Logger log = LoggerFactory.getLogger(BizUtil.class);

    /**
     * Parses the config again on every call; a caller checking many groups can call
     * parseMetricIgnore once and use the map overload.
     */
    public static boolean isIgnoreMetric(String metricIgnore, String groupId)
    {
        if (StringUtils.isEmpty(groupId))
        {
            return false;
        }
        Map<String, Long> ignoreMap = parseMetricIgnore(metricIgnore);
        return isIgnoreMetric(ignoreMap, groupId);
    }

    public static boolean isIgnoreMetric(Map<String, Long> ignoreMap, String groupId)
    {
        if (StringUtils.isEmpty(groupId))
        {
            return false;
        }
        if (MapUtils.isEmpty(ignoreMap))
        {
            return false;
        }
        if (!ignoreMap.containsKey(groupId))
        {
            return false;
        }
        // Compares against the current epoch time; with the entry "g1:2000000000000", g1 is
        // ignored only while currentTimeMillis() is below that value, and after it the group
        // counts again.
        return System.currentTimeMillis() < ignoreMap.get(groupId);
    }

    public static Map<String, Long> parseMetricIgnore(String metricIgnore)
    {
        Map<String, Long> ignoreMap = new HashMap<>();
        if (StringUtils.isEmpty(metricIgnore))
        {
            return ignoreMap;
        }

        // Parts after the second colon are dropped. A repeated group keeps its last value, so
        // "a:1;a:9" gives a=9.
        for (String str : metricIgnore.split(";"))
        {
            try
            {
                if (null == str)
                {
                    continue;
                }

                String[] strArr = str.split(":");
                if (strArr.length < 2)
                {
                    continue;
                }
                // A value that is not a number throws NumberFormatException, which is logged, and
                // only that entry is skipped; "a:100;b;c:x" gives {a=100}.
                ignoreMap.put(strArr[0], Long.valueOf(strArr[1]));
            }
            catch (Exception e)
            {
                log.error("parse str={} error", str);
            }
        }
        return ignoreMap;
    }



    /**
     * MDC values are per thread, so this id tags only the current thread's log lines until it is
     * replaced or cleared.
     */
    public static void markNewRequestId()
    {
        MDC.put("REQUEST_ID", generateRandomStr());
    }

    /**
     * Made of the thread name and the current milliseconds, such as "worker-1-1712345678901", so
     * two calls on one thread within the same millisecond give the same value.
     */
    public static String generateRandomStr()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(Thread.currentThread().getName()).append("-").append(System.currentTimeMillis());
        return sb.toString();
    }
}
