/*
 * Reply listing consumer groups, each as a ConsumerGroupDetail holding a group id and a
 * simple-consumer-group flag; the list has no default and stays null until setList is called.
 */
package com.alibaba.kafka.common.response;

import java.util.List;

/**
 * Consumer Group 列表
 *
 */
public class ConsumerGroupListResponse extends AgentResponse {

    private List<ConsumerGroupDetail> list;

    public List<ConsumerGroupDetail> getList() {
        return list;
    }

    public void setList(List<ConsumerGroupDetail> list) {
        this.list = list;
    }


    public static class ConsumerGroupDetail {

        private String groupId;
        private boolean isSimpleConsumerGroup;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * The field keeps the "is" prefix while the setter and getter drop it, so under JavaBeans
         * naming the property is simpleConsumerGroup, not isSimpleConsumerGroup.
         */
        public void setSimpleConsumerGroup(boolean simpleConsumerGroup) {
            isSimpleConsumerGroup = simpleConsumerGroup;
        }

        public String getGroupId() {
            return groupId;
        }

        public boolean isSimpleConsumerGroup() {
            return isSimpleConsumerGroup;
        }

        @Override
        public String toString() {
            return "ConsumerGroupDetail{" +
                    "groupId='" + groupId + '\'' +
                    ", isSimpleConsumerGroup=" + isSimpleConsumerGroup +
                    '}';
        }
    }

}
