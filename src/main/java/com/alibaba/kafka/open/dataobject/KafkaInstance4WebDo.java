/*
 * Carries the properties of one Kafka instance record as a mutable bean, with plain accessors for
 * nearly every field and a few derived read-only views. Integer codes for service status, paid
 * type and disk type become enum values only when the derived getters run. Those getters return
 * null when the code is unset, while isIntl throws instead. Two JSON libraries act on the object:
 * fastjson builds toString and parses the node status string, and Jackson annotations keep the
 * internal fields out of its output and write upgradeServiceDetailInfo raw. instanceExt and
 * nodeStatuses have setters that take strings and parse them, so both stay null until those
 * setters run.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.kafka.open.enums.AliyunUidTypeEnum;
import com.alibaba.kafka.open.enums.DeployEnvEnum;
import com.alibaba.kafka.open.enums.InstanceLifeStatusEnum;
import com.alibaba.kafka.open.enums.InstanceStatusEnum;
import com.alibaba.kafka.open.enums.KafkaDiskTypeEnum;
import com.alibaba.kafka.open.enums.KafkaPaidTypeEnum;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;
import com.alibaba.kafka.open.request.TagResourcesRequest;
import com.alibaba.kafka.open.response.vo.AlarmVo;
import com.alibaba.kafka.open.response.vo.ConfluentConfigVO;
import com.alibaba.kafka.open.response.vo.ConfluentInstanceComponentVO;
import com.alibaba.kafka.open.util.AliKafkaLogger;
import com.alibaba.kafka.open.util.OnsLoggerUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonRawValue;

/**
 * Declares no constructor, so each field starts at its Java default (null for wrappers and
 * objects, false or 0 for primitives), except lastRemappingTimestamp, which starts at -1.
 */
public class KafkaInstance4WebDo {

    /**
     * Class-wide logger; in the code here only setNodeStatuses writes to it, when the node status
     * JSON fails to parse.
     */
    private static final AliKafkaLogger log = OnsLoggerUtil.getLogger(KafkaInstance4WebDo.class);

    private String instanceId;
    private String name;
    /**
     * Stored as an Integer code rather than an enum; getPaidTypeEnum maps it to KafkaPaidTypeEnum
     * on demand and yields null while it is unset.
     */
    private Integer paidType;
    private Integer deployType;
    private Timestamp createTime;
    /**
     * Must be set before hasExpired is called, because that method reads its millisecond value
     * with no null check.
     */
    private Timestamp expiredTime;
    /**
     * Integer code read by getServiceStatusEnum; the class never derives serviceStatusName from
     * it, so the two agree only if whoever sets one also sets the other.
     */
    private Integer serviceStatus;
    private String regionId;
    private String vpcId;
    private String vSwitchId;
    private String endPoint;
    private String zoneId;
    private String standardZoneId;
    private Integer ioMax;
    /**
     * Integer disk code that getDiskCategoryName turns into a name through KafkaDiskTypeEnum,
     * independently of the diskTypeName string that callers set.
     */
    private Integer diskType;
    private Integer diskSize;
    private Integer msgRetain;
    private String specType;
    private String sslEndPoint;
    private String domainEndpoint;
    private String sslDomainEndpoint;
    /**
     * The list reference is stored and returned as given, with no copy in this class, so changes
     * made through it by one holder are seen by every other holder.
     */
    private List<TagResourcesRequest.KafkaTagItem> tags;
    /**
     * Jackson writes this string into its output verbatim, without quotes or escaping, so the
     * stored value must already be well-formed JSON or the enclosing document becomes invalid.
     */
    @JsonRawValue
    private String upgradeServiceDetailInfo;
    private Integer topicNumLimit;
    private String securityGroup;
    private Integer bandwidth;
    private String allConfigs;
    private String saslDomainEndpoint;
    private String vpcSaslDomainEndpoint;
    private String resourceGroupId;

    /**
     * Map of status entries with Object values; this class only stores it and hands back the same
     * reference.
     */
    Map<String, Object> serverlessStatus;

