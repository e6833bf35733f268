/*
 * Holds shared string constants and builds monitor keys and a config file path from them. Common
 * supplies small literals, including the underscore that every Monitor key builder puts between
 * parts. Monitor keeps one plain key per event name, plus static methods that prefix a base key to
 * a caller-supplied id, url, key, name, or class and method name. Path turns a ConsoleEnvEnum's
 * deploy and console environment strings into a file name under a fixed object directory, and also
 * returns a fixed local file path. The static fields are the only state.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.ConsoleEnvEnum;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only nested classes and one top-level key, with no instance state, so every member is
 * reached statically.
 */
public class ConsoleConstant {


    /**
     * Top-level key name kept outside the nested groups; it is final, so unlike most Monitor
     * fields its value cannot be reassigned at run time.
     */
    public static final String TIERED_STORE_SIZE = "tieredStoreSize";
    /**
     * Literals shared with the other nested classes; Monitor reads UNDERLINE in every one of its
     * key builders.
     */
    public static class Common {
        /**
         * Lowercase text forms of the two boolean values, equal to what String.valueOf returns for
         * true and false.
         */
        public static final String TRUE  = "true";
        public static final String FALSE = "false";
        public static final String ENABLE = "enable";
        public static final String DISABLE = "disable";
        public static final String OPERATE = "operate";
        /**
         * A single line-feed character rather than the platform line separator, so text ended with
         * it uses the same line break on every platform.
         */
        public static final String END = "\n";
        public static final String DOT = ".";
        /**
         * Separator placed between the parts of every Monitor key. It is not final, so reassigning
         * it changes the keys returned by all later builder calls.
         */
        public static String UNDERLINE = "_";
    }

    /**
     * Key names, mostly grouped by the area named in the comments between them. Fields passed to a
     * builder method below act as prefixes, and the others are used as they stand. All fields here
     * except remapping are non-final, and the builders read each field's current value on every
     * call.
     */
    public static class Monitor {
        public static String debug = "debug";
        public static String info = "info";
        public static String monitor = "monitor";
        public static String throwable = "throwable";
        public static String kafkaThrowable = "kafkaThrowable";
        public static String unknownLoggerException = "unknownLoggerException";
        public static String error = "error";
        public static String resSuc = "resSuc";
        public static String resFailed = "resFailed";
        public static String elapse = "elapse";
        /**
         * The values of this field and the next do not match their field names, so searching logs
         * for the field name will not find these keys.
         */
        public static String notifyIgnore = "DingDingNotifyIgnore";
        public static String notify = "DingDingNotify";
        public static String httpHelperGet = "httpHelperGet";
        public static String httpHelperPost = "httpHelperPost";
        public static String callWithRecordTimeUseKafkaAgent = "callWithRecordTimeUseKafkaAgent";
        public static String callWithRecordTime = "callWithRecordTime";
        public static String runWithRecordTime = "runWithRecordTime";

        public static String uncaughtExceptionHandler = "uncaughtExceptionHandler";
        public static String openApiMatchController = "openApiMatchController";
        public static String popMatchController = "popMatchController";
        public static String webApiMatchController = "webApiMatchController";


        public static String warn = "warn";
        public static String trace = "trace";
        public static String alarm = "alarm";
        public static String updateTopicRouteError="updateTopicRouteError";
        public static String remappingError="remappingError";
        public static String commonKVSyncError = "commonKVSyncError";


        /**
         * Joins the base key, the underscore and id with no further separator. StringUtils.join
         * writes a null element as an empty string, so a null id gives the base with a trailing
         * underscore, while id 42 gives monitor_42.
         */
        public static String monitor(String id) {
            return StringUtils.join(new String[]{monitor, Common.UNDERLINE, id});
        }

        /**
         * The url is appended exactly as given, so its slashes and any query string become part of
         * the key, and two urls that differ only in their query give distinct keys.
         */
        public static String httpHelperGet(String url) {
            return StringUtils.join(new String[]{httpHelperGet, Common.UNDERLINE, url});
        }

        public static String httpHelperPost(String url) {
            return StringUtils.join(new String[]{httpHelperPost, Common.UNDERLINE, url});
        }

        /**
         * This prefix begins with the callWithRecordTime prefix. A match on callWithRecordTime_
         * therefore does not pick up these keys, because the next character is U, but a plain
         * startsWith check on callWithRecordTime does.
         */
        public static String callWithRecordTimeUseKafkaAgent(String key) {
            return StringUtils.join(new String[]{callWithRecordTimeUseKafkaAgent, Common.UNDERLINE, key});
        }

