/*
 * Collects one authorization request together with its production and beta decision results.
 * toLogString renders it as a single space-separated log line and adds a tag when the two engines
 * disagree between allow and deny. Lombok generates accessors, equals, hashCode and toString for
 * the fields, so a caller fills them through setters and then calls toLogString.
 */
package com.aliyun.ram;

import com.aliyun.ram.arn.exception.ArnResolveException;
import com.aliyun.ram.arn.model.ArnResult;
import com.aliyun.ram.arn.util.ArnUtils;

import lombok.Data;
import lombok.ToString;
import org.apache.commons.lang.StringUtils;

@Data
@ToString
public class EngineConfigurationBetaBreakChangeEvent {
    public static final String SPACE = " ";
    public static final String UNDERSCORE = "_";
    /**
     * An action counts as well formed only when splitting on ':' gives exactly this many parts:
     * the service code and the operation name.
     */
    public static final int AUTH_ACTION_SPLIT_LEN = 2;
    /** 正式环境pdp结果 */
    private String cpResult;
    /** beta环境pdp结果 */
    private String cpResultBeta;
    /** pdp引擎requestId */
    private String requestId;
    /** A14n引擎标识 */
    private String engineConfigId;
    /** 鉴权请求批次Id */
    private String batchAuthId;
    /** principal所在root群租id */
    private String principalOwnerId;
    /** 主体*/
    private String principalId;
    /** 主体类型*/
    private String principalType;
    /** 鉴权操作 action格式为productCode:OperateName*/
    private String authAction;
    /** 资源:格式为ARN */
    private String authResource;
    /** 鉴权请求 */
    private String authRequestJson;



    public String toLogString() {

        ArnResult arnResult = null;
        // An unparsable resource does not stop logging; an empty ArnResult is used instead, so the
        // resource tags are still written.
        try {
            arnResult = ArnUtils.resolve(authResource);
        } catch (ArnResolveException e) {
            arnResult = new ArnResult();
        }

        String actionRamCode = "";
        String actionName = "";
        // StringUtils.split drops empty tokens, so "ecs:DescribeInstances" gives [ecs,
        // DescribeInstances]. "a:b:c" gives three parts, so both names stay empty and the line
        // gets "action_ramcode_" and "action___".
        String[] split = StringUtils.split(authAction,":");
        if(split.length == AUTH_ACTION_SPLIT_LEN){
            actionName = split[1];
            actionRamCode = split[0];
        }
        StringBuilder logStrBuilder = new StringBuilder();
        // Field values are appended unchanged; StringBuilder writes a null field as the text null.
        logStrBuilder.append("RamBreakChangeEvent").append(SPACE)
                .append(this.principalId).append(SPACE)
                .append(this.principalOwnerId).append(SPACE)
                .append(this.requestId).append(SPACE)
                .append("cp_result_current_").append(this.cpResult).append(SPACE)
                .append("cp_result_beta_").append(this.cpResultBeta).append(SPACE)
                .append("engine_config_id_").append(this.engineConfigId).append(SPACE)
                .append("principal_type_").append(this.principalType).append(SPACE)
                .append("action_ramcode_").append(actionRamCode).append(SPACE)
                .append("action__").append(actionRamCode).append(UNDERSCORE).append(actionName).append(SPACE)
                .append("resource_ramcode_").append(arnResult.getServiceName()).append(SPACE)
                .append("resource_type_").append(arnResult.getServiceName()).append(UNDERSCORE).append(arnResult.getResourceType()).append(SPACE);

        // Only a PASS result paired with NoPermission or ExplicitDeny gets a tag. Any other pair,
        // such as two equal results, adds nothing, and at most one of the two tags can match
        // because cpResult cannot be both values.
        if ("PASS".equals(this.cpResult) && isNoPermission(this.cpResultBeta)) {
            logStrBuilder.append("breakchange_allow_to_deny").append(SPACE);
        }

        if (isNoPermission(this.cpResult) && "PASS".equals(this.cpResultBeta)) {
            logStrBuilder.append("breakchange_deny_to_allow").append(SPACE);
        }
        // The raw request JSON goes last, after the trailing space left by the preceding tags.
        logStrBuilder.append(this.authRequestJson);
        return logStrBuilder.toString();
    }

    private static boolean isNoPermission(String result) {
        return "NoPermission".equals(result) || "ExplicitDeny".equals(result);
    }
}
