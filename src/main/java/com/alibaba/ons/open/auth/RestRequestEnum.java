/*
 * Catalogue of REST operations, each named by a numeric code, a class segment and a method segment
 * from the request path, with an authorization action code on some entries. valueFromPath cuts a
 * path into class and method and passes them to valueOf(clazz, method), which matches ignoring
 * case and throws when nothing fits. valueOf(int) looks up by code and returns null on a miss.
 * Both lookups scan constants in declaration order and take the first hit, which decides the
 * result wherever two constants share a code or differ only in letter case.
 */
package com.alibaba.ons.open.auth;

/**
 * Rest request enum
 */
public enum RestRequestEnum {
    /**
     * Has empty class and method; valueFromPath returns it directly for the bare path "/", and
     * valueOf("", "") also reaches it since no other entry has empty segments.
     */
    ROOT_PATH(1, "", ""),

    // topic
    TOPIC_CREATE(100, "topic", "create"), TOPIC_UPDATE(101, "topic", "update"), TOPIC_DELETE(102,
            "topic", "delete"), TOPIC_GET(103, "topic", "get"), TOPIC_LIST(104, "topic", "list"), TOPIC_LIST_IN_PAGE(
            105, "topic", "listinpage"), TOPIC_MY_SEARCH(106, "topic", "mysearch"), TOPIC_MY_SEARCH_IN_PAGE(107,
            "topic", "mysearchinpage"), TOPIC_STATUS(108, "topic", "status"), TOPIC_LIST_NAMES(109, "topic",
            "listnames"), TOPIC_SEARCH(110, "topic", "search"), TOPIC_SUB_DETAIL(111, "topic", "subDetail"),

    // publishInfo
    PUBLISH_CREATE(200, "publish", "create"),

    /**
     * Codes leave gaps, e.g. 201 and 305 belong to no constant, and valueOf(201) returns null.
     */
    PUBLISH_DELETE(202, "publish", "delete"), PUBLISH_GET(203, "publish", "get"), PUBLISH_LIST(204, "publish", "list"), PUBLISH_LIST_INPAGE(
            205, "publish", "listinpage"), PUBLISH_MY_SEARCH(206, "publish", "mysearch"), PUBLISH_MY_SEARCH_IN_PAGE(207,
            "publish", "mysearchinpage"), PUBLISH_LIST_PRODUCER_IDS(208, "publish", "listproducerids"), PUBLISH_SEARCH(
            209, "publish", "search"),

    // subscriptionInfo
    SUBSCRIPTION_CREATE(300, "subscription", "create"), SUBSCRIPTION_UPDATE(301, "subscription", "update"), SUBSCRIPTION_DELETE(
            302, "subscription", "delete"), SUBSCRIPTION_GET(303, "subscription", "get"), SUBSCRIPTION_LIST(304,
            "subscription", "list"),

    SUBSCRIPTION_MY_SEARCH(306, "subscription", "mysearch"), SUBSCRIPTION_MY_SEARCH_IN_PAGE(307, "subscription",
            "mysearchinpage"),

    /**
     * Declared before the group entries with codes 308 and 309, so numeric order and declaration
     * order differ; only declaration order affects which constant a lookup finds.
     */
    SUBSCRIPTION_SEARCH(310, "subscription", "search"), 
    
    // group
    GROUP_LIST_GROUP_IDS(308, "group", "listGroupIds"), GROUP_LIST_TOPICS_BY_GROUP_ID(309, "group",
            "listTopicsByGroupId"), GROUP_SUB_DETAIL(311, "group", "subDetail"), 
    
    /**
     * Method names such as consumerUpdate are camelCase, yet a path segment consumerupdate
     * resolves here because matching ignores case.
     */
    GROUP_CREATE(312,"group","create"),
    GROUP_CONSUMER_UPDATE(313,"group","consumerUpdate"),
    GROUP_DELETE(314,"group","delete"),
    GROUP_LIST(315,"group","list"),
    GROUP_LIST_IN_PAGE(316,"group","listInPage"),

