/*
 * Mutable holder for the agent's settings. It covers the ZooKeeper connection and retry
 * parameters, broker and JMX addresses, consumer client tuning values, name server endpoints and
 * keys, metric and monitoring switches, and serverless switches. Fields start at the defaults
 * written in their declarations, or at null, zero or false, until a setter overwrites them. No
 * setter validates its argument. The auto-create-topic flag is the one exception to plain field
 * storage: it lives in an AtomicBoolean that the setter creates, so it must be set before it is
 * read.
 */
package com.alibaba.kafka.common.dataobject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kafka 属性设置
 *
 */
public class Config {

    /**
     * zkConnect and zkAclStr have no default and stay null until their setters run.
     */
    private String                      zkConnect;
    private String                      zkAclStr;
    /**
     * The ZooKeeper session timeout defaults to 15000 and the connection timeout to 9000, so at
     * defaults the connection limit is the shorter of the two.
     */
    private int                         zkSessionTimeoutMs             = 15000;
    private int                         zkConnectionTimeoutMs          = 9000;
    /**
     * baseSleepTimeMs and maxSleepTimeMs both default to 3000, so at defaults the two bounds are
     * equal; maxRetries defaults to 3.
     */
    private int                         baseSleepTimeMs                = 3000;
    private int                         maxSleepTimeMs                 = 3000;
    private int                         maxRetries                     = 3;

    /**
     * 集群的brokers
     */
    private String                      brokers;
    /**
     * 集群的brokerId
     */
    private long                        brokerId;
    /**
     * jmx 链接地址
     */
    private String                      jmxUrl;
    /**
     * 是阿里云的 实例ID
     */
    private String                      instanceId;

    /**
     * 是阿里云的 集群名称
     */
    private String                      clusterName;

    /**
     * Default marker string for inner clients; setInnerClientIdFlag replaces it, and toString
     * prints it under the label innerClientFlag.
     */
    private String                      innerClientIdFlag              = "AliKafka-inner-client";

    /**
     * serverless control topic
     */
    private String                      autoCreateTopicMQTopic         = "alikafka-auto-create-topic";

    /**
     * producer 阻塞时间
     */
    private long                        producerMaxBlockMs             = 1500;

    /**
     * consumer request Timeout Ms
     */
    private int                         consumerRequestTimeoutMs       = 30000;

    /**
     * consumer fetch Max Wait Ms
     */
    private int                         consumerFetchMaxWaitMs         = 500;

    /**
     * consumer session Timeout Ms
     */
    private int                         consumerSessionTimeoutMs       = 10000;

    /**
     * consumer fetch Max Bytes
     */
    private int                         consumerFetchMaxBytes          = 8 * 1024 * 1024;

    /**
     * consumer partition fetch Max Bytes
     */
    private int                         consumerPartitionFetchMaxBytes = 8 * 1024 * 1024;

    /**
     * consumer default Api Timeout Ms
     */
    private int                         consumerDefaultApiTimeoutMs    = 30000;

    /**
     * consumer 连接池数量
     */
    private int                         consumerPoolSize               = 1;

    /**
     * consumer metadata max age
     */
    private int                         consumerMetadataMaxAge         = 10000;

    /**
     * name server url This url is lookup topic's route Info
     */
    private String                      nameServer;

    /**
     * all name serverl ip:port列表，包括master和slave
     */
    private String                      allNameServer;

    /**
     * name server timeout
     */
    private long                        nameServerTimeoutMs            = 30000;

    /**
     * max partition num
     */
    private int                         maxPartitionNum                = 5000;

    /**
     * name server access key
     */
    private String                      nameServerAccessKey;

    /**
     * name server secret key
     */
    private String                      nameServerSecretKey;

    /**
     * metric上报的配置参数
     */
    private String                      metricParams;
    /**
     * metric上报使用的executor name
     */
    private String                      metricExecutorName;
    /**
     * metric上报的忽略的参数
     */
    private String                      metricIgnore;

