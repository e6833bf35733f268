// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetConsumerList answer.
package com.aliyuncs.alikafka.model.v20190916;

import java.util.List;

public class GetConsumerListResponse extends AlikafkaResponse {

    private List<ConsumerVO> consumerList;

    public List<ConsumerVO> getConsumerList() {
        return consumerList;
    }

    public void setConsumerList(List<ConsumerVO> consumerList) {
        this.consumerList = consumerList;
    }

    /**
     * Only the group id and remark are read; the service's other consumer fields are dropped here.
     */
    public static class ConsumerVO {

        private String consumerId;

        private String remark;

        public String getConsumerId() {
            return consumerId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
