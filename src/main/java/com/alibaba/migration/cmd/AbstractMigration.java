/*
 * Copies topics or consumer groups from a source listing into a destination Alibaba Cloud Kafka
 * instance through OpenAPI requests. Subclasses fetch the lists with getTopicListByOpenApi,
 * getGroupListByOpenApi or prepareConsumerList, then call checkAndCreateTopic or
 * checkAndCreateGroup. Those drop names the destination already has, log a quantity table, check
 * the quota, and, when commit is set, create each item and log a per-item result table. The
 * counters, failure list, request-id map, migrationType and client are instance fields:
 * checkInstanceCapacity and initReport set them before the create loop, and the heartbeat and the
 * reports read them. For destinations that are not V3, a static single-thread scheduler sends
 * heartbeats while items are created and is shut down after a final "complete" heartbeat.
 */
package com.alibaba.migration.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.CheckInstanceQuotaRequest;
import com.aliyuncs.alikafka.model.v20190916.CheckInstanceQuotaResponse;
import com.aliyuncs.alikafka.model.v20190916.CreateConsumerGroupRequest;
import com.aliyuncs.alikafka.model.v20190916.CreateConsumerGroupResponse;
import com.aliyuncs.alikafka.model.v20190916.CreateTopicRequest;
import com.aliyuncs.alikafka.model.v20190916.CreateTopicResponse;
import com.aliyuncs.alikafka.model.v20190916.GetConsumerListRequest;
import com.aliyuncs.alikafka.model.v20190916.GetConsumerListResponse;
import com.aliyuncs.alikafka.model.v20190916.GetTopicListRequest;
import com.aliyuncs.alikafka.model.v20190916.GetTopicListResponse;
import com.aliyuncs.alikafka.model.v20190916.GetTopicStatusRequest;
import com.aliyuncs.alikafka.model.v20190916.GetTopicStatusResponse;
import com.aliyuncs.alikafka.model.v20190916.SendMigrationHeartbeatRequest;
import com.aliyuncs.alikafka.model.v20190916.SendMigrationHeartbeatResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

abstract class AbstractMigration extends Cmd.MigrationCmd {
    /**
     * Prefix of destination instance ids that isV3Instance treats as V3; such instances skip the
     * quota check and get log lines instead of heartbeats.
     */
    protected static final String V3_INSTANCE = "alikafka_serverless";
    /**
     * Type labels passed to the V3 start and stop log lines and used as the first column header of
     * the final report.
     */
    protected static final String GROUP = "GROUP";
    protected static final String TOPIC = "TOPIC";
    /**
     * Second-column headers of the final report; that column holds 1 per group, or the counted
     * partitions per topic.
     */
    protected static final String GROUP_TO_SUBTRACT = "GroupToSubtract";
    protected static final String PARTITIONS_TO_SUBTRACT = "PartitionsToSubtract";

    protected static final int CODE_200 = 200;

    protected static final String TOPIC_CONFIG_PATH = "/config/topics";

    protected static final String BROKER_TOPIC_PATH = "/brokers/topics";

    /**
     * Partition count used when a source topic has none, both for the create request and for
     * partition totals.
     */
    protected static final int DEFAULT_PARTITION_NUM = 12;

    /**
     * Set by checkInstanceCapacity; chooses the heartbeat sub type and detail keys.
     */
    protected MigrationTypeEnum migrationType;

    /**
     * Number of items to create and its partition sum, both stored by checkInstanceCapacity; the
     * heartbeat reports progress against them.
     */
    protected int total = 0;
    protected int totalPartition = 0;
    /**
     * Per-run outcome counters; initReport zeroes them and the create loops raise one of them for
     * each item.
     */
    protected int succeed = 0;
    protected int failed = 0;
    /**
     * Destination client used by reportHeartBeat; set by initReport before any heartbeat is
     * scheduled.
     */
    protected IAcsClient iAcsClient = null;
    /**
     * Static, so it is shared by every instance of every subclass; startReport schedules the
     * heartbeat on it and stopReport shuts it down.
     */
    protected static final ScheduledExecutorService executors = new ScheduledThreadPoolExecutor(1);
    /**
     * Names whose creation failed; isSuccess and adjustTotalPartitions test membership in it.
     */
    protected List<String> failedArr = new ArrayList<>();
    /**
     * Maps every attempted name, successful or not, to the request id of its create call, or to
     * the id parsed from an exception message, which may be null.
     */
    protected Map<String, String> failedRequestId = new HashMap<>();

