package com.aliyun.ram.evaluator;

/**
 * Thrown when the size of the policy exceeds the max policy size.
 */
public class PolicySizeExceedException extends IllegalPolicyGrammarException {
    /**
     * This is a subclass, so callers catching IllegalPolicyGrammarException still catch size
     * failures.
     */
    public PolicySizeExceedException(String msg) {
        super(msg);
    }
}
