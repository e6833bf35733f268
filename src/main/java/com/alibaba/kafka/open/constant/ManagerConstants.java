/*
 * Collects fixed string values: a charset name, a manager class name, and API_ keys for instance,
 * region, monitoring, task, paging, version, status and notification values. Each constant's value
 * is the literal text that gets matched, so changing a value changes what is matched, while
 * renaming the constant does not.
 */
package com.alibaba.kafka.open.constant;

public class ManagerConstants {
    /**
     * Charset name in the form Java charset lookups accept, such as String.getBytes(String).
     */
    public static final String UTF8 = "UTF-8";
    public static final String MANAGER_CLASS_NAME = "KafkaManager";
    /* ************************ 公共信息  **************************** */
    public static final String API_INSTANCE_ID = "instanceId";                          // 实例id
    public static final String API_REGION_ID = "regionId";                              // 部署region
    public static final String API_SKIP_ERROR = "skipError";                            // 是否跳过错误
    public static final String API_COMMIT = "commit";                                   // 提交标记
    public static final String API_DEST_NODE_NAMES = "destNodeNames";                   // 部署目的地
    public static final String API_QUOTA = "quota";                                     // 配额
    public static final String API_DEPLOY_ENV = "deployEnv";                            // 部署环境
    public static final String API_DEPLOY_TYPE = "deployType";                          // 部署机型
    public static final String API_INSTANCE_MONITOR_TITLE = "instanceMonitorTitle";     // 实例单位的监控项
    public static final String API_TOPIC_MONITOR_TITLE = "topicMonitorTitle";           // topic单位的监控项
    /**
     * The stored key text is groupMonitorTile, and callers must match that exact text rather than
     * the constant name.
     */
    public static final String API_GROUP_MONITOR_TITLE = "groupMonitorTile";            // group单位的监控项
    /**
     * Serverless counterpart of the instance, topic and group monitor-title keys above.
     */
    public static final String API_SERVERLESS_MONITOR_TITLE = "serverlessMonitorTitle";
    public static final String API_ITEM_NAME = "itemName";                              // 监控的指标项
    public static final String API_TYPE = "type";                                       // 类型
    public static final String API_DEFAULT_VALUE = "defaultValue";                      // 默认值
    public static final String API_VALIDATOR = "validator";                             // 校验器
    public static final String API_VERSION = "version";                                 // 版本
    public static final String API_OPTIONAL = "optional";                               // 可选
    public static final String API_PUBLIC_MARK = "publicMark";                          // 公有云标记
    /**
     * Plain key text update, separate from the instanceUpdateStr key further down.
     */
    public static final String API_UPDATE = "update";
    public static final String API_OWNER = "owner";
    public static final String API_STEP = "step";                                       // 步骤
    public static final String API_TASK_ID = "taskId";                                  // 任务id
    public static final String API_KEY = "key";                                         // key
    public static final String API_VALUE = "value";                                     // value
    public static final String API_OPERATION = "operation";                             // operation
    public static final String API_NODE_ID = "nodeId";                                  // 节点id
    public static final String API_VPC_ID = "vpcId";                                    // vpcId
    public static final String API_PORT = "port";                                       // 端口
    public static final String API_ID = "id";                                           // id
    public static final String API_ACTION = "action";                                   // action
    public static final String API_INSTANCE_UPDATE_STR = "instanceUpdateStr";           // 实例变更选项
    public static final String API_SERVICE_STATUS = "serviceStatus";                    // 服务状态
    public static final String API_SPEC_TYPE = "specType";                              // 实例规格类型
    public static final String API_CONDITION_STR = "conditionStr";                      // 查询参数
    /**
     * Page-size key, paired with the page key on the next line; neither carries a default or limit
     * here.
     */
    public static final String API_PAGE_SIZE = "pageSize";
    public static final String API_PAGE = "page";
    public static final String API_INSTANCE_IDS = "instanceIds";
    /**
     * Key for a target version, distinct from the generic version key above; ignoreVersion follows
     * it as a separate key.
     */
    public static final String API_TO_VERSION = "toVersion";
    public static final String API_IGNORE_VERSION = "ignoreVersion";
    public static final String API_AGENT_INFO = "agentInfo";
    public static final String API_MONITOR_STATUS = "monitorStatus";
    public static final String API_STATUS = "status";
    public static final String API_TIME = "time";
    /**
     * preStatus and toStatus form a from/to pair, separate from the single status key above.
     */
    public static final String API_PRE_STATUS = "preStatus";
    public static final String API_TO_STATUS = "toStatus";
    /**
     * Notification-related keys. The delay key's text mentions hours, but these constants enforce
     * no unit.
     */
    public static final String API_SEND_TIME = "sendTime";
    public static final String API_DELAY_HOURS = "delayHours";
    public static final String API_SEND_NOTIFY = "sendNotify";
}
