package com.alibaba.kafka.common.response;

/**
 * Consumer offsets of a group; its rows, one partition each, are also sent back to reset a group.
 */
public class ConsumerOffsetsResponse extends AgentResponse {

    /**
     * The committed offset of one partition of a topic.
     */
    public static class TopicPartitionConsumeOffset {

        private String topic;
        private int partition;
        private Long offset;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public int getPartition() {
            return partition;
        }

        public void setPartition(int partition) {
            this.partition = partition;
        }

        public Long getOffset() {
            return offset;
        }

        public void setOffset(Long offset) {
            this.offset = offset;
        }
    }
}
