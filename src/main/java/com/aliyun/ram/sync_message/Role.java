package com.aliyun.ram.sync_message;

import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * A RAM role. Type "Role", keyed {@code Role:<accountId>-><roleName>}.
 * Value: {"RoleId":"300123","RoleName":"admin","Arn":"acs:ram::123:role/admin","MaxSessionDuration":3600,
 * "IsServiceLinkedRole":false,"AssumeRolePolicy":"{\"Statement\":[...]}"}.
 * The assume-role (trust) policy is a JSON text; the Preprocessor prepares it once on arrival.
 */
@Data
public class Role extends SyncMessageObject {
    @JsonProperty("RoleId")
    private String roleId;
    @JsonProperty("RoleName")
    private String roleName;
    @JsonProperty("Arn")
    private String arn;
    @JsonProperty("MaxSessionDuration")
    private long maxSessionDuration;
    @JsonProperty("IsServiceLinkedRole")
    private boolean serviceLinkedRole;
    @JsonProperty("AssumeRolePolicy")
    private String assumeRolePolicy;

    @JsonIgnore
    private PreparedPolicyDocument preparedAssumeRolePolicyDocument;
}
