/*
 * Collects information about a Kafka cluster through a UserInstanceInfoProcessor built from the
 * ZooKeeper connect string and the bootstrap servers, gathers it into a UserInstanceInfoDo, and
 * writes that object to a file as JSON. getUserInstanceInfo removes invalid topics first, so every
 * later getter on the processor runs after that step. When evaluation is requested, CPU and memory
 * come from the processor, while disk and network come from the InstanceResourceInfo returned by
 * InstanceResourceInfoFactory. createJsonFile creates the target file, builds the object,
 * serializes it with fastjson and writes it, logging any failure instead of throwing.
 */
package com.alibaba.assessment;

import com.alibaba.assessment.adapter.InstanceResourceInfo;
import com.alibaba.assessment.adapter.InstanceResourceInfoFactory;
import com.alibaba.assessment.getuserinstanceinfo.UserInstanceInfoProcessor;
import com.alibaba.assessment.getuserinstanceinfo.impl.UserInstanceInfoProcessorImpl;
import com.alibaba.assessment.util.GeneratingFiles;
import com.alibaba.fastjson.JSON;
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
import com.alibaba.kafka.open.dataobject.migrationentity.UserInstanceInfoDo;
import com.aliyuncs.utils.StringUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the assessment information of an instance to a json file
 *
 */

public class CreateAssessment {

    /**
     * Logger
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Encapsulate information into objects
     *
     * @param zkConnect
     * @param bootstrapServers
     * @param isEvaluate
     * @return
     */
    public UserInstanceInfoDo getUserInstanceInfo(String zkConnect,String bootstrapServers, Boolean isEvaluate) {
        //Define an object that holds the information
        UserInstanceInfoDo userInstanceInfo = new UserInstanceInfoDo();
        // A new processor is built for every call, so nothing collected is shared between calls.
        UserInstanceInfoProcessor userInstanceInfoProcessor = new UserInstanceInfoProcessorImpl(zkConnect,bootstrapServers);
        // remove invalid topics
        userInstanceInfoProcessor.removeInvalidTopic();

        //Get data
        OffsetInfo offsetInfo = userInstanceInfoProcessor.getOffsetInfo();
        MessageRetention messageRetention = userInstanceInfoProcessor.getMessageRetention();
        MigrationToolVersion toolVersion = userInstanceInfoProcessor.getToolVersion();
        KafkaVersion kafkaVersion = userInstanceInfoProcessor.getKafkaVersion();
        // An empty Kafka version is only logged; building continues and the empty value is still
        // stored on the result below.
        if (StringUtils.isEmpty(kafkaVersion.getData())){
            logger.error("getKafkaVersion error,kafkaVersion or kafkaVersionData is null");
        }
        TopicNum topicNum = userInstanceInfoProcessor.getTopicNum();
        PartitionsNum partitionsNum = userInstanceInfoProcessor.getPartitionsNum();
        GroupNum groupNum = userInstanceInfoProcessor.getGroupNum();
        Group group = userInstanceInfoProcessor.getGroup();
        Topic topic = userInstanceInfoProcessor.getTopic();
        MessageSize messageSize = userInstanceInfoProcessor.getMessageSize();

        //Pass it into the properties of the object
        userInstanceInfo.setKafkaVersion(kafkaVersion);
        userInstanceInfo.setTopicNum(topicNum);
        userInstanceInfo.setPartitionsNum(partitionsNum);
        userInstanceInfo.setGroupNum(groupNum);
        userInstanceInfo.setGroup(group);
        userInstanceInfo.setTopic(topic);
        userInstanceInfo.setMessageSize(messageSize);
        userInstanceInfo.setOffsetInfo(offsetInfo);
        userInstanceInfo.setMessageRetention(messageRetention);
        userInstanceInfo.setMigrationToolVersion(toolVersion);
        // Without evaluation, the disk, network, cpu and memory fields are left as
        // UserInstanceInfoDo sets them, and the commands behind them are never run.
        if (isEvaluate) {
            Cpu cpuInfo = userInstanceInfoProcessor.getCpuInfo();
            Memory memoryInfo = userInstanceInfoProcessor.getMemoryInfo();
            // Disk and network are read from the factory-built InstanceResourceInfo, not from the
            // processor.
            InstanceResourceInfo build = InstanceResourceInfoFactory.build();
            userInstanceInfo.setDisk(build.getDisk());
            userInstanceInfo.setNetwork(build.getNetwork());
            userInstanceInfo.setCpu(cpuInfo);
            userInstanceInfo.setMemory(memoryInfo);
        }

        return userInstanceInfo;
    }

    /**
     * create json file
     *
     * @param zkConnect
     * @param bootstrapServers
     * @param targetDirectory
     * @param fileName
     * @param isEvaluate
     */
    public void createJsonFile(String zkConnect, String bootstrapServers,String targetDirectory, String fileName, Boolean isEvaluate) {
        GeneratingFiles generatingFiles = new GeneratingFiles();
        try {
            // The file is created before any cluster data is gathered, so directory and file
            // problems surface first.
            File file = generatingFiles.createFile(targetDirectory, fileName);
            String json = JSON.toJSONString(getUserInstanceInfo(zkConnect, bootstrapServers,isEvaluate));
            generatingFiles.writerFile(file, json);
        } catch (Exception e) {
            // Any exception from creating the file, gathering data, serializing or writing is only
            // logged, so the caller gets no sign of failure.
            logger.error("Create json file failed.",e);
        }
    }

}
