/*
 * Calls each condition evaluator through evaluate with a value list and a request string, one case
 * per operator family. The families are IP blocks, dates, numbers, strings, booleans, and wildcard
 * action or resource patterns. Each assertion pins an edge: the borders of a block, instants
 * across offsets, decimal scale, case, how far a wildcard reaches, and input that cannot be read.
 * The negated forms hold only when no value matches. They give false, not true, when the request
 * itself cannot be read.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary.Statement.Condition.ValueList;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The condition operators that PolicyEvaluator (R4) looks up, each at its edges.
 */
class ConditionEvaluatorsTest {

    /**
     * The values come first as a list, and the request second, as evaluate takes them.
     */
    private static boolean holds(BaseEvaluator evaluator, String request, String... values) {
        return evaluator.evaluate(Arrays.asList(values), request);
    }

    @Test
    void ipBlocksAndTheirBorders() {
        // The first flag picks inside (true) or outside (false). The second makes the first and
        // last address of a block count as inside.
        BaseEvaluator in = new IpConditionEvaluator(true, false);
        BaseEvaluator inWithBorder = new IpConditionEvaluator(true, true);
        BaseEvaluator notIn = new IpConditionEvaluator(false, false);
        BaseEvaluator notInWithBorder = new IpConditionEvaluator(false, true);

        assertTrue(holds(in, "10.0.0.1", "10.0.0.0/24"));
        assertTrue(holds(in, "10.0.0.254", "10.0.0.0/24"));
        assertFalse(holds(in, "10.0.0.0", "10.0.0.0/24"));
        assertFalse(holds(in, "10.0.0.255", "10.0.0.0/24"));
        assertFalse(holds(in, "10.0.1.1", "10.0.0.0/24"));
        assertTrue(holds(inWithBorder, "10.0.0.0", "10.0.0.0/24"));
        assertTrue(holds(inWithBorder, "10.0.0.255", "10.0.0.0/24"));
        assertFalse(holds(inWithBorder, "10.0.1.0", "10.0.0.0/24"));
        assertTrue(holds(notIn, "10.0.0.255", "10.0.0.0/24"));
        assertFalse(holds(notInWithBorder, "10.0.0.255", "10.0.0.0/24"));
        // The negated form is false as soon as any one block contains the request.
        assertFalse(holds(notIn, "10.0.0.7", "192.168.0.0/16", "10.0.0.0/24"));

        // single addresses and the smallest blocks have no border to leave out
        assertTrue(holds(in, "192.168.1.1", "192.168.1.1"));
        assertTrue(holds(in, "192.168.1.1", "192.168.1.1/32"));
        assertTrue(holds(in, "192.168.1.0", "192.168.1.0/31"));
        assertTrue(holds(in, "8.8.8.8", "0.0.0.0/0"));

        // IPv6 blocks are matched by prefix the same way.
        assertTrue(holds(in, "2001:db8::1", "2001:db8::/32"));
        assertFalse(holds(in, "2001:db9::1", "2001:db8::/32"));
        // An IPv4 request is not inside ::/0, so the two families do not cross.
        assertFalse(holds(in, "10.0.0.1", "::/0"));

        // a request that is no address satisfies neither form; bad blocks match nothing
        assertFalse(holds(in, "host.example", "0.0.0.0/0"));
        assertFalse(holds(notIn, "10.0.0.256", "10.0.0.0/24"));
        // A prefix of 33, a non-numeric prefix and a three-part address are each malformed.
        assertTrue(holds(notIn, "10.0.0.1", "10.0.0.0/33", "10.0.0.0/x", "10.0.0"));
    }