    /**
     * group过滤的参数
     */
    private String                      groupIgnorePattern;
    /**
     * query last rebalance time命令
     */
    private String                      queryLastRebalanceCmd;
    /**
     * 去zk消费topic的offset的时候，是否先通过key文件进行过滤
     */
    private boolean                     useOffsetsCache;

    /**
     * ASI 客户uid
     */
    private String                      agentUserUid;

    /**
     * ASI 集群主账号
     */
    private String                      agentAdminUid;

    /**
     * ASI 实例名
     */
    private String                      instanceName;

    /**
     * 是否开启内部监控
     */
    private boolean                     monitorEnable;

    /**
     * 是否开启元数据备份
     */
    private boolean                     metadataBackUpEnable;

    /**
     * 如果开启，指定路径
     */
    private String                      metricLogPath                  = "/home/admin/logs/alikafka/healthMetric.log";

    /**
     * 是否为serverless
     */
    private boolean                     isServerless;

    /**
     * serverless manager enable
     */
    private boolean                     serverlessManagerEnable;

    /**
     * print ip metric to local log file
     */
    private boolean                     printIpMetricsEnable;

    /**
     * print ip metric for consumer
     */
    private boolean                     printIpMetricsForConsumerEnable;

    /**
     * 控制是否自动创建topic
     */
    private AtomicBoolean autoCreateTopicEnable;


    /**
     * serverless manager namesrv with ACL
     */
    private String                      managerNamesrv;

    /**
     *自动创建topic消息最大重试次数
     */
    private Integer createMsgMaxRetryTimes;

    /**
     * 返回brokers的值
     *
     * @return
     */
    public String getBrokers() {
        // Returns null until setBrokers is called; the string is returned exactly as stored, with
        // no splitting or parsing here.
        return brokers;
    }

    /**
     * 设置brokers的值
     * @param brokers
     */
    public void setBrokers(String brokers) {
        // Like every setter in this class, this stores the argument as given: null, empty, zero or
        // negative values are all accepted and simply replace the previous value.
        this.brokers = brokers;
    }

    /**
     * 返回jmxUrl的值
     * @return
     */
    public String getJmxUrl() {
        return jmxUrl;
    }

    /**
     * 设置jmxUrl的值
     * @param jmxUrl
     */
    public void setJmxUrl(String jmxUrl) {
        this.jmxUrl = jmxUrl;
    }

    /**
     * 返回ProducerMaxBlockMs的值
     * @return
     */
    public long getProducerMaxBlockMs() {
        // producerMaxBlockMs is the only consumer- or producer-related timing kept as a long; it
        // defaults to 1500.
        return producerMaxBlockMs;
    }

    /**
     * 设置ProducerMaxBlockMs的值
     * @param producerMaxBlockMs
     */
    public void setProducerMaxBlockMs(long producerMaxBlockMs) {
        this.producerMaxBlockMs = producerMaxBlockMs;
    }

    /**
     * 返回ConsumerRequestTimeoutMs的值
     * @return
     */
    public int getConsumerRequestTimeoutMs() {
        // consumerRequestTimeoutMs defaults to 30000, the same value as
        // consumerDefaultApiTimeoutMs.
        return consumerRequestTimeoutMs;
    }

    /**
     * 设置ConsumerRequestTimeoutMs的值
     * @param consumerRequestTimeoutMs
     */
    public void setConsumerRequestTimeoutMs(int consumerRequestTimeoutMs) {
        this.consumerRequestTimeoutMs = consumerRequestTimeoutMs;
    }

    /**
     * 返回ConsumerFetchMaxWaitMs的值
     * @return
     */
    public int getConsumerFetchMaxWaitMs() {
        // consumerFetchMaxWaitMs defaults to 500, far below the 30000 request timeout.
        return consumerFetchMaxWaitMs;
    }

    /**
     * 设置ConsumerFetchMaxWaitMs的值
     * @param consumerFetchMaxWaitMs
     */
    public void setConsumerFetchMaxWaitMs(int consumerFetchMaxWaitMs) {
        this.consumerFetchMaxWaitMs = consumerFetchMaxWaitMs;
    }

