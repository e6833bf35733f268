/*
 * Records one instance's sub-state within an upgrade: a row id, the upgrade and instance ids, the
 * instance's current state, and two string fields whose comments link them to the nested
 * SubUpgradeStateInfo and SubUpgradeDetail types. equals, hashCode and toString all cover the same
 * six fields, so equal objects hash alike. SubUpgradeStateInfo sorts by the order its upgrade type
 * maps to in UpgradeTypeEnum. SubUpgradeDetail holds target values that stay null until set.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.open.enums.UpgradeTypeEnum;
import com.google.common.base.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class InstanceUpgradeSubStateDo {
    private int id;
    private String upgradeId;
    private String instanceId;
    /***
     * 实例当前的状态
     */
    private Integer currentInstanceState;
    /** 需要升级的状态信息
    * {@link SubUpgradeStateInfo }
    * */
    private String subStateInfoList;
    /**
     * 子升级详情
     * {@link SubUpgradeDetail}
     */

    private String subUpgradeDetail;

    /**
     * Same as the no-arg constructor: id is 0 and every other field is null.
     */
    public static InstanceUpgradeSubStateDo create() {
        return new InstanceUpgradeSubStateDo();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpgradeId() {
        return upgradeId;
    }

    public void setUpgradeId(String upgradeId) {
        this.upgradeId = upgradeId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Integer getCurrentInstanceState() {
        return currentInstanceState;
    }

    public void setCurrentInstanceState(Integer currentInstanceState) {
        this.currentInstanceState = currentInstanceState;
    }

    public String getSubStateInfoList() {
        return subStateInfoList;
    }

    public void setSubStateInfoList(String subStateInfoList) {
        this.subStateInfoList = subStateInfoList;
    }

    public String getSubUpgradeDetail() {
        return subUpgradeDetail;
    }

    public void setSubUpgradeDetail(String subUpgradeDetail) {
        this.subUpgradeDetail = subUpgradeDetail;
    }

    @Override
    public String toString() {
        // Uses ToStringBuilder's default style, listing all six fields by name. Keep this in step
        // with equals when fields change.
        return new ToStringBuilder(this)
            .append("id", id)
            .append("upgradeId", upgradeId)
            .append("instanceId", instanceId)
            .append("currentInstanceState", currentInstanceState)
            .append("subStateInfoList", subStateInfoList)
            .append("subUpgradeDetail", subUpgradeDetail)
            .toString();
    }

    /**
     * Objects of a subclass never equal this class, because the test compares getClass() exactly
     * instead of using instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InstanceUpgradeSubStateDo that = (InstanceUpgradeSubStateDo)o;
        // The int id is compared with ==. Guava's Objects.equal compares the other fields and
        // treats two nulls as equal.
        return id == that.id &&
            com.google.common.base.Objects.equal(upgradeId, that.upgradeId) &&
            com.google.common.base.Objects.equal(instanceId, that.instanceId) &&
            com.google.common.base.Objects.equal(currentInstanceState, that.currentInstanceState) &&
            com.google.common.base.Objects.equal(subStateInfoList, that.subStateInfoList) &&
            com.google.common.base.Objects.equal(subUpgradeDetail, that.subUpgradeDetail);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, which keeps the equals/hashCode
        // contract. Any field added to one must be added to the other.
        return com.google.common.base.Objects.hashCode(id, upgradeId, instanceId, currentInstanceState, subStateInfoList, subUpgradeDetail);
    }

    /**
     * Wraps one UpgradeInfoDo and orders entries by the upgrade type's order, not by identity.
     */
    public static class SubUpgradeStateInfo implements Comparable<SubUpgradeStateInfo> {
        private UpgradeInfoDo upgradeInfoDo;

        /**
         * Returns an entry whose upgradeInfoDo is null, so compareTo on it throws until
         * setUpgradeInfoDo is called.
         */
        public static SubUpgradeStateInfo create() {
            return new SubUpgradeStateInfo();
        }

        public UpgradeInfoDo getUpgradeInfoDo() {
            return upgradeInfoDo;
        }

        public void setUpgradeInfoDo(UpgradeInfoDo upgradeInfoDo) {
            this.upgradeInfoDo = upgradeInfoDo;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                .append("upgradeInfoDo", upgradeInfoDo)
                .toString();
        }

        @Override
        public int compareTo(SubUpgradeStateInfo o) {
            // Looks up each side's type through UpgradeTypeEnum.fromValue and takes its order.
            // Both entries need a non-null upgradeInfoDo, or this throws NullPointerException.
            Integer thisOrder = UpgradeTypeEnum.fromValue(this.getUpgradeInfoDo().getType()).getOrder();
            Integer thatOrder = UpgradeTypeEnum.fromValue(o.getUpgradeInfoDo().getType()).getOrder();
            // A lower order sorts first: orders 1 and 3 give a negative result. Two entries with
            // the same type order compare as 0, so a sorted set keeps only one of them.
            return thisOrder.compareTo(thatOrder);
        }
    }


    /**
     * Holds the target values for a sub-upgrade. Each field is boxed or a String, so null means
     * that value is not being changed.
     */
    public static class SubUpgradeDetail {
        private Integer toIoMax;
        private Integer toDiskSize;
        private Integer toEipMax;
        private String toServerVersion;

        /**
         * Returns a detail with all four targets null.
         */
        public static SubUpgradeDetail create() {
            return new SubUpgradeDetail();
        }

        public Integer getToIoMax() {
            return toIoMax;
        }

        public void setToIoMax(Integer toIoMax) {
            this.toIoMax = toIoMax;
        }

        public Integer getToDiskSize() {
            return toDiskSize;
        }

        public void setToDiskSize(Integer toDiskSize) {
            this.toDiskSize = toDiskSize;
        }

        public Integer getToEipMax() {
            return toEipMax;
        }

        public void setToEipMax(Integer toEipMax) {
            this.toEipMax = toEipMax;
        }

        public String getToServerVersion() {
            return toServerVersion;
        }

        public void setToServerVersion(String toServerVersion) {
            this.toServerVersion = toServerVersion;
        }

        @Override
        public String toString() {
            // Uses ToStringBuilder's default style, listing all four targets by name.
            return new ToStringBuilder(this)
                .append("toIoMax", toIoMax)
                .append("toDiskSize", toDiskSize)
                .append("toEipMax", toEipMax)
                .append("toServerVersion", toServerVersion)
                .toString();
        }
    }
}
