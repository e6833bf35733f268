/*
 * Checks that one policy gives the same ALLOW, DENY or EXPLICIT_DENY verdicts when evaluated as a
 * prepared document, as a parsed binary and inside binary sets, and that the engine's config
 * switches change those verdicts. Every binary comes from PolicyUtil.convertPolicyJsonToBinary
 * with its flag off and is parsed back with PolicyBinary.parseFrom, so both tests also depend on
 * that conversion. Requests are flat string maps keyed by Action, Resource and condition keys.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary;
import com.aliyun.ram.PolicyBinaryProto.PolicyBinarySet;
import com.aliyun.ram.RamBuilder;
import com.aliyun.ram.evaluator.PolicyEvaluator.Effect;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * R4: prepared policies, policy binaries and binary sets evaluated against a request.
 */
class PolicyEvaluatorTest {

    /**
     * Statement 0 allows Describe actions on instances only from the /24 block. Statement 1
     * explicitly denies the DescribeSecret prefix on every resource. That prefix also matches
     * Describe*, so one request can match both statements.
     */
    private static final String POLICY = "{\"Version\":\"1\",\"Statement\":["
            + "{\"Effect\":\"Allow\",\"Action\":\"ecs:Describe*\",\"Resource\":\"acs:ecs:*:*:instance/*\","
            + "\"Condition\":{\"IpAddress\":{\"acs:SourceIp\":\"10.0.0.0/24\"}}},"
            + "{\"Effect\":\"Deny\",\"Action\":\"ecs:DescribeSecret*\",\"Resource\":\"*\"}]}";

