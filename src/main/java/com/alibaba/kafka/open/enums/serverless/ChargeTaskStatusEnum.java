package com.alibaba.kafka.open.enums.serverless;

/**
 * Renaming a constant, PUH_DOT included, changes what name() returns and what valueOf accepts.
 */
public enum ChargeTaskStatusEnum {

    /**
     * 初始化，刚创建
     */
    INIT,

    /**
     * serverless 插入成功，kafka 消息插入成功
     */
    READY,

    /**
     * 更新虚商打点
     */
    PUH_DOT,

    /**
     * 更新国际站虚商打点
     */
    PUH_DOT_INTL,

    /**
     * 推送计费
     */
    PUSH_BILLING,

    /**
     * 推送国际站计费
     */
    PUSH_BILLING_INTL,

    /**
     * 上报向量结束
     */
    FINISH,

    /**
     * 任务失败，可重试
     */
    FAIL,
}
