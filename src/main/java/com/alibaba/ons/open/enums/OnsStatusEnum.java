/*
 * Defines the status codes of the open service. Each constant pairs a name with a fixed int read
 * through getCode. SUCCESS (200) is the only positive code, and every failure is negative and
 * grouped by thousands for its area: system, business, RAM, auth, warning, empower, admin, route,
 * billing, risk, trace, DAUTH, transfer, capacity, MQTT, order and instance. valueOf(int) turns an
 * incoming number back into its constant by scanning all constants, and returns null when none
 * matches.
 */
package com.alibaba.ons.open.enums;

public enum OnsStatusEnum {
    //system level: -10xx
    SUCCESS(200),
    /**
     * System-level failures take -1001 to -1007; -1000 itself has no constant, so valueOf(-1000)
     * yields null.
     */
    ONS_SYSTEM_ERROR(-1001),
    ONS_SERVICE_UNSUPPORTED(-1002),
    ONS_INVOKE_ERROR(-1003),
    ONS_INTERNAL_ERROR(-1004),
    ONS_INIT_ENV_ERROR(-1005),
    ONS_LOGIN_CHECK_ERROR(-1006),
    ONS_VERSION_TOO_LOWER(-1007),

    //biz level: -20xx

    BIZ_FIELD_CHECK_INVALID(-2001),
    /**
     * Business codes run without gaps from -2001 to -2050. Any new code must be checked against
     * the whole enum, because valueOf stops at the first constant with a matching code in
     * declaration order.
     */
    BIZ_DATA_NOT_FOUND(-2002),
    BIZ_TOPIC_NOT_FOUND(-2003),
    BIZ_SUBSCRIPTION_NOT_FOUND(-2004),
    BIZ_PUBLISHER_EXISTED(-2005),
    BIZ_SUBSCRIPTION_EXISTED(-2006),
    BIZ_CREATE_TOPIC_ERROR(-2007),
    BIZ_DELETE_TOPIC_ERROR(-2008),
    BIZ_CREATE_SUBSCRIPTION_ERROR(-2009),
    BIZ_DELETE_SUBSCRIPTION_ERROR(-2010),
    BIZ_SEND_MESSAGE_ERROR(-2011),
    BIZ_QUERY_MESSAGE_ERROR(-2012),
    BIZ_RESET_OFFSET_ERROR(-2013),
    BIZ_CONSUMER_NOT_ONLINE(-2014),
    BIZ_GET_CONSUME_ACCUMULATE_ERROR(-2015),
    BIZ_GET_CONSUME_STATUS_ERROR(-2016),
    BIZ_GET_CLUSTER_INFO_ERROR(-2017),
    BIZ_GET_APPKEY_LIST_ERROR(-2018),
    BIZ_GET_TOPIC_STATUS_ERROR(-2019),
    BIZ_DOWNLOAD_MESSAGE_ERROR(-2020),
    BIZ_PUSH_MESSAGE_TO_CONSUMER_ERROR(-2021),
    BIZ_MESSAGE_TRACK_ERROR(-2022),
    BIZ_QUERY_CONSUME_TIMESPAN_ERROR(-2023),
    BIZ_GET_CONSUMER_CONNECTION_ERROR(-2024),
    BIZ_NO_MESSAGE(-2025),
    BIZ_REGION_NOT_FOUND(-2026),
    BIZ_BROKER_NOT_FOUND(-2027),
    BIZ_CREATE_ORDER_CONFIG_ERROR(-2028),
    BIZ_DELETE_ORDER_CONFIG_ERROR(-2029),
    BIZ_GET_TOPIC_ROUTE_INFO_ERROR(-2030),
    BIZ_TIME_SPAN_EMPTY(-2031),
    BIZ_TOPIC_EXISTED(-2032),
    BIZ_PRODUCER_ID_BELONG_TO_OTHER_USER(-2033),
    BIZ_CONSUMER_ID_BELONG_TO_OTHER_USER(-2034),
    BIZ_CREATE_PUBLISH_ERROR(-2035),
    BIZ_UPDATE_TOPIC_ERROR(-2036),
    BIZ_UPDATE_SUBSCRIPTION_ERROR(-2037),
    BIZ_PUBLISH_INFO_NOT_FOUND(-2038),
    BIZ_AONE_CHECK_ERROR(-2039),
    BIZ_CLUSTER_IS_EMPTY(-2040),
    BIZ_GET_CONSUMER_RUNNING_INFO_ERROR(-2041),
    BIZ_CONSUMER_NEVER_RUNNING(-2042),
    BIZ_MONITOR_CHECK_DATA_ERROR(-2043),
    BIZ_BROADCASTING_PULL_UNSUPPORT(-2044),
    BIZ_UPDATE_TOPIC_PERM_ERROR(-2045),
    BIZ_DLQ_NOT_FOUND(-2046),
    BIZ_TOO_MANY_CONCURRENT_REQUESTS(-2047),
    /**
     * mqConsumerId 归属与其它region
     */
    BIZ_CONSUMER_ID_BELONG_TO_OTHER_REGION(-2048),
    BIZ_CONSUMER_ID_BELONG_TO_OTHER_INSTANCE(-2049),

