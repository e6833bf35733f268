/*
 * Turns a consumer group's flat list of per-partition offsets into one entry per topic, and
 * carries group-level fields such as state, coordinator and assignor. buildByConsumerProgressDo
 * copies the group fields from a ConsumerProgressDo. It then groups the offset list by topic and
 * folds each topic's offsets with ConsumerProgressCollector, which sums lag and keeps the latest
 * timestamp. Lombok @Data generates the accessors.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.common.dataobject.ConsumeQueueOffset;
import com.alibaba.kafka.common.dataobject.PartitionQueue;
import com.alibaba.kafka.common.dataobject.RebalanceInfo;
import com.alibaba.kafka.open.util.Simples;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import lombok.Data;

import org.apache.kafka.common.ConsumerGroupState;
import org.apache.kafka.common.Node;

/**
 * Kafka原生 STATS指标, 按Topic维度分组聚合
 */
@Data
public class ConsumerProgress {
    private long totalDiff;
    private long lastTimestamp;

    /** 是否是派生的简单消费组 */
    private boolean isSimpleConsumerGroup;

    /** 分区分配配置器 */
    private String partitionAssignor;

    /** 组状态：Stable */
    private ConsumerGroupState state;

    /**
     * Jackson leaves the coordinator out of serialized output.
     */
    @JsonIgnore
    private Node coordinator;
    /**
     * The -1 defaults remain unless a setter is called, because buildByConsumerProgressDo fills
     * neither these fields nor rebalanceInfoList.
     */
    private long generation = -1;
    private long lastRebalanceTimestamp = -1;
    private List<RebalanceInfo> rebalanceInfoList;

    /** 所有主题的消费进度信息 */
    private List<ConsumerProgressOneTopic> progressOneTopics = Lists.newArrayList();

    /**
     * Folds the offsets that groupingBy hands it for one topic into a single
     * ConsumerProgressOneTopic. With no characteristics declared, the identity finisher is still
     * applied, and the stream treats the collector as ordered and not concurrent.
     */
    public static class ConsumerProgressCollector implements Collector<ConsumeQueueOffset, ConsumerProgressOneTopic, ConsumerProgressOneTopic> {

        @Override
        public Supplier<ConsumerProgressOneTopic> supplier() {
            return ConsumerProgressOneTopic::new;
        }

        @Override
        public BiConsumer<ConsumerProgressOneTopic, ConsumeQueueOffset> accumulator() {
            // The topic is rewritten from every element, which is harmless because groupingBy
            // passes only same-topic offsets. Example: offsets with accumulate 5 and 7 and
            // timestamps 100 and 80 give totalDiff 12 and lastTimestamp 100.
            return (consumerProgressOneTopic, consumeQueueOffset) -> {
                consumerProgressOneTopic.setTopic(consumeQueueOffset.getTopic());
                consumerProgressOneTopic.getOffsetList().add(consumeQueueOffset);
                long totalDiff = consumerProgressOneTopic.getTotalDiff() + consumeQueueOffset.getAccumulate();
                consumerProgressOneTopic.setTotalDiff(totalDiff);
                long lastTimestamp = consumerProgressOneTopic.getLastTimestamp() > consumeQueueOffset.getLastTimestamp() ? consumerProgressOneTopic.getLastTimestamp() : consumeQueueOffset.getLastTimestamp();
                consumerProgressOneTopic.setLastTimestamp(lastTimestamp);
            };
        }

        @Override
        public BinaryOperator<ConsumerProgressOneTopic> combiner() {
            // Used when partial results are merged. It builds a new object holding the first list
            // followed by the second, the summed diff and the larger timestamp.
            return (oneTopic, oneTopic2) -> {
                ConsumerProgressOneTopic progressOneTopic = new ConsumerProgressOneTopic();
                progressOneTopic.getOffsetList().addAll(oneTopic.getOffsetList());
                progressOneTopic.getOffsetList().addAll(oneTopic2.getOffsetList());
                progressOneTopic.setTotalDiff(oneTopic.getTotalDiff() + oneTopic2.getTotalDiff());
                progressOneTopic.setLastTimestamp(oneTopic.getLastTimestamp() > oneTopic2.getLastTimestamp() ? oneTopic.getLastTimestamp() : oneTopic2.getLastTimestamp());
                return progressOneTopic;
            };
        }

        @Override
        public Function<ConsumerProgressOneTopic, ConsumerProgressOneTopic> finisher() {
            return oneTopic -> oneTopic;
        }

        @Override
        public Set<Characteristics> characteristics() {
            return Collections.emptySet();
        }
    }

    @Data
    public static class ConsumerProgressOneTopic {
        private String topic;
        private long totalDiff;
        private long lastTimestamp;

        private List<ConsumeQueueOffset> offsetList = Lists.newArrayList();
    }

    /**
     * The group-level totalDiff and lastTimestamp are copied from the source rather than
     * recomputed from the offsets.
     */
    public static ConsumerProgress buildByConsumerProgressDo(ConsumerProgressDo consumerProgressDo) {
        ConsumerProgress progress = new ConsumerProgress();
        progress.setLastTimestamp(consumerProgressDo.getLastTimestamp());
        progress.setTotalDiff(consumerProgressDo.getTotalDiff());
        progress.setCoordinator(consumerProgressDo.getCoordinator());
        progress.setPartitionAssignor(consumerProgressDo.getPartitionAssignor());
        progress.setSimpleConsumerGroup(consumerProgressDo.isSimpleConsumerGroup());
        progress.setState(consumerProgressDo.getState());

        // groupingBy promises no map ordering, so progressOneTopics comes out in no defined topic
        // order. An offset with a null topic makes groupingBy throw a NullPointerException.
        Map<String, ConsumerProgressOneTopic> offsetMap = Simples.of(consumerProgressDo.getOffsetList())
            .stream().collect(Collectors.groupingBy(PartitionQueue::getTopic, new ConsumerProgressCollector()));
        progress.getProgressOneTopics().addAll(offsetMap.values());
        return progress;
    }

    /**
     * All fields take their defaults: an empty topic list, and -1 for generation and
     * lastRebalanceTimestamp.
     */
    public static ConsumerProgress buildEmpty() {
        return new ConsumerProgress();
    }
}
