/*
 * Holds an instance's topic, group (subscription) and partition limits under one of four quota
 * versions, and reads them back from a quota JSON string. In version 1 the limits come from a base
 * quota plus a bought topic count and extra additions. In versions 2 and 3 all three limits come
 * from one partition total: free plus bought plus added partitions, scaled by weights. The stored
 * topicNum, partitionNum and subscriptionNum are returned only when version is null, 0 or unknown;
 * otherwise the getters compute the limits. The static helpers each parse a quota string and pull
 * out one value, and convertToVersion1 and convertToVersion3 migrate older quotas in place.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;
import com.alibaba.kafka.open.util.Simples;

import org.apache.commons.lang3.math.NumberUtils;

public class KafkaInstanceQuota {

    /**
     * In version 1 each topic bought beyond the base adds 16 partitions, and checkForUse divides
     * partition headroom by 16.
     */
    public static final int PARTITION_WEIGHT = 16;
    /**
     * In version 1 each topic bought beyond the base adds 2 groups; being an Integer, it is
     * unboxed in every product.
     */
    public static final Integer GROUP_WEIGHT = 2;
    /**
     * Version 2 and 3 multipliers: the topic limit is the partition total times 1, and the group
     * limit is the partition total times 2.
     */
    public static final int TOPIC_WEIGHT_V2 = 1;
    public static final int GROUP_WEIGHT_V2 = 2;

    /**
     * Fallback of 50 topics; the no-argument constructor derives 800 base partitions (50×16) and
     * 100 base groups (50×2) from it.
     */
    private static final Integer DEFAULT_TOPIC_LIMIT = 50;
    /**
     * Free partitions used when the QuotaInfoDo gives none, in apiUpdateBasicConf and updateQuota.
     */
    private static final Integer DEFAULT_PARTITION_LIMIT = 1000;

    public static final int VERSION_OLD = 0;
    public static final int VERSION_BUY_TOPIC = 1;
    public static final int VERSION_BUY_PARTITION = 2;
    public static final int VERSION_GRADE_PARTITION = 3;
    /**
     * Each index equals its version number, so VERSION[VERSION_BUY_TOPIC] gives a boxed 1 for
     * equals() against the version field.
     */
    private static final Integer[] VERSION = new Integer[]{VERSION_OLD, VERSION_BUY_TOPIC,
                                                            VERSION_BUY_PARTITION, VERSION_GRADE_PARTITION};


    /**
     * These stored limits are read back only when version is null, 0 or unknown; for versions 1 to
     * 3 the getters ignore them.
     */
    private transient Integer topicNum;
    private transient Integer subscriptionNum;
    private transient Integer partitionNum;

    private Integer topicNumOfBuy;
    private Integer partitionNumOfBuy;
    private Integer version;
    private Boolean syncSp;

    /**
     * Version 1 base quota, copied from QuotaInfoDo; the bought topic count is measured against
     * baseTopicNum.
     */
    private Integer basePartitionNum;
    private Integer baseSubscriptionNum;
    private Integer baseTopicNum;
    /**
     * Free partitions for versions 2 and 3; they count toward the partition total together with
     * partitionNumOfBuy and addPartitionNum.
     */
    private Integer newFreePartition;
    /**
     * Extra partitions on top of the purchase; in versions 2 and 3 it raises all three limits,
     * because each limit is scaled from the same total.
     */
    private Integer addPartitionNum;
    private Integer addSubscriptionNum;
    private Integer addTopicNum;

    /**
     * A null value reads as false through getSupportShrinkDisk.
     */
    private Boolean supportShrinkDisk;
    private Long diskSize;
    private Long addDiskSize;

    /**
     * Builds a version 0 quota with a base of 50 topics, 800 partitions and 100 groups; the stored
     * limits stay null, so the getters return null until they are set.
     */
    @Deprecated
    public KafkaInstanceQuota() {
        this.setVersion(VERSION_OLD);

        this.setBaseTopicNum(DEFAULT_TOPIC_LIMIT);
        this.setBasePartitionNum(DEFAULT_TOPIC_LIMIT * PARTITION_WEIGHT);
        this.setBaseSubscriptionNum(DEFAULT_TOPIC_LIMIT * GROUP_WEIGHT);
        this.setAddTopicNum(0);
        this.setAddPartitionNum(0);
        this.setAddSubscriptionNum(0);

        this.setTopicNumOfBuy(null);
        this.setPartitionNumOfBuy(null);

        this.setTopicNum(null);
        this.setPartitionNum(null);
        this.setSubscriptionNum(null);

        this.setSupportShrinkDisk(null);
    }

    /**
     * Copies base values only for versions 1 and 2 and sets version only for those two; for
     * version 0, 3 or any other value, version stays null, so the getters return the null stored
     * limits.
     */
    public KafkaInstanceQuota(QuotaInfoDo basicQuotaInfoDo, int version, int topicNumOfBuy, int partitionNumOfBuy) {
        this.apiUpdateBasicConf(basicQuotaInfoDo, version);

        this.setAddTopicNum(0);
        this.setAddPartitionNum(0);
        this.setAddSubscriptionNum(0);
        this.setTopicNum(null);
        this.setPartitionNum(null);
        this.setSubscriptionNum(null);
        // Only this constructor sets supportShrinkDisk to true; the others leave it null, which
        // reads as false.
        this.setSupportShrinkDisk(true);

        switch (version) {
        case VERSION_OLD:
            break;
        case VERSION_BUY_TOPIC:
            this.setVersion(VERSION_BUY_TOPIC);
            this.setTopicNumOfBuy(topicNumOfBuy);
            break;
        case VERSION_BUY_PARTITION:
            this.setVersion(VERSION_BUY_PARTITION);
            this.setPartitionNumOfBuy(partitionNumOfBuy);
            break;
        default:
            break;
        }
    }

    /**
     * Fills base fields without touching version: for version 1 it copies the topic, group and
     * partition maxima; for version 2 it copies only free partitions; other versions are a no-op.
     */
    private void apiUpdateBasicConf(QuotaInfoDo basicQuotaInfoDo, int version) {
        switch (version) {
        case VERSION_BUY_TOPIC:
            this.baseTopicNum = basicQuotaInfoDo.getMaxTopicNum();
            this.baseSubscriptionNum = basicQuotaInfoDo.getMaxGroupNum();
            this.basePartitionNum = basicQuotaInfoDo.getMaxPartitionNum();
            break;
        case VERSION_BUY_PARTITION:
            this.newFreePartition = basicQuotaInfoDo.getNewFreePartition() == null ? DEFAULT_PARTITION_LIMIT : basicQuotaInfoDo.getNewFreePartition();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a version 1 quota straight from QuotaInfoDo; supportShrinkDisk is left null.
     */
    @Deprecated
    public KafkaInstanceQuota(QuotaInfoDo basicQuotaInfoDo, int topicNumOfBuy) {
        this.setVersion(VERSION_BUY_TOPIC);
        this.apiUpdateBasicConf(basicQuotaInfoDo, VERSION_BUY_TOPIC);
        this.setAddTopicNum(0);
        this.setAddPartitionNum(0);
        this.setAddSubscriptionNum(0);
        this.setTopicNumOfBuy(topicNumOfBuy);
        this.setTopicNum(null);
        this.setPartitionNum(null);
        this.setSubscriptionNum(null);
    }

    /**
     * Produces legacy version 0 JSON. Because version is 0, getTopicNum and the other limit
     * getters return exactly the numbers passed in.
     */
    @Deprecated
    public static String fromQuotaInfoToJson(int topicNum, int partitionNum, int subscriptionNum, int topicNumOfBuy) {
        KafkaInstanceQuota kafkaInstanceQuota = new KafkaInstanceQuota();
        kafkaInstanceQuota.setTopicNum(topicNum);
        kafkaInstanceQuota.setPartitionNum(partitionNum);
        kafkaInstanceQuota.setSubscriptionNum(subscriptionNum);
        kafkaInstanceQuota.setTopicNumOfBuy(topicNumOfBuy);

        return JSON.toJSONString(kafkaInstanceQuota);
    }

    /**
     * Every helper below returns null when the string fails to parse. This one returns the
     * version-dependent partition limit, e.g. version 2 with 1000 free, 200 bought and 0 added
     * gives 1200.
     */
    public static Integer getPartitionNumLimitFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getPartitionNum() != null) {
            return quotaBean.getPartitionNum();
        }
        return null;
    }

    /**
     * Returns the computed topic limit, and falls back to 50 only when that value is null, as for
     * a version 0 quota without topicNum.
     */
    public static Integer getTopicNumLimitFromQuota(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getTopicNum() != null) {
            return quotaBean.getTopicNum();
        }
        return DEFAULT_TOPIC_LIMIT;
    }

    /**
     * The fallback of 100 is 50 topics × 2 groups.
     */
    public static Integer getGroupNumLimitFromQuota(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getSubscriptionNum() != null) {
            return quotaBean.getSubscriptionNum();
        }
        return DEFAULT_TOPIC_LIMIT * GROUP_WEIGHT;
    }

    /**
     * From version 2 on, the computed topic limit (partition total × 1) stands in for the bought
     * topic count.
     */
    public static Integer getTopicNumLimitOfBuyFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getVersion() != null && (quotaBean.getVersion().intValue() >= VERSION_BUY_PARTITION)) {
            return quotaBean.getTopicNum();
        }
        return quotaBean.getTopicNumOfBuy();
    }

    /**
     * Returns null for version 2, and for version 3 when syncSp is true; getSyncSp never returns
     * null, so the && cannot unbox a null.
     */
    public static Integer getBuyTopicFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getVersion() != null && (quotaBean.getVersion() == VERSION_BUY_PARTITION
                || (quotaBean.getVersion() == VERSION_GRADE_PARTITION && quotaBean.getSyncSp()))) {
            return null;
        }
        return quotaBean.getTopicNumOfBuy();
    }

    /**
     * From version 2 on it returns the computed group limit; before that it returns groups derived
     * from bought topics, e.g. 30 topics give 60.
     */
    public static Integer getGroupNumLimitOfBuyFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getVersion() != null && (quotaBean.getVersion().intValue() >= VERSION_BUY_PARTITION)) {
            return quotaBean.getSubscriptionNum();
        }
        if (quotaBean.getTopicNumOfBuy() != null) {
            return quotaBean.getTopicNumOfBuy() * GROUP_WEIGHT;
        }
        return null;
    }

    public static Integer getPartitionNumLimitOfBuyFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getPartitionNumOfBuy() != null) {
            return quotaBean.getPartitionNumOfBuy();
        }
        return null;
    }

    public static Integer getQuotaVersionFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getVersion() != null) {
            return quotaBean.getVersion();
        }
        return null;
    }

    /**
     * getSupportShrinkDisk maps null to false, so null comes back only when parsing fails.
     */
    public static Boolean getNormalDiskFromQuotaDefaultNull(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return null;
        }
        if (quotaBean.getSupportShrinkDisk() != null) {
            return quotaBean.getSupportShrinkDisk();
        }
        return null;
    }

    /**
     * Returns false both on a parse failure and when syncSp is absent.
     */
    public static Boolean getSyncSpFromQuotaDefaultFalse(String quota) {
        KafkaInstanceQuota quotaBean = Simples.parseObjectIfExceptionThenNull(quota, KafkaInstanceQuota.class);
        if (quotaBean == null) {
            return false;//默认返回false
        }
        if (quotaBean.getSyncSp() != null) {
            return quotaBean.getSyncSp();
        }
        return false;
    }

    /**
     * A version 1 quota is left unchanged. A null QuotaInfoDo throws, as does any version other
     * than 0 or 1, including null. topicNum must be set for version 0, because a null topicNum
     * throws NullPointerException when unboxed.
     */
    public void convertToVersion1(QuotaInfoDo basicQuotaInfoDo) throws KafkaException {
        if (VERSION[VERSION_BUY_TOPIC].equals(this.version)) {
            return;
        }
        if (basicQuotaInfoDo == null) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "unknow quota version: " + this.version);
        }
        if (VERSION[VERSION_OLD].equals(this.version)) {
            this.apiUpdateBasicConf(basicQuotaInfoDo, VERSION_BUY_TOPIC);

            // Missing bought or stored values default to the base, which means no extra beyond it.
            if (this.topicNumOfBuy == null) {
                this.topicNumOfBuy = this.baseTopicNum;
            }
            if (this.partitionNum == null) {
                this.partitionNum = this.basePartitionNum;
            }
            if (this.subscriptionNum == null) {
                this.subscriptionNum = this.baseSubscriptionNum;
            }

            // Each addition is the part of the old limit not covered by the bought topics, floored
            // at 0. Example: base 50/800/100, topicNum 80, partitionNum 1000, subscriptionNum 120,
            // nothing bought, gives addTopic 30, addSubscription 20 and addPartition 200, and the
            // getters then return 80, 120 and 1000 again.
            this.addTopicNum = Math.max(0, this.topicNum - this.topicNumOfBuy);
            this.addSubscriptionNum = Math.max(0, this.subscriptionNum - GROUP_WEIGHT * (this.topicNumOfBuy - this.baseTopicNum) - this.baseSubscriptionNum);
            this.addPartitionNum = Math.max(0, this.partitionNum - PARTITION_WEIGHT * (this.topicNumOfBuy - this.baseTopicNum) - this.basePartitionNum);

            // Cleared because the version 1 getters now compute these limits.
            this.topicNum = null;
            this.subscriptionNum = null;
            this.partitionNum = null;

            this.version = VERSION_BUY_TOPIC;
        } else {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "unknow quota version: " + this.version);
        }
    }

    /**
     * A null version throws; versions 2 and 3 only update syncSp, and version 2 stays 2.
     */
    public void convertToVersion3(QuotaInfoDo basicQuotaInfoDo, Integer newPartitionNum, boolean syncSp) throws KafkaException {
        if (version == null) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "null quota version");
        }
        switch (version) {
        case VERSION_OLD:
            // There is no break, so after migrating to version 1 this falls into the version 1
            // case and reaches version 3 in one call. The addPartitionNum computed during that
            // migration still counts toward the version 3 partition total.
            convertToVersion1(basicQuotaInfoDo);
        case VERSION_BUY_TOPIC:
            partitionNumOfBuy = newPartitionNum;
            newFreePartition = basicQuotaInfoDo.getNewFreePartition();
            version = VERSION_GRADE_PARTITION;
            this.syncSp = syncSp;
            break;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            this.syncSp = syncSp;
            return;
        default:
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "unknow quota version: " + this.version);
        }
    }

    /**
     * Only valid at version 1; it refreshes the base values and the bought topic count but keeps
     * the add fields.
     */
    @Deprecated
    public void updateVersion1Quota(QuotaInfoDo basicQuotaInfoDo, int topicNumOfBuy) throws KafkaException {
        if (!VERSION[VERSION_BUY_TOPIC].equals(this.version)) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error: " + this.version);
        }
        this.setBaseTopicNum(basicQuotaInfoDo.getMaxTopicNum());
        this.setBasePartitionNum(basicQuotaInfoDo.getMaxPartitionNum());
        this.setBaseSubscriptionNum(basicQuotaInfoDo.getMaxGroupNum());
        this.setTopicNumOfBuy(topicNumOfBuy);
    }

    /**
     * needVersion must equal the current version, or this throws. Version 1 uses only
     * topicNumOfBuy, while versions 2 and 3 use only partitionNumOfBuy; version 0 passes the check
     * but changes nothing.
     */
    public void updateQuota(QuotaInfoDo basicQuotaInfoDo, Integer needVersion, int topicNumOfBuy, int partitionNumOfBuy) throws KafkaException {
        if (needVersion == null || !needVersion.equals(this.version)) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error, needVersion: " + needVersion);
        }
        switch (needVersion) {
        case VERSION_BUY_TOPIC:
            this.setBaseTopicNum(basicQuotaInfoDo.getMaxTopicNum());
            this.setBasePartitionNum(basicQuotaInfoDo.getMaxPartitionNum());
            this.setBaseSubscriptionNum(basicQuotaInfoDo.getMaxGroupNum());
            this.setTopicNumOfBuy(topicNumOfBuy);
            break;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            this.setNewFreePartition(basicQuotaInfoDo.getNewFreePartition() == null ? DEFAULT_PARTITION_LIMIT : basicQuotaInfoDo.getNewFreePartition());
            this.setPartitionNumOfBuy(partitionNumOfBuy);
            break;
        default:
            break;
        }
    }

    /**
     * Only valid at version 3; a parse failure of the old string throws the same "version is null"
     * error. It measures how far the old limits exceed the current ones in partition units and
     * replaces addPartitionNum with the largest gap when that gap is positive. Example: old
     * 1200/2400/1200 and current 1000/2000/1000 give diffs 200, 800 and 200, so addPartitionNum
     * becomes 800.
     */
    public void fixAddNum(String oldQuotaStr) throws KafkaException {
        KafkaInstanceQuota oldQuota = Simples.parseObjectIfExceptionThenNull(oldQuotaStr, KafkaInstanceQuota.class);
        if (oldQuota == null || this.version == null) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error, current version is null");
        }
        if (this.version == VERSION_GRADE_PARTITION) {
            // Each limit of the old quota must be non-null, or unboxing throws
            // NullPointerException.
            int topicDiff = (oldQuota.getTopicNum() - this.getTopicNum()) * TOPIC_WEIGHT_V2;
            int groupDiff = (oldQuota.getSubscriptionNum() - this.getSubscriptionNum()) * GROUP_WEIGHT_V2;
            int partitionDiff = oldQuota.getPartitionNum() - this.getPartitionNum();
            int addNum = NumberUtils.max(topicDiff, groupDiff, partitionDiff);
            if (addNum > 0) {
                this.addPartitionNum = addNum;
            }
        } else {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error, current version: " + this.version);
        }
    }

    /**
     * @return 剩余可用的Topic、Group、Partition个数
     */
    public int[] checkForUse(double topicUsed, double groupUsed, double partitionUsed) throws KafkaException {
        // Results are expressed in topic-equivalents for version 1, and go negative when usage
        // exceeds the limit, e.g. floor(-0.5) is -1; version 0 throws.
        if (version == null) {
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error, current version is null");
        }
        int topicDiff;
        int groupDiff;
        int partitionDiff;
        switch (version) {
        case VERSION_BUY_TOPIC:
            //V1，向下取整是必须的
            topicDiff = (int) Math.floor(getTopicNum() - topicUsed);
            // Dividing by the weights turns group and partition headroom into topics' worth, e.g.
            // 1280 partitions with 1200 used leaves 80/16 = 5.
            groupDiff = (int) Math.floor((getSubscriptionNum() - groupUsed) / GROUP_WEIGHT);
            partitionDiff = (int) Math.floor((getPartitionNum() - partitionUsed) / PARTITION_WEIGHT);
            break;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            // The int cast applies before the division, which makes no difference with a weight of
            // 1.
            topicDiff = (int) Math.floor(getTopicNum() - topicUsed) / TOPIC_WEIGHT_V2;
            groupDiff = (int) Math.floor((getSubscriptionNum() - groupUsed) / GROUP_WEIGHT_V2);
            // In these versions partitions are reported raw, and groups are halved to match the ×2
            // group weight.
            partitionDiff = (int) Math.floor(getPartitionNum() - partitionUsed);
            break;
        default:
            throw new KafkaException(KafkaStatusEnum.ONS_SYSTEM_ERROR, "version error, current version: " + version);
        }

        return new int[]{topicDiff, groupDiff, partitionDiff};
    }

    /**
     * Example: originalDiskSize 500 and freePercent 20 give 100. Negative results clamp to 0.
     * diskSize is always overwritten, but addDiskSize keeps the largest value seen across calls.
     */
    public void addFreeDiskSize(long originalDiskSize, int freePercent) {
        long addDiskSize = (originalDiskSize * freePercent) / 100;
        addDiskSize = Math.max(addDiskSize, 0);

        this.setDiskSize(originalDiskSize);
        if (null == this.addDiskSize || addDiskSize > this.addDiskSize) {//获取最大值
            this.setAddDiskSize(addDiskSize);
        }
    }

    /**
     * Version 1 example: 50 bought plus 30 added gives 80 topics. Every field in the chosen
     * formula must be non-null, or unboxing throws NullPointerException.
     */
    public Integer getTopicNum() {
        if (version == null) {
            return topicNum;
        }
        switch (version) {
        case VERSION_BUY_TOPIC:
            return topicNumOfBuy + addTopicNum;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            return (newFreePartition + partitionNumOfBuy + addPartitionNum) * TOPIC_WEIGHT_V2;
        default:
            return topicNum;
        }
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * Version 1 example: base 100 + (60 − 50) × 2 + 20 added gives 140 groups; in versions 2 and 3
     * it is the partition total × 2.
     */
    public Integer getSubscriptionNum() {
        if (version == null) {
            return subscriptionNum;
        }
        switch (version) {
        case VERSION_BUY_TOPIC:
            return baseSubscriptionNum + (topicNumOfBuy - baseTopicNum) * GROUP_WEIGHT + addSubscriptionNum;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            return (newFreePartition + partitionNumOfBuy + addPartitionNum) * GROUP_WEIGHT_V2;
        default:
            return subscriptionNum;
        }
    }

    public void setSubscriptionNum(Integer subscriptionNum) {
        this.subscriptionNum = subscriptionNum;
    }

    /**
     * Version 1 example: 800 + 16 × (60 − 50) + 200 gives 1160; version 2 or 3 example: 1000 free
     * + 200 bought + 0 added gives 1200.
     */
    public Integer getPartitionNum() {
        if (version == null) {
            return partitionNum;
        }

        switch (version) {
        case VERSION_BUY_TOPIC:
            return basePartitionNum + PARTITION_WEIGHT * (topicNumOfBuy - baseTopicNum) + addPartitionNum;
        case VERSION_BUY_PARTITION:
        case VERSION_GRADE_PARTITION:
            return newFreePartition + partitionNumOfBuy + addPartitionNum;
        default:
            return partitionNum;
        }
    }

    public void setPartitionNum(Integer partitionNum) {
        this.partitionNum = partitionNum;
    }

    public Integer getTopicNumOfBuy() {
        return topicNumOfBuy;
    }

    public void setTopicNumOfBuy(Integer topicNumOfBuy) {
        this.topicNumOfBuy = topicNumOfBuy;
    }

    public Integer getPartitionNumOfBuy() {
        return partitionNumOfBuy;
    }

    public void setPartitionNumOfBuy(Integer partitionNumOfBuy) {
        this.partitionNumOfBuy = partitionNumOfBuy;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Treats a missing flag as false, which the static helpers rely on.
     */
    public Boolean getSyncSp() {
        return syncSp == null ? false : syncSp;
    }

    public void setSyncSp(Boolean syncSp) {
        this.syncSp = syncSp;
    }

    public Integer getBasePartitionNum() {
        return basePartitionNum;
    }

    public void setBasePartitionNum(Integer basePartitionNum) {
        this.basePartitionNum = basePartitionNum;
    }

    public Integer getBaseSubscriptionNum() {
        return baseSubscriptionNum;
    }

    public void setBaseSubscriptionNum(Integer baseSubscriptionNum) {
        this.baseSubscriptionNum = baseSubscriptionNum;
    }

    public Integer getBaseTopicNum() {
        return baseTopicNum;
    }

    public void setBaseTopicNum(Integer baseTopicNum) {
        this.baseTopicNum = baseTopicNum;
    }

    public Integer getNewFreePartition() {
        return newFreePartition;
    }

    public void setNewFreePartition(Integer newFreePartition) {
        this.newFreePartition = newFreePartition;
    }

    public Integer getAddPartitionNum() {
        return addPartitionNum;
    }

    public void setAddPartitionNum(Integer addPartitionNum) {
        this.addPartitionNum = addPartitionNum;
    }

    public Integer getAddSubscriptionNum() {
        return addSubscriptionNum;
    }

    public void setAddSubscriptionNum(Integer addSubscriptionNum) {
        this.addSubscriptionNum = addSubscriptionNum;
    }

    public Integer getAddTopicNum() {
        return addTopicNum;
    }

    public void setAddTopicNum(Integer addTopicNum) {
        this.addTopicNum = addTopicNum;
    }

    public Long getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(Long diskSize) {
        this.diskSize = diskSize;
    }

    public Long getAddDiskSize() {
        return addDiskSize;
    }

    public void setAddDiskSize(Long addDiskSize) {
        this.addDiskSize = addDiskSize;
    }

    public Boolean getSupportShrinkDisk() {
        return supportShrinkDisk == null ? false : supportShrinkDisk;
    }

    public void setSupportShrinkDisk(Boolean supportShrinkDisk) {
        this.supportShrinkDisk = supportShrinkDisk;
    }

    /**
     * Renders the quota as fastjson JSON.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
