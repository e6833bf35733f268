package com.alibaba.kafka.open.enums.serverless;

/**
 * No code or message is attached, so each error is identified by its constant name.
 */
public enum ServerlessErrorEnum {
    /**
     * 系统错误
     */
    ERR_SYSTEM_ERROR,

    /**
     * 数据错误
     */
    ERR_DATA_ERROR,

    /**
     * 数据超时
     */
    ERR_DATA_OUTTIME,

    /**
     * 状态错误
     */
    ERR_STATUS_ERROR,

    /**
     * serverless 的 instanceId 关闭
     */
    RUN_CLOSE_SERVERLESS,

    /**
     * 任务锁失败
     */
    RUN_LOCK_FAIL,

}