    @Test
    void datesCompareAsInstants() {
        BaseEvaluator equals = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateEquals);
        BaseEvaluator notEquals = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateNotEquals);
        BaseEvaluator less = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateLessThan);
        BaseEvaluator lessEq = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateLessThanEquals);
        BaseEvaluator greater = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateGreaterThan);
        BaseEvaluator greaterEq = new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateGreaterThanEquals);
        String bound = "2024-05-01T00:00:00Z";

        // 08:00 at +08:00 is the same instant as 00:00Z, so they are equal.
        assertTrue(holds(equals, "2024-05-01T08:00:00+08:00", bound));
        // A zoneless date-time equals a bare date at midnight.
        assertTrue(holds(equals, "2024-05-01T00:00:00", "2024-05-01"));
        assertTrue(holds(less, "2024-04-30T23:59:59Z", bound));
        assertFalse(holds(less, bound, bound));
        assertTrue(holds(lessEq, bound, bound));
        // One millisecond past the bound is enough to fail.
        assertFalse(holds(lessEq, "2024-05-01T00:00:00.001Z", bound));
        assertTrue(holds(greater, "2024-05-01T00:00:01Z", bound));
        assertFalse(holds(greater, bound, bound));
        assertTrue(holds(greaterEq, bound, bound));
        // NotEquals holds only when the request differs from every value.
        assertTrue(holds(notEquals, bound, "2024-01-01", "2025-01-01"));
        assertFalse(holds(notEquals, bound, "2024-01-01", bound));
        // An unreadable request makes even NotEquals false.
        assertFalse(holds(notEquals, "yesterday", bound));
        // An unreadable value gives false.
        assertFalse(holds(less, "2024-04-01", "not a date"));
    }

    @Test
    void numbersCompareAsDecimals() {
        BaseEvaluator equals = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericEquals);
        BaseEvaluator notEquals = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericNotEquals);
        BaseEvaluator less = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericLessThan);
        BaseEvaluator lessEq = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericLessThanEquals);
        BaseEvaluator greater = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericGreaterThan);
        BaseEvaluator greaterEq = new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericGreaterThanEquals);

        // 1 and 1.0 are equal, so scale is ignored.
        assertTrue(holds(equals, "1", "1.0"));
        // Equality holds if any one value matches.
        assertTrue(holds(equals, "-3", "5", "-3"));
        assertTrue(holds(less, "9.99", "10"));
        assertFalse(holds(less, "10", "10"));
        assertTrue(holds(lessEq, "10", "10"));
        assertFalse(holds(greater, "10", "10"));
        assertTrue(holds(greater, "10.01", "10"));
        assertTrue(holds(greaterEq, "10", "10"));
        // NotEquals needs every value to differ: 3 against 1 and 2 holds, 2 against 1 and 2 does
        // not.
        assertTrue(holds(notEquals, "3", "1", "2"));
        assertFalse(holds(notEquals, "2", "1", "2"));
        // A request that is no number makes NotEquals false.
        assertFalse(holds(notEquals, "abc", "1"));
        assertFalse(holds(equals, "1", "one"));
    }

    @Test
    void stringsLikeAndCase() {
        BaseEvaluator equals = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringEquals);
        BaseEvaluator notEquals = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotEquals);
        BaseEvaluator equalsIc = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringEqualsIgnoreCase);
        BaseEvaluator notEqualsIc = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotEqualsIgnoreCase);
        BaseEvaluator like = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringLike);
        BaseEvaluator notLike = new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotLike);

        assertTrue(holds(equals, "prod", "dev", "prod"));
        // Plain equality is case-sensitive.
        assertFalse(holds(equals, "Prod", "prod"));
        assertTrue(holds(notEquals, "Prod", "prod"));
        assertTrue(holds(equalsIc, "PROD", "prod"));
        assertFalse(holds(notEqualsIc, "PROD", "prod"));
        assertTrue(holds(like, "env-prod", "env-*"));
        // Like is case-sensitive as well.
        assertFalse(holds(like, "ENV-prod", "env-*"));
        // ? matches exactly one character, so v12 fails v?.
        assertTrue(holds(like, "v1", "v?"));
        assertFalse(holds(like, "v12", "v?"));
        // * spans any run, but the pattern must reach the end of the request, so a-b-cd fails a*c.
        assertTrue(holds(like, "a-b-c", "a*c"));
        assertFalse(holds(like, "a-b-cd", "a*c"));
        // * also matches the empty string.
        assertTrue(holds(like, "", "*"));
        // NotLike holds only when no pattern matches.
        assertTrue(holds(notLike, "test", "env-*", "prod*"));
        assertFalse(holds(notLike, "prod1", "env-*", "prod*"));
        // A null request makes NotEquals false rather than true.
        assertFalse(holds(notEquals, null, "prod"));
    }

    @Test
    void boolReadsTrueAndFalseOnly() {
        BaseEvaluator bool = new BoolConditionEvaluator();
        // Both sides are read without regard to case.
        assertTrue(holds(bool, "TRUE", "true"));
        assertTrue(holds(bool, "false", "False"));
        assertFalse(holds(bool, "false", "true"));
        // Only true and false are read, so yes fails even against itself.
        assertFalse(holds(bool, "yes", "yes"));
        // the binary value list takes the same path
        assertTrue(bool.evaluate(ValueList.newBuilder().addValue("true").build(), "true"));
    }

    @Test
    void wildcardsInActionsAndResources() {
        // The first argument is used as it stands. The second picks matching (true) or its
        // negation (false). The third makes matching ignore case.
        BaseEvaluator action = new ArnConditionEvaluator(2, true, false);
        BaseEvaluator actionIc = new ArnConditionEvaluator(2, true, true);
        BaseEvaluator resource = new ArnConditionEvaluator(4, true, false);
        BaseEvaluator notResource = new ArnConditionEvaluator(4, false, false);

        assertTrue(holds(action, "ecs:DescribeInstances", "ecs:Describe*"));
        assertFalse(holds(action, "ecs:describeInstances", "ecs:Describe*"));
        assertTrue(holds(actionIc, "ECS:describeinstances", "ecs:Describe*"));
        assertTrue(holds(action, "oss:GetObject", "*"));
        // ecs:* does not match ecs2, so the wildcard does not cross the colon.
        assertFalse(holds(action, "ecs2:Start", "ecs:*"));
        // The request must match at least one value.
        assertFalse(holds(action, "ecs:Start", "rds:*", "oss:*"));

        assertTrue(holds(resource, "acs:ecs:cn-hangzhou:123:instance/i-1", "acs:ecs:*:*:instance/*"));
        // A pattern ending in * after fewer segments matches the longer resource.
        assertTrue(holds(resource, "acs:ecs:cn-hangzhou:123:instance/i-1", "acs:ecs:*"));
        assertTrue(holds(resource, "acs:oss:*:123:bucket/a:b", "acs:oss:*:*:bucket/*"));
        // An empty region segment is matched as written.
        assertTrue(holds(resource, "acs:ram::123:role/admin", "acs:ram::123:role/*"));
        // a wildcard stays inside its segment
        assertFalse(holds(resource, "acs:ecs:cn:hz:123:instance/i", "acs:ecs:*:123:instance/*"));
        assertFalse(holds(resource, "acs:ecs:cn-hangzhou:123:disk/d-1", "acs:ecs:*:*:instance/*"));
        assertTrue(holds(notResource, "acs:ecs:cn:123:disk/d-1", "acs:ecs:*:*:instance/*"));
        assertFalse(holds(notResource, "acs:ecs:cn:123:instance/i", "acs:ecs:*:*:instance/*"));

        // an empty value list matches nothing
        assertFalse(resource.evaluate(Collections.<String>emptyList(), "acs:ecs:cn:1:x"));
        // No value matches, so the negated form holds.
        assertTrue(notResource.evaluate(Collections.<String>emptyList(), "acs:ecs:cn:1:x"));
    }
}
