/*
 * Collects every exported figure in one object, each field a wrapper that pairs an inherited
 * version with its data. Fields are set one by one through setters with no checks, so any figure
 * not set stays null. Each setter keeps the reference it is given.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Everything the assessment exports about a source cluster; written to the export file as JSON.
 * The host figures (disk, network, cpu, memory) stay null when the host is not evaluated.
 */
public class UserInstanceInfoDo {

    private KafkaVersion kafkaVersion;

    /**
     * Version of this tool, stored beside the cluster figures so the export carries both.
     */
    private MigrationToolVersion migrationToolVersion;

    /**
     * Count of topics, kept apart from the topic detail list in topic; nothing here keeps the two
     * in agreement.
     */
    private TopicNum topicNum;

    /**
     * Partition total of the source cluster.
     */
    private PartitionsNum partitionsNum;

    /**
     * Count of groups, likewise separate from the group list below.
     */
    private GroupNum groupNum;

    private Group group;

    private Topic topic;

    /**
     * Largest and smallest max.message.bytes over the topics that set it; both read 0 when no
     * topic sets it.
     */
    private MessageSize messageSize;

    private OffsetInfo offsetInfo;

    /**
     * Longest retention over the topics, distinct from the offsets retention held in offsetInfo.
     */
    private MessageRetention messageRetention;

    private Disk disk;

    private Network network;

    private Cpu cpu;

    private Memory memory;

    public KafkaVersion getKafkaVersion() {
        return kafkaVersion;
    }

    public void setKafkaVersion(KafkaVersion kafkaVersion) {
        this.kafkaVersion = kafkaVersion;
    }

    public MigrationToolVersion getMigrationToolVersion() {
        return migrationToolVersion;
    }

    public void setMigrationToolVersion(MigrationToolVersion migrationToolVersion) {
        this.migrationToolVersion = migrationToolVersion;
    }

    public TopicNum getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(TopicNum topicNum) {
        this.topicNum = topicNum;
    }

    public PartitionsNum getPartitionsNum() {
        return partitionsNum;
    }

    public void setPartitionsNum(PartitionsNum partitionsNum) {
        this.partitionsNum = partitionsNum;
    }

    public GroupNum getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(GroupNum groupNum) {
        this.groupNum = groupNum;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public MessageSize getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(MessageSize messageSize) {
        this.messageSize = messageSize;
    }

    public OffsetInfo getOffsetInfo() {
        return offsetInfo;
    }

    public void setOffsetInfo(OffsetInfo offsetInfo) {
        this.offsetInfo = offsetInfo;
    }

    public MessageRetention getMessageRetention() {
        return messageRetention;
    }

    public void setMessageRetention(MessageRetention messageRetention) {
        this.messageRetention = messageRetention;
    }

    public Disk getDisk() {
        return disk;
    }

    public void setDisk(Disk disk) {
        this.disk = disk;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Cpu getCpu() {
        return cpu;
    }

    public void setCpu(Cpu cpu) {
        this.cpu = cpu;
    }

    public Memory getMemory() {
        return memory;
    }

    public void setMemory(Memory memory) {
        this.memory = memory;
    }
}
