/*
 * Describes one ACL operation: the instance, a resource type and name, how the name is matched,
 * the user, the host and the operation. Each of the three nested enums pairs a string value with a
 * description. Each also offers a get lookup that turns a string back into a constant, giving null
 * when none matches. toString renders the whole request as JSON through fastjson.
 */
package com.alibaba.kafka.common.request;

import com.alibaba.fastjson.JSON;

public class AclOperateRequest extends AgentRequest {
    private String instanceId;
    /**
     * Held as enum constants rather than strings; incoming strings are turned into these with the
     * nested get methods, which may return null.
     */
    private AclResourceType aclResourceType;
    private String aclResourceName;
    private AclResourcePatternType aclResourcePatternType;
    private String username;
    private String host;
    private AclOperationType aclOperationType;

    public AclResourceType getAclResourceType() {
        return aclResourceType;
    }

    public void setAclResourceType(AclResourceType aclResourceType) {
        this.aclResourceType = aclResourceType;
    }

    public String getAclResourceName() {
        return aclResourceName;
    }

    public void setAclResourceName(String aclResourceName) {
        this.aclResourceName = aclResourceName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public AclOperationType getAclOperationType() {
        return aclOperationType;
    }

    public void setAclOperationType(AclOperationType aclOperationType) {
        this.aclOperationType = aclOperationType;
    }

    public AclResourcePatternType getAclResourcePatternType() {
        return aclResourcePatternType;
    }

    public void setAclResourcePatternType(AclResourcePatternType aclResourcePatternType) {
        this.aclResourcePatternType = aclResourcePatternType;
    }


    /**
     * Resource kinds; for every constant, value and desc hold the same string.
     */
    public enum AclResourceType {
        TOPIC("Topic", "Topic"),
        GROUP("Group", "Group"),
        CLUSTER("Cluster", "Cluster"),
        TRANSACTIONAL_ID("TransactionalId", "TransactionalId"),
        DELEGATION_TOKEN("DelegationToken", "DelegationToken"),
        ;

        private String value;
        private String desc;

        AclResourceType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Linear scan over values() with an exact, case-sensitive match on value. "Topic" gives
         * TOPIC, but "topic" or an unknown name gives null, so callers must handle null. A null
         * argument also yields null, because equals(null) is false.
         */
        public static AclResourceType get(String value){
            for (AclResourceType temp : AclResourceType.values()) {
                if (temp.value.equals(value)) {
                    return temp;
                }
            }
            return null;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * How aclResourceName is matched; value and desc are both the upper-case constant name.
     */
    public enum AclResourcePatternType {
        LITERAL("LITERAL", "LITERAL"),
        PREFIXED("PREFIXED", "PREFIXED"),
        ;

        private String value;
        private String desc;

        AclResourcePatternType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Same lookup as AclResourceType.get: "PREFIXED" gives PREFIXED, while "prefixed" or null
         * gives null.
         */
        public static AclResourcePatternType get(String value){
            for (AclResourcePatternType temp : AclResourcePatternType.values()) {
                if (temp.value.equals(value)) {
                    return temp;
                }
            }
            return null;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Operations an ACL can name. value is the camel-case form, for example ClusterAction for
     * CLUSTER_ACTION, and desc repeats it.
     */
    public enum AclOperationType {
        READ("Read", "Read"),
        WRITE("Write", "Write"),
        DESCRIBE("Describe", "Describe"),
        CLUSTER_ACTION("ClusterAction", "ClusterAction"),
        ALTER_CONFIGS("AlterConfigs", "AlterConfigs"),
        DESCRIBE_CONFIGS("DescribeConfigs", "DescribeConfigs"),
        IDEMPOTENT_WRITE("IdempotentWrite", "IdempotentWrite"),
        ;

        private String value;
        private String desc;

        AclOperationType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Exact-match scan on value that returns null when nothing matches; "IdempotentWrite"
         * gives IDEMPOTENT_WRITE.
         */
        public static AclOperationType get(String value){
            for (AclOperationType temp : AclOperationType.values()) {
                if (temp.value.equals(value)) {
                    return temp;
                }
            }
            return null;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public String toString() {
        // fastjson writes the bean properties through the getters, which covers instanceId and the
        // three enum fields.
        return JSON.toJSONString(this);
    }
}
