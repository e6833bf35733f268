package com.aliyun.ram.sync_message;

import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * A control policy of a resource directory. Type "ControlPolicy", keyed {@code ControlPolicy:<PolicyId>}.
 * Value: {"PolicyId":"cp-1","PolicyType":"Custom","PolicyName":"NoDelete","PolicyDocument":"{...}"}.
 * The policy document is a JSON text; the Preprocessor prepares it once on arrival.
 */
@Data
public class ControlPolicy extends SyncMessageObject {
    @JsonProperty("PolicyId")
    private String policyId;
    @JsonProperty("PolicyType")
    private String policyType;
    @JsonProperty("PolicyName")
    private String policyName;
    @JsonProperty("PolicyDocument")
    private String policyDocument;

    @JsonIgnore
    private PreparedPolicyDocument preparedPolicyDocument;
}