    /**
     * These capability flags use the Boolean wrapper, so each has three states: true, false, and
     * null when never set. Callers that unbox one into a boolean must check for null first, or
     * they get a NullPointerException.
     */
    private Boolean useNewRelease;
    private Boolean canDeleteInstance;
    private Boolean canDeleteInstance2;
    private Boolean canForceDeleteInstance;
    private Boolean canStopInstance;
    private Boolean canReopenInstance;
    private Boolean canRefundInstance;
    private Boolean canRenewInstance;
    private Boolean normalDisk;


    private Integer autoRenew;
    private String owner;
    private Integer type;
    private String version;

    private List<AlarmVo> alarmList;
    private String quota;
    private String backupZoneId;
    private String ioMaxSpec;
    private Integer offsetRetain;
    private String topicRebalanceStatus;

    private String deployModule;
    private String username;
    private String password;
    private String saslEndPoint;
    private String vpcSaslEndPoint;
    private Map<String, String> publicEndPointMapping;
    private Set<String> supportKafkaVersions;

    private Boolean supportLocalTopic;
    private Integer maxMessageMByte;

    private Integer consumerGroupNumLimit;
    private Integer partitionNumLimit;

    private Boolean autoCreateGroupEnable;
    private Integer defaultPartitionNum;

    private Boolean autoCreateTopicEnable;
    private String upgradeServiceUsername;

    private String upgradeServiceTelephone;
    private Boolean canSmallUpgrade;
    private Boolean canBigUpgrade;

    private Boolean canUpgradeConfig;
    private Boolean canUpgradeBuy;
    private Boolean canUpgradeInstance;
    private Boolean canAclEnable;
    private Boolean aclEnabled;

    private Integer partitionNumOfBuy;
    private Boolean completeOrder;

    private Integer viewInstanceStatusCode;
    /**
     * The counts are Long wrappers and stay null until set, so null means the value was never
     * filled in and is distinct from a count of zero.
     */
    private Long topicCount;
    private Long groupCount;
    private Long partitionCount;
    private Integer domainEnabled;
    private String channel;
    private KafkaInstanceVipInfo vipInfo;

    private Integer maxPartitionNum;
    private Integer topicNumForLimit;
    private Integer topicNumOfBuy;
    private Integer groupNumOfBuy;
    private String deployTypeName;
    private String diskTypeName;


    private Integer ioMaxRead;
    private Integer ioMaxWrite;

    private String kmsKeyId;

    /**
     * The remapping fields are primitives, so unlike the Boolean flags they are never null:
     * canRemapping and showRemapping start false and remappingInterval starts at 0.
     */
    private boolean canRemapping;
    private long remappingInterval;
    private String remappingPolicy;
    private boolean showRemapping;
    /**
     * Starts at -1 instead of the primitive default of 0 and keeps that value until
     * setLastRemappingTimestamp replaces it.
     */
    private long lastRemappingTimestamp = -1;

    private String adminMonitorUrl;

    @JsonIgnore
    private DeployEnvEnum deployEnv;
    @JsonIgnore
    private InstanceLifeStatusEnum lifeStatus;
    @JsonIgnore
    private Timestamp releaseTime;
    @JsonIgnore
    private Timestamp deployTime;
    /**
     * Typed as KafkaInstanceExt, but its only setter takes a String and parses it; no setter
     * accepts the object itself.
     */
    @JsonIgnore
    private KafkaInstanceExt instanceExt;
    /**
     * Filled only by parsing a JSON array string in setNodeStatuses; stays null until that setter
     * gets a string that parses.
     */
    @JsonIgnore
    private List<NodeStatus> nodeStatuses;


    private String series;
    private Integer riskCount;
    private Integer reservedSubscribeCapacity;
    private Integer reservedPublishCapacity;
    private ConfluentConfigVO confluentConfig;
    private List<ConfluentInstanceComponentVO> confluentInstanceComponents;

    private String serverCert;
    private String publicServerCert;

