/*
 * Runs PolicyGrammarChecker.doPolicyBasicCheck under rule set V1, which must accept a well-formed
 * policy and throw IllegalPolicyGrammarException, or a subtype, for each rule broken. V0 is shown
 * to accept even text that is not JSON. The size and star quotas are tested exactly at their
 * limits. Session policies are checked against extra rules that RAM policies do not have.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.evaluator.PolicyGrammarChecker.PolicyGrammarRuleSetsVersion;
import com.aliyun.ram.evaluator.PolicyGrammarChecker.PolicyType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * R5: a policy's grammar and size rules.
 */
class PolicyGrammarCheckerTest {

    /**
     * Includes a list Action, an IP condition with a list value, a ForAnyValue-qualified operator
     * and a NotAction deny; V1 must accept all of them.
     */
    private static final String GOOD = "{\"Version\":\"1\",\"Statement\":[{\"Effect\":\"Allow\","
            + "\"Action\":[\"ecs:Describe*\",\"oss:GetObject\"],\"Resource\":\"acs:ecs:*:*:instance/*\","
            + "\"Condition\":{\"IpAddress\":{\"acs:SourceIp\":[\"10.0.0.0/8\"]},"
            + "\"ForAnyValue:StringLike\":{\"acs:Tag\":\"env*\"}}},"
            + "{\"Effect\":\"Deny\",\"NotAction\":\"ram:*\",\"Resource\":\"*\"}]}";

    /**
     * Wraps one statement body in a Version 1 document, so each refused case differs from a valid
     * policy in a single element.
     */
    private static String statement(String body) {
        return "{\"Version\":\"1\",\"Statement\":[{" + body + "}]}";
    }

    private static IllegalPolicyGrammarException refused(String policy, PolicyType type) {
        // The policy text is the assertion message, so a case that is wrongly accepted names its
        // document. The returned exception lets callers check its subtype.
        return assertThrows(IllegalPolicyGrammarException.class,
                () -> PolicyGrammarChecker.doPolicyBasicCheck(policy, type, PolicyGrammarRuleSetsVersion.V1), policy);
    }

    @Test
    void goodPolicyPassesAndV0ChecksNothing() {
        // V1 parses leniently: a leading line comment and the unquoted Version name do not cause a
        // refusal.
        assertDoesNotThrow(() -> PolicyGrammarChecker.doPolicyBasicCheck(
                "// comments and unquoted names are allowed\n" + GOOD.replace("\"Version\"", "Version"),
                PolicyType.RAM_POLICY, PolicyGrammarRuleSetsVersion.V1));
        // V0 does not even parse the text, so non-JSON passes.
        assertDoesNotThrow(() -> PolicyGrammarChecker.doPolicyBasicCheck(
                "not json", PolicyType.RAM_POLICY, PolicyGrammarRuleSetsVersion.V0));
    }

    @Test
    void quotasOnSizeAndStars() {
        // the size is counted on the compact JSON: exactly 2048 characters pass, 2049 fail
        String head = "{\"Version\":\"1\",\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"ecs:a\",\"Resource\":\"acs:";
        // The closing suffix is four characters, so the filler is 2048 minus the head length minus
        // 4, which makes the whole policy exactly 2048 characters.
        String filler = "x".repeat(2048 - head.length() - "\"}]}".length());
        String at2048 = head + filler + "\"}]}";
        // Guards the arithmetic, so the passing case really sits at the limit.
        assertTrue(at2048.length() == 2048);
        assertDoesNotThrow(() -> PolicyGrammarChecker.doPolicyBasicCheck(at2048, PolicyType.RAM_POLICY,
                PolicyGrammarRuleSetsVersion.V1));
        // One extra y makes 2049 characters, one over the limit, and the size subtype is thrown.
        assertTrue(refused(head + filler + "y\"}]}", PolicyType.RAM_POLICY) instanceof PolicySizeExceedException);

        // eight stars in one value pass; nine fail, wherever the value sits
        assertDoesNotThrow(() -> PolicyGrammarChecker.doPolicyBasicCheck(
                statement("\"Effect\":\"Allow\",\"Action\":[\"ecs:********\",\"oss:********\"],\"Resource\":\"*\""),
                PolicyType.RAM_POLICY, PolicyGrammarRuleSetsVersion.V1));
        // Nine stars in one condition value are refused. The passing case above has eight stars in
        // each of two Action values, 16 in all, so the limit applies to a single value, not to the
        // sum across the policy.
        assertTrue(refused(statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":\"*\","
                + "\"Condition\":{\"StringLike\":{\"acs:a\":[\"*********\"]}}"), PolicyType.RAM_POLICY)
                instanceof PolicyStarCountExceedException);
    }

    @Test
    void refusesBadDocumentsAndElements() {
        // Each string breaks one rule. The cases are: trailing text; a Version other than 1; no
        // Version; an empty Statement list; an unknown key; a missing or lowercase Effect; a
        // missing Action; Action together with NotAction; an action with no colon or two colons;
        // an empty or object Action; a resource without the acs prefix; an empty Resource list;
        // Resource together with NotResource; an unknown operator; an unknown qualifier; and a
        // condition key without a prefix.
        String[] bad = {
                "{\"Version\":\"1\",\"Statement\":[]} trailing",
                "{\"Version\":\"1.0\",\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\"}]}",
                "{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\"}]}",
                "{\"Version\":\"1\",\"Statement\":[]}",
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Sid2\":\"x\""),
                statement("\"Action\":\"*\""),
                statement("\"Effect\":\"allow\",\"Action\":\"*\""),
                statement("\"Effect\":\"Allow\""),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"NotAction\":\"ecs:a\""),
                statement("\"Effect\":\"Allow\",\"Action\":\"ecs\""),
                statement("\"Effect\":\"Allow\",\"Action\":\"ecs:a:b\""),
                statement("\"Effect\":\"Allow\",\"Action\":[]"),
                statement("\"Effect\":\"Allow\",\"Action\":{\"a\":\"b\"}"),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":\"ecs:*\""),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":[]"),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":\"*\",\"NotResource\":\"*\""),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Condition\":{\"StringMatches\":{\"acs:a\":\"b\"}}"),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Condition\":{\"Foo:StringEquals\":{\"acs:a\":\"b\"}}"),
                statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Condition\":{\"StringEquals\":{\"SourceIp\":\"b\"}}"),
        };
        for (String policy : bad) {
            // Only the base exception type is asserted, so any subtype satisfies each case.
            refused(policy, PolicyType.RAM_POLICY);
        }
    }

    @Test
    void sessionPoliciesNeedResourcesAndNoPrincipal() {
        // A statement without Resource passes as a RAM policy but is refused as a session policy.
        String noResource = statement("\"Effect\":\"Allow\",\"Action\":\"*\"");
        assertDoesNotThrow(() -> PolicyGrammarChecker.doPolicyBasicCheck(noResource, PolicyType.RAM_POLICY,
                PolicyGrammarRuleSetsVersion.V1));
        refused(noResource, PolicyType.SESSION_POLICY);
        // Principal is refused in a session policy even when a Resource is present.
        refused(statement("\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":\"*\",\"Principal\":\"*\""),
                PolicyType.SESSION_POLICY);
    }
}
