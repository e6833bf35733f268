/*
 * Checks that policy JSON converts to the protobuf PolicyBinary, with each Action, Resource, Not-
 * element and Principal turned into a condition beside the explicit ones. The binary is the
 * reference: PolicyDocument must produce an equal message both from the JSON and from its own JSON
 * output, and PreparedPolicyDocument must hold the same conditions. The last test covers refused
 * input, and how the second flag of convertPolicyJsonToBinary changes empty elements and parsing.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary;
import com.aliyun.ram.PolicyDocument;
import com.aliyun.ram.RamException;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * R6: policy JSON to binary and back, through PolicyUtil and both PolicyDocuments.
 */
class PolicyUtilTest {

    /**
     * Statement 1 uses NotAction, NotResource and Principal, so every mapping from element to
     * operator appears at least once.
     */
    private static final String POLICY = "{\"Version\":\"1\",\"Statement\":["
            + "{\"Effect\":\"Allow\",\"Action\":[\"ecs:Describe*\",\"oss:GetObject\"],"
            + "\"Resource\":\"acs:ecs:*:*:instance/*\",\"Condition\":{\"IpAddress\":{\"acs:SourceIp\":\"10.0.0.0/8\"}}},"
            + "{\"Effect\":\"Deny\",\"NotAction\":\"ram:*\",\"NotResource\":[\"acs:ram:*:*:*\"],\"Principal\":\"*\"}]}";

    /**
     * Each condition of a binary statement as "operator key [values]".
     */
    private static List<String> conditions(PolicyBinary.Statement statement) {
        // The value list is nested, so getValueList is called twice. List.toString gives the
        // bracketed, comma-separated form used in the expected strings.
        List<String> out = new ArrayList<String>();
        for (PolicyBinary.Statement.Condition c : statement.getConditionList()) {
            out.add(c.getOperator() + " " + c.getKey() + " " + c.getValueList().getValueList());
        }
        return out;
    }

    @Test
    void jsonToBinaryAndBack() throws Exception {
        // With the flag false, empty lists are kept and comments are refused, as
        // refusalsAndEmptyElements shows.
        PolicyBinary binary = PolicyBinary.parseFrom(PolicyUtil.convertPolicyJsonToBinary(POLICY, false));
        assertEquals("1", binary.getVersion());
        // Element conditions come first, Action then Resource, and the Condition entries follow. A
        // single string Resource becomes a one-element list.
        assertEquals(Arrays.asList("ActionEquals Action [ecs:Describe*, oss:GetObject]",
                "ResourceEquals Resource [acs:ecs:*:*:instance/*]",
                "IpAddress acs:SourceIp [10.0.0.0/8]"), conditions(binary.getStatement(0)));
        assertEquals("Deny", binary.getStatement(1).getEffect());
        // The Not- forms map to the NotEquals operators and Principal to PrincipalEquals; the
        // Effect string stays as written.
        assertEquals(Arrays.asList("ActionNotEquals Action [ram:*]",
                "ResourceNotEquals Resource [acs:ram:*:*:*]",
                "PrincipalEquals Principal [*]"), conditions(binary.getStatement(1)));

        // the Gson document reads the same JSON into the same binary
        assertEquals(binary, PolicyDocument.fromJson(POLICY).toBinary());

        // binary -> JSON writes the statements under "Statement", and that JSON reads back to the binary
        String json = PolicyDocument.fromBinary(binary).toJson();
        // Asserts on the key name in the written text, not only on the round trip; the json is
        // passed as the failure message.
        assertTrue(json.contains("\"Statement\":["), json);
        assertFalse(json.contains("Statement_2"), json);
        assertEquals(binary, PolicyDocument.fromJson(json).toBinary());
        // The written JSON is also accepted by the strict PolicyUtil path, so both readers agree
        // on it.
        assertEquals(binary, PolicyBinary.parseFrom(PolicyUtil.convertPolicyJsonToBinary(json, false)));
    }