    // message
    MESSAGE_SEND(400, "message", "send"), MESSAGE_GET_BY_TOPIC(401, "message", "getbytopic"), MESSAGE_GET_BY_KEY(
            402, "message", "getbykey"), MESSAGE_CREATE_QUERY_BY_TOPIC(403, "message", "createquerybytopic"), MESSAGE_GET_BY_PAGED_TOPIC(
            404, "message", "getbypagedtopic"), MESSAGE_GET_BY_QUERY_INDEX(405, "message", "getbyqueryindex"), MESSAGE_GET_BY_ID(
            406, "message", "getbyid"), MESSAGE_DOWNLOAD(407, "message", "download"), MESSAGE_PUSH(408, "message",
            "push"), MESSAGE_TRACE(409, "message", "trace"), MESSAGE_GET_BY_PAGED_DLQ(410, "message", "getbypageddlq"), MESSAGE_GET_BY_ID_IN_DLQ(
            411, "message", "getbyidindlq"), MESSAGE_DOWNLOAD_BODY_IN_DLQ(412, "message", "downloadbodyindlq"), MESSAGE_DOWNLOAD_ALL_IN_DLQ(
            413, "message", "downloadallindlq"), MESSAGE_RESEND_BY_ID_IN_DLQ(414, "message", "resendbyidindlq"),

    // consumer
    CONSUMER_RESET_OFFSET(500, "consumer", "resetoffset"), CONSUMER_STATUS(501, "consumer", "status"), CONSUMER_ACCUMULATE(
            502, "consumer", "accumulate"), CONSUMER_TIME_SPAN(503, "consumer", "timespan"), CONSUMER_GET_CONNECTION(
            504, "consumer", "getconnection"), CONSUMER_PROGRESS(505, "consumer", "progress"), CONSUMER_JSTACK_INFO(
            506, "consumer", "jstackInfo"),

    // empower,
    EMPOWER_CREATE(600, "empower", "create"), EMPOWER_LIST(601, "empower", "list"), EMPOWER_DELETE(602, "empower",
            "delete"), EMPOWER_CREATE_BY_SUB(603, "empower", "createbysub"), EMPOWER_CREATE_BY_ROLE(604, "empower",
            "createbyrole"),

    // region,
    REGION_LIST(700, "region", "list"), REGION_ANNOUNCE(701, "region", "announce"), REGION_ADD(702, "region", "add"), REGION_DELETE(
            703, "region", "delete"), REGION_LIST_REGION_AND_OWNER(704, "region", "listRegionAndOwner"),

    // trend
    TREND_TOPICINPUTTPS(800, "trend", "topicinputtps"), TREND_GROUPOUTPUTTPS(801, "trend", "groupoutputtps"), TREND_CLUSTERINPUTTPS(
            802, "trend", "clusterinputtps"), TREND_CLUSTEROUTPUTTPS(803, "trend", "clusteroutputtps"), TREND_GETMACHINESAR(
            804, "trend", "getmachinesar"),

    // warn
    WARN_LIST(900, "warn", "list"), WARN_CREATE(901, "warn", "create"), WARN_EDIT(902, "warn", "edit"), WARN_ENABLE(
            903, "warn", "enable"), WARN_DELETE(904, "warn", "delete"), WARN_DISABLE(905, "warn", "disable"),WARN_ADMIN(906, "warn", "admin"),WARN_ADMIN2(907, "warn", "admin2"),

    // cloud
    CLOUD_GETAPPKEYLIST(1000, "cloud", "getappkeylist"),

    // cluster
    CLUSTER_LIST(1100, "cluster", "list"), CLUSTER_NAMES(1101, "cluster", "names"),

    // risk
    RISK_VALIDATE_VERIFY_CODE(1200, "risk", "validateverifycode"), RISK_SEND_VERIFY_CODE(1201, "risk",
            "sendverifycode"),

    // trace data query
    TRACE_GET_RESULT_BY_USER_ID(1300, "trace", "getresultbyuserid"), TRACE_GET_RESULT_BY_SEARCH_INFO(1301, "trace",
            "getresultbysearchinfo"), TRACE_GET_RESULT_BY_QUERY_ID(1302, "trace", "getresultbyqueryid"), TRACE_QUERY_BY_MSG_ID(
            1303, "trace", "querybymsgid"), TRACE_QUERY_BY_MSG_TOPIC(1304, "trace", "querybymsgtopic"), TRACE_QUERY_BY_MSG_KEY(
            1305, "trace", "querybymsgkey"), TRACE_GET_PUBTRACE_BY_QUERY_ID(1306, "trace", "getPubTraceByQueryId"), TRACE_GET_TRACEMAP_BY_QUERY_ID(
            1307, "trace", "getTraceMapByQueryId"), TRACE_DELETETASK_BY_QUERY_ID(1308, "trace", "deleteTraceQueryTask"), TRACE_LIST_BY_USERID_INPAGE(
            1309, "trace", "listByUserIdInPage"),

