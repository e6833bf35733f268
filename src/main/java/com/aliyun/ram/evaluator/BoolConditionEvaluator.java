package com.aliyun.ram.evaluator;

import java.util.List;

/**
 * The Bool operator: the request value ("true" or "false", in any case) equals one of the values.
 */
public class BoolConditionEvaluator implements BaseEvaluator {

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        if (!"true".equalsIgnoreCase(requestValue) && !"false".equalsIgnoreCase(requestValue)) {
            return false;
        }
        for (String value : valueList) {
            if (requestValue.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
