package com.alibaba.kafka.open.util;

/**
 * Small formatting helpers for the console's views.
 */
public class MixUtils {

    /**
     * A duration in milliseconds as days, hours, minutes and seconds, leaving out leading zero units,
     * e.g. 3723000 gives "1h 2m 3s"; anything under a second, negatives included, gives "0s".
     */
    public static String formatLongToTimeStr(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long[] values = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] units = {"d", "h", "m", "s"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0 || sb.length() > 0 || i == values.length - 1) {
                sb.append(sb.length() > 0 ? " " : "").append(values[i]).append(units[i]);
            }
        }
        return sb.toString();
    }
}