    // user relative
    ACCOUNT_LIST_ROLES(1401, "account", "listroles"), ACCOUNT_LIST_CLIENT_ROLES(1402, "account", "listclientroles"), ACCOUNT_CREATE_ROLE(
            1403, "account", "createrole"), ACCOUNT_DELETE_ROLE(1404, "account", "deleterole"), ACCOUNT_BIND_ROLE_CLIENT(
            1405, "account", "bindroleclient"), ACCOUNT_UNBIND_ROLE_CLIENT(1406, "account", "unbindroleclient"), ACCOUNT_LIST_SUB_ACCOUNTS(
            1407, "account", "listsubaccounts"), ACCOUNT_CREATE_SUB_ACCOUNT(1408, "account", "createsubaccount"), ACCOUNT_DELETE_SUB_ACCOUNT(
            1409, "account", "deletesubaccount"), ACCOUNT_LIST_ACCESSKEY(1410, "account", "listaccesskey"), ACCOUNT_CREATE_ACCESSKEY(
            1411, "account", "createaccesskey"), ACCOUNT_DELETE_ACCESSKEY(1412, "account", "deleteaccesskey"), ACCOUNT_GET_UID_BY_LOGINID(
            1413, "account", "getuidbyloginId"),

    // guide
    GUIDE_LASTEST_GUIDE_INFO(1501, "guide", "latestguideinfo"),

    // MQTT
    MQTT_GROUPID_LISTINPAGE(1601, "mqtt", "listGroupIdInPage"), MQTT_CREATE_GROUPID(1602, "mqtt", "createGroupId"), MQTT_DELETE_GROUPID(
            1603, "mqtt", "deleteGroupId"), MQTT_GET_DEVICEINFO(1604, "mqtt", "getDeviceRunningInfo"), MQTT_QUERYCLIENTINFO_BYTOPIC(
            1605, "mqtt", "getClientSetByTopic"), MQTT_QUERYCLIENTINFO_BYGROUP(1606, "mqtt", "getClientSetByGroupId"), MQTT_GET_MSGTRANS_TASK(
            1607, "mqtt", "getMqttMsgTransTask"), MQTT_GET_MSGACCU_TASK(1608, "mqtt", "getMqttMsgAccumulateTask"), MQTT_GET_CONNECTION(
            1609, "mqtt", "getMqttConnectionSum"),
    
    /**
     * Class segment MqttBuyOrders matches any letter case, so a path may spell it mqttbuyorders.
     */
    MQTT_BUY_ORDER_PRODUCE(1610, "MqttBuyOrders","mqttProduce"),
    
    MQTT_BUY_ORDER_CHECK(1611,"MqttBuyOrders","mqttCheckResource"),
    
    MQTT_GROUPID_LIST(1614, "mqtt", "listGroupId"), MQTT_QUERYMSG_PUBINFO(1615, "mqtt", "queryMsgByPubInfo"), MQTT_QUERYTRACE_TARCEID(
            1616, "mqtt", "queryTraceByTraceId"),
            
    /**
     * Four-argument entry: getAuthActionCode returns OnsMqttInstanceUpdateWarn here, while entries
     * built with three arguments return null.
     */
    MQTT_WARN_UPDATE(1618, "mqttInstance", "updateWarn", "OnsMqttInstanceUpdateWarn"),
    
    MQTT_REFUND(1620, "MqttBuyOrders","mqttRefund"),
    
    MQTT_INSTANCE_LIST(1621, "mqttInstance", "list", "OnsMqttInstanceList"), 
    
    MQTT_INSTANCE_BASEINFO(1622, "mqttInstance", "baseInfo", "OnsMqttInstanceBaseInfo"),
    MQTT_INSTANCE_DELETE(1623, "mqttInstance", "delete", "OnsMqttInstanceDelete"),
    MQTT_INSTANCE_UPDATE(1624, "mqttInstance", "update", "OnsMqttInstanceUpdate"),
    MQTT_INSTANCE_BIND(1625, "mqttInstance", "bind", "OnsMqttInstanceBind"),
    
