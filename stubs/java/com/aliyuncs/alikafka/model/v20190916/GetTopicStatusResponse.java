// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetTopicStatus answer.
package com.aliyuncs.alikafka.model.v20190916;

import java.util.List;

public class GetTopicStatusResponse extends AlikafkaResponse {

    private TopicStatus topicStatus;

    public TopicStatus getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(TopicStatus topicStatus) {
        this.topicStatus = topicStatus;
    }

    /**
     * Only the offset table is read here; the real status's other fields, such as the total count,
     * are dropped in this stub.
     */
    public static class TopicStatus {

        private List<OffsetTableItem> offsetTable;

        public List<OffsetTableItem> getOffsetTable() {
            return offsetTable;
        }

        public void setOffsetTable(List<OffsetTableItem> offsetTable) {
            this.offsetTable = offsetTable;
        }
    }

    public static class OffsetTableItem {

        private Integer partition;

        private Long minOffset;

        private Long maxOffset;

        public Integer getPartition() {
            return partition;
        }

        public void setPartition(Integer partition) {
            this.partition = partition;
        }

        public Long getMinOffset() {
            return minOffset;
        }

        public void setMinOffset(Long minOffset) {
            this.minOffset = minOffset;
        }

        public Long getMaxOffset() {
            return maxOffset;
        }

        public void setMaxOffset(Long maxOffset) {
            this.maxOffset = maxOffset;
        }
    }
}