    /**
     * Compares source and destination topics by name and, with commit set, creates the missing
     * ones. If the source list is empty it returns before logging any table. If nothing is missing
     * it logs the table and stops. A failed quota check also stops it before any topic is created.
     */
    protected void checkAndCreateTopic(List<GetTopicListResponse.TopicVO> sourceTopicList, List<GetTopicListResponse.TopicVO> destTopicList,
                                       IAcsClient destAcsClient, String sourceInstanceId, MigrationTypeEnum migrationType) {
        logger.info("cmd: {}, sourceTopicList: \n{}", cmdName(), JSON.toJSONString(sourceTopicList));
        logger.info("cmd: {}, destTopicList: \n{}", cmdName(), JSON.toJSONString(destTopicList));
        List<GetTopicListResponse.TopicVO> topicToBeCreated = new ArrayList<>();
        if (sourceTopicList.isEmpty()) {
            logger.error("Source instance topic list is empty, please check source instance, stop task.");
            return;
        }
        if (destTopicList.isEmpty()) {
            logger.info("Dest instance topic list is empty, will create all topic in source instance.");
            // Uses the source list itself rather than a copy, so the create loop walks the
            // caller's list.
            topicToBeCreated = sourceTopicList;
        } else {
            distinctTopicList(sourceTopicList, destTopicList, topicToBeCreated);
        }
        int totalCreateTopic = topicToBeCreated.size();
        // Compact topics count three times their partitions: a plain topic with 6 partitions plus
        // a compact topic with no partition count gives 6 + 3 × 12 = 42.
        int totalPartitionNum = getAllPartitionNum(topicToBeCreated);
        buildReport(totalCreateTopic, totalPartitionNum, true);
        if (totalCreateTopic == 0) {
            logger.info("Stop the migration because the data to be created is empty");
            return;
        }
        // Besides the quota check, this stores migrationType, total and totalPartition, which the
        // heartbeat and the V3 stop log need, so it must run before the reports start.
        if (!checkInstanceCapacity(destAcsClient, destRegionId, destInstanceId, migrationType, totalCreateTopic, totalPartitionNum)) {
            logger.error("Check instance capacity failed, please check instance, stop task.");
            return;
        }
        // Without commit this is a dry run that only logs what would be created.
        if (commit) {
            logger.info("Begin to migrate topics:{}", JSON.toJSONString(topicToBeCreated));
            // Must precede startReport, because the scheduled heartbeat reads iAcsClient and the
            // counters it resets.
            initReport(destAcsClient);
            if (isV3Instance(destInstanceId)) {
                startReportV3(TOPIC, sourceInstanceId);
            } else {
                startReport();
            }
            createTopicInYunKafka(destAcsClient, topicToBeCreated);
            // Lowers totalPartition for failed topics before the final heartbeat reports
            // partitionNum; only the field change matters, the return value is ignored.
            adjustTotalPartitions(topicToBeCreated);
            if (isV3Instance(destInstanceId)) {
                stopReportV3(TOPIC, sourceInstanceId);
            } else {
                stopReport();
            }
            // A null consumer list makes buildReportEnd print topic rows.
            buildReportEnd(topicToBeCreated, null, TOPIC, PARTITIONS_TO_SUBTRACT);
        } else {
            logger.info("Will create topic list: \n {}", JSON.toJSONString(topicToBeCreated));
        }
    }

    /**
     * Same flow as checkAndCreateTopic for consumer groups, matched by consumer id and with a
     * partition total of 0.
     */
    protected void checkAndCreateGroup(List<GetConsumerListResponse.ConsumerVO> sourceConsumerList, List<GetConsumerListResponse.ConsumerVO> destConsumerList,
                                       IAcsClient destAcsClient, String sourceInstanceId, MigrationTypeEnum migrationType) {
        logger.info("cmd: {}, sourceConsumerList: \n{}", cmdName(), JSON.toJSONString(sourceConsumerList));
        logger.info("cmd: {}, destConsumerList: \n{}", cmdName(), JSON.toJSONString(destConsumerList));
        List<GetConsumerListResponse.ConsumerVO> consumersToBeCreated = new ArrayList<>();
        if (sourceConsumerList.isEmpty()) {
            logger.error("Source instance consumer list is empty, please check source instance, stop task.");
            return;
        }
        if (destConsumerList.isEmpty()) {
            logger.info("Dest instance consumer list is empty, will create all topic in source instance.");
            consumersToBeCreated = sourceConsumerList;
        } else {
            distinctConsumerList(sourceConsumerList, destConsumerList, consumersToBeCreated);
        }
        int totalCreateConsumerIdSize = consumersToBeCreated.size();
        buildReport(totalCreateConsumerIdSize, 0, false);
        if (totalCreateConsumerIdSize == 0) {
            logger.info("Stop the migration because the data to be created is empty");
            return;
        }
        if (!checkInstanceCapacity(destAcsClient, destRegionId, destInstanceId, migrationType, totalCreateConsumerIdSize, 0)) {
            logger.error("Check instance capacity failed, please check instance, stop task.");
            return;
        }
        if (commit) {
            logger.info("Begin to migrate groups:{}", JSON.toJSONString(consumersToBeCreated));
            initReport(destAcsClient);
            // Kept in a local so that the start and stop branches are chosen the same way.
            boolean v3Instance = isV3Instance(destInstanceId);
            if (v3Instance) {
                startReportV3(GROUP, sourceInstanceId);
            } else {
                startReport();
            }
            createConsumerGroupInYunKafka(destAcsClient, consumersToBeCreated);
            if (v3Instance) {
                stopReportV3(GROUP, sourceInstanceId);
            } else {
                stopReport();
            }
            // A null topic list with a non-empty consumer list makes buildReportEnd print group
            // rows.
            buildReportEnd(null, consumersToBeCreated, GROUP, GROUP_TO_SUBTRACT);
        } else {
            logger.info("Will create consumer groups: \n {}", JSON.toJSONString(consumersToBeCreated));
        }
    }

