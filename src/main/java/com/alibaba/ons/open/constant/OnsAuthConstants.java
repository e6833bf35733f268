/*
 * Holds string pieces used in authorization: a wildcard, an app name, a separator, a resource
 * prefix and the prefix that marks STS access keys.
 */
package com.alibaba.ons.open.constant;

public class OnsAuthConstants {

    public static final String RAM_ALL = "*";

    public static final String RAM_APP_NAME = "mq";

    public static final String RAM_SPLIT = ":";

    public static final String RAM_RESOURCE_PREFIX = "acs";

    public static final String STS_ACCESSKEY_PREFIX = "STS.";
}
