/*
 * Mutable carrier for one Kafka instance purchase request. It holds who buys and pays, the order
 * kind and commodity codes, timing and request identifiers, and the requested spec: spec type,
 * traffic peak, deploy mode, bandwidth, topic and partition quotas, disk type and sizes, tiered
 * storage, retention, duration, renewal and resource group. Fields are package-private with public
 * getters and setters, so classes in the same package can read or write them directly without the
 * accessors. Only readOnly and fromUserApi start with values; every other field is null until set,
 * and toString renders the object as JSON through fastjson.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.enums.BuyOrderType;
import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;
import com.alibaba.kafka.open.enums.KafkaCommodityCode;
import com.alibaba.kafka.open.enums.KafkaDeployModuleEnum;
import com.alibaba.kafka.open.enums.KafkaDiskTypeEnum;
import com.alibaba.kafka.open.enums.KafkaPaidTypeEnum;

import java.util.Date;

/**
 * kafka实例购买信息数据对象
 */
public class KafkaInstanceBuyDo {

    /**
     * Starts as true rather than null, so a purchase object built without calling setReadOnly
     * reports read-only. getReadOnly returns null only if null is set explicitly.
     */
    Boolean readOnly = true;
    /**
     * 是否通过UserApi购买
     */
    Boolean fromUserApi = false;

    /**
     * 购买人ID
     */
    Long buyerId;

    /**
     * 付款人ID
     */
    Long payerId;

    /**
     * 实例拥有者ID
     */
    Long userId;

    /**
     * 子账号ID
     */
    Long childId;

    /**
     * 订单类型
     */
    BuyOrderType orderType;

    /**
     * 到商品码
     * 例如:降级到商品
     */
    KafkaCommodityCode commodityCodeTo;

    /**
     * 实例到期时间
     */
    Date endDate;

    /**
     * 购买时间
     */
    Date gmtCreate;

    /**
     * 请求ID
     */
    String requestId;

    /**
     * 订单BID
     */
    String bid;

    /**
     * 购买订单Id
     */
    Long buyOrderId;

    /**
     * 登录用户信息
     */
    LoginUserDo userDO;

    /**
     * 请求发送方IP
     */
    String remoteIp;

    /**
     * 实例ID
     */
    String instanceId;

    /**
     * 地域ID
     */
    String regionId;

    /**
     * 商品码
     */
    KafkaCommodityCode commodityCode;

    /**
     * 是否为国际用户
     */
    Boolean isIntlUser;

    /**
     * 付费类型
     */
    KafkaPaidTypeEnum paidType;

    /**
     * 通道ID
     */
    String channelId;

    /**
     * 【参数名称】：buySpecType，实例规格类型。
     */
    InstanceSpecTypeEnum buySpecType;

    /**
     * 【参数名称】：buyIoMaxSpec，Kafka实例规格。
     */
    String buyIoMaxSpec;

    /**
     * 【参数名称】：buyIoMax，Kafka实例最大流量峰值。
     */
    Integer buyIoMax;

    /**
     * 【参数名称】：buyDeployModule，实例部署模式。
     */
    KafkaDeployModuleEnum buyDeployModule;

    /**
     * 【参数名称】：buyBandwidth，带宽规格。
     */
    Integer buyBandwidth;

    /**
     * 【参数名称】：buyTopicQuota，实例Topic数量限制。
     */
    Integer buyTopicQuota;

    /**
     * 【参数名称】：buyPartitionNum，实例Partition数量限制 。
     */
    Integer buyPartitionNum;

    /**
     * 【参数名称】：buyDiskType， 磁盘类型。
     */
    KafkaDiskTypeEnum buyDiskType;

    /**
     * 【参数名称】：buyDiskSize，磁盘空间大小。
     */
    Integer buyDiskSize;

    /**
     * 【参数名称】：buyTieredStoreSize，冷存储空间大小。
     */
    Integer buyTieredStoreSize;

    /**
     * Kept as a plain String with no format applied, unlike the Date fields endDate and gmtCreate,
     * so any parsing or validation of its text is left to the code that reads it.
     */
    String buyOrdTime;

    /**
     * 【参数名称】：buyMsgRetain，最大消息保留时间。
     */
    Integer buyMsgRetain;

    /**
     * 【参数名称】：buyDuration，购买时长。
     */
    Integer buyDuration;

    /**
     * 【参数名称】：autoRenew，是否自动续费。
     */
    Boolean autoRenew;

    /**
     * 【参数名称】：resourceGroupId，实例所属资源组。
     */
    String resourceGroupId;


    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Defaults to false, so this returns false, not null, until a caller changes it.
     */
    public Boolean getFromUserApi() {
        return fromUserApi;
    }

    public void setFromUserApi(Boolean fromUserApi) {
        this.fromUserApi = fromUserApi;
    }

    public Long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(Long buyerId) {
        this.buyerId = buyerId;
    }

    public Long getPayerId() {
        return payerId;
    }

