package com.alibaba.assessment.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 求取最大值/最小值在list中存放的位置
 */
public class IndexOfUtil {

    /**
     * Values compare as numbers, so "9" sorts before "10"; a trailing K, M or G (tsar's units)
     * scales by 1024. An empty list throws NoSuchElementException. With duplicates, the first
     * index is returned.
     */
    private static final Comparator<String> BY_VALUE = Comparator.comparingDouble(IndexOfUtil::value);

    public static int indexOfUtilMax(List<String> args) {
        return args.indexOf(Collections.max(args, BY_VALUE));
    }

    public static int indexOfUtilMin(List<String> args) {
        return args.indexOf(Collections.min(args, BY_VALUE));
    }

    private static double value(String data) {
        int unit = "KMG".indexOf(data.charAt(data.length() - 1)) + 1;
        return Double.parseDouble(unit == 0 ? data : data.substring(0, data.length() - 1)) * Math.pow(1024, unit);
    }
}
