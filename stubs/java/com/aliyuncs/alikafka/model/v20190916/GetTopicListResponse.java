// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetTopicList answer.
package com.aliyuncs.alikafka.model.v20190916;

import java.util.List;

public class GetTopicListResponse extends AlikafkaResponse {

    private List<TopicVO> topicList;

    public List<TopicVO> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicVO> topicList) {
        this.topicList = topicList;
    }

    /**
     * Only five topic fields are read in this stub; the real answer's other fields, such as
     * creation time and status, are dropped.
     */
    public static class TopicVO {

        private String topic;

        private Integer partitionNum;

        private Boolean compactTopic;

        private Boolean localTopic;

        private String remark;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public Integer getPartitionNum() {
            return partitionNum;
        }

        public void setPartitionNum(Integer partitionNum) {
            this.partitionNum = partitionNum;
        }

        public Boolean getCompactTopic() {
            return compactTopic;
        }

        public void setCompactTopic(Boolean compactTopic) {
            this.compactTopic = compactTopic;
        }

        public Boolean getLocalTopic() {
            return localTopic;
        }

        public void setLocalTopic(Boolean localTopic) {
            this.localTopic = localTopic;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
