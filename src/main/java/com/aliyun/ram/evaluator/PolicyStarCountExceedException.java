package com.aliyun.ram.evaluator;

/**
 * Thrown when the number of star in the policy document's value is larger than the limit.
 */
public class PolicyStarCountExceedException extends IllegalPolicyGrammarException {
    /**
     * This is a subclass, so callers catching IllegalPolicyGrammarException still catch star-count
     * failures.
     */
    public PolicyStarCountExceedException(String msg) {
        super(msg);
    }
}
