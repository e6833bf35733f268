/*
 * Builds a migration-assessment snapshot of a Kafka cluster and the host it runs on, returning
 * each fact wrapped in its own result object. The constructor reads the topic names from
 * ZooKeeper, and for each topic it reads the config JSON and the partition names. It keeps these
 * in topicList and topicConfigHashMap, and every later call reads that shared state. Consumer
 * groups and replica counts come from a Kafka AdminClient, while CPU, memory, Kafka version and
 * offset retention come from shell commands run through CommandUtil. removeInvalidTopic shrinks
 * topicList, so it only affects getters called after it, and most getters log failures and fall
 * back to zero or empty values instead of throwing.
 */
package com.alibaba.assessment.getuserinstanceinfo.impl;

import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.getuserinstanceinfo.UserInstanceInfoProcessor;
import com.alibaba.assessment.util.CommandUtil;
import com.alibaba.assessment.util.TopicResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.open.dataobject.migrationentity.Cpu;
import com.alibaba.kafka.open.dataobject.migrationentity.CpuData;
import com.alibaba.kafka.open.dataobject.migrationentity.Group;
import com.alibaba.kafka.open.dataobject.migrationentity.GroupData;
import com.alibaba.kafka.open.dataobject.migrationentity.GroupNum;
import com.alibaba.kafka.open.dataobject.migrationentity.KafkaVersion;
import com.alibaba.kafka.open.dataobject.migrationentity.Memory;
import com.alibaba.kafka.open.dataobject.migrationentity.MemoryData;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageRetention;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageRetentionData;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageSize;
import com.alibaba.kafka.open.dataobject.migrationentity.MessageSizeData;
import com.alibaba.kafka.open.dataobject.migrationentity.MigrationToolVersion;
import com.alibaba.kafka.open.dataobject.migrationentity.OffsetInfo;
import com.alibaba.kafka.open.dataobject.migrationentity.OffsetInfoData;
import com.alibaba.kafka.open.dataobject.migrationentity.PartitionNumData;
import com.alibaba.kafka.open.dataobject.migrationentity.PartitionsNum;
import com.alibaba.kafka.open.dataobject.migrationentity.Topic;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicData;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicNum;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicNumData;
import com.alibaba.migration.cmd.zk.ZKManager;
import com.aliyuncs.utils.StringUtils;
import com.beust.jcommander.internal.Lists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ConsumerGroupListing;
import org.apache.kafka.clients.admin.DescribeTopicsResult;
import org.apache.kafka.clients.admin.KafkaAdminClient;
import org.apache.kafka.clients.admin.ListConsumerGroupOffsetsResult;
import org.apache.kafka.clients.admin.ListConsumerGroupsResult;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.TopicPartitionInfo;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInstanceInfoProcessorImpl implements UserInstanceInfoProcessor {
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String PARTITIONS = "partitions";

    /**
     * Topic names that drive every per-topic getter. This stays null if the AdminClient or
     * ZooKeeper setup throws before the assignment, and the getters guard that case with empty
     * checks or try blocks.
     */
    private List<String> topicList = null;

    /**
     * Per-topic config JSON and partition names, keyed by topic name. A topic with no config node
     * is left out of this map but stays in topicList, so lookups for it return null and the
     * helpers' catch blocks turn that into 0 or false.
     */
    private final Map<String, TopicResult> topicConfigHashMap = new HashMap<>();

    /**
     * Stays null if create throws; getConsumerGroupList and getReplicationFactor check for that
     * before use.
     */
    private AdminClient adminClient;

    public UserInstanceInfoProcessorImpl(String zkConnect, String bootstrapServers) {
        Properties properties = new Properties();
        properties.setProperty("bootstrap.servers", bootstrapServers);
        try {
            this.adminClient = KafkaAdminClient.create(properties);
            logger.info("The tool obtains data through admin client.");

            // A single try wraps the whole setup, so an exception part-way through stops the loop
            // and leaves the map holding only the topics read so far.
            ZooKeeper zooKeeper = ZKManager.buildZookeeper(zkConnect, 15000);
            this.topicList = zooKeeper.getChildren("/brokers/topics", false);
            if (CollectionUtils.isEmpty(topicList)) {
                this.topicList = Lists.newArrayList();
            }
            // The internal offsets topic is dropped before the config map is built, so it is never
            // counted or listed by any getter.
            this.topicList.remove("__consumer_offsets");
            for (String topic : topicList) {
                TopicResult topicResult = new TopicResult();
                String topicConfigPath = String.format("%s/%s", "/config/topics", topic);
                // The exists check supplies the Stat that getData needs, and lets topics without a
                // config node be skipped.
                Stat stat = zooKeeper.exists(topicConfigPath, false);
                if (Objects.isNull(stat)) {
                    logger.info("topic:{}. stat is null.", topic);
                    continue;
                }

                byte[] bytes = zooKeeper.getData(topicConfigPath, false, stat);
                if (bytes == null) {
                    logger.info("topic:{}. bytes is null.", topic);
                    continue;
                }
                // Partition names are the children of the topic's partitions node, so only their
                // count matters later.
                List<String> partitions = zooKeeper.getChildren(String.format("%s/%s/%s", "/brokers/topics", topic, PARTITIONS), false);

                // Bad JSON leaves the config info unset but the topic is still stored, so later
                // getJSONObject calls throw and are caught by the helpers.
                try {
                    topicResult.setTopicConfigInfo(JSONObject.parseObject(new String(bytes)));
                } catch (Exception e) {
                    logger.error("topic config info get failed.", e);
                }
                topicResult.setPartitions(partitions);
                this.topicConfigHashMap.put(topic, topicResult);
            }
        } catch (Exception e) {
            logger.error("UserInstanceInfoProcessorImpl class init failed.", e);
        }
    }

    /**
     * 获取消息保留时间数据
     *
     * @return MessageRetention
     */
    @Override
    public MessageRetention getMessageRetention() {
        MessageRetention messageRetention = new MessageRetention();
        MessageRetentionData messageRetentionData = new MessageRetentionData();
        List<Long> lists = new ArrayList<>();
        Long messageRetentionMax = 0L;
        try {
            for (String topicName : this.topicList) {
                long retentionHours = this.getRetentionHours(topicName);
                lists.add(retentionHours);
            }
            logger.info("lists   " + lists);
            messageRetentionMax = Collections.max(lists);
        } catch (Exception e) {
            logger.error("getMessageRetention is fail.", e);
        }
        messageRetentionData.setMessageRetentionMax(messageRetentionMax);
        messageRetention.setData(messageRetentionData);
        logger.info("getMessageRetention is :{}.", messageRetention);
        return messageRetention;
    }

    @Override
    public OffsetInfo getOffsetInfo() {
        OffsetInfo offsetInfo = new OffsetInfo();
        OffsetInfoData offsetInfoData = new OffsetInfoData();
        try {
            String retention = CommandUtil.run(CommandConstants.GET_OFFSET_INFO_COMMAND).replace("\n", "");
            if (!StringUtils.isEmpty(retention)) {
                offsetInfoData.setRetention(Integer.valueOf(retention));
            }
        } catch (Exception e) {
            logger.error("Get offsets.retention.minutes config fail.", e);
        }
        offsetInfo.setData(offsetInfoData);
        logger.info("getOffsetInfo is:{}.", offsetInfo);
        return offsetInfo;
    }

    /**
     * cpu数据
     *
     * @return Cpu
     */
    @Override
    public Cpu getCpuInfo() {
        Cpu cpu = new Cpu();
        CpuData cpuData = new CpuData();
        try {
            String result = CommandUtil.run(CommandConstants.GET_CPU_INFO_COMMAND);
            logger.info("Execute getCpuInfo command success,result getCpuInfo is:{}", result);
            // Spaces are removed and the output is split on newlines, so a result of "a\nb\nc\n"
            // gives 3 entries because trailing empty strings are dropped. Empty output still gives
            // one entry, because splitting "" yields [""].
            String[] arraySize = result.replace(" ", "").split("\n");
            logger.info("arraySize: {}.", (Object) arraySize);
            int num = 0;
            for (int i = 0; i < arraySize.length; i++) {
                num++;
            }
            cpuData.setCpuNum(num);
            cpu.setData(cpuData);
        } catch (Exception e) {
            logger.error("get cpu info is fail.", e);
            cpuData.setCpuNum(0);
            cpu.setData(cpuData);
        }
        logger.info("getCpuInfo:{}.", cpu);
        return cpu;
    }

    /**
     * 内存数据
     *
     * @return Memory
     */
    @Override
    public Memory getMemoryInfo() {
        Memory memory = new Memory();
        MemoryData memoryData = new MemoryData();
        try {
            String result = CommandUtil.run(CommandConstants.GET_MEMORY_INFO_COMMAND);
            logger.info("Execute getMemoryInfo command success,result getMemoryInfo is:{}", result);
            // Splitting on any letter keeps only the digits before the first letter. For example
            // "16384000 kB" becomes "16384000kB", which splits to ["16384000"], and 16384000 /
            // 1024 / 1024 = 15.625. Output that begins with a letter gives an empty first piece,
            // so parseDouble throws and the catch sets 0.
            String[] memTotal = result.replace(" ", "").split("[a-zA-Z]");
            logger.info("memTotal is :{}.", (Object) memTotal);
            memoryData.setTotalMemory((Double.parseDouble(memTotal[0])) / 1024 / 1024);
            memory.setData(memoryData);
        } catch (Exception e) {
            logger.error("get memory info is fail.", e);
            memoryData.setTotalMemory((double) 0);
            memory.setData(memoryData);
        }
        logger.info("getMemoryInfo:{}.", memory);
        return memory;
    }

    /**
     * 获得kafka版本号
     *
     * @return KafkaVersion
     */
    @Override
    public KafkaVersion getKafkaVersion() {
        KafkaVersion kafkaVersion = new KafkaVersion();
        try {
            String result = CommandUtil.run(CommandConstants.GET_KAFKA_VERSION_COMMAND);
            logger.info("Execute getKafkaVersion command success,result getKafkaVersion:{}", result);
            String versionData;
            if (StringUtils.isEmpty(result)) {
                logger.error("getKafkaVersion failed, result is null");
                kafkaVersion.setData("0");
                return kafkaVersion;
            }
            if (!result.contains("-")) {
                logger.error("getKafkaVersion failed, result is invalid");
                kafkaVersion.setData("0");
                return kafkaVersion;
            }
            // Takes the text between the first "-" and the last ".". For "/x/a-1.2/libs/b.jar"
            // this gives "1.2/libs/b", and the next step cuts it to "1.2". If the last "." comes
            // before the first "-", substring throws and the catch sets "0".
            versionData = result.substring(result.indexOf("-") + 1, result.lastIndexOf("."));
            if (versionData.contains("/libs/")) {
                versionData = versionData.split("/libs/")[0];
            }

            // A second "-" inside the extracted text marks a suffix, which is dropped by keeping
            // only the part before it.
            if (versionData.contains("-")) {
                versionData = versionData.split("-")[0];
            }
            logger.info("Kafka version data is:{}.", versionData);
            if (StringUtils.isEmpty(versionData)) {
                versionData = "0";
            }
            kafkaVersion.setData(versionData);
        } catch (Exception e) {
            logger.error("Execute getKafkaVersion command failed", e);
            kafkaVersion.setData("0");
        }
        logger.info("getKafkaVersion is:{}.", kafkaVersion);
        return kafkaVersion;
    }

    /**
     * 消息大小 单位：字节
     *
     * @return MessageSize
     */
    @Override
    public MessageSize getMessageSize() {
        MessageSize messageSize = new MessageSize();
        MessageSizeData messageSizeData = new MessageSizeData();
        List<Integer> lists = Lists.newArrayList();
        // With no topics the data object is returned with its max and min unset rather than 0.
        if (CollectionUtils.isEmpty(this.topicList)) {
            logger.error("topicList is empty");
            messageSize.setData(messageSizeData);
            return messageSize;
        }

        for (String topicName : this.topicList) {
            try {
                JSONObject topicConfig = this.topicConfigHashMap.get(topicName).getTopicConfigInfo().getJSONObject("config");
                if (Objects.isNull(topicConfig)) {
                    logger.error("get topic config is null, topic:{}", topicName);
                    continue;
                }
                String message = topicConfig.getString("max.message.bytes");
                if (StringUtils.isEmpty(message)) {
                    logger.error("get max.message.bytes result is null, topic:{}", topicName);
                    continue;
                }
                lists.add(Integer.parseInt(message));
            } catch (Exception e) {
                logger.error("getMessageSize failed,topic:{}", topicName, e);
            }
        }

        Integer max = 0;
        Integer min = 0;
        if (lists.size() > 0) {
            max = Collections.max(lists);
            min = Collections.min(lists);
        }
        messageSizeData.setMax(max);
        messageSizeData.setMin(min);
        messageSize.setData(messageSizeData);
        logger.info("getMessageSize is:{}.", messageSize);
        return messageSize;
    }

    /**
     * 全部topic数量
     *
     * @return TopicNum
     */
    @Override
    public TopicNum getTopicNum() {
        TopicNum topicNum = new TopicNum();
        TopicNumData topicNumData = new TopicNumData();
        if (CollectionUtils.isEmpty(this.topicList)) {
            logger.error("topicList is empty");
            topicNum.setData(topicNumData);
            return topicNum;
        }

        int local = 0;
        for (String topic : this.topicList) {
            try {
                if (this.isCompactTopic(topic)) {
                    local++;
                }
            } catch (Exception e) {
                logger.error("judge isCompactTopic failed,topic:{}", topic, e);
            }
        }

        topicNumData.setTotalNum(this.topicList.size());
        topicNumData.setLocalTopicNum(local);
        topicNumData.setCloudTopicNum(this.topicList.size() - local);
        logger.info("totalTopicNum:{},localTopicNum:{},cloudTopicNum:{}", this.topicList.size(), local, (this.topicList.size() - local));
        topicNum.setData(topicNumData);
        logger.info("getTopicNum is:{}.", topicNum);
        return topicNum;
    }

    /**
     * partition数量
     *
     * @return PartitionsNum
     */
    @Override
    public PartitionsNum getPartitionsNum() {
        PartitionsNum partitionsNum = new PartitionsNum();

        PartitionNumData partitionNumData = new PartitionNumData();
        if (CollectionUtils.isEmpty(this.topicList)) {
            partitionsNum.setData(partitionNumData);
            return partitionsNum;
        }
        int all = this.getAllPartitionNum(this.topicList);
        int local = 0;
        for (String topic : this.topicList) {
            try {
                if (this.isCompactTopic(topic)) {
                    // getPartitionNum already triples compact topics, so local carries that
                    // multiplier too.
                    local += this.getPartitionNum(topic);
                }
            } catch (Exception e) {
                logger.error("judge isCompactTopic failed,topic:{}", topic, e);
            }
        }

        partitionNumData.setTotalNum(all);
        partitionNumData.setLocalTopicNum(local);
        partitionNumData.setCloudTopicNum(all - local);
        partitionsNum.setData(partitionNumData);
        logger.info("getPartitionsNum is:{}.", partitionsNum);
        return partitionsNum;
    }

    @Override
    public Topic getTopic() {
        Topic topic = new Topic();
        List<TopicData> topicDates = new ArrayList<>();
        if (CollectionUtils.isEmpty(this.topicList)) {
            topicDates.add(new TopicData());
            topic.setData(topicDates);
            return topic;
        }
        // Fetched once for all topics. A topic missing from the describe result gets a null
        // replication factor.
        Map<String, Integer> replicationFactor = this.getReplicationFactor();
        for (String topicName : this.topicList) {
            TopicData topicData = new TopicData();
            topicData.setTopic(topicName);
            topicData.setPartitionNum(this.getPartitionNum(topicName));
            // The compact flag drives three separate fields, so compact, local and order type
            // always agree for a topic.
            boolean is = this.isCompactTopic(topicName);
            topicData.setReplicationFactor(replicationFactor.get(topicName));
            topicData.setRetentionHours(this.getRetentionHours(topicName));
            topicData.setCompactTopic(is);
            topicData.setLocalTopic(is);
            topicData.setOrderType(is);
            topicData.setRemark("migration from metadata import");
            topicDates.add(topicData);
        }
        topic.setData(topicDates);
        logger.info("getTopic is:{}.", topic);
        return topic;
    }

    @Override
    public Group getGroup() {
        Group group = new Group();
        List<GroupData> groupDates = Lists.newArrayList();
        Set<String> consumerGroups = this.getConsumerGroupList();
        try {
            if (consumerGroups.size() == 0) {
                logger.info("Find the group by the consumption site");
                groupIteratorProcess(getAllTopicGroupInfo(), groupDates);
            } else {
                groupIteratorProcess(consumerGroups, groupDates);
            }
            group.setData(groupDates);
        } catch (Exception e) {
            logger.error("get group error. groups:{}", consumerGroups, e);
        }
        return group;
    }

    /**
     * Appends one GroupData per group id to the caller's list, in the set's iteration order, with
     * only the consumer id filled.
     */
    private void groupIteratorProcess(Set<String> consumerGroups, List<GroupData> groupDates) {
        consumerGroups.forEach(consumerGroup -> {
            GroupData groupData = new GroupData();
            groupData.setConsumerId(consumerGroup);
            groupDates.add(groupData);
        });
    }

    @Override
    public GroupNum getGroupNum() {
        GroupNum groupNum = new GroupNum();
        Set<String> consumerGroups = this.getConsumerGroupList();
        try {
            if (consumerGroups.size() == 0) {
                logger.info("Find the group by the consumption site");
                groupNum.setData(getAllTopicGroupInfo().size());
            } else {
                groupNum.setData(consumerGroups.size());
            }
        } catch (Exception e) {
            logger.error("get group number error. groups:{}", consumerGroups, e);
        }
        return groupNum;
    }

    /**
     * Lists group ids through AdminClient, waiting up to 10 minutes. A null client or a failed
     * call both yield an empty set, so callers cannot tell those cases from a cluster with no
     * groups.
     */
    private Set<String> getConsumerGroupList() {
        Set<String> consumerGroups = new HashSet<>();
        if (Objects.isNull(this.adminClient)) {
            return consumerGroups;
        }
        ListConsumerGroupsResult listConsumerGroupsResult = this.adminClient.listConsumerGroups();
        try {
            Collection<ConsumerGroupListing> consumerGroupListing = listConsumerGroupsResult.all().get(10, TimeUnit.MINUTES);
            for (ConsumerGroupListing consumerGroup : consumerGroupListing) {
                consumerGroups.add(consumerGroup.groupId());
            }
        } catch (Exception e) {
            logger.error("query consumer group list through adminClient error", e);
        }
        return consumerGroups;
    }

    /**
     * Issues a fresh group listing and fetches each group's committed offsets. The returned set is
     * that listing itself: groups whose offset fetch fails or returns null are only left out of
     * groupOffsetMap, and the keys added back are already in the set.
     */
    private Set<String> getAllTopicGroupInfo() {
        Map<String, Map<TopicPartition, OffsetAndMetadata>> groupOffsetMap = new HashMap<>();
        Set<String> consumerGroupList = this.getConsumerGroupList();
        for (String groupId : consumerGroupList) {
            Map<TopicPartition, OffsetAndMetadata> topicPartitionCommitOffsetMap = null;
            try {
                topicPartitionCommitOffsetMap =
                    listConsumerGroupOffsets(groupId).partitionsToOffsetAndMetadata().get();
                if (null == topicPartitionCommitOffsetMap) {
                    continue;
                }
                groupOffsetMap.put(groupId, topicPartitionCommitOffsetMap);
            } catch (Exception e) {
                logger.error("Get Topic subscribeStatus error topicPartitionCommitOffsetMap={} groupId={}",
                    topicPartitionCommitOffsetMap, groupId, e);
            }
        }
        for (Map.Entry<String, Map<TopicPartition, OffsetAndMetadata>> stringMapEntry : groupOffsetMap.entrySet()) {
            consumerGroupList.add(stringMapEntry.getKey());
        }
        return consumerGroupList;

    }

    /**
     * Used only from getAllTopicGroupInfo, which calls it only for groups the AdminClient listed,
     * so adminClient is non-null here.
     */
    private ListConsumerGroupOffsetsResult listConsumerGroupOffsets(String groupId) {
        return this.adminClient.listConsumerGroupOffsets(groupId);
    }

    /**
     * 判断topic的cleanup.policy是否为compact
     *
     * @param topic topic
     * @return boolean
     */
    private boolean isCompactTopic(String topic) {
        String cleanupPolicy = null;
        try {
            JSONObject topicConfig = this.topicConfigHashMap.get(topic).getTopicConfigInfo().getJSONObject("config");
            if (Objects.isNull(topicConfig)) {
                return false;
            }
            cleanupPolicy = topicConfig.getString("cleanup.policy");
        } catch (Exception e) {
            logger.error("The judgment is compact topic failed.", e);
        }
        return !StringUtils.isEmpty(cleanupPolicy) && "compact".equals(cleanupPolicy);
    }

    /**
     * 根据topic获得 retentionHours
     *
     * @param topic topic
     * @return retentionHours 当前topic的消息保留时间（毫秒）
     */
    private long getRetentionHours(String topic) {
        if (this.topicConfigHashMap.size() == 0) {
            return 0;
        }
        try {
            JSONObject topicConfigJson = this.topicConfigHashMap.get(topic).getTopicConfigInfo().getJSONObject("config");
            if (Objects.isNull(topicConfigJson)) {
                return 0;
            }
            String recentMs = topicConfigJson.getString("retention.ms");
            if (!StringUtils.isEmpty(recentMs)) {
                return Long.parseLong(recentMs);
            }
            String recentHour = topicConfigJson.getString("retention.hour");
            if (StringUtils.isEmpty(recentHour)) {
                return 0;
            }
            // The multiplier is a long, so the product is computed in long arithmetic and does not
            // overflow int.
            return 3600000L * Integer.parseInt(recentHour);
        } catch (Exception e) {
            logger.error("get retention hours failed.", e);
        }
        return 0;
    }

    /**
     * Maps each described topic to the replica count of its partitions. The put runs once per
     * partition, so the stored value is the count from the last partition visited. On failure the
     * map holds whatever was added before the exception.
     */
    private Map<String, Integer> getReplicationFactor() {
        Map<String, Integer> replicationFactor = new HashMap<>();
        if (Objects.isNull(this.adminClient)) {
            return replicationFactor;
        }
        DescribeTopicsResult describeTopicsResult = this.adminClient.describeTopics(this.topicList);
        try {
            Map<String, TopicDescription> topicDescriptionMap = describeTopicsResult.all().get();
            topicDescriptionMap.forEach((key, value) -> {
                String topicName = value.name();
                List<TopicPartitionInfo> partitions = value.partitions();
                partitions.forEach(topicPartitionInfo -> {
                    try {
                        int size = topicPartitionInfo.replicas().size();
                        replicationFactor.put(topicName, size);
                    } catch (Exception e) {
                        logger.error("get topic:{}, replicas fail ", topicName, e);
                    }
                });

            });
        } catch (Exception e) {
            logger.error("get replication factor fail, topic list:{}", topicList, e);
        }
        return replicationFactor;
    }

    /**
     * Sums getPartitionNum over the given topics and substitutes 12 for any topic that yields 0,
     * including topics absent from the config map or with no partitions. The caller's local count
     * does not apply this substitution.
     */
    private int getAllPartitionNum(List<String> topics) {
        int totalPartitionNum = 0;
        for (String topic : topics) {
            int partitionNum = this.getPartitionNum(topic);
            if (partitionNum == 0) {
                logger.error("Error occur while getting the partition num of topic:{}, will use default partition num:{}", topic, 12);
                partitionNum = 12;
            }
            totalPartitionNum += partitionNum;
        }
        return totalPartitionNum;
    }

    private int getPartitionNum(String topic) {
        // An empty map means construction failed early, so every topic reports 0 partitions.
        if (this.topicConfigHashMap.size() == 0) {
            return 0;
        }
        try {
            TopicResult topicResult = this.topicConfigHashMap.get(topic);
            List<String> partitions = topicResult.getPartitions();
            if (CollectionUtils.isEmpty(partitions)) {
                return 0;
            }

            if (this.isCompactTopic(topic)) {
                // compact类型topic分区数放大3倍
                return partitions.size() * 3;
            }
            return partitions.size();
        } catch (Exception e) {
            logger.error("get partitions fail.", e);
        }
        return 0;
    }

    /**
     * Removes empty names and names longer than 64 characters from topicList only. Their config
     * map entries remain, and getters called earlier are unaffected.
     */
    @Override
    public void removeInvalidTopic() {
        if (CollectionUtils.isEmpty(this.topicList)) {
            return;
        }

        Iterator<String> iterator = this.topicList.iterator();
        while (iterator.hasNext()) {
            String topicName = iterator.next();
            if (!topicNameCheck(topicName)) {
                logger.error("Topic length exceeds 64 bits and cannot be created. Skip this topic");
                iterator.remove();
            }
        }
    }

    private boolean topicNameCheck(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        return name.length() <= 64;
    }

    @Override
    public MigrationToolVersion getToolVersion() {
        MigrationToolVersion migrationToolVersion = new MigrationToolVersion();
        try {
            Properties properties = new Properties();
            InputStream resourceAsStream = UserInstanceInfoProcessorImpl.class.getClassLoader().getResourceAsStream("toolversion.properties");
            properties.load(resourceAsStream);
            String property = properties.getProperty("project.version");
            migrationToolVersion.setData(property);
        } catch (Exception e) {
            logger.error("Get Tool Version is failed.", e);
            migrationToolVersion.setData("0");
        }
        return migrationToolVersion;
    }
}
