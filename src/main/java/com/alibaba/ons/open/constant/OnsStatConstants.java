/*
 * Holds string keys for statistics. These cover calls to the open-service API, service activation,
 * topic creation, sends, receives and topic counts. There are also kind and status names for
 * account sends and receives and for consumer lag.
 */
package com.alibaba.ons.open.constant;

public class OnsStatConstants {
    /**
     * open-service api调用次数统计的key
     */
    public static final String OPEN_SERVICE = "openService";

    /**
     * 服务开通api接口
     */
    public static final String IN_SERVICE = "inService";

    /**
     * 创建Topic
     */
    public static final String CREATE_TOPIC = "createTopic";

    /**
     * 消息发送
     */
    public static final String MESSAGE_SEND = "msgSend";

    /**
     * 消息接收
     */
    public static final String MESSAGE_RECEIVE = "msgReceive";

    /**
     * Topic统计
     */
    public static final String TOPIC_COUNT = "topicCount";

    /**
     * Unlike the camelCase call keys above, these kind and status values mostly use upper case;
     * KIND_ACCUMULATE is the exception.
     */
    public static final String KIND_SEND = "ACCOUNT_SEND";

    public static final String KIND_RECEIVE = "ACCOUNT_RCV";

    public static final String STAT_RECEIVE = "RCV_SUCCESS";

    public static final String KIND_ACCUMULATE = "ConsumerLag";

}