    @Test
    void preparedFormHoldsTheBinaryConditions() throws Exception {
        PolicyBinary binary = PolicyBinary.parseFrom(PolicyUtil.convertPolicyJsonToBinary(POLICY, false));
        PreparedPolicyDocument prepared = PreparedPolicyDocument.prepare(POLICY);
        // Statements are compared by index, so both forms must keep document order.
        assertEquals(binary.getStatementCount(), prepared.getStatements().size());
        for (int i = 0; i < binary.getStatementCount(); i++) {
            List<String> preparedConditions = new ArrayList<String>();
            for (PreparedPolicyDocument.Condition c : prepared.getStatements().get(i).getConditions()) {
                // Formats prepared conditions the same way conditions() does, so the two lists
                // compare as strings; here getValueList already returns the list.
                preparedConditions.add(c.getOperator() + " " + c.getKey() + " " + c.getValueList());
            }
            assertEquals(binary.getStatement(i).getEffect(), prepared.getStatements().get(i).getEffect());
            assertEquals(conditions(binary.getStatement(i)), preparedConditions);
        }
        // non-string scalars are read as text
        assertEquals(Arrays.asList("5"), PreparedPolicyDocument.prepare("{\"Statement\":[{\"Effect\":\"Allow\","
                + "\"Condition\":{\"NumericEquals\":{\"acs:n\":5}}}]}").getStatements().get(0).getConditions().get(0).getValueList());
        // These are refused by prepare: truncated JSON, no Statement, a statement without Effect,
        // and an object as Action.
        for (String bad : new String[]{"{", "{\"Version\":\"1\"}", "{\"Statement\":[{\"Action\":\"*\"}]}",
                "{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":{\"a\":1}}]}"}) {
            // prepare throws the grammar exception here, whereas PolicyUtil throws RamException
            // for similar input below.
            assertThrows(IllegalPolicyGrammarException.class, () -> PreparedPolicyDocument.prepare(bad), bad);
        }
    }

    @Test
    void refusalsAndEmptyElements() throws Exception {
        // A statement without Effect is refused.
        assertThrows(RamException.class, () -> PolicyUtil.convertPolicyJsonToBinary(
                "{\"Statement\":[{\"Action\":\"*\"}]}", false));
        // With the flag on, an empty Action list is still refused, unlike the empty Resource
        // below, which the same flag drops.
        assertThrows(RamException.class, () -> PolicyUtil.convertPolicyJsonToBinary(
                "{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":[],\"Resource\":\"*\"}]}", true));
        // Truncated JSON is refused.
        assertThrows(RamException.class, () -> PolicyUtil.convertPolicyJsonToBinary("{\"Statement\":", false));

        // empty elements: kept as empty value lists, or dropped with ignoreNullValueListEnabled,
        // which also allows comments and refuses trailing content
        String policy = "{\"Statement\":[{\"Effect\":\"Allow\",\"Action\":\"*\",\"Resource\":[],\"Condition\":{}}]}";
        // With the flag off, Resource [] stays as ResourceEquals with an empty list, and the empty
        // Condition object adds no entry.
        assertEquals(Arrays.asList("ActionEquals Action [*]", "ResourceEquals Resource []"),
                conditions(PolicyBinary.parseFrom(PolicyUtil.convertPolicyJsonToBinary(policy, false)).getStatement(0)));
        // With the flag on, the empty Resource condition is dropped and the leading block comment
        // is accepted.
        assertEquals(Arrays.asList("ActionEquals Action [*]"), conditions(PolicyBinary.parseFrom(
                PolicyUtil.convertPolicyJsonToBinary("/* c */" + policy, true)).getStatement(0)));
        // The same commented policy is refused without the flag.
        assertThrows(RamException.class, () -> PolicyUtil.convertPolicyJsonToBinary("/* c */" + policy, false));
        // With the flag on, content after the document is refused.
        assertThrows(RamException.class, () -> PolicyUtil.convertPolicyJsonToBinary(policy + "{}", true));
    }
}