        /**
         * Same join as monitor(String): a key of k gives callWithRecordTime_k, and a null key
         * leaves only the trailing underscore.
         */
        public static String callWithRecordTime(String key) {
            return StringUtils.join(new String[]{callWithRecordTime, Common.UNDERLINE, key});
        }

        /**
         * Same shape as callWithRecordTime, but with its own prefix, so timings recorded through
         * the two builders stay under separate keys.
         */
        public static String runWithRecordTime(String key) {
            return StringUtils.join(new String[]{runWithRecordTime, Common.UNDERLINE, key});
        }

        /**
         * A null name becomes an empty part, which gives uncaughtExceptionHandler followed by a
         * lone underscore.
         */
        public static String uncaughtExceptionHandler(String name) {
            return StringUtils.join(new String[]{uncaughtExceptionHandler, Common.UNDERLINE, name});
        }

        /**
         * Builds with StringBuilder instead of StringUtils.join and skips the id part when it is
         * blank. Id a with biz b gives the notifyIgnore value followed by _a_b, and a blank id
         * with biz b gives the value followed by _b.
         */
        public static String notifyIgnoreId(String id, String biz) {
            StringBuilder sb = new StringBuilder();
            // isBlank treats null, empty and whitespace-only ids alike, so each of them drops both
            // the id and its separator instead of leaving a doubled underscore.
            if (StringUtils.isBlank(id)) {
                return sb.append(notifyIgnore).append(Common.UNDERLINE).append(biz).toString();
            } else {
                // StringBuilder appends a null String as the text null, so a null biz or id ends
                // up as that word here, not as the empty part the join-based builders produce.
                return sb.append(notifyIgnore).append(Common.UNDERLINE).append(id).append(Common.UNDERLINE).append(biz).toString();
            }
        }

        /**
         * Same rule as notifyIgnoreId but with the notify base. Id 7 with biz b gives the base
         * followed by _7_b, and an id made only of spaces gives the base followed by _b.
         */
        public static String notifyId(String id, String biz) {
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isBlank(id)) {
                return sb.append(notify).append(Common.UNDERLINE).append(biz).toString();
            } else {
                return sb.append(notify).append(Common.UNDERLINE).append(id).append(Common.UNDERLINE).append(biz).toString();
            }
        }

        /**
         * Three-part key of the form base_class_method; dots in a fully qualified class name stay
         * intact. A null part becomes empty, so a null className with method m gives
         * openApiMatchController__m.
         */
        public static String openApiMatchController(String className, String methodName) {
            return StringUtils.join(new String[]{openApiMatchController, Common.UNDERLINE, className, Common.UNDERLINE, methodName});
        }

        /**
         * Same three-part layout as openApiMatchController, with the popMatchController base, so
         * keys from the two builders never collide.
         */
        public static String popMatchController(String className, String methodName) {
            return StringUtils.join(new String[]{popMatchController, Common.UNDERLINE, className, Common.UNDERLINE, methodName});
        }

        /**
         * Same three-part layout again, with the webApiMatchController base.
         */
        public static String webApiMatchController(String className, String methodName) {
            return StringUtils.join(new String[]{webApiMatchController, Common.UNDERLINE, className, Common.UNDERLINE, methodName});
        }

        /**
         * Key of the form base_method; a null methodName leaves only the trailing underscore.
         */
        public static String unknownLoggerException(String methodName) {
            return StringUtils.join(new String[]{unknownLoggerException, Common.UNDERLINE, methodName});
        }


        /**
         * The values of these keys equal their field names, and none of them is passed to a
         * builder in this class.
         */
        public static String checkAssumeRole = "checkAssumeRole";
        public static String checkAssumeRoleErrorClientException = "checkAssumeRoleErrorClientException";
        public static String checkAssumeRoleErrorThrowable = "checkAssumeRoleErrorThrowable";

        //sp
        public static String sp = "sp";
        public static String spPaidError = "spPaidError";
        public static String paidTypeError = "paidTypeError";

        //serverless
        public static String serverless = "serverless";
        public static String serverlessStateRunner = "serverlessStateRunner";
        public static String serverlessRegionSwitchMiss = "serverlessRegionSwitchMiss";

