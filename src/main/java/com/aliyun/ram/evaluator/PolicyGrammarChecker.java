/*
 * Validates a RAM policy JSON document against the grammar rules of a chosen rule-set version. V0
 * skips all checks. V1 parses the text with a shared mapper, enforces a size limit and a per-value
 * star limit on the raw tree, binds the tree to PolicyDocument, and then walks each statement. The
 * statement checks run in a fixed order: required elements, mutually exclusive pairs, effect,
 * actions, resources, then condition operators and keys. Session policies add rules on resources
 * and principals. The first violation found throws IllegalPolicyGrammarException, or a subclass of
 * it for quota breaches, so a caller only ever sees one error per call.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, and the only state shared across calls is the MAPPER configured once at
 * class load.
 */
public class PolicyGrammarChecker {

    /**
     * Effect values are compared case-sensitively against these two, so "allow" or "DENY" is
     * rejected.
     */
    public static final String POLICY_ALLOW = "Allow";
    public static final String POLICY_DENY = "Deny";
    /**
     * Every resource value other than "*" must start with this prefix, case-sensitively, so
     * "ACS:ecs:..." fails.
     */
    public static final String RESOURCE_PREFIX = "acs:";
    /**
     * Only a value exactly equal to "*" bypasses the action and resource format checks; "ecs:*"
     * still goes through the colon split.
     */
    public static final String STAR = "*";

    /**
     * Policy version.
     */
    public static final String POLICY_VERSION = "1";

    /**
     * Action value should consist of two parts, split by ':',
     * the first part should be regarded as namespace, the second part as a name.
     */
    public static final int ACTION_SPLIT_PART = 2;

    /**
     * Condition key should be like <prefix>:<suffix> format, such as acs:sourceIp.
     */
    public static final int CONDITION_SPLIT_PART = 2;

    /**
     * The type of the policy.
     */
    public enum PolicyType {
        /**
         * Only SESSION_POLICY adds rules in doPolicyGlobalCheck; the other two types get only the
         * checks common to every statement.
         */
        RAM_POLICY,
        ROLE_TRUSTED_POLICY,
        SESSION_POLICY
    }

    /**
     * The rule sets version, used to control which rule sets to check.
     */
    public enum PolicyGrammarRuleSetsVersion {
        /**
         * V0 disables every check; V1 runs the whole pipeline in doPolicyGlobalCheckV1.
         */
        V0,
        V1
    }

    /**
     * Condition operator list.
     */
    static Set<String> conditionOperatorList = new HashSet<>(
            Arrays.asList(
                    "StringEquals", "StringNotEquals", "StringEqualsIgnoreCase", "StringNotEqualsIgnoreCase",
                    "StringLike", "StringNotLike",
                    "NumericEquals", "NumericNotEquals", "NumericLessThan", "NumericLessThanEquals",
                    "NumericGreaterThan", "NumericGreaterThanEquals",
                    "DateEquals", "DateNotEquals", "DateLessThan", "DateLessThanEquals", "DateGreaterThan",
                    "DateGreaterThanEquals",
                    "Bool",
                    "IpAddress", "IpAddressIncludeBorder", "NotIpAddress", "NotIpAddressIncludeBorder"
            )
    );

    /**
     * The multi-value condition operator prefix list.
     */
    static Set<String> multiValuePrefix = new HashSet<>(
            Arrays.asList(
                    "ForAllValues", "ForAnyValue"
            )
    );
    /**
     * Shared by every call. It is configured in the static block below, which runs after this
     * field is assigned because static initializers execute in text order.
     */
    static final ObjectMapper MAPPER = JacksonObjectMapperFactory.create();

