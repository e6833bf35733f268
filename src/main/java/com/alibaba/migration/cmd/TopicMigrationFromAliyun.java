/*
 * Copies topics from one instance to another through the OpenAPI. run lists the source's topics
 * and replaces their missing compact, local and partition values with defaults. It then lists the
 * destination's topics and hands both lists to checkAndCreateTopic with the source id and the
 * TOPIC_FROM_ALIYUN type. An error at any step is logged and the command returns without
 * rethrowing.
 */
package com.alibaba.migration.cmd;

import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.GetTopicListResponse;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.util.List;

/**
 * Creates on the destination instance the topics that the source instance has and it lacks.
 */
@Parameters(commandDescription = "Topic migration from aliyun")
public class TopicMigrationFromAliyun extends AbstractMigration {

    @Parameter(names = "--sourceAk", description = "access key id of the source instance's account", required = true)
    protected String sourceAk;

    @Parameter(names = "--sourceSk", description = "access key secret of the source instance's account", required = true)
    protected String sourceSk;

    @Parameter(names = "--sourceRegionId", description = "region id of the source instance", required = true)
    protected String sourceRegionId;

    @Parameter(names = "--sourceInstanceId", description = "id of the source instance", required = true)
    protected String sourceInstanceId;

    @Override
    public String cmdName() {
        return "TopicMigrationFromAliyun";
    }

    @Override
    public Cmd newCmd() {
        return new TopicMigrationFromAliyun();
    }

    @Override
    public void run() {
        try {
            IAcsClient sourceAcsClient = buildAcsClient(sourceAk, sourceSk, sourceRegionId, sourceInstanceId);
            IAcsClient destAcsClient = buildAcsClient(destAk, destSk, destRegionId, destInstanceId);
            List<GetTopicListResponse.TopicVO> sourceTopicList = getTopicListByOpenApi(sourceAcsClient, sourceRegionId, sourceInstanceId, "", null);
            // the flow unboxes these flags and counts
            for (GetTopicListResponse.TopicVO topicVO : sourceTopicList) {
                // Boolean.TRUE.equals maps null to false, so a topic whose flag is absent is
                // treated as not compact and not local.
                topicVO.setCompactTopic(Boolean.TRUE.equals(topicVO.getCompactTopic()));
                topicVO.setLocalTopic(Boolean.TRUE.equals(topicVO.getLocalTopic()));
                // Only a missing partition count falls back to DEFAULT_PARTITION_NUM. A count that
                // is present, even zero, is kept as it is.
                if (topicVO.getPartitionNum() == null) {
                    topicVO.setPartitionNum(DEFAULT_PARTITION_NUM);
                }
            }
            // The destination is listed with the same arguments as the source, but its entries are
            // not given defaults, since only the source entries are used to create topics.
            List<GetTopicListResponse.TopicVO> destTopicList = getTopicListByOpenApi(destAcsClient, destRegionId, destInstanceId, "", null);
            checkAndCreateTopic(sourceTopicList, destTopicList, destAcsClient, sourceInstanceId, MigrationTypeEnum.TOPIC_FROM_ALIYUN);
        } catch (Exception e) {
            logger.error("Error occur while migrate topics from aliyun.", e);
        }
    }
}