        public static String serverlessCreateServerlessTaskError = "serverlessCreateServerlessTaskError";
        public static String serverlessNasCheckerBizTypeError = "serverlessNasCheckerBizTypeError";
        public static String autoCreateNasFileSystemFailed = "autoCreateNasFileSystemFailed";
        public static String autoCreateNasFileSystemMountFailed = "autoCreateNasFileSystemMountFailed";
        public static String autoCreateNasMountTargetFailed = "autoCreateNasMountTargetFailed";
        public static String serverlessManagerServiceException = "serverlessManagerServiceException";
        public static String releaseInstanceUsingNas = "releaseInstanceUsingNas";
        /**
         * From here on, several values carry a serverless prefix that the field name lacks, so
         * search logs by the value, not the field name.
         */
        public static String taskMainError = "serverlessTaskMainError";
        public static String initBeforeDeployError = "serverlessInitBeforeDeployError";

        public static String checkCanUpdateStatusError = "serverlessCheckCanUpdateStatusError";
        /**
         * Unlike its neighbour above, this value has no serverless prefix.
         */
        public static String checkCanUpdateUpdateDbError = "checkCanUpdateUpdateDbError";

        public static String serverlessCanclePauseStatusError = "serverlessCanclePauseStatusError";
        public static String serverlessCanclePauseUpdateDbError = "serverlessCanclePauseUpdateDbError";
        public static String unLockInstanceIdFail = "unLockInstanceIdFail";
        public static String taskNotExistsOrNotRunning = "taskNotExistsOrNotRunning";
        public static String preDealSystemStatusError = "preDealSystemStatusError";

        public static String serverlessCacheIsError = "serverlessCacheIsError";
        public static String serverlessControllerIsError = "serverlessControllerIsError";
        public static String serverlessDotRepairTaskException = "serverlessDotRepairTaskException";

        //serverless bill
        public static String serverlessBill = "serverlessBill";
        public static String checkInstanceUsageDotValidError = "checkInstanceUsageDotValidError";
        public static String serverlessBillDataIsNotFull = "serverlessBillDataIsNotFull";
        public static String serverlessBillingIgnoreError = "serverlessBillingIgnoreError";
        public static String serverlessBillFullDataError = "serverlessBillFullDataError";
        public static String serverlessBillDataMissing = "serverlessBillDataMissing";
        public static String serverlessBillingDropDataError = "serverlessBillingDropDataError";
        /**
         * The value lacks the serverlessBill prefix. It differs from
         * handleRunOnceTaskStatusNotInit below only in the case of one letter, so the two keys are
         * distinct only under case-sensitive comparison.
         */
        public static String serverlessBillHandleRunOncetaskStatusNotInit = "handleRunOncetaskStatusNotInit";

        //serverless dot
        public static String serverlessDot = "serverlessDot";
        public static String serverlessDotRepairTaskError = "serverlessDotRepairTaskError";
        public static String serverlessDotRepairBadTime = "serverlessDotRepairBadTime";
        public static String serverlessDotNeedRepair = "serverlessDotNeedRepair";

        //serverless share
        public static String waitForTaskLockError = "serverlessWaitForTaskLockError";

        //serverless charge
        public static String serverlessChargeTaskUnLockFail = "serverlessChargeTaskUnLockFail";
        public static String serverlessTaskEexception = "serverlessTaskEexception";
        public static String handleRunOnceFail = "serverlessTaskHandleRunOnceFail";
        public static String serverlessBaseChargeTaskBiz = "serverlessBaseChargeTaskBiz";
        public static String serverlessPushBillingFail = "serverlessPushBillingFail";
        public static String loadTaskFail = "serverlessLoadTaskFail";
        public static String loadTaskServerlessChargeTaskDoNull = "loadTaskServerlessChargeTaskDoNull";

        //serverless dot
        public static String serverlessDotBiz = "serverlessDotBiz";
        public static String putDotKafkaException = "putDotKafkaException";
        public static String putDotKafkaFail = "putDotKafkaFail";
        public static String dotCheckFail = "dotCheckFail";
        public static String sendSlsDataEmpty = "sendSlsDataEmpty";
        public static String sendSlsFail = "sendSlsFail";
        public static String fillHotStoreGbGetDotFail = "fillHotStoreGbGetDotFail";
        public static String fillHotStoreGbGetDotFailForDiskNumError = "fillHotStoreGbGetDotFailForDiskNumError";
        public static String fillColdStoreGbGetDotFailDiskNum = "fillColdStoreGbGetDotFailDiskNum";
        public static String fillEipBandwidthGetEipFail = "fillEipBandwidthGetEipFail";
        /**
         * Compare with serverlessBillHandleRunOncetaskStatusNotInit above: the two strings differ
         * only in letter case.
         */
        public static String handleRunOnceTaskStatusNotInit = "handleRunOnceTaskStatusNotInit";
        //serverlessloopRunnableTemplate
        public static String ServerlessLoopRunnableException = "ServerlessLoopRunnableException";
        public static String waitWriteOverError = "waitWriteOverError";
        public static String rebalanceWaitWriteHandler = "rebalanceWaitWriteHandler";

