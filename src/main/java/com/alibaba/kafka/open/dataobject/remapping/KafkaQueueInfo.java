/*
 * Wraps a MessageQueue and either splits its broker name into a prefix, an optional disk id and a
 * broker id, or builds the name from those parts. makeBrokerName and initKafka invert each other
 * for names of the forms shown below. getKey turns a queue into a queueId:brokerName string, and
 * disassemble parses that string back, returning null when no broker id can be extracted. Equality
 * and hashing rest only on the wrapped MessageQueue.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.rocketmq.common.message.MessageQueue;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

/**
 * 封装 messageQueue，并从 brokerName 中分解出 brokerId diskId brokerNamePrefix，
 * <p>
 * 单盘的brokerName（cluster-topic_brokerId）
 * example : cluster-topic_3
 * <p>
 * 拆盘的brokerName（cluster-topic_diskId_brokerId）
 * example : cluster-topic_d6_3
 */
public class KafkaQueueInfo {

    private static final String SEP1 = ":";
    private static final String SEP2 = "-";
    private static final String SEP3 = "_";
    private static final String DISK_PRE = "d";

    private MessageQueue messageQueue;
    private Integer brokerId;
    private Integer diskId;
    private String brokerNamePrefix;


    public KafkaQueueInfo(String rmqTopic, String brokerName, int queueId) {
        this.messageQueue = new MessageQueue(rmqTopic, brokerName, queueId);
        // Fills brokerId, diskId and brokerNamePrefix from the broker name. Any of them stays null
        // when the name does not match the expected forms.
        initKafka();
    }

    public KafkaQueueInfo(String rmqTopic, String brokerNamePrefix, Integer brokerId, Integer diskId, Integer queueId) {
        // The broker name is built from the parts rather than parsed, so the fields hold exactly
        // the given values.
        this.messageQueue = new MessageQueue(rmqTopic, makeBrokerName(brokerNamePrefix, brokerId, diskId), queueId);
        this.brokerId = brokerId;
        this.brokerNamePrefix = brokerNamePrefix;
        this.diskId = diskId;
    }


    public KafkaQueueInfo(MessageQueue messageQueue) {
        this(messageQueue.getTopic(), messageQueue.getBrokerName(), messageQueue.getQueueId());
    }

    @Override
    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }

    @Override
    public int hashCode() {
        return messageQueue == null ? 0 : messageQueue.hashCode();
    }

    /**
     * Null sorts as -1. A MessageQueue or any other argument that is not a KafkaQueueInfo throws,
     * and equals inherits this. Otherwise ordering follows the wrapped MessageQueue.
     */
    @SneakyThrows
    public int compareTo(Object o) {
        if (o == null) {
            return -1;
        }
        if (o instanceof MessageQueue) {
            throw new Exception("hit rmq bug");
        }
        if (!(o instanceof KafkaQueueInfo)) {
            throw new Exception("hit bug");
        }
        return this.messageQueue.compareTo(((KafkaQueueInfo) o).messageQueue);
    }


    /**
     * Example: prefix cluster-topic_ with broker 3 and disk 6 gives cluster-topic_d6_3, and
     * without a disk gives cluster-topic_3. A null prefix or broker id gives null.
     */
    public static String makeBrokerName(String brokerNamePrefix, Integer brokerId, Integer diskId) {
        if (brokerNamePrefix == null || brokerId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(brokerNamePrefix);
        if (diskId != null) {
            sb.append(DISK_PRE).append(diskId);
            sb.append(SEP3);
        }
        sb.append(brokerId);
        return sb.toString();
    }


    /**
     * return rmqQueueId:rmqBrokerName
     */
    public static String getKey(MessageQueue messageQueue) {
        if (messageQueue == null) {
            return null;
        }
        return messageQueue.getQueueId() + SEP1 + messageQueue.getBrokerName();
    }

    /**
     * input rmqQueueId:rmqBrokerName
     *
     * @return queue info, or null if the input or brokerName cannot be parsed
     */
    public static KafkaQueueInfo disassemble(String rmqTopic, String originQueueStr) {
        // A broker name containing a colon yields more than two fields and is rejected. A
        // non-numeric queue id throws NumberFormatException instead of returning null.
        String[] fs = originQueueStr.split(SEP1);
        if (fs.length != 2) {
            //异常数据
            return null;
        }
        String rmqBrokerName = fs[1];
        Integer queueId = Integer.valueOf(fs[0]);
        KafkaQueueInfo queueInfo = new KafkaQueueInfo(rmqTopic, rmqBrokerName, queueId);
        if (queueInfo.getBrokerId() == null) {
            //数据未初始化
            return null;
        }
        return queueInfo;
    }

    public void initKafka() {
        // Trace for cluster-topic_d6_3: the tail after the last hyphen is topic_d6_3, which splits
        // into topic, d6 and 3. That gives broker id 3 and disk id 6, and the prefix becomes
        // cluster + - + topic + _ = cluster-topic_. If the middle field does not start with d,
        // only brokerId is set. A name without a hyphen gives an empty tail, which splits into one
        // field, so nothing is set.
        String brokerName = messageQueue.getBrokerName();
        String tail = StringUtils.substringAfterLast(brokerName, SEP2);
        String[] fs = tail.split(SEP3);
        if (fs.length == 3) {
            this.brokerId = Integer.parseInt(fs[2]);
            if (!fs[1].startsWith(DISK_PRE)) {
                return;
            }
            this.diskId = Integer.valueOf(fs[1].substring(DISK_PRE.length()));
        } else if (fs.length == 2) {
            this.brokerId = Integer.parseInt(fs[1]);
        } else {
            return;
        }
        brokerNamePrefix = brokerName.substring(0, brokerName.length() - tail.length() - 1) + SEP2 + fs[0] + SEP3;
    }


    public MessageQueue getMessageQueue() {
        return messageQueue;
    }

    public Integer getBrokerId() {
        return brokerId;
    }

    public Integer getDiskId() {
        return diskId;
    }

    public String getBrokerNamePrefix() {
        return brokerNamePrefix;
    }

    public void setMessageQueue(MessageQueue messageQueue) {
        this.messageQueue = messageQueue;
    }

    public void setBrokerId(Integer brokerId) {
        this.brokerId = brokerId;
    }

    public void setDiskId(Integer diskId) {
        this.diskId = diskId;
    }

    public void setBrokerNamePrefix(String brokerNamePrefix) {
        this.brokerNamePrefix = brokerNamePrefix;
    }
}
