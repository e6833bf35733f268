/*
 * Holds the string names of console environments, including regional public variants and a daily
 * test environment, as constants for comparison.
 */
package com.alibaba.kafka.open.util;

public class ConsoleEnvUtil {
    public static final String PUBLIC = "public";
    public static final String PUBLIC_EU = "public-eu";

    public static final String PUBLIC_US = "public-us";
    public static final String FINANCE = "finance";
    public static final String BJGOV = "bjgov";
    public static final String NEBULA = "nebula";
    public static final String DAILY_TEST = "daily_test";
}
