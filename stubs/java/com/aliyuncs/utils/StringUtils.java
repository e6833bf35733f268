// Stand-in for the maker's cloud SDK (com.aliyuncs): its string helper.
package com.aliyuncs.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
