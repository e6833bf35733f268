/*
 * Holds a consumer group's total lag, last consume timestamp, per-partition offsets and group
 * metadata, with Lombok generating every accessor except setOffsetList.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.common.dataobject.ConsumeQueueOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.kafka.common.ConsumerGroupState;
import org.apache.kafka.common.Node;
import org.codehaus.jackson.annotate.JsonIgnore;

@Getter
@Setter
public class ConsumerProgressDo {

    // 是否是在线客户端
    @JsonIgnore
    private boolean online = true;

    // 总差值
    private long totalDiff;

    //消费TPS
    @JsonIgnore
    private double consumeTps;

    // 最后消费的时间戳
    private long lastTimestamp;

    // 消费进度详细信息
    private List<ConsumeQueueOffset> offsetList = new ArrayList<ConsumeQueueOffset>();

    private boolean isSimpleConsumerGroup;

    /** 分区分配配置器 */
    private String partitionAssignor;

    /** 组状态：Stable */
    private ConsumerGroupState state;

    private Node coordinator;

    /**
     * @param offsetList the offsetList to set
     */
    public void setOffsetList(List<ConsumeQueueOffset> offsetList) {
        // Sorts the caller's list in place by ConsumeQueueOffset's natural order before storing
        // it. A null list throws NullPointerException, and an unmodifiable list throws
        // UnsupportedOperationException.
        Collections.sort(offsetList);
        this.offsetList = offsetList;
    }

}
