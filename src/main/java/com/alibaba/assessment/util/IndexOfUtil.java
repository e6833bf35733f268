package com.alibaba.assessment.util;

import java.util.Collections;
import java.util.List;

/**
 * @Description 求取最大值/最小值在list中存放的位置
 */
public class IndexOfUtil {

    /**
     * Strings compare lexicographically, so "10" sorts before "9". An empty list throws
     * NoSuchElementException. With duplicates, the first index is returned.
     */
    public static int indexOfUtilMax(List<String> args) {
        return args.indexOf(Collections.max(args));
    }

    public static int indexOfUtilMin(List<String> args) {
        return args.indexOf(Collections.min(args));
    }
}
