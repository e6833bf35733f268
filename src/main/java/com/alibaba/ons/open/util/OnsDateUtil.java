package com.alibaba.ons.open.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * Ons date util.
 */
public class OnsDateUtil {

    /**
     * Gets the date of zero hour of this day.
     */
    public static Date getTodayZeroTime() {
        // Shifts to local time by the raw offset, truncates to whole days, then shifts back. At
        // UTC+8 the offset is 28,800,000 ms. The raw offset leaves daylight saving out.
        long zero = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
        return new Date(zero);
    }

    /**
     * Gets the date of zero hour of yesterday.
     */
    public static Date getYesterdayZeroTime() {
        // Exactly 86,400,000 ms before today's local midnight.
        long time = getTodayZeroTime().getTime() - (1000 * 3600 * 24);
        return new Date(time);
    }


    public static void main(String[] args) {
        System.out.println(OnsDateUtil.getTodayZeroTime());
        System.out.println(OnsDateUtil.getYesterdayZeroTime());
    }


}
