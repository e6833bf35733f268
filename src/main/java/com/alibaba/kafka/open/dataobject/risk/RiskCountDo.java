package com.alibaba.kafka.open.dataobject.risk;

import lombok.Data;

/**
 * 风险数量对象
 */
@Data
public class RiskCountDo {

    //实例ID
    private String instanceId;

    //风险数量
    private Integer riskCount;

}