    /**
     * 返回consumerSessionTimeoutMs的值
     * @return
     */
    public int getConsumerSessionTimeoutMs() {
        // consumerSessionTimeoutMs defaults to 10000.
        return consumerSessionTimeoutMs;
    }

    /**
     * 设置consumerSessionTimeoutMs的值
     * @param consumerSessionTimeoutMs
     */
    public void setConsumerSessionTimeoutMs(int consumerSessionTimeoutMs) {
        this.consumerSessionTimeoutMs = consumerSessionTimeoutMs;
    }

    /**
     * 返回consumerFetchMaxBytes
     * @return
     */
    public int getConsumerFetchMaxBytes() {
        // Defaults to 8 * 1024 * 1024 = 8388608, which fits easily in an int.
        return consumerFetchMaxBytes;
    }

    /**
     * 设置consumerFetchMaxBytes的值
     * @param consumerFetchMaxBytes
     */
    public void setConsumerFetchMaxBytes(int consumerFetchMaxBytes) {
        this.consumerFetchMaxBytes = consumerFetchMaxBytes;
    }

    /**
     *
     * 返回consumerPartitionFetchMaxBytes的值
     * @return
     */
    public int getConsumerPartitionFetchMaxBytes() {
        // Defaults to the same 8388608 as consumerFetchMaxBytes, so at defaults the per-partition
        // limit equals the total limit.
        return consumerPartitionFetchMaxBytes;
    }

    /**
     * 设置consumerPartitionFetchMaxBytes的值
     * @param consumerPartitionFetchMaxBytes
     */
    public void setConsumerPartitionFetchMaxBytes(int consumerPartitionFetchMaxBytes) {
        this.consumerPartitionFetchMaxBytes = consumerPartitionFetchMaxBytes;
    }

    /**
     * 返回consumerDefaultApiTimeoutMs的值
     * @return
     */
    public int getConsumerDefaultApiTimeoutMs() {
        // Defaults to 30000, matching consumerRequestTimeoutMs; the two values are independent
        // once either is set.
        return consumerDefaultApiTimeoutMs;
    }

    /**
     * 设置consumerDefaultApiTimeoutMs的值
     * @param consumerDefaultApiTimeoutMs
     */
    public void setConsumerDefaultApiTimeoutMs(int consumerDefaultApiTimeoutMs) {
        this.consumerDefaultApiTimeoutMs = consumerDefaultApiTimeoutMs;
    }


    /**
     * 返回consumerMetadataMaxAge的值
     * @return
     */
    public int getConsumerMetadataMaxAge() {
        // consumerMetadataMaxAge defaults to 10000.
        return consumerMetadataMaxAge;
    }

    /**
     * 设置consumerMetadataMaxAge的值
     * @param consumerMetadataMaxAge
     */
    public void setConsumerMetadataMaxAge(int consumerMetadataMaxAge) {
        this.consumerMetadataMaxAge = consumerMetadataMaxAge;
    }

    /**
     * 返回consumerPoolSize的值
     * @return
     */
    public int getConsumerPoolSize() {
        // consumerPoolSize defaults to 1; the setter also accepts 0 or negative values unchanged.
        return consumerPoolSize;
    }

    /**
     * 设置consumerPoolSize的值
     * @param consumerPoolSize
     */
    public void setConsumerPoolSize(int consumerPoolSize) {
        this.consumerPoolSize = consumerPoolSize;
    }

    /**
     * 返回zkConnect的值
     * @return
     */
    public String getZkConnect() {
        // Null until setZkConnect is called, because the field has no declared default.
        return zkConnect;
    }

    /**
     * 设置zkConnect的值
     *
     * @param zkConnect
     */
    public void setZkConnect(String zkConnect) {
        this.zkConnect = zkConnect;
    }

    /**
     * 返回zkAclStr的值
     * @return
     */
    public String getZkAclStr() {
        // zkAclStr has no default and is returned as stored, including null.
        return zkAclStr;
    }

