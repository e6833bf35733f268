/*
 * Holds one permission entry for a topic and its owner, and turns it to and from a key string of
 * the form topic#owner:relation. For example, topic T1, owner u1 and relation 2 give T1#u1:2. The
 * static builders make the same keys as the instance methods without needing an object. The check
 * methods require a non-blank topic and owner plus a relation that RelationNameEnum.valueOf maps
 * to a non-null value. Identity covers topic, owner and relation only, matching the key string.
 */
package com.alibaba.ons.open.auth.dataobject;

import com.alibaba.ons.open.enums.RelationNameEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * 资源权限信息
 *
 */
public class ResourcePermissionInfoDo {

    private String topic;
    private String owner;
    /**
     * Relation code; its text comes from RelationNameEnum, and it is the numeric suffix after the
     * colon in the key.
     */
    private int relation;
    private int authType;
    private String grantedUser;

    /**
     * @param topic
     * @param owner
     * @return resouce string
     */
    public static String getResource(String topic, String owner) {
        // A null topic or owner is appended as the text null, so a key is still built.
        StringBuilder sb = new StringBuilder();
        sb.append(topic);
        sb.append("#");
        sb.append(owner);
        return sb.toString();
    }

    /**
     * @param topic
     * @param relation
     * @param owner
     * @return resourceRelation string
     */
    public static String getResourceRelation(String topic, int relation, String owner) {
        StringBuilder sb = new StringBuilder(getResource(topic, owner));
        sb.append(":");
        sb.append(relation);
        return sb.toString();
    }

    /**
     * @param resourcePermissionInfoDo
     * @return if valid return true
     */
    public static boolean check(ResourcePermissionInfoDo resourcePermissionInfoDo) {
        // Passing a null object throws NullPointerException here; there is no null guard.
        return StringUtils.isNotBlank(resourcePermissionInfoDo.getTopic())
                && StringUtils.isNotBlank(resourcePermissionInfoDo.getOwner())
                && RelationNameEnum.valueOf(resourcePermissionInfoDo.getRelation()) != null;
    }

    /**
     * @return relationName
     */
    public String getRelationName() {
        // Any exception from the enum lookup or from reading its description, including one for an
        // unknown relation, yields an empty string instead.
        try {
            return RelationNameEnum.valueOf(relation).getDesc();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * @return resource string
     */
    public String getResource() {
        StringBuilder sb = new StringBuilder();
        sb.append(topic);
        sb.append("#");
        sb.append(owner);
        return sb.toString();
    }

    /**
     * @return resourceRelation string
     */
    public String getResourceRelation() {
        StringBuilder sb = new StringBuilder(getResource());
        sb.append(":");
        sb.append(relation);
        return sb.toString();
    }

    /**
     * @param resourceRelation
     * @return if valid return true
     */
    public boolean parseResourceRelation(String resourceRelation) {
        // Splits on the colon first and then on #, and extra parts are ignored, so a#b#c:1:9 gives
        // topic a, owner b and relation 1. A null argument throws before the try block.
        String[] data = resourceRelation.split(":");
        try {
            String[] resources = data[0].split("#");
            topic = resources[0];
            owner = resources[1];
            // A missing owner or relation, or a non-numeric relation, ends in the catch and
            // returns false. Fields assigned before the failing step keep their new values. A
            // topic or owner containing : or # does not survive a round trip.
            relation = Integer.parseInt(data[1]);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * @return if valid return true
     */
    public boolean check() {
        return StringUtils.isNotBlank(this.topic) && StringUtils.isNotBlank(this.owner)
                && RelationNameEnum.valueOf(this.relation) != null;
    }

    /**
     * authType and grantedUser take no part in equality, so entries that differ only in them are
     * equal; hashCode uses the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ResourcePermissionInfoDo that = (ResourcePermissionInfoDo) o;

        if (relation != that.relation) {
            return false;
        }
        if (topic != null ? !topic.equals(that.topic) : that.topic != null) {
            return false;
        }
        return owner != null ? owner.equals(that.owner) : that.owner == null;
    }

    @Override
    public int hashCode() {
        int result = topic != null ? topic.hashCode() : 0;
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + relation;
        return result;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getGrantedUser() {
        return grantedUser;
    }

    public void setGrantedUser(String grantedUser) {
        this.grantedUser = grantedUser;
    }
}