    /**
     * Sends one CreateTopicRequest per topic to the destination and, on success, waits in
     * judgeByTopicStatus before counting it. If that wait times out, the RuntimeException lands in
     * the catch below. The topic is counted failed there, and because the wrapped message has no
     * "RequestId :" marker, its recorded request id becomes null.
     */
    private void createTopicInYunKafka(IAcsClient iAcsClient, List<GetTopicListResponse.TopicVO> topicToBeCreated) {
        topicToBeCreated.forEach(topicVO -> {
            // A missing partition count falls back to 12, and a missing compact flag counts as
            // false.
            int partitionNum = topicVO.getPartitionNum() == null ? DEFAULT_PARTITION_NUM : topicVO.getPartitionNum();
            boolean isCompactTopic = topicVO.getCompactTopic() != null && topicVO.getCompactTopic();
            String topic = topicVO.getTopic();
            String regionId = destRegionId;
            String instanceId = destInstanceId;
            CreateTopicRequest request = new CreateTopicRequest();
            request.setAcceptFormat(FormatType.JSON);
            request.setInstanceId(instanceId);
            request.setRegionId(regionId);
            request.setTopic(topic);
            request.setRemark(topicVO.getRemark());
            request.setCompactTopic(isCompactTopic);
            request.setPartitionNum(partitionNum + "");
            try {
                CreateTopicResponse response = iAcsClient.getAcsResponse(request);
                // Recorded before the outcome check, so successful topics also get a request id in
                // the report.
                failedRequestId.put(topic, response.getRequestId().trim());
                // Success needs both HTTP code 200 and an explicit true success flag; a null flag
                // counts as failure.
                if (CODE_200 == response.getCode() && response.getSuccess() != null && response.getSuccess()) {
                    logCreate(request, response, topic, "Topic", "success");
                    judgeByTopicStatus(iAcsClient, regionId, instanceId, topic);
                    succeed++;
                } else {
                    logCreate(request, response, topic, "Topic", "failed");
                    failedArr.add(topic);
                    failed++;
                }
            } catch (Exception e) {
                logger.error("Error occur while create topic: {}, error message: {}.", topic, e.getMessage(), e);
                failedArr.add(topic);
                failedRequestId.put(topic, subStringReqId(e.getMessage()));
                failed++;
            }
        });
    }

    /**
     * Sends one CreateConsumerGroupRequest per group and counts each result. Only ClientException
     * is treated as a failed create.
     */
    private void createConsumerGroupInYunKafka(IAcsClient iAcsClient, List<GetConsumerListResponse.ConsumerVO> consumerList) {
        consumerList.forEach(consumerVO -> {
            String consumerId = consumerVO.getConsumerId();
            CreateConsumerGroupRequest request = new CreateConsumerGroupRequest();
            request.setAcceptFormat(FormatType.JSON);
            request.setInstanceId(destInstanceId);
            request.setRegionId(destRegionId);
            request.setConsumerId(consumerId);
            request.setRemark(consumerVO.getRemark());
            try {
                CreateConsumerGroupResponse response = iAcsClient.getAcsResponse(request);
                failedRequestId.put(consumerId, response.getRequestId().trim());
                if (CODE_200 == response.getCode() && response.getSuccess() != null && response.getSuccess()) {
                    logger.info("ConsumerCreate success, consumer group={}", consumerId);
                    succeed++;
                } else {
                    logger.error("ConsumerCreate failed, consumer group={}, errorMessage={}", consumerId, response.getMessage());
                    failed++;
                    failedArr.add(consumerId);
                }
                // Pauses 100 ms between requests; it runs after the counters are updated, so an
                // interrupt here loses no count.
                Thread.sleep(100L);
            } catch (ClientException e) {
                logger.error("Error occur while create group: {}, error message: {}.", consumerId, e.getMessage());
                failed++;
                failedArr.add(consumerId);
                failedRequestId.put(consumerId, subStringReqId(e.getMessage()));
            } catch (InterruptedException e) {
            }
        });
    }