    static {
        // Parsing is lenient about raw control characters inside strings, unquoted field names and
        // comments, while the two deserialization features below keep unknown elements and
        // trailing content fatal.
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        // fail when detected unknown property in policy
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);
        // fail when there is anything behind the parenthesis of outermost
        MAPPER.configure(DeserializationFeature.FAIL_ON_TRAILING_TOKENS, true);
    }

    /**
     * The max size of a policy document
     */
    public static final int MAX_POLICY_DOCUMENT_SIZE = 2048;

    /**
     * The max number of star('*') that a policy document's value can contain
     */
    public static final int MAX_STAR_COUNT_IN_POLICY_DOCUMENT_VALUE = 8;

    /**
     * A version that matches neither branch, including null, returns without checking anything.
     */
    public static void doPolicyBasicCheck(String policyDocument, PolicyType policyType, PolicyGrammarRuleSetsVersion version) throws IllegalPolicyGrammarException {
        if (version == PolicyGrammarRuleSetsVersion.V0) {
            // no check
            return;
        }

        if (version == PolicyGrammarRuleSetsVersion.V1) {
            doPolicyGlobalCheckV1(policyDocument, policyType);
        }
    }

    /**
     * The text is parsed to a tree first so the quota checks see it before binding. A document
     * that is both oversized and has an unknown element is therefore reported as a size error.
     */
    private static void doPolicyGlobalCheckV1(String policyDocument, PolicyType policyType) throws IllegalPolicyGrammarException {
        JsonNode node;
        try {
            // Malformed JSON and content after the outermost value both surface here, and only the
            // parser's message is kept.
            node = MAPPER.readTree(policyDocument);
        } catch (IOException e) {
            throw new IllegalPolicyGrammarException(e.getMessage());
        }

        //policy document quota check
        doPolicyQuotaCheck(node);

        PolicyDocument pd;
        try {
            pd = MAPPER.treeToValue(node, PolicyDocument.class);
        } catch (UnrecognizedPropertyException e) {
            throw new IllegalPolicyGrammarException("The element '" + e.getPropertyName() + "' is not valid.", e);
        } catch (IOException e) {
            throw new IllegalPolicyGrammarException(e.getMessage(), e);
        }

        doPolicyGlobalCheck(pd, policyType);
    }

    private static void doPolicyQuotaCheck(JsonNode node) throws IllegalPolicyGrammarException {
        int policySizeLimit = MAX_POLICY_DOCUMENT_SIZE;
        doPolicySizeLimit(node, policySizeLimit);

        int starCountLimit = MAX_STAR_COUNT_IN_POLICY_DOCUMENT_VALUE;
        doStarCountLimitCheck(node, starCountLimit);
    }

    private static void doPolicySizeLimit(JsonNode node, int policySizeLimit) throws IllegalPolicyGrammarException {
        // This measures the re-serialized tree, not the input text. Comments are not part of the
        // tree, so they don't count, and length is in UTF-16 chars: 2048 passes, 2049 throws.
        String objectString = node.toString();
        if (objectString.length() > policySizeLimit) {
            throw new PolicySizeExceedException("The max size of policy string is " + policySizeLimit);
        }
    }

    private static void doStarCountLimitCheck(JsonNode node, int starCountLimit) throws IllegalPolicyGrammarException {
        int maxStarCount = getMaxStarCountFromJson(node);
        if (maxStarCount > starCountLimit) {
            throw new PolicyStarCountExceedException("The count of star in policy document's value field is limited to " + starCountLimit);
        }
    }

    /**
     * Returns the highest star count in any single string value, not the total. For
     * {"Action":["a*b*","*"]} the result is 2. Field names never count because elements() yields
     * only values, and a scalar at the top level yields no elements and gives 0.
     */
    private static int getMaxStarCountFromJson(JsonNode node) {
        int maxStarCount = 0;
        Iterator<JsonNode> it = node.elements();
        while (it.hasNext()) {
            JsonNode currentPolicyNode = it.next();
            int starCount = getMaxStarCountFromNode(currentPolicyNode);
            if (starCount > maxStarCount) {
                maxStarCount = starCount;
            }
        }

        return maxStarCount;
    }

    private static int getMaxStarCountFromNode(JsonNode node) {
        int maxStarCount = 0;
        // Numbers, booleans and nulls fall to the default branch and count 0.
        switch (node.getNodeType()) {
        case STRING:
            // toString() gives the quoted JSON form; the quotes and escapes add no '*', so the
            // count equals that of the string's text.
            maxStarCount = getMaxStarCountFromString(node.toString());
            break;
        case ARRAY:
            maxStarCount = getMaxStarCountFromArray(node);
            break;
        case OBJECT:
            maxStarCount = getMaxStarCountFromJson(node);
            break;
        default:
            break;
        }

        return maxStarCount;
    }

    private static int getMaxStarCountFromArray(JsonNode node) {
        int maxStarCount = 0;
        for (JsonNode objNode : node) {
            int starCount = getMaxStarCountFromNode(objNode);
            if (starCount > maxStarCount) {
                maxStarCount = starCount;
            }
        }

        return maxStarCount;
    }

    private static int getMaxStarCountFromString(String text) {
        int starCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '*') {
                starCount++;
            }
        }

        return starCount;
    }

    /**
     * The version must be exactly the string "1", and the statement list must be present and
     * non-empty. Each statement gets the common checks before any type-specific ones.
     */
    private static void doPolicyGlobalCheck(PolicyDocument pd, PolicyType policyType) throws IllegalPolicyGrammarException {
        if (pd.getVersion() == null) {
            throw new IllegalPolicyGrammarException("Policy has no version");
        }

        if (!pd.getVersion().equals(POLICY_VERSION)) {
            throw new IllegalPolicyGrammarException("The version is invalid");
        }

        if (pd.getStatements() == null || pd.getStatements().isEmpty()) {
            throw new IllegalPolicyGrammarException("Policy has no statements");
        }

        for (PolicyDocument.Statement statement : pd.getStatements()) {
            doStatementGlobalCheck(statement);
            switch (policyType) {
            // Either Resource or NotResource is enough here, since the combination check has
            // already rejected having both.
            case SESSION_POLICY:
                // session policy must contain resources
                if (statement.getResource() == null && statement.getNotResource() == null) {
                    throw new IllegalPolicyGrammarException("Policy statement must contain resources.");
                }

                // session policy could not contain principals
                if (statement.getPrincipal() != null || statement.getNotPrincipal() != null) {
                    throw new IllegalPolicyGrammarException("Policy document should not specify a principal.");
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Effect and actions are null-checked first because doEffectCheck calls equals on the effect.
     * The action and resource checks accept null and return, so both members of each pair can be
     * passed unconditionally.
     */
    private static void doStatementGlobalCheck(PolicyDocument.Statement statement) throws IllegalPolicyGrammarException {
        if (statement.getEffect() == null) {
            throw new IllegalPolicyGrammarException("Policy statement must contain effect.");
        }
        if (statement.getAction() == null && statement.getNotAction() == null) {
            throw new IllegalPolicyGrammarException("Policy statement must contain actions.");
        }

        doElementCombinationCheck(statement);

        doEffectCheck(statement.getEffect());

        doActionCheck(statement.getAction());

        doActionCheck(statement.getNotAction());

        doResourceCheck(statement.getResource());

        doResourceCheck(statement.getNotResource());

        doConditionCheck(statement.getConditions());
    }

    /**
     * Having both members of a pair is rejected, but having neither is left to the other checks.
     */
    private static void doElementCombinationCheck(PolicyDocument.Statement statement) throws IllegalPolicyGrammarException {
        if (statement.getAction() != null && statement.getNotAction() != null) {
            throw new IllegalPolicyGrammarException("Policy elements Action and NotAction cannot be used in the same statement. " +
                    "Please delete one of the elements");
        }
        if (statement.getResource() != null && statement.getNotResource() != null) {
            throw new IllegalPolicyGrammarException("Policy elements Resource and NotResource cannot be used in the same statement. " +
                    "Please delete one of the elements");
        }

        if (statement.getPrincipal() != null && statement.getNotPrincipal() != null) {
            throw new IllegalPolicyGrammarException("Policy elements Principal and NotPrincipal cannot be used in the same statement. " +
                    "Please delete one of the elements");
        }
    }

    private static void doEffectCheck(String effect) throws IllegalPolicyGrammarException {
        if (!effect.equals(POLICY_ALLOW) && !effect.equals(POLICY_DENY)) {
            throw new IllegalPolicyGrammarException("The effect '" + effect + "' is not valid. Use Allow or Deny.");
        }
    }

    /**
     * A string is format-checked directly, and an array must be non-empty with each element
     * checked. Any other node type, such as an object or a number, is a syntax error.
     */
    private static void doActionCheck(JsonNode action) throws IllegalPolicyGrammarException {
        if (action == null) {
            return;
        }

        switch (action.getNodeType()) {
        case STRING:
            doActionFormatCheck(action.textValue());
            break;
        case ARRAY:
            if (action.size() == 0) {
                throw new IllegalPolicyGrammarException("Policy statement must contain actions.");
            }
            for (JsonNode objNode : action) {
                doActionFormatCheck(objNode.textValue());
            }
            break;
        default:
            throw new IllegalPolicyGrammarException("Syntax errors in policy");
        }
    }

    private static void doActionFormatCheck(String action) throws IllegalPolicyGrammarException {
        // if action is regarded as *, skip this check
        if (action.equals(STAR)) {
            return;
        }

        // split drops trailing empty strings, so "ecs:" yields one part and fails. "ecs:Describe*"
        // yields two parts and passes, and "ecs:a:b" yields three and fails.
        String[] actionSplit = action.split(":");
        if (actionSplit.length != ACTION_SPLIT_PART) {
            throw new IllegalPolicyGrammarException("The action '" + action + "' is not valid. Use a valid action.");
        }
    }

    /**
     * Mirrors doActionCheck: an empty array is rejected with a resource-specific message, and
     * non-string, non-array nodes are syntax errors.
     */
    private static void doResourceCheck(JsonNode resource) throws IllegalPolicyGrammarException {
        if (resource == null) {
            return;
        }

        switch (resource.getNodeType()) {
        case STRING:
            doResourceFormatCheck(resource.textValue());
            break;
        case ARRAY:
            if (resource.size() == 0) {
                throw new IllegalPolicyGrammarException("Policy statement must contain resources.");
            }
            for (JsonNode objNode : resource) {
                doResourceFormatCheck(objNode.textValue());
            }
            break;
        default:
            throw new IllegalPolicyGrammarException("Syntax errors in policy");
        }
    }

    private static void doResourceFormatCheck(String resource) throws IllegalPolicyGrammarException {
        // if resource is regarded as *, skip this check
        if (resource.equals(STAR)) {
            return;
        }

        if (!resource.startsWith(RESOURCE_PREFIX)) {
            throw new IllegalPolicyGrammarException("Resource '" + resource + "' must be in ARN format or \"*\".");
        }
    }

    /**
     * The map goes from operator to a map of condition key to value. Each operator is validated
     * before its keys, and the condition values themselves are not inspected.
     */
    private static void doConditionCheck(Map<String, Map<String, JsonNode>> conditions) throws IllegalPolicyGrammarException {
        if (conditions == null) {
            return;
        }

        for (Map.Entry<String, Map<String, JsonNode>> operatorEntry : conditions.entrySet()) {
            doConditionOperatorCheck(operatorEntry.getKey());

            for (Map.Entry<String, JsonNode> keyEntry : operatorEntry.getValue().entrySet()) {
                doConditionKeyCheck(keyEntry.getKey());
            }
        }
    }

    /**
     * Do the condition operator checks. Like,
     *  - operator must be valid.
     */
    private static void doConditionOperatorCheck(String operator) throws IllegalPolicyGrammarException {
        String opt = operator;
        // "ForAnyValue:StringEquals" splits into a known prefix and "StringEquals", which passes.
        // "ForAllValues:Foo" fails with an error naming "Foo". "Other:StringEquals" and
        // "ForAnyValue:a:b" are not treated as multi-value, so the whole string is looked up and
        // fails.
        String[] operatorSplit = operator.split(":");
        boolean isMultiValue = operatorSplit.length == 2 && multiValuePrefix.contains(operatorSplit[0]);
        if (isMultiValue) {
            opt = operatorSplit[1];
        }

        if (!conditionOperatorList.contains(opt)) {
            throw new IllegalPolicyGrammarException("The condition operator '" + opt + "' is not valid. Use a valid condition operator.");
        }
    }

    /**
     * Do the condition key check.
     *
     * Only do the very basic checks here:
     *  - condition key could separated by ':' into two parts as its prefix and suffix.
     */
    private static void doConditionKeyCheck(String conditionKey) throws IllegalPolicyGrammarException {
        // "acs:SourceIp" passes, while "SourceIp" (one part) and "acs:a:b" (three parts) fail.
        String[] conditionKeySplit = conditionKey.split(":");
        if (conditionKeySplit.length != CONDITION_SPLIT_PART) {
            throw new IllegalPolicyGrammarException("The condition key '" + conditionKey + "' is not valid. Use a valid condition key.");
        }
    }
}
