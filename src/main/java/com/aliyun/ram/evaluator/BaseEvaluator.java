package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary.Statement.Condition.ValueList;

import java.util.List;

/**
 * One condition operator. It tells whether the single value of a request key satisfies the
 * condition's value list. For a positive operator one matching value is enough; a negated operator
 * (StringNotEquals, NotIpAddress, ...) holds when no value matches. A request value that the
 * operator cannot read satisfies neither form.
 */
public interface BaseEvaluator {

    boolean evaluate(List<String> valueList, String requestValue);

    /**
     * The binary form of the same value list.
     */
    default boolean evaluate(ValueList valueList, String requestValue) {
        return evaluate(valueList.getValueList(), requestValue);
    }
}