    /**
     * Codes 1621 to 1625 on this and the next four entries repeat those of MQTT_INSTANCE_LIST
     * through MQTT_INSTANCE_BIND; valueOf(1621) returns MQTT_INSTANCE_LIST because it is declared
     * first, so these five are found only by class and method.
     */
    MQTT_INSTANCE_LIST_IN_PAGE(1621, "mqttInstance", "listInPage", "OnsMqttInstanceListInPage"),
    MQTT_INSTANCE_REPORT(1622, "mqttInstance", "report", "OnsMqttInstanceReport"),
    MQTT_LIST_STORE_INSTANCE(1623, "mqttInstance", "listStoreInstance", "OnsMqttListStoreInstance"),
    MQTT_CREATE_STORE_INSTANCE(1624, "mqttInstance", "createStoreInstance", "OnsMqttCreateStoreInstance"),
    MQTT_LIST_STORE_RESOURCE_IN_PAGE(1625, "mqttInstance", "listStoreResourceInPage", "OnsMqttListStoreResourceInPage"),
    MQTT_CREATE_STORE_RESOURCE(1626, "mqttInstance", "createStoreResource", "OnsMqttCreateStoreResource"),
    /**
     * Code 1627 also belongs to MQTT_WRONG_REQUEST below; valueOf(1627) returns this entry, which
     * comes first.
     */
    MQTT_DELETE_STORE_RESOURCE(1627, "mqttInstance", "deleteStoreResource", "OnsMqttDeleteStoreResource"),

    // MQTT request error 接口
    MQTT_WRONG_REQUEST(1627, "mqttInstance", "errorRequest"),
    
    // 购买订单信息
    ALIYUN_BUY_ORDER_PRODUCE(1701, "BuyOrders", "produce"),

    ALIYUN_BUY_ORDER_UPDATE_STATUS(1702, "BuyOrders", "updateInstanceStatus"),

    ALIYUN_BUY_ORDER_LIST(1703, "BuyOrders", "userOrders"),

    ALIYUN_BUY_INSTANCE_DETAIL(1704, "BuyOrders", "instanceDetail"),

    /**
     * Class buyOrders differs from BuyOrders above only in case, so both answer to the same path
     * segment; for example /api/buyorders/checkresource resolves here.
     */
    ALIYUN_BUY_ORDER_CHECK(1705, "buyOrders", "checkResource"),

    // overview summary
    OVERVIEW_SUMMARY(1801, "overview", "summary"), OVERVIEW_REGION_TOP_INFO(1802, "overview", "instanceCharts"),

    // SlaService
    SERVICE_LEVEL_AGREEMENT_SERVICE(1901, "ServiceLevelAgreementService", "logClusterInfo"),

    // meta
    META_DATA(2001, "meta", "data"),
    
    WEBCOMMON_GEN_REDIRECT_URL(2301, "common", "genRedirectUrl"),
    
    /**
     * Instance entries carry authorization action codes that getAuthActionCode exposes.
     */
    INSTANCE_LIST(2401, "instance", "list", "OnsInstanceList"),
    
    INSTANCE_BASE_INFO(2402, "instance", "baseInfo", "OnsInstanceBaseInfo"),
    
    INSTANCE_CREATE(2403, "instance", "create", "OnsInstanceCreate"),
    
    INSTANCE_UPDATE(2404, "instance", "update", "OnsInstanceUpdate"),

    INSTANCE_DELETE(2405, "instance", "delete", "OnsInstanceDelete"),

    /**
     * Path lookup uses the method segment statistics, not the constant name.
     */
    INSTANCE_STATISTIC(2406, "instance", "statistics", "OnsInstanceStatistics"),
        
    PRETEND_USER(2501, "pretendUser", "pretend"),
    
    PRETEND_CLEAR(2502, "pretendUser", "clear"),
    
    PRETEND_SEARCH_INFO(2503, "pretendUser", "searchUserInfo"),
    
    // router
    ROUTER_CREATE_TASK(2601, "router", "createTask"),
    
    ROUTER_START_TASK(2602, "router", "startTask"),
    
    ROUTER_STOP_TASK(2603, "router", "stopTask"),
    
    ROUTER_QUERY_TASK(2604, "router", "queryTask"),
    
    ROUTER_DELETE_TASK(2605, "router", "deleteTask"),
    
    ROUTER_SEARCH_TASK(2606, "router", "searchTask"),
    
    ROUTER_QUERY_STAT(2607, "router", "queryStat"),
    