    /**
     * 设置zkAclStr的值
     * @param zkAclStr
     */
    public void setZkAclStr(String zkAclStr) {
        this.zkAclStr = zkAclStr;
    }

    /**
     * 返回zkSessionTimeoutMs的值
     * @return
     */
    public int getZkSessionTimeoutMs() {
        // Defaults to 15000 when never set.
        return zkSessionTimeoutMs;
    }

    /**
     * 设置zkSessionTimeoutMs的值
     * @param zkSessionTimeoutMs
     */
    public void setZkSessionTimeoutMs(int zkSessionTimeoutMs) {
        this.zkSessionTimeoutMs = zkSessionTimeoutMs;
    }

    /**
     * 返回zkConnectionTimeoutMs的值
     * @return
     */
    public int getZkConnectionTimeoutMs() {
        // Defaults to 9000 when never set.
        return zkConnectionTimeoutMs;
    }

    /**
     * 设置zkConnectionTimeoutMs的值
     * @param zkConnectionTimeoutMs
     */
    public void setZkConnectionTimeoutMs(int zkConnectionTimeoutMs) {
        this.zkConnectionTimeoutMs = zkConnectionTimeoutMs;
    }

    /**
     * 返回baseSleepTimeMs的值
     * @return
     */
    public int getBaseSleepTimeMs() {
        // Defaults to 3000, the same value as maxSleepTimeMs.
        return baseSleepTimeMs;
    }

    /**
     * 设置baseSleepTimeMs的值
     * @param baseSleepTimeMs
     */
    public void setBaseSleepTimeMs(int baseSleepTimeMs) {
        this.baseSleepTimeMs = baseSleepTimeMs;
    }

    /**
     * 返回maxSleepTimeMs的值
     * @return
     */
    public int getMaxSleepTimeMs() {
        // Defaults to 3000; nothing here keeps it at or above baseSleepTimeMs once either is
        // changed.
        return maxSleepTimeMs;
    }

    /**
     * 设置maxSleepTimeMs的值
     * @param maxSleepTimeMs
     */
    public void setMaxSleepTimeMs(int maxSleepTimeMs) {
        this.maxSleepTimeMs = maxSleepTimeMs;
    }

    /**
     * 返回maxRetries的值
     * @return
     */
    public int getMaxRetries() {
        // Defaults to 3.
        return maxRetries;
    }

    /**
     * 设置maxRetries的值
     * @param maxRetries
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }


    /**
     * 获取NameServerTimeoutMs的值
     *
     * @return
     */
    public long getNameServerTimeoutMs() {
        // nameServerTimeoutMs is a long that defaults to 30000.
        return nameServerTimeoutMs;
    }


    /**
     * 设置NameServerTimeoutMs的值
     *
     * @param nameServerTimeoutMs
     */
    public void setNameServerTimeoutMs(long nameServerTimeoutMs) {
        this.nameServerTimeoutMs = nameServerTimeoutMs;
    }

    /**
     * 获取nameServer的值
     *
     * @return
     */
    public String getNameServer() {
        // Null until set; allNameServer is a separate field and is not derived from this one.
        return nameServer;
    }


    /**
     * 设置nameServer的值
     *
     * @param nameServer
     */
    public void setNameServer(String nameServer) {
        this.nameServer = nameServer;
    }

    /**
     * 返回maxPartitionNum的值
     * @return
     */
    public int getMaxPartitionNum() {
        // Defaults to 5000; the setter does not check the value against any other field.
        return maxPartitionNum;
    }

    /**
     * 设置maxPartitionNum的值
     *
     * @param maxPartitionNum
     */
    public void setMaxPartitionNum(int maxPartitionNum) {
        this.maxPartitionNum = maxPartitionNum;
    }

    /**
     * 获取NameServerAccessKey的值
     *
     * @return
     */
    public String getNameServerAccessKey() {
        // The name server access key has no default, so it is null until set.
        return nameServerAccessKey;
    }

