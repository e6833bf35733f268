package com.alibaba.migration.cmd;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.AcsRequest;
import com.aliyuncs.AcsResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.beust.jcommander.Parameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A command of the migration programs: its name on the command line, a fresh instance for
 * JCommander to fill with options, and the work itself.
 */
public interface Cmd {

    String cmdName();

    Cmd newCmd();

    void run();

    /**
     * Base of the commands that create topics or groups on a destination cloud Kafka instance:
     * the destination options, the OpenAPI client and the log lines shared by every command.
     */
    abstract class MigrationCmd implements Cmd {

        protected Logger logger = LoggerFactory.getLogger(getClass());

        @Parameter(names = "--commit", description = "create the missing topics or groups; without it only the plan is logged")
        protected boolean commit = false;

        @Parameter(names = "--destAk", description = "access key id of the destination instance's account", required = true)
        protected String destAk;

        @Parameter(names = "--destSk", description = "access key secret of the destination instance's account", required = true)
        protected String destSk;

        @Parameter(names = "--destRegionId", description = "region id of the destination instance", required = true)
        protected String destRegionId;

        @Parameter(names = "--destInstanceId", description = "id of the destination instance", required = true)
        protected String destInstanceId;

        protected IAcsClient buildAcsClient(String ak, String sk, String regionId, String instanceId) {
            logger.info("Build OpenAPI client, regionId: {}, instanceId: {}.", regionId, instanceId);
            return new DefaultAcsClient(DefaultProfile.getProfile(regionId, ak, sk));
        }

        protected void logError(Exception e) {
            if (e instanceof ClientException) {
                ClientException ce = (ClientException) e;
                logger.error("OpenAPI call failed, ErrCode: {}, ErrMsg: {}, RequestId: {}.",
                        ce.getErrCode(), ce.getErrMsg(), ce.getRequestId());
            } else {
                logger.error("OpenAPI call failed.", e);
            }
        }

        protected void logCreate(AcsRequest<?> request, AcsResponse response, String name, String kind, String result) {
            if ("success".equals(result)) {
                logger.info("{}Create {}, {}={}", kind, result, kind, name);
            } else {
                logger.error("{}Create {}, {}={}, response={}", kind, result, kind, name, JSON.toJSONString(response));
            }
        }
    }
}
