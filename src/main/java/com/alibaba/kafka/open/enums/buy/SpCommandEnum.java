package com.alibaba.kafka.open.enums.buy;

/**
 * 购买系统传递的订单类型
 */
public enum SpCommandEnum {

    /**
     * 预付费服务停服
     */
    ceasePrepaidService,

    /**
     * 预付费服务释放
     */
    releasePrepaidService,

    /**
     * 包年包月自动停服
     */
    ceasePostpaidService,

    /**
     * 包年包月恢复购买
     */
    resumePostpaidService,

    /**
     * 后付费下单服务释放
     */
    releasePostpaidService,
}