    /**
     * Returns the destination or source group list, or an empty list when the call fails, returns
     * no list or throws. A failed destination query therefore looks like an empty destination, and
     * checkAndCreateGroup would then treat every source group as missing.
     */
    protected List<GetConsumerListResponse.ConsumerVO> getGroupListByOpenApi(IAcsClient iAcsClient, String regionId, String instanceId) {
        GetConsumerListRequest request = new GetConsumerListRequest();
        request.setAcceptFormat(FormatType.JSON);
        request.setRegionId(regionId);
        request.setInstanceId(instanceId);
        try {
            GetConsumerListResponse response = iAcsClient.getAcsResponse(request);
            if (CODE_200 == response.getCode() && response.getSuccess() != null && response.getSuccess()) {
                List<GetConsumerListResponse.ConsumerVO> consumerList = response.getConsumerList();
                return consumerList != null ? consumerList : new ArrayList<>();
            } else {
                logger.error("Query consumer group failed, instanceId={}, errorMessage={}", instanceId, response.getMessage());
            }
        } catch (ClientException e) {
            logError(e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the topic list, narrowed to one topic when topic is non-empty, or an empty list on
     * any failure, just as getGroupListByOpenApi does for groups.
     */
    protected List<GetTopicListResponse.TopicVO> getTopicListByOpenApi(IAcsClient iAcsClient, String regionId,
                                                                       String instanceId, String message, String topic) {
        GetTopicListRequest request = new GetTopicListRequest();
        request.setAcceptFormat(FormatType.JSON);
        request.setRegionId(regionId);
        request.setInstanceId(instanceId);
        if (StringUtils.isNotEmpty(topic)) {
            request.setTopic(topic);
        }
        try {
            GetTopicListResponse response = iAcsClient.getAcsResponse(request);
            if (CODE_200 == response.getCode() && response.getSuccess() != null && response.getSuccess()) {
                List<GetTopicListResponse.TopicVO> topicListItems = response.getTopicList();
                return topicListItems != null ? topicListItems : new ArrayList<>();
            } else {
                logger.error("Query topicList failed, instanceId={}, errorMessage={}.",
                        instanceId, response.getMessage());
            }
        } catch (ClientException e) {
            logError(e);
        }
        return new ArrayList<>();
    }

    /**
     * Stores the totals first, so the V3 path, which returns true without a request, still has
     * them for its logs. Topic types send topic and partition counts, and consumer types send only
     * the group count. Any other type, a non-success response or a ClientException gives false.
     */
    private boolean checkInstanceCapacity(IAcsClient iAcsClient, String regionId, String instanceId,
                                          MigrationTypeEnum migrationType, int total, int totalPartition) {
        this.migrationType = migrationType;
        this.total = total;
        this.totalPartition = totalPartition;
        if (isV3Instance(instanceId)) {
            // V3 Instance will NOT execute checkInstanceCapacity, return true
            return true;
        }
        CheckInstanceQuotaRequest checkInstanceQuotaRequest = new CheckInstanceQuotaRequest();
        switch (migrationType) {
            case TOPIC_FROM_ZK:
            case TOPIC_FROM_ALIYUN:
                checkInstanceQuotaRequest.setTopicNum(total);
                checkInstanceQuotaRequest.setTopicPartitionNum(totalPartition);
                break;
            case CONSUMER_FROM_TOPIC:
            case CONSUMER_FROM_ALIYUN:
            case CONSUMER_FROM_ADMINCLIENT:
                checkInstanceQuotaRequest.setConsumerGroupNum(total);
                break;
            default:
                logger.error("Migration type:{} is not valid", migrationType.getDesc());
                return false;
        }
        checkInstanceQuotaRequest.setSysRegionId(regionId);
        checkInstanceQuotaRequest.setInstanceId(instanceId);
        try {
            CheckInstanceQuotaResponse checkInstanceQuotaResponse = iAcsClient.getAcsResponse(checkInstanceQuotaRequest);
            if (CODE_200 == checkInstanceQuotaResponse.getCode() &&
                    checkInstanceQuotaResponse.getSuccess() != null &&
                    checkInstanceQuotaResponse.getSuccess()) {
                logger.info("Check instance capacity success.");
                return true;
            } else {
                logger.info("Check instance capacity failed!, response detail:{}.",
                        JSON.toJSONString(checkInstanceQuotaResponse));
                return false;
            }
        } catch (ClientException e) {
            logError(e);
        }
        return false;
    }

    /**
     * Subtracts the partitions of each failed topic from totalPartition, tripling them for local
     * topics. With 42 planned and a failed plain topic of 6 partitions, it becomes 36. The
     * positive check comes before each subtraction, so the last subtraction can take the total
     * below zero.
     */
    private int adjustTotalPartitions(List<GetTopicListResponse.TopicVO> createTopicList) {
        if (failedArr.isEmpty()) {
            return totalPartition;
        } else {
            for (GetTopicListResponse.TopicVO topicVO : createTopicList) {
                int partitionsToDecrement = topicVO.getLocalTopic() ? (topicVO.getPartitionNum() * 3) : topicVO.getPartitionNum();
                if (totalPartition > 0 && failedArr.contains(topicVO.getTopic())) {
                    totalPartition -= partitionsToDecrement;
                }
            }
        }
        return totalPartition;
    }

    /**
     * Points the heartbeat at the destination client and zeroes the counters for this run.
     */
    private void initReport(IAcsClient iAcsClient) {
        this.iAcsClient = iAcsClient;
        succeed = 0;
        failed = 0;
    }

    /**
     * A null or empty id is not V3.
     */
    private boolean isV3Instance(String instanceId) {
        return StringUtils.isNotEmpty(instanceId) && instanceId.startsWith(V3_INSTANCE);
    }

    /**
     * The first heartbeat comes 3 seconds after scheduling, and each later one 30 seconds after
     * the previous one finishes. Each one reports "running" with status 3.
     */
    private void startReport() {
        executors.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                reportHeartBeat("running", 3);
            }
        }, 3, 30, TimeUnit.SECONDS);
    }