        public static String console = "console";
        public static String consoleSafeQuit = "consoleSafeQuit";

        public static String generateReplicaAssignmentBySpecificBrokerIds = "generateReplicaAssignmentBySpecificBrokerIds";

        public static String taskManager = "taskManager";
        public static String taskManagerBlock = "taskManagerBlock";
        /**
         * The value leaves out the Block part of the field name.
         */
        public static String taskManagerBlockHasTaskNotWait = "taskManagerHasTaskNotWait";

        //deploy
        public static String deploy = "deploy";
        public static String deployGetNodeIdByDeployHostNameError = "deployGetNodeIdByDeployHostNameError";
        //oms
        public static String omsService = "omsService";
        public static String omsServicePushBillingDataAll0Error = "omsServicePushBillingDataAll0Error";
        public static String omsServiceGetDomainPartReadyFlagError = "omsServiceGetDomainPartReadyFlagError";
        public static String omsServicePutDomainPartReadyFlagError = "omsServicePutDomainPartReadyFlagError";
        public static String omsServicePutDomainPartError = "omsServicePutDomainPartError";
        public static String omsServiceGetDomainPartError = "omsServiceGetDomainPartError";
        public static String omsServicePushBillingDataUnsupportedUidType = "omsServicePushBillingDataUnsupportedUidType";
        public static String omsServicePushBillingDataPatchReadyFlagError = "omsServicePushBillingDataPatchReadyFlagError";
        public static String omsServicePushBillingDataReadyFlagError = "omsServicePushBillingDataReadyFlagError";
        /**
         * The next four values start with ServerLess and the one after that with Serverless, not
         * with omsService like the earlier fields in this group.
         */
        public static String omsServiceServerLessPushPartDataFail = "ServerLessPushPartDataFail";
        public static String omsServiceServerLessPushBillingDataReadyFlagError = "ServerLessPushBillingDataReadyFlagError";
        public static String omsServiceServerLessPrepareRepairServerlessBillingDataError = "ServerLessPrepareRepairServerlessBillingDataError";
        public static String omsServiceServerLessPutDomainPartReadyFlagError = "ServerLessPutDomainPartReadyFlagError";
        public static String omsServiceServerlessGetServerlessDomainError = "ServerlessGetServerlessDomainError";
        /**
         * The value begins with Serverless even though the field name has no such prefix.
         */
        public static String storeTaskFail = "ServerlessStoreTaskFail";
        public static String releaseInstanceTask = "releaseInstanceTask";
        public static String releaseInstanceNotFoundFromSp = "releaseInstanceNotFoundFromSp";
        public static String handleStopInstance0Error = "handleStopInstance0Error";
        public static String upgradeOrder = "upgradeOrder";
        public static String upgradeTypeIllegal = "upgradeTypeIllegal";
        //common driver
        public static String commonDriverService = "commonDriverService";
        public static String createOrUpdatePayOrderConvertFail = "createOrUpdatePayOrderConvertFail";
        public static String createOrUpdatePayOrderRetryConvertFail = "createOrUpdatePayOrderRetryConvertFail";
        /**
         * The only final key in Monitor, so unlike its neighbours it cannot be reassigned.
         */
        public static final String remapping = "remapping";
        public static String remappingTopicNotExistError = "remappingTopicNotExistError";
        public static String remappingLocalTopicNotFoundError = "remappingLocalTopicNotFoundError";

        public static String rebalance = "rebalance";
        public static String rebalanceDataIsError = "rebalanceDataIsError";
        public static String rebalanceZkOffsetMappingError = "rebalanceZkOffsetMappingError";
        public static String topicMappingDataService = "topicMappingDataService";
        public static String topicMappingDateGetZKBeanError = "topicMappingDateGetZKBeanError";
        public static String topicMappingDateGetZKBeanException = "topicMappingDateGetZKBeanException";