    ROUTER_UPDATE_FILTER_RULE(2608, "router", "updateFilterRule"),
    
    ROUTER_TOPIC_LIST(2609, "router", "topicList"),
    
    ROUTER_USER_TOPIC_LIST(2610, "router", "userTopicList"),

    // userStat
    USER_STAT_LISTINPAGE(2601, "userstat", "listInPage"),

    /**
     * Codes 2601 and 2602 here repeat those of ROUTER_CREATE_TASK and ROUTER_START_TASK;
     * valueOf(int) returns the router entries, and these are reached through the userstat class
     * segment.
     */
    USER_STAT_DETAIL(2602, "userstat", "detail"),
    
    // dauthTool
    DAUTH_TOOL_DELTEBYUSERID(2701, "dauthTool", "deleteByUserId"),
    
    // for test
    FOR_TEST_CHECK_TOPIC(2801, "fortest", "checkTopic"),
    FOR_TEST_CHECK_CONSUMERID(2802, "fortest", "checkConsumerId")
    ;

    /**
     * Leaves authActionCode null, so getAuthActionCode returns null for entries declared with
     * three values.
     */
    RestRequestEnum(int code, String clazz, String method) {
        this.code = code;
        this.clazz = clazz;
        this.method = method;
    }
    
    /**
     * Assigns the same fields plus the authorization action code; assignment order has no effect.
     */
    RestRequestEnum(int code, String clazz, String method, String authActionCode) {
        this.clazz = clazz;
        this.method = method;
        this.code = code;
        this.authActionCode = authActionCode;
    }
    
    /**
     * Compared ignoring case against the second path segment.
     */
    private String clazz;
    /**
     * Compared ignoring case against the third path segment, or the fourth when the path has more
     * than three.
     */
    private String method;
    /**
     * Not unique across constants, so lookups by code see only the first declared holder.
     */
    private int code;
    private String authActionCode;

    /**
     * Walks all constants in declaration order and returns the first whose class and method both
     * equal the arguments ignoring case; a null argument matches nothing and ends in the exception
     * below.
     */
    public static RestRequestEnum valueOf(String clazz, String method) {
        for (RestRequestEnum temp : values()) {
            if (temp.clazz.equalsIgnoreCase(clazz) && temp.method.equalsIgnoreCase(method)) {
                return temp;
            }
        }
        // Unknown pairs raise an unchecked exception whose message holds both values, e.g.
        // class:topic,method:foo, unlike the code lookup which returns null.
        throw new RuntimeException(String.format("class:%s,method:%s", clazz, method));
    }

    /**
     * Returns null rather than throwing when no constant carries the code.
     */
    public static RestRequestEnum valueOf(int code) {
        for (RestRequestEnum temp : values()) {
            if (temp.code == code) {
                return temp;
            }
        }

        return null;
    }

    public static RestRequestEnum valueFromPath(String requestPath) {
        // Handled before splitting because "/" leaves an empty remainder whose split gives one
        // empty segment, too few to index. A null path fails this test and then throws
        // NullPointerException at substring.
        if ("/".equals(requestPath)) {
            return ROOT_PATH;
        }

        // Drops the first character, taken to be the slash, then splits: /api/topic/create gives
        // [api, topic, create], resolving to TOPIC_CREATE. The first segment is never read, and
        // split discards trailing empty strings, so a trailing slash changes nothing.
        String[] temp = requestPath.substring(1).split("/");

        String className = "";
        String methodName = "";

        // 路径段多于三段时，方法名取第四段
        if(temp.length > 3){
        	// The class stays the second segment and the third is skipped:
        	// /api/mqtt/v1/listGroupId gives class mqtt and method listGroupId, i.e.
        	// MQTT_GROUPID_LIST; segments after the fourth are ignored.
        	className =temp[1];
        	methodName = temp[3];
        }
        else{
            // Needs three segments here; /topic/create yields only two, so temp[2] throws
            // ArrayIndexOutOfBoundsException, and a single segment already fails at temp[1].
            className = temp[1];
            methodName = temp[2];

        }
        // An unknown class and method reach the caller as the RuntimeException from valueOf, never
        // as null.
        return valueOf(className, methodName);
    }

    public int getCode() {
        return code;
    }

    public String getClazz() {
        return clazz;
    }

    public String getMethod() {
        return method;
    }

    public String getAuthActionCode() {
        return authActionCode;
    }
}
