package com.alibaba.assessment.getuserinstanceinfo;

import com.alibaba.kafka.open.dataobject.migrationentity.Cpu;
import com.alibaba.kafka.open.dataobject.migrationentity.Group;
import com.alibaba.kafka.open.dataobject.migrationentity.GroupNum;
import com.alibaba.kafka.open.dataobject.migrationentity.KafkaVersion;
import com.alibaba.kafka.open.dataobject.migrationentity.Memory;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageRetention;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageSize;
import com.alibaba.kafka.open.dataobject.migrationentity.MigrationToolVersion;
import com.alibaba.kafka.open.dataobject.migrationentity.OffsetInfo;
import com.alibaba.kafka.open.dataobject.migrationentity.PartitionsNum;
import com.alibaba.kafka.open.dataobject.migrationentity.Topic;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicNum;

public interface UserInstanceInfoProcessor {

    /**
     * 获取当前 迁移工具 的版本信息
     * @return MigrationToolVersion
     */
    MigrationToolVersion getToolVersion();

    /**
     * 获得消息保留时间结果
     * @return MessageRetention
     */
    MessageRetention getMessageRetention();

    /**
     * 获得 offset 老化时间结果
     * @return OffsetInfo
     */
    OffsetInfo getOffsetInfo();

    /**
     * 获取 CPU 信息结果
     * @return Cpu
     */
    Cpu getCpuInfo();

    /**
     * 获取内存信息结果
     * @return Memory
     */
    Memory getMemoryInfo();

    /**
     * 获取 Kafka 的版本信息
     * @return KafkaVersion
     */
    KafkaVersion getKafkaVersion();

    /**
     * 获取消息大小信息
     * @return MessageSize
     */
    MessageSize getMessageSize();

    /**
     * 获得 Topic 的总数信息
     * @return TopicNum
     */
    TopicNum getTopicNum();

    /**
     * 获取 Partition 的总数信息
     * @return PartitionsNum
     */
    PartitionsNum getPartitionsNum();

    /**
     * 获取 Topic 相关信息
     * @return Topic
     */
    Topic getTopic();

    /**
     * 获得 ConsumerGroup 的信息
     * @return Group
     */
    Group getGroup();

    /**
     * 获得 ConsumerGroup 的个数
     * @return GroupNum
     */
    GroupNum getGroupNum();

    /**
     * 移除无效的 Topic
     */
    void removeInvalidTopic();
}