    /**
     * On the V3 path the start of a run is only logged; no heartbeat is sent.
     */
    private void startReportV3(String type, String sourceInstanceId) {
        logger.info("Migration {} to V3 Instance [START], dest instanceId: {}, source instanceId: {}.",
                type, destInstanceId, sourceInstanceId);
    }

    /**
     * Logs the same progress line a successful heartbeat would, built from total, succeed and
     * failed.
     */
    private void stopReportV3(String type, String sourceInstanceId) {
        logger.info("Migration {} to V3 Instance [END], dest instanceId: {}, source instanceId: {}.",
                type, destInstanceId, sourceInstanceId);
        logger.info("Report meta data success, migrationType:{}, total:{}, succeed:{}, failed:{}, progress:{}.",
                migrationType.getDesc(), total, succeed, failed, (succeed + failed) + "/" + total);
    }

    /**
     * Sends the final "complete" heartbeat with status 1 on the calling thread, then waits up to
     * 10 seconds for a running heartbeat before forcing shutdown.
     */
    private void stopReport() {
        reportHeartBeat("complete", 1);
        try {
            executors.shutdown();
            if (!executors.awaitTermination(10, TimeUnit.SECONDS)) {
                logger.info("Executor did not terminate in 10 sec, execute shutdownNow.");
                executors.shutdownNow();
            }
        } catch (Exception e) {
            logger.error("Stop report error, error detail: ", e);
        }
    }

    /**
     * Converts seconds to milliseconds; an interrupt is only logged and the method returns early.
     */
    private void sleep(int sleepSec) {
        try {
            Thread.sleep(sleepSec * 1000);
        } catch (InterruptedException e) {
            logger.error("", e);
        }
    }