    public void setPayerId(Long payerId) {
        this.payerId = payerId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    /**
     * Nullable like the other enum fields, so a switch on the returned value throws
     * NullPointerException when no order type was set.
     */
    public BuyOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(BuyOrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Held separately from commodityCode, and the class never checks or fills one from the other,
     * so a caller reading this must handle null.
     */
    public KafkaCommodityCode getCommodityCodeTo() {
        return commodityCodeTo;
    }

    public void setCommodityCodeTo(KafkaCommodityCode commodityCodeTo) {
        this.commodityCodeTo = commodityCodeTo;
    }

    /**
     * Returns the stored Date itself, not a copy; since Date is mutable, a caller that changes it
     * also changes this object's end date.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Stores the given Date reference as is, so later changes the caller makes to that Date show
     * up here too.
     */
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public Long getBuyOrderId() {
        return buyOrderId;
    }

    public void setBuyOrderId(Long buyOrderId) {
        this.buyOrderId = buyOrderId;
    }

    /**
     * Returns the stored LoginUserDo reference, so changes made through it alter the user data
     * held by this purchase object.
     */
    public LoginUserDo getUserDO() {
        return userDO;
    }

    public void setUserDO(LoginUserDo userDO) {
        this.userDO = userDO;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public KafkaCommodityCode getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(KafkaCommodityCode commodityCode) {
        this.commodityCode = commodityCode;
    }

    /**
     * The accessor pair is named getIntlUser/setIntlUser while the field is isIntlUser, so
     * fastjson and other getter-based tools see this property as intlUser, and that is the key
     * toString writes.
     */
    public Boolean getIntlUser() {
        return isIntlUser;
    }

    public void setIntlUser(Boolean intlUser) {
        isIntlUser = intlUser;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public KafkaPaidTypeEnum getPaidType() {
        return paidType;
    }

    public void setPaidType(KafkaPaidTypeEnum paidType) {
        this.paidType = paidType;
    }

    public InstanceSpecTypeEnum getBuySpecType() {
        return buySpecType;
    }

    public void setBuySpecType(InstanceSpecTypeEnum buySpecType) {
        this.buySpecType = buySpecType;
    }

    public String getBuyIoMaxSpec() {
        return buyIoMaxSpec;
    }

    /**
     * Stored independently of buyIoMax; the class never derives one from the other, so setting one
     * leaves the other unchanged.
     */
    public void setBuyIoMaxSpec(String buyIoMaxSpec) {
        this.buyIoMaxSpec = buyIoMaxSpec;
    }

    public Integer getBuyIoMax() {
        return buyIoMax;
    }

    /**
     * Boxed Integer, so an unset traffic peak is null and unboxing it without a check throws
     * NullPointerException.
     */
    public void setBuyIoMax(Integer buyIoMax) {
        this.buyIoMax = buyIoMax;
    }

    public KafkaDeployModuleEnum getBuyDeployModule() {
        return buyDeployModule;
    }

    public void setBuyDeployModule(KafkaDeployModuleEnum buyDeployModule) {
        this.buyDeployModule = buyDeployModule;
    }

    public Integer getBuyBandwidth() {
        return buyBandwidth;
    }

    public void setBuyBandwidth(Integer buyBandwidth) {
        this.buyBandwidth = buyBandwidth;
    }

    public Integer getBuyTopicQuota() {
        return buyTopicQuota;
    }

    public void setBuyTopicQuota(Integer buyTopicQuota) {
        this.buyTopicQuota = buyTopicQuota;
    }

    public Integer getBuyPartitionNum() {
        return buyPartitionNum;
    }

    public void setBuyPartitionNum(Integer buyPartitionNum) {
        this.buyPartitionNum = buyPartitionNum;
    }

    public KafkaDiskTypeEnum getBuyDiskType() {
        return buyDiskType;
    }

    public void setBuyDiskType(KafkaDiskTypeEnum buyDiskType) {
        this.buyDiskType = buyDiskType;
    }

    public Integer getBuyDiskSize() {
        return buyDiskSize;
    }

    /**
     * Disk size and tiered storage size are separate boxed Integers with no unit or range check
     * here; either may be null when unset.
     */
    public void setBuyDiskSize(Integer buyDiskSize) {
        this.buyDiskSize = buyDiskSize;
    }

    public Integer getBuyTieredStoreSize() {
        return buyTieredStoreSize;
    }

    public void setBuyTieredStoreSize(Integer buyTieredStoreSize) {
        this.buyTieredStoreSize = buyTieredStoreSize;
    }

    public String getBuyOrdTime() {
        return buyOrdTime;
    }

    public void setBuyOrdTime(String buyOrdTime) {
        this.buyOrdTime = buyOrdTime;
    }

    public Integer getBuyDuration() {
        return buyDuration;
    }

    /**
     * Boxed Integer with no range check, so zero, negative or null durations pass through
     * unchanged.
     */
    public void setBuyDuration(Integer buyDuration) {
        this.buyDuration = buyDuration;
    }

    public Boolean getAutoRenew() {
        return autoRenew;
    }

    /**
     * Boxed Boolean, so three states are possible: true, false, or null when the request did not
     * say.
     */
    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getResourceGroupId() {
        return resourceGroupId;
    }

    public void setResourceGroupId(String resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }

    public Integer getBuyMsgRetain() {
        return buyMsgRetain;
    }

    public void setBuyMsgRetain(Integer buyMsgRetain) {
        this.buyMsgRetain = buyMsgRetain;
    }

    /**
     * Serializes through fastjson's getter-based bean mapping, so each property with a getter
     * appears under the accessor-derived name, for example intlUser and userDO. With fastjson's
     * default settings, properties whose value is null are left out, so unset fields are absent
     * from the output rather than written as null.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
