/*
 * Holds two counts for an instance overview, all instances and the recently created ones; Lombok
 * generates its accessors and toString.
 */
package com.alibaba.kafka.open.dataobject.instance;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@Data
@ToString
public class InstanceOverviewCountDo {
    /**
     * 实例总数
     */
    private Long instanceCount;

    /**
     * 近期新增实例数
     */
    private Long recentCreatedInstanceCount;
}