    private Integer allowConnector;

    /**
     * Integer code that isIntl compares with AliyunUidTypeEnum.INTL; it must be non-null before
     * isIntl is called.
     */
    private Integer ownerType;

    private Timestamp modifiedTime;

    private String serviceStatusName;

    @JsonIgnore
    @JSONField(serialize = false)
    public InstanceStatusEnum getServiceStatusEnum(){
        // A null code short-circuits to null without calling the lookup. A non-null code is passed
        // to the enum's static valueOf overload that takes the integer code; that overload is
        // distinct from the built-in valueOf(String).
        return serviceStatus == null ? null : InstanceStatusEnum.valueOf(serviceStatus);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public KafkaPaidTypeEnum getPaidTypeEnum(){
        // Same pattern as getServiceStatusEnum: an unset paidType yields null, and any other code
        // is mapped through KafkaPaidTypeEnum.valueOf.
        return paidType == null ? null : KafkaPaidTypeEnum.valueOf(paidType);
    }

    /**
     * fastjson treats an is-prefixed boolean method as a property getter, so without
     * serialize=false toString would call this method and could throw while ownerType is null.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isIntl() throws KafkaException {
        // A missing ownerType is raised as a system error instead of being read as "not
        // international", so callers get a KafkaException rather than a silent false.
        if (ownerType == null) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "ownerType is null");
        }
        // True only when ownerType holds the same code as INTL; any other non-null code returns
        // false.
        return ownerType == AliyunUidTypeEnum.INTL.getValue();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean hasExpired() {
        // Converts the expiry Timestamp to a Date with millisecond precision. This local variable
        // shadows the field of the same name, and a null expiredTime throws NullPointerException
        // at getTime.
        Date expiredTime = new Date(this.getExpiredTime().getTime());
        Date now = new Date();
        // Date.after is strict. With the expiry at 1,000 ms and now also at 1,000 ms the result is
        // false, and at 1,001 ms it is true, so the instance counts as expired only once the exact
        // expiry instant has passed.
        return now.after(expiredTime);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public String getDiskCategoryName(){
        // Null diskType gives null; otherwise the code is looked up in KafkaDiskTypeEnum and its
        // getName() is returned, so the result follows the enum even if diskTypeName holds
        // something else.
        return diskType == null ? null : KafkaDiskTypeEnum.valueOf(diskType).getName();
    }

    /**
     * Parses the string form of the extension object. If toObject yields an empty Optional, a new
     * object from KafkaInstanceExt.create() is stored instead, so a failed parse does not leave
     * the field null. Because Java evaluates arguments first, orElse runs create() on every call,
     * even when parsing succeeds.
     */
    public void setInstanceExt(String instanceExt) {
        this.instanceExt = KafkaInstanceExt.toObject(instanceExt).orElse(KafkaInstanceExt.create());
    }

    /**
     * Takes a JSON array string and replaces nodeStatuses with the parsed list of NodeStatus
     * objects.
     */
    public void setNodeStatuses(String nodeStatusesStr){
        try {
            // A null string returns early and keeps any earlier list, so passing null never clears
            // the field.
            if(null == nodeStatusesStr) {return;}
            // The field is assigned only after parseArray returns, so a malformed string leaves
            // the previous value untouched.
            this.nodeStatuses = JSON.parseArray(nodeStatusesStr, NodeStatus.class);
        } catch (Exception e){
            // Parse failures are logged with their stack trace and swallowed, so this setter never
            // throws. Callers cannot see a failure from the call itself and must inspect
            // getNodeStatuses.
            log.error(e.getMessage(), e);
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPaidType() {
        return paidType;
    }

    public void setPaidType(Integer paidType) {
        this.paidType = paidType;
    }

    public Integer getDeployType() {
        return deployType;
    }

    public void setDeployType(Integer deployType) {
        this.deployType = deployType;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Timestamp expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Integer getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getVpcId() {
        return vpcId;
    }

    public void setVpcId(String vpcId) {
        this.vpcId = vpcId;
    }

    /**
     * The lower-case v after get and set makes bean-based JSON mappers derive the property name
     * vSwitchId, matching the field name.
     */
    public String getvSwitchId() {
        return vSwitchId;
    }

    public void setvSwitchId(String vSwitchId) {
        this.vSwitchId = vSwitchId;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getStandardZoneId() {
        return standardZoneId;
    }

    public void setStandardZoneId(String standardZoneId) {
        this.standardZoneId = standardZoneId;
    }

    public Integer getIoMax() {
        return ioMax;
    }

    public void setIoMax(Integer ioMax) {
        this.ioMax = ioMax;
    }

    public Integer getDiskType() {
        return diskType;
    }

    public void setDiskType(Integer diskType) {
        this.diskType = diskType;
    }

    public Integer getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(Integer diskSize) {
        this.diskSize = diskSize;
    }

    public Integer getMsgRetain() {
        return msgRetain;
    }

    public void setMsgRetain(Integer msgRetain) {
        this.msgRetain = msgRetain;
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public String getSslEndPoint() {
        return sslEndPoint;
    }

    public void setSslEndPoint(String sslEndPoint) {
        this.sslEndPoint = sslEndPoint;
    }

    public String getDomainEndpoint() {
        return domainEndpoint;
    }

    public void setDomainEndpoint(String domainEndpoint) {
        this.domainEndpoint = domainEndpoint;
    }

    public String getSslDomainEndpoint() {
        return sslDomainEndpoint;
    }

    public void setSslDomainEndpoint(String sslDomainEndpoint) {
        this.sslDomainEndpoint = sslDomainEndpoint;
    }

    public List<TagResourcesRequest.KafkaTagItem> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference directly; later edits the caller makes to that list show
     * up in this object and in its toString output.
     */
    public void setTags(List<TagResourcesRequest.KafkaTagItem> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored string unchanged; the raw-value handling applies only when Jackson
     * serializes the field, not to callers of this getter.
     */
    public String getUpgradeServiceDetailInfo() {
        return upgradeServiceDetailInfo;
    }

    public void setUpgradeServiceDetailInfo(String upgradeServiceDetailInfo) {
        this.upgradeServiceDetailInfo = upgradeServiceDetailInfo;
    }

    public Integer getTopicNumLimit() {
        return topicNumLimit;
    }

    public void setTopicNumLimit(Integer topicNumLimit) {
        this.topicNumLimit = topicNumLimit;
    }

    public String getSecurityGroup() {
        return securityGroup;
    }

    public void setSecurityGroup(String securityGroup) {
        this.securityGroup = securityGroup;
    }

    public Integer getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getAllConfigs() {
        return allConfigs;
    }

    public void setAllConfigs(String allConfigs) {
        this.allConfigs = allConfigs;
    }

    public String getSaslDomainEndpoint() {
        return saslDomainEndpoint;
    }

    public void setSaslDomainEndpoint(String saslDomainEndpoint) {
        this.saslDomainEndpoint = saslDomainEndpoint;
    }

    public String getVpcSaslDomainEndpoint() {
        return vpcSaslDomainEndpoint;
    }

    public void setVpcSaslDomainEndpoint(String vpcSaslDomainEndpoint) {
        this.vpcSaslDomainEndpoint = vpcSaslDomainEndpoint;
    }

    public Boolean getUseNewRelease() {
        return useNewRelease;
    }

    public void setUseNewRelease(Boolean useNewRelease) {
        this.useNewRelease = useNewRelease;
    }

    /**
     * May return null when the flag was never set, so callers must not unbox it directly into a
     * boolean.
     */
    public Boolean getCanDeleteInstance() {
        return canDeleteInstance;
    }

    public void setCanDeleteInstance(Boolean canDeleteInstance) {
        this.canDeleteInstance = canDeleteInstance;
    }

    /**
     * An independent flag with its own accessors; nothing in this class ties its value to
     * canDeleteInstance.
     */
    public Boolean getCanDeleteInstance2() {
        return canDeleteInstance2;
    }

    public void setCanDeleteInstance2(Boolean canDeleteInstance2) {
        this.canDeleteInstance2 = canDeleteInstance2;
    }

    public Boolean getCanForceDeleteInstance() {
        return canForceDeleteInstance;
    }

    public void setCanForceDeleteInstance(Boolean canForceDeleteInstance) {
        this.canForceDeleteInstance = canForceDeleteInstance;
    }

    public Boolean getCanStopInstance() {
        return canStopInstance;
    }

    public void setCanStopInstance(Boolean canStopInstance) {
        this.canStopInstance = canStopInstance;
    }

    public Boolean getCanReopenInstance() {
        return canReopenInstance;
    }

    public void setCanReopenInstance(Boolean canReopenInstance) {
        this.canReopenInstance = canReopenInstance;
    }

    public Boolean getCanRefundInstance() {
        return canRefundInstance;
    }

    public void setCanRefundInstance(Boolean canRefundInstance) {
        this.canRefundInstance = canRefundInstance;
    }

    public Boolean getCanRenewInstance() {
        return canRenewInstance;
    }

    public void setCanRenewInstance(Boolean canRenewInstance) {
        this.canRenewInstance = canRenewInstance;
    }

    public Boolean getNormalDisk() {
        return normalDisk;
    }

    public void setNormalDisk(Boolean normalDisk) {
        this.normalDisk = normalDisk;
    }

    public Integer getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(Integer autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<AlarmVo> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<AlarmVo> alarmList) {
        this.alarmList = alarmList;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getBackupZoneId() {
        return backupZoneId;
    }

    public void setBackupZoneId(String backupZoneId) {
        this.backupZoneId = backupZoneId;
    }

    public String getIoMaxSpec() {
        return ioMaxSpec;
    }

    public void setIoMaxSpec(String ioMaxSpec) {
        this.ioMaxSpec = ioMaxSpec;
    }

    public Integer getOffsetRetain() {
        return offsetRetain;
    }

    public void setOffsetRetain(Integer offsetRetain) {
        this.offsetRetain = offsetRetain;
    }

    public String getTopicRebalanceStatus() {
        return topicRebalanceStatus;
    }

    public void setTopicRebalanceStatus(String topicRebalanceStatus) {
        this.topicRebalanceStatus = topicRebalanceStatus;
    }

    public String getDeployModule() {
        return deployModule;
    }

    public void setDeployModule(String deployModule) {
        this.deployModule = deployModule;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSaslEndPoint() {
        return saslEndPoint;
    }

    public void setSaslEndPoint(String saslEndPoint) {
        this.saslEndPoint = saslEndPoint;
    }

    public String getVpcSaslEndPoint() {
        return vpcSaslEndPoint;
    }

    public void setVpcSaslEndPoint(String vpcSaslEndPoint) {
        this.vpcSaslEndPoint = vpcSaslEndPoint;
    }

    public Map<String, String> getPublicEndPointMapping() {
        return publicEndPointMapping;
    }

    public void setPublicEndPointMapping(Map<String, String> publicEndPointMapping) {
        this.publicEndPointMapping = publicEndPointMapping;
    }

    public Set<String> getSupportKafkaVersions() {
        return supportKafkaVersions;
    }

    public void setSupportKafkaVersions(Set<String> supportKafkaVersions) {
        this.supportKafkaVersions = supportKafkaVersions;
    }

    public Boolean getSupportLocalTopic() {
        return supportLocalTopic;
    }

    public void setSupportLocalTopic(Boolean supportLocalTopic) {
        this.supportLocalTopic = supportLocalTopic;
    }

    public Integer getMaxMessageMByte() {
        return maxMessageMByte;
    }

    public void setMaxMessageMByte(Integer maxMessageMByte) {
        this.maxMessageMByte = maxMessageMByte;
    }

    public Integer getConsumerGroupNumLimit() {
        return consumerGroupNumLimit;
    }

    public void setConsumerGroupNumLimit(Integer consumerGroupNumLimit) {
        this.consumerGroupNumLimit = consumerGroupNumLimit;
    }

    public Integer getPartitionNumLimit() {
        return partitionNumLimit;
    }

    public void setPartitionNumLimit(Integer partitionNumLimit) {
        this.partitionNumLimit = partitionNumLimit;
    }

    public Boolean getAutoCreateGroupEnable() {
        return autoCreateGroupEnable;
    }

    public void setAutoCreateGroupEnable(Boolean autoCreateGroupEnable) {
        this.autoCreateGroupEnable = autoCreateGroupEnable;
    }

    public String getUpgradeServiceUsername() {
        return upgradeServiceUsername;
    }

    public void setUpgradeServiceUsername(String upgradeServiceUsername) {
        this.upgradeServiceUsername = upgradeServiceUsername;
    }

    public String getUpgradeServiceTelephone() {
        return upgradeServiceTelephone;
    }

    public void setUpgradeServiceTelephone(String upgradeServiceTelephone) {
        this.upgradeServiceTelephone = upgradeServiceTelephone;
    }

    public Boolean getCanSmallUpgrade() {
        return canSmallUpgrade;
    }

    public void setCanSmallUpgrade(Boolean canSmallUpgrade) {
        this.canSmallUpgrade = canSmallUpgrade;
    }

    public Boolean getCanBigUpgrade() {
        return canBigUpgrade;
    }

    public void setCanBigUpgrade(Boolean canBigUpgrade) {
        this.canBigUpgrade = canBigUpgrade;
    }

    public Boolean getCanUpgradeConfig() {
        return canUpgradeConfig;
    }

    public void setCanUpgradeConfig(Boolean canUpgradeConfig) {
        this.canUpgradeConfig = canUpgradeConfig;
    }

    public Boolean getCanUpgradeInstance() {
        return canUpgradeInstance;
    }

    public void setCanUpgradeInstance(Boolean canUpgradeInstance) {
        this.canUpgradeInstance = canUpgradeInstance;
    }

    public Boolean getCanUpgradeBuy() {
        return canUpgradeBuy;
    }

    public void setCanUpgradeBuy(Boolean canUpgradeBuy) {
        this.canUpgradeBuy = canUpgradeBuy;
    }

    public Boolean getCanAclEnable() {
        return canAclEnable;
    }

    public void setCanAclEnable(Boolean canAclEnable) {
        this.canAclEnable = canAclEnable;
    }

    public Boolean getAclEnabled() {
        return aclEnabled;
    }

    public void setAclEnabled(Boolean aclEnabled) {
        this.aclEnabled = aclEnabled;
    }

    public Integer getPartitionNumOfBuy() {
        return partitionNumOfBuy;
    }

    public void setPartitionNumOfBuy(Integer partitionNumOfBuy) {
        this.partitionNumOfBuy = partitionNumOfBuy;
    }

    public Boolean getCompleteOrder() {
        return completeOrder;
    }

    public void setCompleteOrder(Boolean completeOrder) {
        this.completeOrder = completeOrder;
    }

    public Integer getViewInstanceStatusCode() {
        return viewInstanceStatusCode;
    }

    public void setViewInstanceStatusCode(Integer viewInstanceStatusCode) {
        this.viewInstanceStatusCode = viewInstanceStatusCode;
    }

    public Long getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(Long topicCount) {
        this.topicCount = topicCount;
    }

    public Long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
    }

    public Long getPartitionCount() {
        return partitionCount;
    }

    public void setPartitionCount(Long partitionCount) {
        this.partitionCount = partitionCount;
    }

    public Integer getDomainEnabled() {
        return domainEnabled;
    }

    public void setDomainEnabled(Integer domainEnabled) {
        this.domainEnabled = domainEnabled;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public KafkaInstanceVipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(KafkaInstanceVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public Integer getMaxPartitionNum() {
        return maxPartitionNum;
    }

    public void setMaxPartitionNum(Integer maxPartitionNum) {
        this.maxPartitionNum = maxPartitionNum;
    }

    public Integer getTopicNumForLimit() {
        return topicNumForLimit;
    }

    public void setTopicNumForLimit(Integer topicNumForLimit) {
        this.topicNumForLimit = topicNumForLimit;
    }

    public Integer getTopicNumOfBuy() {
        return topicNumOfBuy;
    }

    public void setTopicNumOfBuy(Integer topicNumOfBuy) {
        this.topicNumOfBuy = topicNumOfBuy;
    }

    public Integer getGroupNumOfBuy() {
        return groupNumOfBuy;
    }

    public void setGroupNumOfBuy(Integer groupNumOfBuy) {
        this.groupNumOfBuy = groupNumOfBuy;
    }

    public String getDeployTypeName() {
        return deployTypeName;
    }

    public void setDeployTypeName(String deployTypeName) {
        this.deployTypeName = deployTypeName;
    }

    /**
     * Returns whatever string was last set. It can differ from getDiskCategoryName, which is
     * always recomputed from the current diskType code.
     */
    public String getDiskTypeName() {
        return diskTypeName;
    }

    public void setDiskTypeName(String diskTypeName) {
        this.diskTypeName = diskTypeName;
    }

    public Integer getIoMaxRead() {
        return ioMaxRead;
    }

    public void setIoMaxRead(Integer ioMaxRead) {
        this.ioMaxRead = ioMaxRead;
    }

    public Integer getIoMaxWrite() {
        return ioMaxWrite;
    }

    public void setIoMaxWrite(Integer ioMaxWrite) {
        this.ioMaxWrite = ioMaxWrite;
    }

    public Integer getOwnerType() {
        return ownerType;
    }

    /**
     * Setting null here makes the next isIntl call throw a KafkaException instead of returning
     * false.
     */
    public void setOwnerType(Integer ownerType) {
        this.ownerType = ownerType;
    }

    public Timestamp getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Timestamp modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * A stored label that is never derived from serviceStatus; updating the code alone leaves this
     * name unchanged.
     */
    public String getServiceStatusName() {
        return serviceStatusName;
    }

    public void setServiceStatusName(String serviceStatusName) {
        this.serviceStatusName = serviceStatusName;
    }


    /**
     * Returns the stored map itself, so modifying the result changes this object's state.
     */
    public Map<String, Object> getServerlessStatus() {
        return serverlessStatus;
    }

    public void setServerlessStatus(Map<String, Object> serverlessStatus) {
        this.serverlessStatus = serverlessStatus;
    }

    public String getKmsKeyId() {
        return kmsKeyId;
    }

    public void setKmsKeyId(String kmsKeyId) {
        this.kmsKeyId = kmsKeyId;
    }

    public String getResourceGroupId() {
        return resourceGroupId;
    }

    public void setResourceGroupId(String resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }

    public Boolean getAutoCreateTopicEnable() {
        return autoCreateTopicEnable;
    }

    public void setAutoCreateTopicEnable(Boolean autoCreateTopicEnable) {
        this.autoCreateTopicEnable = autoCreateTopicEnable;
    }

    @Override
    public String toString() {
        // Serializes the whole object with fastjson, which reads the public getters. Derived
        // getters marked serialize=false are skipped, so a null ownerType cannot make toString
        // throw. Under fastjson's default settings, getters that return null are left out of the
        // output.
        return JSON.toJSONString(this);
    }

    public Integer getDefaultPartitionNum() {
        return defaultPartitionNum;
    }

    public void setDefaultPartitionNum(Integer defaultPartitionNum) {
        this.defaultPartitionNum = defaultPartitionNum;
    }

    /**
     * The is-prefix on a primitive boolean makes bean mappers name this property canRemapping, as
     * with showRemapping.
     */
    public boolean isCanRemapping() {
        return canRemapping;
    }

    public void setCanRemapping(boolean canRemapping) {
        this.canRemapping = canRemapping;
    }

    public long getRemappingInterval() {
        return remappingInterval;
    }

    public void setRemappingInterval(long remappingInterval) {
        this.remappingInterval = remappingInterval;
    }

    public String getRemappingPolicy() {
        return remappingPolicy;
    }

    public void setRemappingPolicy(String remappingPolicy) {
        this.remappingPolicy = remappingPolicy;
    }

    /**
     * Returns -1 for an object whose setter has not run, never null, because the field is a
     * primitive long.
     */
    public long getLastRemappingTimestamp() {
        return lastRemappingTimestamp;
    }

    public void setLastRemappingTimestamp(long lastRemappingTimestamp) {
        this.lastRemappingTimestamp = lastRemappingTimestamp;
    }

    public boolean isShowRemapping() {
        return showRemapping;
    }

    public void setShowRemapping(boolean showRemapping) {
        this.showRemapping = showRemapping;
    }

    public Integer getAllowConnector() {
        return allowConnector;
    }

    public void setAllowConnector(Integer allowConnector) {
        this.allowConnector = allowConnector;
    }

    public String getAdminMonitorUrl() {
        return adminMonitorUrl;
    }

    public void setAdminMonitorUrl(String adminMonitorUrl) {
        this.adminMonitorUrl = adminMonitorUrl;
    }

    public DeployEnvEnum getDeployEnv() {
        return deployEnv;
    }

    public void setDeployEnv(DeployEnvEnum deployEnv) {
        this.deployEnv = deployEnv;
    }

    public InstanceLifeStatusEnum getLifeStatus() {
        return lifeStatus;
    }

    public void setLifeStatus(InstanceLifeStatusEnum lifeStatus) {
        this.lifeStatus = lifeStatus;
    }

    public Timestamp getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Timestamp releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Timestamp getDeployTime() {
        return deployTime;
    }

    public void setDeployTime(Timestamp deployTime) {
        this.deployTime = deployTime;
    }

    /**
     * No setter accepts a KafkaInstanceExt, so the value changes only through
     * setInstanceExt(String). This getter returns null until that setter has run at least once.
     */
    public KafkaInstanceExt getInstanceExt() {
        return instanceExt;
    }

    /**
     * Returns the stored list itself: null until setNodeStatuses parses a non-null string, and
     * still the earlier list after a failed parse or a null argument.
     */
    public List<NodeStatus> getNodeStatuses() {
        return nodeStatuses;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(final String series) {
        this.series = series;
    }

    public Integer getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(Integer riskCount) {
        this.riskCount = riskCount;
    }

    public Integer getReservedSubscribeCapacity() {
        return reservedSubscribeCapacity;
    }

    public void setReservedSubscribeCapacity(Integer reservedSubscribeCapacity) {
        this.reservedSubscribeCapacity = reservedSubscribeCapacity;
    }

    public Integer getReservedPublishCapacity() {
        return reservedPublishCapacity;
    }

    public void setReservedPublishCapacity(Integer reservedPublishCapacity) {
        this.reservedPublishCapacity = reservedPublishCapacity;
    }

    public ConfluentConfigVO getConfluentConfig() {
        return confluentConfig;
    }

    public void setConfluentConfig(ConfluentConfigVO confluentConfig) {
        this.confluentConfig = confluentConfig;
    }

    /**
     * Stored and returned by reference, like the other collection fields of this class.
     */
    public List<ConfluentInstanceComponentVO> getConfluentInstanceComponents() {
        return confluentInstanceComponents;
    }

    public void setConfluentInstanceComponents(List<ConfluentInstanceComponentVO> confluentInstanceComponents) {
        this.confluentInstanceComponents = confluentInstanceComponents;
    }

    public String getServerCert() {
        return serverCert;
    }

    public void setServerCert(String serverCert) {
        this.serverCert = serverCert;
    }

    public String getPublicServerCert() {
        return publicServerCert;
    }

    public void setPublicServerCert(String publicServerCert) {
        this.publicServerCert = publicServerCert;
    }
}
