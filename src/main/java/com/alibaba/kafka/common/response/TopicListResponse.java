/*
 * Reply listing topics as TopicName entries, each a name plus an internal flag. The list starts as
 * an empty ArrayList, so getTopicNames returns an empty list rather than null, unless
 * setTopicNames is later given null.
 */
package com.alibaba.kafka.common.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * topic 数据格式
 *
 */
public class TopicListResponse extends AgentResponse {


    /**
     * topic 名称及是否为内部 topic
     */
    public static class TopicName implements Serializable {
        /**
         * Java serialization checks this id, so changing it makes TopicName objects serialized
         * earlier fail to deserialize.
         */
        private static final long serialVersionUID = -5883553525773285863L;

        private String name;
        private boolean internal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isInternal() {
            return internal;
        }

        public void setInternal(boolean internal) {
            this.internal = internal;
        }

        @Override
        public String toString() {
            return "TopicName{" +
                    "name='" + name + '\'' +
                    ", internal=" + internal +
                    '}';
        }
    }

    /**
     * The getter returns this same list object, so callers can add entries to it directly without
     * calling the setter.
     */
    private List<TopicName> topicNames = new ArrayList<TopicName>();

    public List<TopicName> getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(List<TopicName> topicNames) {
        this.topicNames = topicNames;
    }

    @Override
    public String toString() {
        return "TopicListResponse{" +
                "topicNames=" + topicNames +
                "} " + super.toString();
    }
}