    /**
     * A null ip is stored as a null value, not left out; callers that need the key absent must
     * remove it afterwards, as noIp does.
     */
    private static Map<String, String> request(String action, String resource, String ip) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("Action", action);
        request.put("Resource", resource);
        request.put("acs:SourceIp", ip);
        return request;
    }

    private static PolicyBinary binary(String json) throws Exception {
        // Serializes the policy and parses it back with the flag off, the strict mode that
        // PolicyUtilTest exercises.
        return PolicyBinary.parseFrom(PolicyUtil.convertPolicyJsonToBinary(json, false));
    }

    @Test
    void evaluatesPreparedBinaryAndSet() throws Exception {
        // The default config matches actions case-sensitively, as engineSwitches shows.
        PolicyEvaluator evaluator = new PolicyEvaluator(new PolicyEngineConfig());
        PreparedPolicyDocument prepared = PreparedPolicyDocument.prepare(POLICY);
        PolicyBinary pb = binary(POLICY);
        String instance = "acs:ecs:cn-hangzhou:123:instance/i-1";

        Map<String, String> allowed = request("ecs:DescribeInstances", instance, "10.0.0.5");
        // The prepared path also reports the zero-based index of the statement that decided the
        // result.
        PolicyEvaluator.Result result = evaluator.evaluatePreparedPolicyDocument(allowed, prepared);
        assertEquals(Effect.ALLOW, result.getEffect());
        assertEquals(0, result.getMatchedStatementIndex());
        assertEquals(Effect.ALLOW, evaluator.evaluate(allowed, pb));

        // the border of the block is not in it; a missing key fails its condition
        Map<String, String> border = request("ecs:DescribeInstances", instance, "10.0.0.255");
        // Outside the block no statement allows, and the secret deny does not match
        // DescribeInstances, so the result is the implicit DENY, not EXPLICIT_DENY.
        assertEquals(Effect.DENY, evaluator.evaluatePreparedPolicyDocument(border, prepared).getEffect());
        assertEquals(Effect.DENY, evaluator.evaluate(border, pb));
        // request first stores a null value; removing the key tests an absent key rather than a
        // null one.
        Map<String, String> noIp = request("ecs:DescribeInstances", instance, null);
        noIp.remove("acs:SourceIp");
        assertEquals(Effect.DENY, evaluator.evaluate(noIp, pb));

        // explicit deny wins over the allow before it, and over an allowing policy of the set
        Map<String, String> secret = request("ecs:DescribeSecrets", instance, "10.0.0.5");
        result = evaluator.evaluatePreparedPolicyDocument(secret, prepared);
        assertEquals(Effect.EXPLICIT_DENY, result.getEffect());
        // Index 1 is the deny statement: the allow at index 0 also matched this request, yet the
        // deny decides.
        assertEquals(1, result.getMatchedStatementIndex());
        assertEquals(Effect.EXPLICIT_DENY, evaluator.evaluate(secret, pb));
        PolicyBinary allowAll = binary("{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":\"*\"}]}");
        // The deny in pb overrides allowAll even though allowAll comes first in the set.
        assertEquals(Effect.EXPLICIT_DENY, evaluator.evaluate(secret,
                PolicyBinarySet.newBuilder().addPolicyBinarys(allowAll).addPolicyBinarys(pb).build()));
        // pb alone gives plain DENY for the border request, yet the set allows through allowAll,
        // so an implicit deny in one policy does not veto another policy's allow.
        assertEquals(Effect.ALLOW, evaluator.evaluate(border,
                PolicyBinarySet.newBuilder().addPolicyBinarys(pb).addPolicyBinarys(allowAll).build()));
    }

    @Test
    void engineSwitches() throws Exception {
        // The lowercase action differs from the policy's ecs:Describe* only in case. The resource
        // matches and the source IP lies in the block, so case alone decides the two results
        // below.
        Map<String, String> lower = request("ecs:describeinstances", "acs:ecs:cn:1:instance/i", "10.0.0.5");
        PolicyBinary pb = binary(POLICY);
        assertEquals(Effect.DENY, new PolicyEvaluator(new PolicyEngineConfig()).evaluate(lower, pb));
        assertEquals(Effect.ALLOW, new PolicyEvaluator(new PolicyEngineConfig().withActionIgnoreCaseEnabled(true)).evaluate(lower, pb));

        // an unknown operator is skipped unless failMatchForIllegalOperator is on
        PolicyBinary unknown = binary("{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\","
                + "\"Condition\":{\"StringMatches\":{\"acs:a\":\"b\"}}}]}");
        // The statement has no Resource, so only Action * and the unrecognised StringMatches
        // condition decide; by default that condition does not block the allow.
        assertEquals(Effect.ALLOW, new PolicyEvaluator(new PolicyEngineConfig()).evaluate(lower, unknown));
        assertEquals(Effect.DENY, new PolicyEvaluator(new PolicyEngineConfig()
                .withFailMatchForIllegalOperatorEnabled(true)).evaluate(lower, unknown));

        // an empty Resource list matches nothing, unless empty lists are skipped
        PolicyBinary empty = binary("{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":[]}]}");
        // Resource [] becomes an empty value list in the binary, as PolicyUtilTest shows, and the
        // default config treats that list as a failed match.
        assertEquals(Effect.DENY, new PolicyEvaluator(new PolicyEngineConfig()).evaluate(lower, empty));
        assertEquals(Effect.ALLOW, new PolicyEvaluator(new PolicyEngineConfig()
                .withMatchNullValueListEnabled(false)).evaluate(lower, empty));

        // with exact matching off, any effect but Deny allows
        PolicyBinary odd = binary("{\"Statement\":[{\"Effect\":\"Permit\",\"Action\":\"*\"}]}");
        // Under default exact matching, Permit is neither Allow nor Deny, so the statement grants
        // nothing and the result falls to DENY.
        assertEquals(Effect.DENY, new PolicyEvaluator(new PolicyEngineConfig()).evaluate(lower, odd));
        assertEquals(Effect.ALLOW, new PolicyEvaluator(new PolicyEngineConfig()
                .withExactlyMatchAllowEnabled(false)).evaluate(lower, odd));

        // the engine takes its switches from the builder
        PolicyEvaluator fromBuilder = new PolicyEvaluator(new PolicyEngineConfig(RamBuilder
                .newBuilder("http://127.0.0.1:1", Arrays.asList("ecs"))
                .withPolicyActionConditionIgnoreCase(true).withFailMatchForIllegalOperatorEnabled(true)));
        // withPolicyActionConditionIgnoreCase on the builder turns on action ignore-case, so the
        // lowercase request is allowed, just as with the explicit config above.
        assertEquals(Effect.ALLOW, fromBuilder.evaluate(lower, pb));
        // The builder's fail-match switch carries over as well, so the unknown operator now
        // denies.
        assertEquals(Effect.DENY, fromBuilder.evaluate(lower, unknown));
    }
}
