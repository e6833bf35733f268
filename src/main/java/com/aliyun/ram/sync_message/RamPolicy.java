package com.aliyun.ram.sync_message;

import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * One version of a RAM permission policy. Type "Policy", keyed
 * {@code Policy:<PolicyOwnerId>-><PolicyName>-><PolicyVersion>}.
 * Value: {"PolicyType":"Custom","PolicyName":"ReadOss","PolicyVersion":"1","PolicyDocument":"{\"Version\":\"1\",\"Statement\":[...]}"}.
 * The policy document is a JSON text; the Preprocessor prepares it once on arrival.
 */
@Data
public class RamPolicy extends SyncMessageObject {
    @JsonProperty("PolicyType")
    private String policyType;
    @JsonProperty("PolicyName")
    private String policyName;
    @JsonProperty("PolicyVersion")
    private String policyVersion;
    @JsonProperty("PolicyDocument")
    private String policyDocument;

    @JsonIgnore
    private PreparedPolicyDocument preparedPolicyDocument;
}
