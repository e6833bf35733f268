package com.aliyun.ram.evaluator;

import java.util.List;

/**
 * Matches the Action, Resource and Principal elements. Each policy value is a pattern split at ':'
 * into the segments of its kind: an action has two ("ecs:DescribeInstances"), a resource or a
 * principal five ("acs:ecs:cn-hangzhou:123456:instance/i-1"), the last one keeping any further
 * ':'. A wildcard ('*' any run, '?' one character) stays inside its segment, and the last segment
 * of a pattern takes the rest of the value, so "*", "ecs:*" and "acs:ecs:*" are all valid.
 */
public class ArnConditionEvaluator implements BaseEvaluator {

    private static final int ARN_TYPE_ACTION = 2;

    private final int segments;
    private final boolean equals;
    private final boolean ignoreCase;

    /**
     * @param arnType    1 principal, 2 action, 4 resource
     * @param equals     true for the Equals operators, false for NotEquals
     * @param ignoreCase whether letters match regardless of case
     */
    public ArnConditionEvaluator(int arnType, boolean equals, boolean ignoreCase) {
        this.segments = arnType == ARN_TYPE_ACTION ? 2 : 5;
        this.equals = equals;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        if (requestValue == null) {
            return false;
        }
        boolean matched = false;
        for (String pattern : valueList) {
            if (pattern != null && matches(pattern, requestValue)) {
                matched = true;
                break;
            }
        }
        return equals == matched;
    }

    private boolean matches(String pattern, String value) {
        String[] patternParts = pattern.split(":", segments);
        String[] valueParts = value.split(":", patternParts.length);
        if (valueParts.length < patternParts.length) {
            return false;
        }
        for (int i = 0; i < patternParts.length; i++) {
            if (!StringConditionEvaluator.like(patternParts[i], valueParts[i], ignoreCase)) {
                return false;
            }
        }
        return true;
    }
}
