/*
 * Copies consumer groups from one instance to another through the OpenAPI. run builds an API
 * client for each instance, fetches each instance's group list, and passes both lists to the
 * inherited checkAndCreateGroup together with the source instance id and the CONSUMER_FROM_ALIYUN
 * type. The source settings come from the flags below; the destination credentials and ids are
 * fields of the superclass.
 */
package com.alibaba.migration.cmd;

import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.GetConsumerListResponse;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.util.List;

/**
 * Creates on the destination instance the consumer groups that the source instance has and it lacks.
 */
@Parameters(commandDescription = "ConsumerGroup migration from Aliyun")
public class ConsumerGroupMigrationFromAliyun extends AbstractMigration {

    /**
     * The source key pair is required, so JCommander rejects the command when either flag is
     * missing. The destination pair is used for the other client.
     */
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
        return "ConsumerGroupMigrationFromAliyun";
    }

    @Override
    public Cmd newCmd() {
        return new ConsumerGroupMigrationFromAliyun();
    }

    @Override
    public void run() {
        // Any failure is logged and swallowed, whether it comes from building a client, listing
        // groups or creating them. The command then returns normally, and none of the steps after
        // the failing one run.
        try {
            IAcsClient sourceAcsClient = buildAcsClient(sourceAk, sourceSk, sourceRegionId, sourceInstanceId);
            IAcsClient destAcsClient = buildAcsClient(destAk, destSk, destRegionId, destInstanceId);
            // Both lists are read before any creation, so the destination list reflects the
            // instance as it was before this run.
            List<GetConsumerListResponse.ConsumerVO> sourceConsumerList = getGroupListByOpenApi(sourceAcsClient, sourceRegionId, sourceInstanceId);
            List<GetConsumerListResponse.ConsumerVO> destConsumerList = getGroupListByOpenApi(destAcsClient, destRegionId, destInstanceId);
            checkAndCreateGroup(sourceConsumerList, destConsumerList, destAcsClient, sourceInstanceId, MigrationTypeEnum.CONSUMER_FROM_ALIYUN);
        } catch (Exception e) {
            logger.error("Error occur while migrate consumer groups from aliyun.", e);
        }
    }
}