        public static String deploy4QueryOperator = "deploy4QueryOperator";
        public static String deploy4QueryOperatorSaveNodeInfoAndSetIPMappingError = "deploy4QueryOperatorSaveNodeInfoAndSetIPMappingError";

        //update cluster order
        public static String Deploy4QueryUpgradeWithSubStateOperator = "Deploy4QueryUpgradeWithSubStateOperator";
        public static String UpgradeWithSubStateFail = "UpgradeWithSubStateFail";

        public static String UpgradeWithSubStateNullFail = "UpgradeWithSubStateNullFail";

        /**
         * This value and the next few begin with a capital letter, matching their field names.
         */
        public static String BrokerMgrService = "BrokerMgrService";
        public static String BrokerMgrServiceGetAvailableBrokersNoCache = "BrokerMgrServiceGetAvailableBrokersNoCache";

        public static String ManagerClusterService = "ManagerClusterService";
        public static String getManagerNameServerByVswIdFail = "getManagerNameServerByVswIdFail";
        //kafka connector
        public static String kafkaConnectorTask = "kafkaConnectorTask";
        public static String runningError = "runningError";
        public static String handleRepairOneRegionError = "handleRepairOneRegionError";
        public static String TopicRebalanceService = "TopicRebalanceService";
        public static String topicRebalanceStatusCheckerError = "topicRebalanceStatusCheckerError";
        public static String consumerGroupRebalanceStatusCheckerError = "consumerGroupRebalanceStatusCheckerError";
        public static String instanceTopicRebalanceStatusChecker = "instanceTopicRebalanceStatusChecker";
        public static String instanceTopicRebalanceStatusCheckerFailed = "instanceTopicRebalanceStatusCheckerFailed";

        public static String topicConsumerOffsetsFailed = "topicConsumerOffsetsFailed";
        public static String doRebalanceConsumerGroupError = "doRebalanceConsumerGroupError";
        public static String doRebalanceTopicFailed = "doRebalanceTopicFailed";
        public static String checkOffsetMappingValidError = "checkOffsetMappingValidError";
        public static String LoggedAndIgnoreExceptionRunnable = "LoggedAndIgnoreExceptionRunnable";
        public static String LoggedException = "LoggedException";

        //k8s
        public static String kafkaK8sService = "kafkaK8sService";
        public static String kafkaConnectorK8s = "kafkaConnectorK8s";
        public static String agentService = "agentService";

        public static String rocketTopicStatusError = "rocketTopicStatusError";
        //slsLog
        public static String SlsService = "SlsService";
        public static String querySlsLogByTotalError = "querySlsLogByTotalError";

        //sts
        public static String stsService = "stsService";
        public static String checkSlrAssumeRoleErrorClientException = "checkSlrAssumeRoleErrorClientException";
        public static String checkSlrAssumeRoleErrorThrowable = "checkSlrAssumeRoleErrorThrowable";


        //zk operate
        public static String topicZkOperator = "topicZkOperator";
        public static String orderedTopicsFail = "orderedTopicsFail";

        //crontab
        public static String KafkaScheduledTaskService = "KafkaScheduledTaskService";
        public static String markExecutingTaskEndError = "markExecutingTaskEndError";

        //alarmTask
        public static String ZKCapacityInfoTask = "ZKCapacityInfoTask";
        public static String ZKCapacityInfoTaskException = "ZKCapacityInfoTaskException";

        /**
         * The base names of the alarm groups reuse their field names as values; the error keys
         * that follow are plain names.
         */
        public static String ZKAndNameserverCapacityInfoTask = "ZKAndNameserverCapacityInfoTask";
        public static String topicsAlarmError = "topicsAlarmError";
        public static String nodesAlarmError = "nodesAlarmError";

        public static String serverlessTools = "serverlessTools";
        public static String topicDeleteError = "topicDeleteError";

        public static String scheduledTaskExecutor = "scheduledTaskExecutor";
        /**
         * The text of this key and the next few matches their field names letter for letter.
         */
        public static String taskExceed24Hours = "taskExceed24Hours";
        public static String execTimeError = "execTimeError";
        public static String taskNotExisted = "taskNotExisted";
        public static String taskExeTimeOut = "taskExeTimeOut";
        /**
         * The value keeps the spelling of the field name exactly, so any lookup must use that
         * exact text.
         */
        public static String fireScheduledTaskeExecuteTimeOutForStatus = "fireScheduledTaskeExecuteTimeOutForStatus";
        public static String updateTaskExecuteTimeFail = "updateTaskExecuteTimeFail";


