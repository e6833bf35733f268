/*
 * Holds fourteen configuration fields. Lombok's @Data generates getters, setters, equals, hashCode
 * and toString over all of them, so the body only declares fields.
 */
package com.alibaba.kafka.open.dataobject;

import lombok.Data;

@Data
public class ZKDo {

    private long id;
    private String region;
    private String shortName;
    private String zkServer;
    private String zkVIPServer;
    private String zkNodePre;
    private String zkSacl;
    private int version;
    private String capacityInfo;
    private int zkType;

    private String vpcId;
    private String vSwitchId;
    private String cidrBlock;
    /**
     * Boxed, unlike the primitive id, so it can hold null while id defaults to zero.
     */
    private Long relatedNameserverId;

}