    /**
     * 设置NameServerAccessKey的值
     *
     * @param nameServerAccessKey
     */
    public void setNameServerAccessKey(String nameServerAccessKey) {
        this.nameServerAccessKey = nameServerAccessKey;
    }

    /**
     * 获取NameServerSecretKey的值
     *
     * @return
     */
    public String getNameServerSecretKey() {
        // The name server secret key has no default, so it is null until set.
        return nameServerSecretKey;
    }

    /**
     * 设置NameServerSecretKey的值
     *
     * @param nameServerSecretKey
     */
    public void setNameServerSecretKey(String nameServerSecretKey) {
        this.nameServerSecretKey = nameServerSecretKey;
    }

    /**
     * allNameServer has no default and is returned exactly as stored.
     */
    public String getAllNameServer() {
        return allNameServer;
    }

    public void setAllNameServer(String allNameServer) {
        this.allNameServer = allNameServer;
    }

    /**
     * 获取brokerId
     *
     * @return
     */
    public long getBrokerId() {
        // brokerId is a primitive long, so it reads 0 until set, and a stored 0 cannot be told
        // apart from a value that was never set.
        return this.brokerId;
    }

    /**
     * 设置brokerId
     *
     * @param brokerId
     */
    public void setBrokerId(long brokerId) {
        this.brokerId = brokerId;
    }

    /**
     * 获取instanceId
     *
     * @return
     */
    public String getInstanceId() {
        // instanceId has no default, so it is null until set.
        return this.instanceId;
    }

    /**
     * 设置instanceId
     *
     * @param instanceId
     */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * 获取metricParams
     *
     * @return
     */
    public String getMetricParams() {
        // metricParams is returned as the raw stored string, or null; no parsing happens here.
        return this.metricParams;
    }

    /**
     * 设置metricParams
     *
     * @param metricParams
     */
    public void setMetricParams(String metricParams) {
        this.metricParams = metricParams;
    }

    /**
     * 获取metricExecutorName
     *
     * @return
     */
    public String getMetricExecutorName() {
        // metricExecutorName is null until set.
        return this.metricExecutorName;
    }

    /**
     * 设置metricExecutorName
     *
     * @param metricExecutorName
     */
    public void setMetricExecutorName(String metricExecutorName) {
        this.metricExecutorName = metricExecutorName;
    }

    /**
     * agentUserUid, agentAdminUid and instanceName are plain strings that stay null until set.
     */
    public String getAgentUserUid() {
        return agentUserUid;
    }

    public void setAgentUserUid(String agentUserUid) {
        this.agentUserUid = agentUserUid;
    }

    public String getAgentAdminUid() {
        return agentAdminUid;
    }