    /**
     * Builds a heartbeat whose type and sub type follow migrationType, with progress details
     * serialized as JSON, and sends it to the destination instance. Every exception is caught,
     * because a periodic task that throws would have its later runs suppressed by the scheduler.
     */
    private void reportHeartBeat(String dataStatus, Integer migrationStatus) {
        try {
            Boolean subTypePivot = false;
            SendMigrationHeartbeatRequest migrationHeartBeatRequest = new SendMigrationHeartbeatRequest();
            JSONObject detailObject = new JSONObject();
            detailObject.put("migrationStatus", migrationStatus);
            // Only feeds the time estimate, at sleepSec + 1 = 6 seconds per item still to do.
            int sleepSec = 5;

            // cases fall through on purpose; subTypePivot keeps the first matching sub type
            switch (migrationType) {
                case TOPIC_FROM_ZK:
                    migrationHeartBeatRequest.setSubType("topic_from_zk");
                    subTypePivot = true;
                case TOPIC_FROM_ALIYUN:
                    if (!subTypePivot) {
                        migrationHeartBeatRequest.setSubType("topic_from_aliyun");
                    }
                    migrationHeartBeatRequest.setType("topic");
                    // With total 10, succeed 3 and failed 1, this reports 9 topics, progress 40%
                    // and 36 seconds remaining; Math.max keeps a zero total from dividing by zero.
                    detailObject.put("topicNum", total - failed);
                    detailObject.put("partitionNum", totalPartition);
                    detailObject.put("topicMigrationProgress", ((succeed + failed) * 100) / Math.max(1, total) + "%");
                    detailObject.put("topicMigrationRemainingTime", (total - succeed - failed) * (sleepSec + 1));
                    detailObject.put("topicMigrationStatus", dataStatus);
                    migrationHeartBeatRequest.setDetail(detailObject.toJSONString());
                    break;
                case CONSUMER_FROM_TOPIC:
                    migrationHeartBeatRequest.setSubType("consumer_from_topic");
                    subTypePivot = true;
                case CONSUMER_FROM_ALIYUN:
                    if (!subTypePivot) {
                        migrationHeartBeatRequest.setSubType("consumer_from_aliyun");
                        subTypePivot = true;
                    }
                // Reached directly or by falling through from the two cases above; the type and
                // detail keys are shared by all three consumer sub types.
                case CONSUMER_FROM_ADMINCLIENT:
                    if (!subTypePivot) {
                        migrationHeartBeatRequest.setSubType("consumer_from_adminClient");
                    }
                    migrationHeartBeatRequest.setType("consumer");
                    detailObject.put("consumerNum", total - failed);
                    detailObject.put("consumerMigrationProgress", ((succeed + failed) * 100) / Math.max(1, total) + "%");
                    detailObject.put("consumerMigrationRemainingTime", (total - succeed - failed) * (sleepSec + 1));
                    detailObject.put("consumerMigrationStatus", dataStatus);
                    migrationHeartBeatRequest.setDetail(detailObject.toJSONString());
                    break;
                default:
                    logger.error("Migration type:{} is not valid.", migrationType.getDesc());
                    return;
            }
            // Uses the destination instance and region, set with the system region setter, as in
            // the quota check.
            migrationHeartBeatRequest.setSysRegionId(destRegionId);
            migrationHeartBeatRequest.setInstanceId(destInstanceId);
            SendMigrationHeartbeatResponse migrationHeartBeatResponse = iAcsClient.getAcsResponse(migrationHeartBeatRequest);
            if (CODE_200 == migrationHeartBeatResponse.getCode() &&
                    migrationHeartBeatResponse.getSuccess() != null &&
                    migrationHeartBeatResponse.getSuccess()) {
                logger.info("Report meta data success, migrationType:{}, total:{}, succeed:{}, failed:{}, progress:{}.",
                        migrationType.getDesc(), total, succeed, failed, (succeed + failed) + "/" + total);
            } else {
                logger.info("Report meta data failed, error code:{}, error message:{}, error request id:{}.",
                        migrationHeartBeatResponse.getCode(),
                        migrationHeartBeatResponse.getMessage(),
                        migrationHeartBeatResponse.getRequestId());
            }
        } catch (Exception e) {
            logger.error("Report meta failed, error detail:", e);
        }
    }

    /**
     * Logs the planned counts as a fixed-width table, with two columns for topics and one for
     * groups. Each cell is padded to 15 characters, so longer values push the right border out.
     */
    private void buildReport(int totalCreateSize, int totalPartitionNum, boolean isTopic) {
        StringBuilder tableContent = new StringBuilder();
        if (isTopic) {
            tableContent.append("+-----------------+-----------------+\n");
            String tableFormat = "| %-15s | %-15s |\n";
            tableContent.append(String.format(tableFormat, "TopicNum", "PartitionNum"));
            tableContent.append("+-----------------+-----------------+\n");
            tableContent.append(String.format(tableFormat, totalCreateSize, totalPartitionNum));
            tableContent.append("+-----------------+-----------------+\n");
        } else {
            tableContent.append("+-----------------+\n");
            String tableFormat = "| %-15s |\n";
            tableContent.append(String.format(tableFormat, "GroupNum"));
            tableContent.append("+-----------------+\n");
            tableContent.append(String.format(tableFormat, totalCreateSize));
            tableContent.append("+-----------------+\n");
        }
        logger.info("The quantities required are as follows: \n{}", tableContent);
    }