    BIZ_CONSUMER_ID_NEVER_ONLINE(-2050),

    //===========================================ram -3XXX
    RAM_GET_USER_BY_AK_ERROR(-3001),
    /**
     * RAM codes are sparse (-3001, -3004, -3005, -3009, -3010, -3012), so numbers between them,
     * such as -3002, resolve to null through valueOf.
     */
    RAM_CREATE_RESOURCE_OWNER_ERROR(-3004),
    RAM_DELETE_RESOURCE_OWNER_ERROR(-3005),
    RAM_CREATE_RESOURCE_PERMISSION_ERROR(-3009),
    RAM_DELETE_RESOURCE_PERMISSION_ERROR(-3010),
    RAM_USER_NOT_FOUND_BY_ACCESSKEY(-3012),

    //================================== auth -4xxx
    AUTH_ONS_CHANNEL_INVALID(-4001),
    /**
     * Auth codes skip -4002 and then run from -4003 to -4020.
     */
    AUTH_REQUEST_NOT_ALLOWED(-4003),
    AUTH_LOGIN_CHECK_ERROR(-4004),
    AUTH_SERVICE_CHECK_ERROR(-4005),
    AUTH_RESOURCE_OWNER_ERROR(-4006),
    AUTH_RESOURCE_EMPOWER_CHECK_ERROR(-4007),
    AUTH_PERMISSION_CHECK_ERROR(-4008),
    AUTH_SIGNATURE_CHECK_ERROR(-4009),
    AUTH_USER_IN_BLACK_LIST(-4010),
    AUTH_CAL_SIGNATURE_ERROR(-4011),
    AUTH_SYSTEM_PERMISSION_CHECK_ERROR(-4012),
    AUTH_USER_CHECK_ERROR(-4013),
    AUTH_CSRF_CHECK_ERROR(-4014),
    AUTH_TOPIC_CREATE_ERROR(-4015),
    AUTH_NOT_CUSTOMER_USER_ERROR(-4016),
    AUTH_CUSTOMER_ENABLE(-4017),
    AUTH_USER_InDebtOverdue(-4018),
    AUTH_ACCESSKEY_ERROR(-4019),
    AUTH_TAG_TUNNEL_ERROR(-4020),
    //================================== warn -5xxx
    WARN_CREATE_ERROR(-5001),
    /**
     * Warning, empower and admin codes each start at x001 of their block with no gaps: warnings
     * run to -5005, empower to -6008 and admin to -7004.
     */
    WARN_EDIT_ERROR(-5002),
    WARN_ENABLE_ERROR(-5003),
    WARN_DISABLE_ERROR(-5004),
    WARN_DELETE_ERROR(-5005),

    //================================== empower -6xxx
    EMPOWER_CREATE_ERROR(-6001),
    EMPOWER_EXIST_ERROR(-6002),
    EMPOWER_OWNER_CHECK_ERROR(-6003),
    EMPOWER_FOR_OWNER_FAILED(-6004),
    EMPOWER_USER_CHECK_ERROR(-6005),
    EMPOWER_PRIMARY_USER_CHECK_ERROR(-6006),
    EMPOWER_DELETE_FAILURE(-6007),
    EMPOWER_DAUTH_NOT_EXIST(-6008),

    //================================== admin -7xxx
    ADMIN_UPDATE_BROKER_CONFIG_ERROR(-7001),
    ADMIN_UPDATE_TOPIC_PERM_ERROR(-7002),
    ADMIN_UPDATE_SUB_PERM_ERROR(-7003),
    ADMIN_GET_BROKER_CONFIG_ERROR(-7004),

