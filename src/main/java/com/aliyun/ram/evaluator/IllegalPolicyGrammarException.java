package com.aliyun.ram.evaluator;

import com.aliyun.ram.RamException;

/**
 * Thrown when a policy document breaks the policy grammar or cannot be read as one.
 */
public class IllegalPolicyGrammarException extends RamException {

    public IllegalPolicyGrammarException(String message) {
        super(message);
    }

    public IllegalPolicyGrammarException(String message, Throwable cause) {
        super(message, cause);
    }
}
