package com.aliyun.ram.evaluator;

import java.util.List;

/**
 * The String operators. StringLike and StringNotLike read each policy value as a pattern where
 * '*' stands for any run of characters (also none) and '?' for exactly one; they match case
 * sensitively, like StringEquals.
 */
public class StringConditionEvaluator implements BaseEvaluator {

    public enum EvaluateMethods {
        StringEquals,
        StringNotEquals,
        StringEqualsIgnoreCase,
        StringNotEqualsIgnoreCase,
        StringLike,
        StringNotLike
    }

    private final EvaluateMethods method;

    public StringConditionEvaluator(EvaluateMethods method) {
        this.method = method;
    }

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        if (requestValue == null) {
            return false;
        }
        switch (method) {
        case StringEquals:
            return anyMatch(valueList, requestValue, false, false);
        case StringNotEquals:
            return !anyMatch(valueList, requestValue, false, false);
        case StringEqualsIgnoreCase:
            return anyMatch(valueList, requestValue, true, false);
        case StringNotEqualsIgnoreCase:
            return !anyMatch(valueList, requestValue, true, false);
        case StringLike:
            return anyMatch(valueList, requestValue, false, true);
        default:
            return !anyMatch(valueList, requestValue, false, true);
        }
    }

    private static boolean anyMatch(List<String> valueList, String requestValue, boolean ignoreCase, boolean like) {
        for (String value : valueList) {
            if (value == null) {
                continue;
            }
            if (like ? like(value, requestValue, ignoreCase)
                    : ignoreCase ? value.equalsIgnoreCase(requestValue) : value.equals(requestValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wildcard match of the whole text: '*' matches any run of characters, '?' one character.
     */
    static boolean like(String pattern, String text, boolean ignoreCase) {
        int p = 0;
        int t = 0;
        int star = -1;
        int starText = 0;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                starText = t;
            } else if (p < pattern.length() && (pattern.charAt(p) == '?' || sameChar(pattern.charAt(p), text.charAt(t), ignoreCase))) {
                p++;
                t++;
            } else if (star >= 0) {
                // let the last star take one more character and retry after it
                p = star + 1;
                t = ++starText;
            } else {
                return false;
            }
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    private static boolean sameChar(char a, char b, boolean ignoreCase) {
        return a == b || ignoreCase && Character.toLowerCase(a) == Character.toLowerCase(b);
    }
}