    //================================== route -8xxx
    ROUTE_CREATE_INSTANCE_ERROR(-8001),
    /**
     * Route codes in the -80xx part are not contiguous; -8009 and -8011 to -8014 have no constant.
     * The back-task codes form a separate -81xx run from -8101 to -8107.
     */
    ROUTE_ADD_TOPIC_ERROR(-8002),
    ROUTE_DELETE_TOPIC_ERROR(-8003),
    ROUTE_CLONE_ORDER_CONFIG_ERROR(-8004),
    ROUTE_DIAMOND_CONFIG_IS_EMPTY(-8005),
    ROUTE_PUBLISH_DIAMOND_CONFIG_ERROR(-8006),
    ROUTE_DELETE_SUBSCRIPTION_ERROR(-8007),
    ROUTER_SRC_TOPIC_NOT_EXISTS(-8008),
    ROUTER_DES_TOPIC_NOT_EXISTS(-8010),
    ROUTER_PARAM_INVALID(-8015),
    ROUTER_BACK_TASK_NOT_EXISTS(-8016),
    ROUTER_INVALID_AUTH(-8017),
    ROUTER_REGION_INVALID(-8018),
    ROUTER_CID_INVALID(-8019),
    ROUTER_NO_REGION_PUBLIC_TEST(-8020),
    ROUTER_BACK_TASK_HAD_BEEN_DELETED(-8101),
    ROUTER_BACK_TOPIC_SRC_SAME_TO_DES(-8102),
    ROUTER_BACK_TASK_DUPLICATION(-8103),
    ROUTER_BACK_TASK_TOO_MANY(-8104),
    ROUTER_BACK_INVOKE_EXCEPTION(-8105),
    ROUTER_BACK_TASK_DEAD_CYCLE(-8106),
    ROUTER_BACK_UPDATE_FILTER_RULE_NEED_STOP(-8107),

    //================================== billing -9xxx
    UBSMS_SET_USER_BUSINESS_STATUSES_ERROR(-9001),
    /**
     * Billing codes -9001 to -9008 are distinct from UserStatStatusEnum's raw billing input codes:
     * these are this service's own negative results.
     */
    UBSMS_CEASE_USER_RESOURCES_FOR_DEBT_ERROR(-9002),
    UBSMS_NOTIFY_USER_BUSINESS_ERROR(-9003),
    UBSMS_DESCRIBE_USER_BUSINESS_STATUSES_ERROR(-9004),
    UBSMS_INDEBT(-9005),
    UBSMS_INDEBT_OVERDUE(-9006),
    UBSMS_SERVICE_FAILED(-9007),
    UBSMS_PROHIBITED_BY_RISK(-9008),

    //================================== risk control -10xxx
    RISK_NEED_DOUBLE_CONFIRM_ERROR(-10001),
    /**
     * Risk control and trace each use five-digit negative codes, -10001 to -10003 and -11001 to
     * -11004.
     */
    RISK_SEND_VERIFY_CODE_ERROR(-10002),
    RISK_VALIDATE_CODE_ERROR(-10003),

    //=================================== trace  -11XXX
    TRACE_QUERY_SUBMIT_ERROR(-11001),
    TRACE_GET_RESULT_ERROR(-11002),
    TRACE_DELETE_ERROR(-11003),
    TRACE_QUERY_REGION_NOTMATCH_ERROR(-11004),
    //=================================  DATS AUTH 权限管理 -12XXX
    DAUTH_GET_ROLES_ERROR(-12001),
    DAUTH_GET_CLIENT_ROLES_ERROR(-12002),
    DAUTH_CREATE_ROLE_ERROR(-12003),
    DAUTH_DELETE_ROLE_ERROR(-12004),
    DAUTH_GET_SUB_ACCOUNTS_ERROR(-12005),
    DAUTH_GET_RAM_USERS_ERROR(-12006),
    DAUTH_SYNC_SUB_ACCOUNTS_ERROR(-12007),
    DAUTH_CREATE_SUB_ACCOUNTS_ERROR(-12008),
    DAUTH_DELETE_SUB_ACCOUNTS_ERROR(-12009),
    DAUTH_GET_UID_ERROR(-120010),
    DAUTH_REGISTER_RESOURCE_ERROR(-12011),
    DAUTH_DELETE_RESOURCE_ERROR(-12012),
    DAUTH_CANCEL_ALL_PERMISSION_ERROR(-12013),
    DAUTH_CREATE_USER_ERROR(-12014),
    DAUTH_GRANT_PERMISSION_ERROR(-12015),
    DAUTH_CANCEL_PERMISSION_ERROR(-12016),
    DAUTH_GET_RESOURCE_ERROR(-12017),
    DAUTH_BIND_ROLE_CLIENT_ERROR(-12018),
    DAUTH_UNBIND_ROLE_CLIENT_ERROR(-12019),
    DAUTH_GET_RESOURCE_PERMISSIONS_ERROR(-12020),
    DAUTH_LIST_ACCESSKEY_ERROR(-12021),
    DAUTH_CREATE_ACCESSKEY_ERROR(-12022),
    DAUTH_DELETE_ACCESSKEY_ERROR(-12023),
    // 数据迁移
    TRANSFER_NO_WORKER(-13001),
    /**
     * Transfer (-13xxx) and capacity (-14xxx) codes are small consecutive runs from x001.
     */
    TRANSFER_TASK_EXISTED(-13002),
    TRANSFER_TASK_NOT_FOUND(-13003),
    TRANSFER_TASK_PARAM_ERROR(-13004),
    TRANSFER_Source_Topic_NOT_FOUND(-13005),
    TRANSFER_DEST_Topic_NOT_FOUND(-13006),
    // 容量评估
    CAPACITY_EXISTED(-14001),
    CAPACITY_CONSUMER_NOT_EXISTED(-14002),
    /**
     * mqttClientId 归属与其它user
     */
    BIZ_MQTT_CLINETID_BELONG_TO_OTHER_USER(-15001),
    /**
     * mqttClientId 已经存在
     */
    BIZ_MQTT_CLINETID_EXISTED(-15002),
    /**
     * The MQTT client-id codes -15001 to -15004 are separate from the MQTT instance codes, which
     * run from -16001 to -16012.
     */
    BIZ_CREATE_MQTT_CLIENTID_ERROR(-15003),
    BIZ_DELETE_MQTT_CLIENTID_ERROR(-15004),
    // mqtt instance
    /**
     * 账号mqtt实例达到上限
     */
    MQTT_INSTANCE_LIMIT_EXCEED(-16001),
    /**
     * mqtt实例已经存在
     */
    MQTT_INSTANCE_ALREADY_EXSIT(-16002),
    /**
     * 为instance分配cluster失败
     */
    MQTT_APPLY_CLUSTER4INSTANCE_FAILED(-16003),
    /**
     * This sits inside the consecutive -16xxx run, so inserting a constant here without
     * renumbering would not change any existing code.
     */
    MQTT_INSTANCE_NOT_FOUND(-16004),
    /**
     * 域名操作失败
     */
    MQTT_DNS_OPERATIION_ERROR(-16005),
    /**
     * instance已经释放
     */
    MQTT_INSTANCE_ALREADY_RELEASED(-16006),
    /**
     * 创建的时候没有权限
     */
    MQTT_NO_PERMISSION_CREATE(-16007),
    /**
     * 实例的共享方式被修改
     */
    MQTT_INSTANCE_SHARETYPE_CHANGED(-16008),
    /**
     * mqtt已使用
     */
    MQTT_INSTANCE_ALREADY_USED(-16009),
    /**
     * 实例已经绑定
     */
    MQTT_INSTANCE_ALREADY_BIND(-16010),