        /**
         * A capitalised group key followed by the keys for its scheduled create step.
         */
        public static String DailyStatistics = "DailyStatistics";
        public static String executeDailyScheduleCreateZkNameserver = "executeDailyScheduleCreateZkNameserver";
        public static String executeDailyScheduleCreateZkNameserverError = "executeDailyScheduleCreateZkNameserverError";
        public static String initDailyScheduleCreateZkNameserverError = "initDailyScheduleCreateZkNameserverError";

        public static String handleResourceReleaseCheckError = "handleResourceReleaseCheckError";
        public static String handleBeginServerless = "handleBeginServerless";
        public static String serverlessErrSystemError = "serverlessErrSystemError";
        public static String serverlessErrStatusError = "serverlessErrStatusError";

        /**
         * The value keeps the spelling of the field name exactly.
         */
        public static String unknowServerlessException = "unknowServerlessException";

        public static String checkNewRemappingComputeError = "checkNewRemappingComputeError";

        public static String instanceLifeError = "instanceLifeError";

        /**
         * Capitalised group key for the order keys that follow; the Fail and Exception variants
         * stay separate keys.
         */
        public static String KafkaBuyOrders = "KafkaBuyOrders";
        public static String KafkaBuyOrdersFail = "KafkaBuyOrdersFail";
        public static String KafkaBuyOrdersException = "KafkaBuyOrdersException";

        public static String buyProduceFail = "buyProduceFail";
        public static String buyProduceException = "buyProduceException";
        public static String buyProduceInnerFail = "buyProduceInnerFail";

        public static String handleCheckProduceException = "handleCheckProduceException";
        public static String consoleError = "consoleError";
        public static String KafkaRefund = "KafkaRefund";
        public static String buyRefundFail = "buyRefundFail";
        public static String buyRefundException = "buyRefundException";
        public static String deployFail = "deployFail";
        public static String deployException = "deployException";
        public static String release4SpecialError = "release4SpecialError";
        public static String handleDestroyInstance = "handleDestroyInstance";
        public static String handleStopInstance = "handleStopInstance";
        public static String querySpFail = "querySpFail";

        //sp
        public static String KafkaSyncSpService = "KafkaSyncSpService";
        public static String spPaidTypeError = "spPaidTypeError";
        public static String paidTypeHasDiff = "paidTypeHasDiff";

        public static String AutoCreateMsgManager = "AutoCreateMsgManager";
        public static String createProxyTopicError = "createProxyTopicError";

    }

    /**
     * Builds the object path of the console config file for a given environment, and exposes a
     * fixed local file path.
     */
    public static class Path {

        /**
         * Non-final like the Monitor keys, so a reassignment is seen by every later reader.
         */
        public static String bucketName        = "kafka";
        /**
         * The directory prefix that getOssConfigFilePath puts before the per-environment file
         * name.
         */
        public static String ossConfigObjectDir   = "console/config";
        /**
         * A fixed absolute local path, private and reachable only through
         * getLocalOssConfigFilePath. Unlike the object path, it does not vary with ConsoleEnvEnum.
         */
        private static String localOssConfigFilePath = "/home/admin/kafka-console/conf/persist/config.txt";

        /**
         * With deploy env d and console env c, this returns console/config/d.c.config.txt on a
         * platform whose separator is a slash. A null consoleEnvEnum throws NullPointerException
         * inside getOssConfigFileName.
         */
        public static String getOssConfigFilePath(ConsoleEnvEnum consoleEnvEnum) {
            String ossFileName = getOssConfigFileName(consoleEnvEnum);
            // File.separator depends on the platform, so on a backslash platform the result mixes
            // the slash inside ossConfigObjectDir with a backslash before the file name.
            return ossConfigObjectDir + File.separator + ossFileName;
        }

        public static String getLocalOssConfigFilePath() {
            return localOssConfigFilePath;
        }

        /**
         * Joins deploy env, dot, console env, dot and config.txt. A null env string becomes an
         * empty part, so a null deploy env with console env c gives .c.config.txt.
         */
        private static String getOssConfigFileName(ConsoleEnvEnum consoleEnvEnum) {
            String ossConfigFileName = "config.txt";
            String ossFileName = StringUtils.join(new String[]{consoleEnvEnum.getDeployEnv(), ".", consoleEnvEnum.getConsoleEnv(), ".", ossConfigFileName});
            return ossFileName;
        }

    }

}