    public void setAgentAdminUid(String agentAdminUid) {
        this.agentAdminUid = agentAdminUid;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * monitorEnable is a primitive boolean, so it reads false until set.
     */
    public boolean isMonitorEnable() {
        return monitorEnable;
    }

    public void setMonitorEnable(boolean monitorEnable) {
        this.monitorEnable = monitorEnable;
    }

    /**
     * clusterName is null until set.
     */
    public String getClusterName() {
        return this.clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * metricIgnore is returned as the raw stored string, with no pattern handling here.
     */
    public String getMetricIgnore() {
        return metricIgnore;
    }

    public void setMetricIgnore(String metricIgnore) {
        this.metricIgnore = metricIgnore;
    }

    /**
     * queryLastRebalanceCmd is stored and returned as an opaque string.
     */
    public String getQueryLastRebalanceCmd() {
        return queryLastRebalanceCmd;
    }

    public void setQueryLastRebalanceCmd(String queryLastRebalanceCmd) {
        this.queryLastRebalanceCmd = queryLastRebalanceCmd;
    }

    public String getInnerClientIdFlag() {
        return innerClientIdFlag;
    }

    public void setInnerClientIdFlag(String innerClientIdFlag) {
        this.innerClientIdFlag = innerClientIdFlag;
    }

    /**
     * groupIgnorePattern is kept as a plain string and is not compiled or checked here.
     */
    public String getGroupIgnorePattern() {
        return groupIgnorePattern;
    }

    public void setGroupIgnorePattern(String groupIgnorePattern) {
        this.groupIgnorePattern = groupIgnorePattern;
    }

    /**
     * useOffsetsCache is false until set.
     */
    public boolean isUseOffsetsCache() {
        return useOffsetsCache;
    }

    public void setUseOffsetsCache(boolean useOffsetsCache) {
        this.useOffsetsCache = useOffsetsCache;
    }

    /**
     * metadataBackUpEnable is false until set.
     */
    public boolean isMetadataBackUpEnable() {
        return metadataBackUpEnable;
    }

    public void setMetadataBackUpEnable(boolean metadataBackUpEnable) {
        this.metadataBackUpEnable = metadataBackUpEnable;
    }

    /**
     * Returns the declared default path until setMetricLogPath replaces it; a null argument is
     * stored as-is.
     */
    public String getMetricLogPath() {
        return metricLogPath;
    }

    public void setMetricLogPath(String metricLogPath) {
        this.metricLogPath = metricLogPath;
    }

    /**
     * The field is named isServerless, while the setter is setServerless; the flag reads false
     * until set.
     */
    public boolean isServerless() {
        return isServerless;
    }

    public void setServerless(boolean serverless) {
        isServerless = serverless;
    }

    /**
     * The AtomicBoolean is created only by setAutoCreateTopicEnable, so calling this first
     * dereferences null and throws NullPointerException; callers must set the flag before reading
     * it.
     */
    public boolean isAutoCreateTopicEnable() {
        return autoCreateTopicEnable.get();
    }

    /**
     * The first call creates the AtomicBoolean, and later calls update that same instance. For
     * example, set(true) then set(false) makes isAutoCreateTopicEnable return false.
     */
    public void setAutoCreateTopicEnable(boolean autoCreateTopicEnable) {
        // Choosing the branch on null means only the very first call allocates; every later call
        // goes through AtomicBoolean.set.
        if (this.autoCreateTopicEnable == null) {
            this.autoCreateTopicEnable = new AtomicBoolean(autoCreateTopicEnable);
        } else {
            this.autoCreateTopicEnable.set(autoCreateTopicEnable);
        }
    }

    /**
     * managerNamesrv is null until set.
     */
    public String getManagerNamesrv() {
        return managerNamesrv;
    }

    public void setManagerNamesrv(String managerNamesrv) {
        this.managerNamesrv = managerNamesrv;
    }

    /**
     * serverlessManagerEnable, printIpMetricsEnable and printIpMetricsForConsumerEnable are
     * primitive booleans that read false until set.
     */
    public boolean isServerlessManagerEnable() {
        return serverlessManagerEnable;
    }

    public void setServerlessManagerEnable(boolean serverlessManagerEnable) {
        this.serverlessManagerEnable = serverlessManagerEnable;
    }

    public boolean isPrintIpMetricsEnable() {
        return printIpMetricsEnable;
    }

    public void setPrintIpMetricsEnable(boolean printIpMetricsEnable) {
        this.printIpMetricsEnable = printIpMetricsEnable;
    }

    public boolean isPrintIpMetricsForConsumerEnable() {
        return printIpMetricsForConsumerEnable;
    }

    public void setPrintIpMetricsForConsumerEnable(boolean printIpMetricsForConsumerEnable) {
        this.printIpMetricsForConsumerEnable = printIpMetricsForConsumerEnable;
    }

    /**
     * Returns the declared default topic name until setAutoCreateTopicMQTopic replaces it.
     */
    public String getAutoCreateTopicMQTopic() {
        return autoCreateTopicMQTopic;
    }

    public void setAutoCreateTopicMQTopic(String autoCreateTopicMQTopic) {
        this.autoCreateTopicMQTopic = autoCreateTopicMQTopic;
    }

    /**
     * createMsgMaxRetryTimes is a boxed Integer with no default, so this returns null until set;
     * unboxing that null in a caller would throw.
     */
    public Integer getCreateMsgMaxRetryTimes() {
        return createMsgMaxRetryTimes;
    }

    public void setCreateMsgMaxRetryTimes(Integer createMsgMaxRetryTimes) {
        this.createMsgMaxRetryTimes = createMsgMaxRetryTimes;
    }

    @Override
    public String toString() {
        // Builds one string from the fields by concatenation. Null fields appear as the text null,
        // and autoCreateTopicEnable is printed through AtomicBoolean's toString, or as null before
        // its first set.
        return "Config{" + "zkConnect='" + zkConnect + '\'' + ", zkAclStr='" + zkAclStr + '\''
               + ", zkSessionTimeoutMs=" + zkSessionTimeoutMs + ", zkConnectionTimeoutMs="
               + zkConnectionTimeoutMs + ", baseSleepTimeMs=" + baseSleepTimeMs
               + ", maxSleepTimeMs=" + maxSleepTimeMs + ", maxRetries=" + maxRetries
               + ", brokers='" + brokers + '\'' + ", brokerId=" + brokerId + ", jmxUrl='" + jmxUrl
               + '\'' + ", instanceId='" + instanceId + '\'' +
               ", clusterName='" + clusterName + '\'' +
               ", producerMaxBlockMs=" + producerMaxBlockMs + ", consumerRequestTimeoutMs="
               + consumerRequestTimeoutMs + ", consumerFetchMaxWaitMs=" + consumerFetchMaxWaitMs
               + ", consumerSessionTimeoutMs=" + consumerSessionTimeoutMs
               + ", consumerFetchMaxBytes=" + consumerFetchMaxBytes
               + ", consumerPartitionFetchMaxBytes=" + consumerPartitionFetchMaxBytes
               + ", consumerDefaultApiTimeoutMs=" + consumerDefaultApiTimeoutMs
               + ", consumerPoolSize=" + consumerPoolSize + ", consumerMetadataMaxAge="
               + consumerMetadataMaxAge + ", nameServer='" + nameServer + '\'' +
               ", allNameServer='" + allNameServer + '\'' + ", nameServerTimeoutMs="
               + nameServerTimeoutMs + ", maxPartitionNum=" + maxPartitionNum
               + ", nameServerAccessKey='" + nameServerAccessKey + '\'' +
               ", nameServerSecretKey='" + nameServerSecretKey + '\'' +
               ", metricParams='" + metricParams + '\'' +
               ", metricExecutorName='" + metricExecutorName + '\'' +
               ", metricIgnore='" + metricIgnore + '\'' +
               ", groupIgnorePattern='" + groupIgnorePattern + '\'' +
               ", queryLastRebalanceCmd='" + queryLastRebalanceCmd + '\'' +
               ", useOffsetsCache=" + useOffsetsCache +
               ", agentUserUid='" + agentUserUid + '\'' +
               ", agentAdminUid='" + agentAdminUid + '\'' +
               ", instanceName='" + instanceName + '\'' +
               ", monitorEnable=" + monitorEnable +
               ", metadataBackUpEnable=" + metadataBackUpEnable +
               ", metricLogPath='" + metricLogPath + '\'' +
               ", isServerless=" + isServerless + '\'' +
               ", managerNamesrv=" + managerNamesrv +
               ", innerClientFlag=" + innerClientIdFlag +
               ", autoCreateTopicEnable=" + autoCreateTopicEnable +
               ", serverlessManagerEnable=" + serverlessManagerEnable +
               ", autoCreateTopicMQTopic=" + autoCreateTopicMQTopic +
               ", createMsgMaxRetryTimes=" + createMsgMaxRetryTimes +
               '}';
    }

    /**
     * Always returns 5, whatever the fields hold; there is no matching field or setter, so the
     * value can only change here.
     */
    public long getServerlessUpdateTopicIntevalSec() {
        //定时更新time
        return 5;
    }
}
