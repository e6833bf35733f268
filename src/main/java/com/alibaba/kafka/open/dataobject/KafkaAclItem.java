/*
 * Holds one ACL entry as six plain strings: the user, the resource type, name and pattern type,
 * the host, and the operation. Values are stored as given and never checked.
 */
package com.alibaba.kafka.open.dataobject;

public class KafkaAclItem {

    /**
     * Every field is a free-form String, not an enum, so the spelling of types and operations is
     * checked only by whatever reads this entry.
     */
    private String username;
    private String aclResourceType;
    private String aclResourceName;
    private String aclResourcePatternType;
    /**
     * Starts null, like every other field, until a setter is called.
     */
    private String host;
    private String aclOperationType;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAclResourceType() {
        return aclResourceType;
    }

    public void setAclResourceType(String aclResourceType) {
        this.aclResourceType = aclResourceType;
    }

    public String getAclResourceName() {
        return aclResourceName;
    }

    public void setAclResourceName(String aclResourceName) {
        this.aclResourceName = aclResourceName;
    }

    public String getAclResourcePatternType() {
        return aclResourcePatternType;
    }

    public void setAclResourcePatternType(String aclResourcePatternType) {
        this.aclResourcePatternType = aclResourcePatternType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAclOperationType() {
        return aclOperationType;
    }

    public void setAclOperationType(String aclOperationType) {
        this.aclOperationType = aclOperationType;
    }
}