    /**
     * Logs one row per created item with its name, counted amount, SUCCESS or FAIL, and request
     * id. Rows are consumers when the consumer list is non-empty, otherwise topics. Any exception
     * is swallowed, so a reporting failure never affects the migration result.
     */
    private void buildReportEnd(List<GetTopicListResponse.TopicVO> createTopicList, List<GetConsumerListResponse.ConsumerVO> createConsumerList,
                                String type, String subtract) {
        try {
            int maxLength = getMaxColumnLength(createTopicList, createConsumerList);
            // The first column is 4 wider than the longest name: a longest name of 10 gives
            // "%-14s", and the whole header line is 145 characters including the newline.
            String tableFormat = new StringBuilder()
                    .append("| %-").append(maxLength + 4).append("s | %-")
                    .append(24).append("s | %-")
                    .append(24).append("s | %-")
                    .append(69).append("s |\n")
                    .toString();
            String header = String.format(tableFormat, type, subtract, "MigrationSuccessFlag", "RequestId");
            int headerLength = header.length();
            StringBuilder tableFrame = new StringBuilder();
            // Starts at 1 so the dash line is one shorter than the header, leaving out its newline
            // and matching the visible width.
            for (int i = 1; i < headerLength; i++) {
                tableFrame.append("-");
            }
            tableFrame.append("\n");

            StringBuilder tableContent = new StringBuilder();
            tableContent.append(tableFrame);
            tableContent.append(header);
            String tableFrameStr = tableFrame.toString();

            if (CollectionUtils.isNotEmpty(createConsumerList)) {
                for (GetConsumerListResponse.ConsumerVO consumerVO : createConsumerList) {
                    addRow(tableContent, tableFormat, consumerVO.getConsumerId(), 1, isSuccess(consumerVO.getConsumerId()), getRequestId(consumerVO.getConsumerId()), tableFrameStr);
                }
            } else {
                for (GetTopicListResponse.TopicVO topicVO : createTopicList) {
                    addRow(tableContent, tableFormat, topicVO.getTopic(), isCompactTopicPartitionNum(topicVO), isSuccess(topicVO.getTopic()), getRequestId(topicVO.getTopic()), tableFrameStr);
                }
            }
            tableContent.append(tableFrame);
            logger.info("Migrate {} to Alibaba Cloud Kafka. Migration Report: \n{}", type, tableContent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the length of the longest consumer id, or of the longest topic name when there are
     * no consumers; it gives 0 for empty input.
     */
    private int getMaxColumnLength(List<GetTopicListResponse.TopicVO> createTopicList, List<GetConsumerListResponse.ConsumerVO> createConsumerList) {
        int maxLength = 0;
        if (CollectionUtils.isNotEmpty(createConsumerList)) {
            for (GetConsumerListResponse.ConsumerVO consumerVO : createConsumerList) {
                int currentLength = consumerVO.getConsumerId().length();
                if (currentLength > maxLength) {
                    maxLength = currentLength;
                }
            }
        } else {
            for (GetTopicListResponse.TopicVO topicVO : createTopicList) {
                int currentLength = topicVO.getTopic().length();
                if (currentLength > maxLength) {
                    maxLength = currentLength;
                }
            }
        }
        return maxLength;
    }

    /**
     * Each row is preceded by a dash line, so rows print as separate boxes.
     */
    private void addRow(StringBuilder tableContent, String tableFormat, String data, int groupToSubtract, boolean migrationSuccessFlag, String requestId, String tableFrame) {
        tableContent.append(tableFrame);
        tableContent.append(String.format(tableFormat,
                data,
                groupToSubtract,
                migrationSuccessFlag ? "SUCCESS" : "FAIL",
                requestId));
    }

    /**
     * Any name not recorded as failed counts as a success.
     */
    private boolean isSuccess(String topicOrConsumer) {
        return !failedArr.contains(topicOrConsumer);
    }

    /**
     * Gives null for a name that was never attempted, which String.format prints as "null".
     */
    private String getRequestId(String topicOrConsumer) {
        return failedRequestId.get(topicOrConsumer);
    }

    /**
     * Counts three times the partitions for compact topics and falls back to 12 when the count is
     * missing, so a compact topic without a count counts as 36.
     */
    private int isCompactTopicPartitionNum(GetTopicListResponse.TopicVO topic) {
        int totalPartitionNum = 0;
        if (topic.getCompactTopic()) {
            totalPartitionNum += topic.getPartitionNum() == null ? (3 * DEFAULT_PARTITION_NUM) : topic.getPartitionNum() * 3;
        } else {
            totalPartitionNum += topic.getPartitionNum() == null ? DEFAULT_PARTITION_NUM : topic.getPartitionNum();
        }
        return totalPartitionNum;
    }

    /**
     * Wraps each group name in a ConsumerVO with the same remark, in the set's iteration order.
     */
    protected List<GetConsumerListResponse.ConsumerVO> prepareConsumerList(Set<String> consumerGroups, String remark) {
        List<GetConsumerListResponse.ConsumerVO> consumerList = new ArrayList<>();
        for (String consumerGroup : consumerGroups) {
            GetConsumerListResponse.ConsumerVO consumerVO = new GetConsumerListResponse.ConsumerVO();
            consumerVO.setConsumerId(consumerGroup);
            consumerVO.setRemark(remark);
            consumerList.add(consumerVO);
        }
        return consumerList;
    }

    /**
     * Returns the message from the "RequestId :" marker to its end. A null message or a missing
     * marker makes substring throw, so the result is null.
     */
    private String subStringReqId(String message) {
        try {
            return message.substring(message.indexOf("RequestId :"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Polls the topic status about once a second until the response carries an offset table, which
     * is taken as creation being done. After 60 seconds it throws a plain RuntimeException, which
     * is rethrown wrapped to the caller. Any other exception, such as a ClientException, is
     * logged. The method then pauses 5 seconds and returns normally, so the caller counts the
     * topic as a success.
     */
    private void judgeByTopicStatus(IAcsClient iAcsClient, String regionId, String instanceId, String topic) {
        GetTopicStatusRequest TopicStatusRequest = new GetTopicStatusRequest();
        TopicStatusRequest.setAcceptFormat(FormatType.JSON);
        TopicStatusRequest.setRegionId(regionId);
        TopicStatusRequest.setInstanceId(instanceId);
        TopicStatusRequest.setTopic(topic);
        // within a minute, judge whether topic create is complete
        long startTime = System.currentTimeMillis();
        try {
            while (true) {
                GetTopicStatusResponse response = iAcsClient.getAcsResponse(TopicStatusRequest);
                if (response != null && CODE_200 == response.getCode()
                        && response.getSuccess() != null && response.getSuccess()) {
                    GetTopicStatusResponse.TopicStatus topicStatus = response.getTopicStatus();
                    if (topicStatus != null && topicStatus.getOffsetTable() != null) {
                        break;
                    }
                }
                long endTime = System.currentTimeMillis();
                // The time check runs after each request, so a slow final request can push the
                // wait past 60 seconds.
                if (endTime - startTime >= 60000L) {
                    throw new RuntimeException("create topic: " + topic + " timeout");
                }
                sleep(1);
            }
        } catch (Exception e) {
            logger.error("Error occur while judgeByTopicStatus, topic:{}", topic, e);
            // Matches the exact class only, so subclasses of RuntimeException take the
            // log-and-continue path.
            if (e.getClass().equals(RuntimeException.class)) {
                throw new RuntimeException(e);
            }
            logError(e);
            sleep(5);
        }
    }

    /**
     * Appends to the output list each source topic whose name is absent from the destination,
     * keeping source order. Duplicate names within the source are kept. Each source item is
     * compared with every destination item.
     */
    private void distinctTopicList(List<GetTopicListResponse.TopicVO> sourceTopicList, List<GetTopicListResponse.TopicVO> destTopicList,
                                   List<GetTopicListResponse.TopicVO> combinedUniqueTopics) {
        for (GetTopicListResponse.TopicVO sourceTopicItem : sourceTopicList) {
            String sourceTopicItemTopic = sourceTopicItem.getTopic();
            boolean existsInDestination = false;
            for (GetTopicListResponse.TopicVO destTopicItem : destTopicList) {
                String destTopicItemTopic = destTopicItem.getTopic();
                if (sourceTopicItemTopic.equals(destTopicItemTopic)) {
                    logger.info("Topic: {} already exists in destination instance, skip it.", sourceTopicItemTopic);
                    existsInDestination = true;
                    break;
                }
            }
            if (!existsInDestination) {
                combinedUniqueTopics.add(sourceTopicItem);
            }
        }
    }

    /**
     * Sums the counted partitions per topic using the compact-topic rule.
     */
    private int getAllPartitionNum(List<GetTopicListResponse.TopicVO> topics) {
        int totalPartitionNum = 0;
        for (GetTopicListResponse.TopicVO topic : topics) {
            totalPartitionNum += isCompactTopicPartitionNum(topic);
        }
        return totalPartitionNum;
    }

    /**
     * Same filter as distinctTopicList, comparing consumer ids and appending missing groups to the
     * third argument.
     */
    private void distinctConsumerList(List<GetConsumerListResponse.ConsumerVO> sourceConsumerList,
                                      List<GetConsumerListResponse.ConsumerVO> destConsumerList, List<GetConsumerListResponse.ConsumerVO> combinedUniqueTopics) {
        for (GetConsumerListResponse.ConsumerVO sourceConsumerItem : sourceConsumerList) {
            String sourceConsumerItemConsumerId = sourceConsumerItem.getConsumerId();
            boolean existsInDestination = false;
            for (GetConsumerListResponse.ConsumerVO destConsumerItem : destConsumerList) {
                String destConsumerItemConsumerId = destConsumerItem.getConsumerId();
                if (sourceConsumerItemConsumerId.equals(destConsumerItemConsumerId)) {
                    logger.info("ConsumerId: {} already exists in destination instance, skip it.", sourceConsumerItemConsumerId);
                    existsInDestination = true;
                    break;
                }
            }
            if (!existsInDestination) {
                combinedUniqueTopics.add(sourceConsumerItem);
            }
        }
    }
}
