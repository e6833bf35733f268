/*
 * Describes one hiding rule. Its region, channel and owner id sets scope where the rule applies. A
 * full HiddenBlockDo and the add and reduce deltas give its content, and a version is included.
 * The three set getters always return a non-null set.
 */
package com.alibaba.kafka.open.dataobject;

import com.google.common.collect.Sets;

import java.util.Set;

import org.apache.commons.collections.SetUtils;

public class HiddenBlockItem {

    private Integer version;
    /**
     * These three id sets start as empty, mutable HashSets. They become null only if a setter is
     * passed null.
     */
    private Set<String> regionId = Sets.newHashSet();
    private Set<String> channelId = Sets.newHashSet();

    private Set<String> ownerId = Sets.newHashSet();

    /**
     * This field and add and reduce start null and are never defaulted, so callers must check them
     * for null.
     */
    private HiddenBlockDo hiddenBlock;

    private HiddenBlockDo add;//要添加的权限
    private HiddenBlockDo reduce;//要减少的权限

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Set<String> getRegionId() {
        // When the field is null, the getter returns commons-collections' shared empty set. That
        // set cannot be changed, so adding to it throws UnsupportedOperationException. Callers
        // that need to add ids should set a new set instead.
        if (null == regionId) {
            return SetUtils.EMPTY_SET;
        }
        return regionId;
    }

    public void setRegionId(Set<String> regionId) {
        this.regionId = regionId;
    }

    public Set<String> getChannelId() {
        // Same null fallback as getRegionId.
        if (null == channelId) {
            return SetUtils.EMPTY_SET;
        }
        return channelId;
    }

    public void setChannelId(Set<String> channelId) {
        this.channelId = channelId;
    }

    public Set<String> getOwnerId() {
        // Same null fallback as getRegionId.
        if (null == ownerId) {
            return SetUtils.EMPTY_SET;
        }
        return ownerId;
    }

    public void setOwnerId(Set<String> ownerId) {
        this.ownerId = ownerId;
    }

    public HiddenBlockDo getHiddenBlock() {
        return hiddenBlock;
    }

    public void setHiddenBlock(HiddenBlockDo hiddenBlock) {
        this.hiddenBlock = hiddenBlock;
    }

    public HiddenBlockDo getAdd() {
        return add;
    }

    public void setAdd(HiddenBlockDo add) {
        this.add = add;
    }

    public HiddenBlockDo getReduce() {
        return reduce;
    }

    public void setReduce(HiddenBlockDo reduce) {
        this.reduce = reduce;
    }
}
