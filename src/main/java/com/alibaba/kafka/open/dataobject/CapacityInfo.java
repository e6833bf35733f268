/*
 * Pairs a node count with a topic count, with Lombok @Data generating the accessors, equals and
 * hashCode, and converts to and from fastjson JSON.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class CapacityInfo {
    private int nodes;
    private int topics;

    public static CapacityInfo create(){
        return create(0,0);
    }

    public static CapacityInfo create(int nodes, int topics){
        CapacityInfo capacityInfo = new CapacityInfo();
        capacityInfo.setTopics(topics);
        capacityInfo.setNodes(nodes);
        return capacityInfo;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static CapacityInfo toBean(String jsonStr){
        // Null or empty input yields a new object with 0 nodes and 0 topics instead of a parse
        // failure.
        if (StringUtils.isEmpty(jsonStr)){
            return create();
        }
        return JSON.parseObject(jsonStr, CapacityInfo.class);
    }
}
