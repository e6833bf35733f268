/*
 * Shared charset, string and timeout constants for the auth code: config data IDs, a group ID,
 * separators, a wildcard action and account-type labels. Fields declared in an interface are
 * implicitly public, static and final, so every class that uses them sees the same values.
 */
package com.alibaba.ons.open.auth.util;

import java.nio.charset.Charset;

public interface AuthConstant {
    public static Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static String DIAMOND_GROUPID = "ons-api";
    /**
     * The L suffix makes the product a long, giving 30000.
     */
    public static long DIAMOND_TIMEOUT = 30 * 1000L;
    /**
     * A carriage return followed by a line feed.
     */
    public static String DIAMOND_NEW_LINE = "\r\n";
    public static String RESOURCE_SPLITOR = "#";
    public static String DATA_SPLITOR = ":";
    public static String ACTION_ALL = "*";

    /**
     * 资源负责人
     */
    public static String RESOURCE_OWNER_DATAID = "ons.api.resource.owner";
    /**
     * 逐个资源赋予不同账户不同权限
     */
    public static String RESOURCE_WHITE_DATAID = "ons.api.resource.white";
    /**
     * 指定ACCESSKEY可以查看的云客服
     */
    public static String CUSTOMER_SERVICE_WHITE_DATAID="ons.api.cs.white";

    /**
     * 逐个资源赋予不同账户不同权限
     */
    public static String RESOURCE_BLACK_DATAID = "ons.api.resource.black";
    /**
     * 系统内置权限
     */
    public static String RESOURCE_SYSTEM_DATAID = "ons.api.resource.system";

    /**
     * 服务端接口授权
     */
    public static String SERVICE_WHITE_DATAID = "ons.api.service.white";

    /**
     * tag按accessKey精细化控制
     */
    public static String TAG_WHITE_ACCESSKEY_DATAID = "ons.api.tag.white.accesskey";


    // 主账号
    public static String AUTH_PRIMARY_ACCOUNT="PRIMARY";
    // 子账号
    public static String AUTH_SUB_ACCOUNT="SUB";
    // STS token
    public static String AUTH_STS="STS";
}