    MQTT_INSTANCE_STATUS_WRONG(-16011),

    MQTT_INSTANCE_TYPE_WRONG(-16012),
    /**
     * Order codes jump from -16012 straight to -18001; no -17xxx constant exists, so valueOf gives
     * null for that range.
     */
    BUY_ORDER_LIST_NOT_FOUND(-18001),
    BUY_ORDER_CLUSTER_NOT_FOUND(-18002),
    /**
     * 实例在当前区域不存在
     */
    INSTANCE_NOT_FOUND(-19001),
    /**
     * 实例状态不是可用
     */
    INSTANCE_NOT_IN_SERVICE(-19002),
    /**
     * 实例topic达到限额
     */
    INSTANCE_TOPIC_EXCEED_UPPER_LIMIT(-19003),
    /**
     * 实例已经存在
     */
    INSTANCE_EXISTED(-19004),
    /**
     * 实例不为空，无法删除
     */
    INSTANCE_NOT_EMPTY(-19005),
    /**
     * 实例不归属
     */
    INSTANCE_OWNER_CHECK_ERROR(-19006),
    /**
     * topic 不存在实例中
     */
    TOPIC_NOT_FOUND_IN_DEFAULT_INSTANCE(-19007),
    /**
     * 实例数量达到上限
     */
    INSTANCE_EXCEED_UPPER_LIMIT(-19008),
    /**
     * 实例为空
     */
    INSTANCE_EMPTY(-19009),
    /**
     * 创建实例失败
     */
    INSTANCE_CREATE_FAILED(-19010);

    /**
     * Only the constructor assigns this, and the enum has no setter, so each constant keeps its
     * declared code for the life of the JVM.
     */
    private int code;

    private OnsStatusEnum(int code) {
        this.code = code;
    }

    /**
     * Overloads the valueOf(String) that Java generates for every enum, so a String argument picks
     * the name lookup and an int argument picks this code lookup. It walks values() in declaration
     * order and returns the first constant whose code equals the argument, for example
     * valueOf(-2002) gives BIZ_DATA_NOT_FOUND. Each call copies the constants array and scans it
     * linearly.
     */
    public static OnsStatusEnum valueOf(int code) {
        for (OnsStatusEnum exCode : OnsStatusEnum.values()) {
            if (exCode.getCode() == code) {
                return exCode;
            }
        }
        // Unknown numbers, including 0 and any unassigned gap, end here with null instead of an
        // exception, so callers must null-check before using the result.
        return null;
    }

    public int getCode() {
        return code;
    }
}
