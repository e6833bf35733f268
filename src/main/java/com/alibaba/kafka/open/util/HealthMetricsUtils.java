/*
 * Aggregates one numeric field, picked by the given function, over a list with null values read as
 * 0, and splits strings into arrays.
 */
package com.alibaba.kafka.open.util;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class HealthMetricsUtils {

    /**
     * Nulls count as 0 and still add to the count, and division truncates: values 3, 4 and null
     * give 7 / 3 = 2. An empty list gives 0, and an int sum past Integer.MAX_VALUE wraps.
     */
    public static <T> int dataAvg(List<T> dataList, Function<T, Integer> fn) {
        int sum = 0;
        int count = 0;
        for (T data : dataList) {
            sum += transferNull(fn.apply(data));
            count++;
        }
        int avg = count == 0 ? 0 : sum / count;
        return avg;
    }

    public static <T> double dataMax4Double(List<T> dataList, Function<T, Double> fn) {
        // Starting at 0 means an empty list, or a list of only negative values, returns 0.
        double max = 0;
        for (T data : dataList) {
            max = Math.max(transferNull(fn.apply(data)), max);
        }
        return max;
    }

    public static <T> int dataMax(List<T> dataList, Function<T, Integer> fn) {
        int max = 0;
        for (T data : dataList) {
            max = Math.max(transferNull(fn.apply(data)), max);
        }
        return max;
    }

    public static <T> double dataSum(List<T> dataList, Function<T, Double> fn) {
        double sum = 0;
        for (T data : dataList) {
            sum += transferNull(fn.apply(data));
        }
        return sum;
    }

    public static Double transferNull(Double input) {
        return null == input ? 0 : input;
    }

    public static int transferNull(Integer input) {
        return null == input ? 0 : input;
    }

    /**
     * The separator is a regular expression, so "." or "|" must be escaped; an empty or null
     * string gives an empty array.
     */
    public static String[] split(String str, String separator) {
        if (StringUtils.isEmpty(str)) {
            return new String[0];
        }
        return str.split(separator);
    }

}
