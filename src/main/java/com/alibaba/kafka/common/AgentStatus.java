package com.alibaba.kafka.common;

/**
 * Agent的状态
 *
 */
public enum AgentStatus {
    /**
     * OK.
     */
    OK(200, "OK"),

    /**
     * Stopping.
     */
    STOPPING(222, "STOPPING"),
    /**
     * Method execution exception.
     */
    ExecutionException(601, "MethodExecutionException"),
    /**
     * Method Timeout exception.
     */
    TimeoutException(602, "MethodTimeoutException"),

    /**
     * InterruptedException.
     */
    InterruptedException(603, "InterruptedException"),
    /**
     * Parameter is Illegal status code.
     */
    ParameterIllegal(604, "ParameterIllegal"),
    /**
     *no permit for consumer when create consumer.
     */
    NoPermitForConsumer(605, "NoPermitForConsumer"),
    /**
     *sign error.
     */
    SignException(606, "SignException"),

    /**
     * topic is already exists.
     */
    TopicExistsException(607, "TopicExistsException"),

    /**
     * topic is not exists.
     */
    TopicNotFoundException(608, "TopicNotFoundException"),
    /**
     * topic config error.
     */
    TopicConfigException(608, "TopicConfigException"),
    /**
     * topic create error.
     */
    TopicCreateException(609, "TopicCreateException"),
    /**
     * topic route info query error.
     */
    TopicRouteException(610, "TopicRouteException"),
    /**
     * topic delete error.
     */
    TopicDeleteException(611, "TopicDeleteException"),

    /**
     * topic additional partition error.
     */
    TopicAddPartitionException(612, "TopicAddPartitionException"),

    /**
     * topic status query error.
     */
    TopicStatusException(613, "TopicStatusException"),

    /**
     * topic delete may be in use error code.
     */
    TopicDeleteMayBeInUseException(614, "TopicDeleteMayBeInUseException"),

    /**
     * topic add partition num not equal error code.
     */
    TopicAddPartitionNumNotEqual(615, "TopicAddPartitionNumNotEqual"),
    /**
     * create or update topic's config error code.
     */
    TopicCreateOrUpdateTopicConfigException(616, "TopicCreateOrUpdateTopicConfigException"),


    /**
     * topic request decode error code
     */
    TopicDecodeException(617, "TopicDecodeException"),

    /**
     * topic partition manage error code
     */
    TopicPartitionManageException(618, "TopicPartitionManageException"),

    /**
     * consumer group never running.
     */
    ConsumerNeverRunningException(651, "ConsumerNeverRunningException"),

    /**
     * consumer offset search failed.
     */
    ConsumerSearchOffsetException(652, "ConsumerSearchOffsestException"),

    /**
     *consumer group is active.
     */
    ConsumerGroupActive(653, "ConsumerGroupActive"),

    /**
     *consumer group reset failed.
     */
    ConsumerGroupResetException(654, "ConsumerGroupResetException"),

    /**
     *query which groups consume the topic failed.
     */
    QueryTopicConsumeByWhoException(655, "queryTopicConsumeByWhoException"),
    /**
     * consumer group migrate failed.
     */
    ConsumerGroupMigrateOffsetsException(656, "ConsumerGroupMigrateOffsetsException"),
    /**
     * Diagnose Exception
     */
    DiagnoseException(701, "DiagnoseException"),

    /**
     * The ZK codes 901 to 903 form their own group. ZKNoNodeException and ZKBadVersionException
     * let callers tell those two cases apart from a general ZKException.
     */
    ZKException(901, "ZKException"),

    ZKNoNodeException(902, "ZKNoNodeException"),

    ZKBadVersionException(903, "ZKBadVersionException"),
    /**
     * Unkonwn error.
     */
    UnknownError(10001, "UnknownError");

    /**
     * Code returned by getStatus. It is given per constant, not taken from ordinal(), so
     * reordering or inserting constants leaves every code unchanged.
     */
    private int    status;
    /**
     * Text returned by getMsg. It usually equals name(), but not always: ExecutionException maps
     * to "MethodExecutionException" and QueryTopicConsumeByWhoException to a lowercase-first text.
     * Do not use name() and getMsg() interchangeably.
     */
    private String msg;

    /**
     * 构造函数
     * @param status
     * @param msg
     */
    private AgentStatus(int status, String msg) {
        // ExecutionException, TimeoutException and InterruptedException share simple names with
        // JDK exception classes. Qualify them as AgentStatus.X in code that also uses those
        // classes.
        this.status = status;
        this.msg = msg;
    }

    /**
     * 返回status值
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 返回msg值
     *
     * @return
     */
    public String getMsg() {
        return msg;
    }
}
