/*
 * States of the rebalance state machine. RemappingContext treats only END as finished and allows
 * retry only in PRE_CHECK, INIT and WRITE_STEP.
 */
package com.alibaba.kafka.open.dataobject.remapping;

public enum  RebalanceStatus {
    /**
     * 魔塔未开始
     */
    PRE_CHECK,
    /**
     * 单次Rebalance重新开始
     */
    INIT,
    /**
     * 开始选取表拆分
     */
    WRITE_STEP,
    /**
     * 等待用户重置消费者
     */
    WRITE_WAIT,
    /**
     * 进入读阶段
     */
    READ_STEP,
    /**
     * 本轮重平衡工作结束
     */
    FINISH,
    /**
     * 之前的topic已全部处理完毕
     */
    END
    ;

}
