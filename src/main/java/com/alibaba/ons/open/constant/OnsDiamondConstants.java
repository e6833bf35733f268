/*
 * Holds settings for reading Diamond configuration: a group id, a 30000 timeout, the CRLF line
 * separator, and data ids for ops admin users and namespace config.
 */
package com.alibaba.ons.open.constant;

public class OnsDiamondConstants {

    /**
     * Diamond配置
     */
    public static final String DIAMOND_GROUPID = "ons-api";

    /**
     * Diamond配置超时时间
     */
    public static final long DIAMOND_TIMEOUT = 30000;

    public static final String DIAMOND_NEW_LINE = "\r\n";

    public static final String DATAID_OPS_ADMIN_USER = "ons.ops.admin.users.dataId";

    public static final String DATAID_NAMESPACE_CONFIG = "ons.namespace.dataId";
}
