/*
 * Evaluates RAM policies against a request context given as a map from key to string value. The
 * constructor registers an evaluator object per operator name, and getOperatorWithPolicyConfig may
 * redirect Action and Resource operators to case-sensitive names before lookup. A statement
 * matches only when all its conditions pass. A matching Deny returns EXPLICIT_DENY at once, other
 * matches record ALLOW as the exactlyMatchAllow setting dictates, and without any match the result
 * is DENY. The same loop runs over PreparedPolicyDocument statements and over protobuf
 * PolicyBinary statements, and the PolicyBinarySet overload combines results across policies.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyEvaluator {

    public enum Effect {
        ALLOW,
        DENY,
        EXPLICIT_DENY,
        UNDETERMINED;
    }

    public static class Result {
        private final Effect effect;
        /**
         * Index of the statement that decided the result: the Deny statement for EXPLICIT_DENY, or
         * the last matching Allow in exact mode. It is -1 otherwise.
         */
        private final int matchedStatementIndex;

        public Result(Effect effect,
                      int matchedStatementIndex) {
            this.effect = effect;
            this.matchedStatementIndex = matchedStatementIndex;
        }

        public Effect getEffect() {
            return effect;
        }

        public int getMatchedStatementIndex() {
            return matchedStatementIndex;
        }
    }

    private final PolicyEngineConfig config;
    /**
     * Keyed by operator name, including the #CaseSensitive suffixes that
     * getOperatorWithPolicyConfig appends. It is filled in the constructor and only read by the
     * evaluation methods.
     */
    private Map<String, BaseEvaluator> conditionEvaluator;
    /**
     * The ARN operators, in plain and #CaseSensitive forms, whose empty value lists are skipped
     * when matchNullValueList is off. The suffixed forms are needed because the check runs on the
     * rewritten name.
     */
    private List<String> reservedConditionOperators;

    public PolicyEvaluator(PolicyEngineConfig config) {
        this.config = config;
        conditionEvaluator = new HashMap<String, BaseEvaluator>();
        reservedConditionOperators = Arrays.asList(
                "ActionEquals",
                "ActionEquals#CaseSensitive",
                "ActionNotEquals",
                "ActionNotEquals#CaseSensitive",
                "ResourceEquals",
                "ResourceEquals#CaseSensitive",
                "ResourceNotEquals#CaseSensitive",
                "ResourceNotEquals",
                "PrincipalEquals",
                "PrincipalNotEquals");
        // arn types: 1 = principal, 2 = action, 4 = resource
        conditionEvaluator.put("ActionEquals", new ArnConditionEvaluator(2, true, true));
        conditionEvaluator.put("ActionNotEquals", new ArnConditionEvaluator(2, false, true));
        // Each plain and #CaseSensitive pair differs only in the third constructor argument.
        conditionEvaluator.put("ActionEquals#CaseSensitive", new ArnConditionEvaluator(2, true, false));
        conditionEvaluator.put("ActionNotEquals#CaseSensitive", new ArnConditionEvaluator(2, false, false));
        conditionEvaluator.put("ResourceEquals", new ArnConditionEvaluator(4, true, true));
        conditionEvaluator.put("ResourceNotEquals", new ArnConditionEvaluator(4, false, true));
        conditionEvaluator.put("ResourceEquals#CaseSensitive", new ArnConditionEvaluator(4, true, false));
        conditionEvaluator.put("ResourceNotEquals#CaseSensitive", new ArnConditionEvaluator(4, false, false));
        // Principal operators have no #CaseSensitive entries, and getOperatorWithPolicyConfig
        // never rewrites them.
        conditionEvaluator.put("PrincipalEquals", new ArnConditionEvaluator(1, true, false));
        conditionEvaluator.put("PrincipalNotEquals", new ArnConditionEvaluator(1, false, false));
        conditionEvaluator.put("Bool", new BoolConditionEvaluator());
        conditionEvaluator.put("DateEquals", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateEquals));
        conditionEvaluator.put("DateNotEquals", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateNotEquals));
        conditionEvaluator.put("DateLessThan", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateLessThan));
        conditionEvaluator.put("DateLessThanEquals", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateLessThanEquals));
        conditionEvaluator.put("DateGreaterThan", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateGreaterThan));
        conditionEvaluator.put("DateGreaterThanEquals", new DateConditionEvaluator(DateConditionEvaluator.EvaluateMethods.DateGreaterThanEquals));
        // The IncludeBorder names differ from the plain IP operators only in the second
        // constructor flag.
        conditionEvaluator.put("IpAddress", new IpConditionEvaluator(true, false));
        conditionEvaluator.put("NotIpAddress", new IpConditionEvaluator(false, false));
        conditionEvaluator.put("IpAddressIncludeBorder", new IpConditionEvaluator(true, true));
        conditionEvaluator.put("NotIpAddressIncludeBorder", new IpConditionEvaluator(false, true));
        conditionEvaluator.put("NumericEquals", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericEquals));
        conditionEvaluator.put("NumericNotEquals", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericNotEquals));
        conditionEvaluator.put("NumericLessThan", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericLessThan));
        conditionEvaluator.put("NumericLessThanEquals", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericLessThanEquals));
        conditionEvaluator.put("NumericGreaterThan", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericGreaterThan));
        conditionEvaluator.put("NumericGreaterThanEquals", new NumericConditionEvaluator(NumericConditionEvaluator.EvaluateMethods.NumericGreaterThanEquals));
        conditionEvaluator.put("StringEquals", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringEquals));
        conditionEvaluator.put("StringNotEquals", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotEquals));
        conditionEvaluator.put("StringEqualsIgnoreCase", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringEqualsIgnoreCase));
        conditionEvaluator.put("StringNotEqualsIgnoreCase", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotEqualsIgnoreCase));
        conditionEvaluator.put("StringLike", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringLike));
        conditionEvaluator.put("StringNotLike", new StringConditionEvaluator(StringConditionEvaluator.EvaluateMethods.StringNotLike));
    }

    /**
     * Appends #CaseSensitive to ResourceEquals/ResourceNotEquals when resource matching is
     * sensitive, and to ActionEquals/ActionNotEquals when action matching is. Every other name is
     * returned unchanged. Example: with default config ResourceEquals becomes
     * ResourceEquals#CaseSensitive, while with actionIgnoreCase true ActionEquals stays plain and
     * uses the evaluator registered under that name.
     */
    private String getOperatorWithPolicyConfig(String originOperator, PolicyEngineConfig config) {
        if (config.isSensitiveMatchForResource() && (
                ("ResourceEquals").equals(originOperator) ||
                        ("ResourceNotEquals").equals(originOperator))
        ) {
            return originOperator + "#CaseSensitive";
        }
        if (config.isSensitiveMatchForAction() && (
                ("ActionEquals").equals(originOperator) ||
                        ("ActionNotEquals").equals(originOperator))
        ) {
            return originOperator + "#CaseSensitive";
        }
        return originOperator;
    }


    /**
     * Calculate the policy applying result against the request context.
     *
     * @param request The Context information of this access.
     * @return EXPLICIT_DENY with the index of the first matched Deny statement; otherwise ALLOW if any
     * statement matched, DENY if none did
     */
    public Result evaluatePreparedPolicyDocument(Map<String, String> request, PreparedPolicyDocument preparedPolicyDocument) {
        boolean stMatch;
        // Stays DENY unless some statement matches, so an empty statement list yields DENY with
        // index -1.
        Effect effect = Effect.DENY;
        // Overwritten by every matching Allow, so it ends as the last such index despite its name.
        // In the non-exact branch it is never set, so ALLOW comes back with -1.
        int firstAllow = -1;
        int stIndex = -1;
        for (PreparedPolicyDocument.Statement statement : preparedPolicyDocument.getStatements()) {
            stIndex++;
            stMatch = true;

            // Conditions are ANDed: a passing condition continues, and the first failing one sets
            // stMatch false and breaks. A statement with no conditions matches.
            for (PreparedPolicyDocument.Condition condition : statement.getConditions()) {
                String reqkey = condition.getKey();
                String operatorKey = getOperatorWithPolicyConfig(condition.getOperator(), this.config);
                // With matchNullValueList off, an ARN operator with an empty value list counts as
                // passed without looking at the request.
                if (!this.config.isMatchNullValueListEnabled() && condition.getValueList().isEmpty()
                        && reservedConditionOperators.contains(operatorKey)) {
                    continue;
                }
                // Presence is checked separately from the value, and a missing key fails the
                // condition for every operator, Not operators included.
                boolean findKey = request.containsKey(reqkey);
                String reqvalue = request.get(reqkey);
                BaseEvaluator e = conditionEvaluator.get(operatorKey);
                // Unknown operator: skipped by default, or treated as a failed condition when
                // failMatchForIllegalOperator is on.
                if (e == null) {
                    if (!config.isFailMatchForIllegalOperatorEnabled()) {
                        continue;
                    } else {
                        stMatch = false;
                    }
                } else {
                    List<String> valueList = condition.getValueList();
                    if (findKey && e.evaluate(valueList, reqvalue)) {
                        continue;
                    }
                    stMatch = false;
                }
                // Reached only right after stMatch is set false; it ends this statement's
                // condition loop.
                break;
            }
            if (!stMatch) {
                continue;
            }
            String e = statement.getEffect();
            // Exact mode counts only Allow or Deny, ignoring case; any other effect on a matched
            // statement changes nothing. Example: [Allow matched, Deny matched] returns
            // EXPLICIT_DENY with index 1, and [Allow matched, Deny unmatched] returns ALLOW with
            // index 0.
            if (this.config.isExactlyMatchAllowEnabled()) {
                if (e.equalsIgnoreCase("Allow")) {
                    effect = Effect.ALLOW;
                    firstAllow = stIndex;
                } else if (e.equalsIgnoreCase("Deny")) {
                    return new Result(Effect.EXPLICIT_DENY, stIndex);
                }
            } else {
                // Lax mode treats any matched effect other than Deny as Allow, whatever its text.
                if (e.equalsIgnoreCase("Deny")) {
                    return new Result(Effect.EXPLICIT_DENY, stIndex);
                }
                effect = Effect.ALLOW;
            }
        }

        return new Result(effect, firstAllow);
    }

    /**
     * Same algorithm as evaluatePreparedPolicyDocument, but over a protobuf PolicyBinary and
     * returning only the effect with no statement index. Keeping the two loops alike keeps both
     * inputs judged the same way.
     */
    public Effect evaluate(Map<String, String> req, PolicyBinaryProto.PolicyBinary pb) {
        boolean stMatch;
        Effect effect = Effect.DENY;
        for (PolicyBinaryProto.PolicyBinary.Statement st : pb.getStatementList()) {
            stMatch = true;

            for (PolicyBinaryProto.PolicyBinary.Statement.Condition con : st.getConditionList()) {
                String reqkey = con.getKey();
                String operatorKey = getOperatorWithPolicyConfig(con.getOperator(), this.config);
                // The strings sit in the repeated field of the nested ValueList message; protobuf
                // returns an empty list, not null, when nothing was set.
                if (!this.config.isMatchNullValueListEnabled() && con.getValueList().getValueList().isEmpty()
                        && reservedConditionOperators.contains(operatorKey)) {
                    continue;
                }
                boolean findKey = req.containsKey(reqkey);
                String reqvalue = req.get(reqkey);
                BaseEvaluator e = conditionEvaluator.get(operatorKey);
                if (e == null) {
                    if (!config.isFailMatchForIllegalOperatorEnabled()) {
                        continue;
                    } else {
                        stMatch = false;
                    }
                } else {
                    PolicyBinaryProto.PolicyBinary.Statement.Condition.ValueList expr = con.getValueList();
                    // The evaluator is handed the ValueList message itself here rather than a
                    // List<String>, so BaseEvaluator accepts both forms.
                    if (findKey && e.evaluate(expr, reqvalue)) {
                        continue;
                    }
                    stMatch = false;
                }
                break;
            }
            if (!stMatch) {
                continue;
            }
            String e = st.getEffect();
            if (this.config.isExactlyMatchAllowEnabled()) {
                if (e.equalsIgnoreCase("Allow")) {
                    effect = Effect.ALLOW;
                } else if (e.equalsIgnoreCase("Deny")) {
                    return Effect.EXPLICIT_DENY;
                }
            } else {
                if (e.equalsIgnoreCase("Deny")) {
                    return Effect.EXPLICIT_DENY;
                }
                effect = Effect.ALLOW;
            }
        }

        return effect;
    }

    /**
     * If any PolicyBinary has EXPLICIT_DENY effect, we'll return EXPLICIT_DENY as the result of policy applying process.
     * Or if there is a PolicyBinary which has ALLOW effect, we'll return ALLOW as the result
     *
     * @param req   The Context information of this access.
     * @param pbs   The prebuilt policy binaries
     * @return EXPLICIT_DENY if any policy explicitly denies; ALLOW if at least one policy allows; DENY otherwise
     */
    public Effect evaluate(Map<String, String> req, PolicyBinaryProto.PolicyBinarySet pbs) {
        Effect retEffect = Effect.DENY;
        int pbsize = pbs.getPolicyBinarysCount();
        // Example: policies giving [ALLOW, DENY] yield ALLOW, and [ALLOW, EXPLICIT_DENY, ALLOW]
        // stop at the second policy with EXPLICIT_DENY. An empty set yields DENY.
        for (int j = 0; j < pbsize; j++) {
            PolicyBinaryProto.PolicyBinary pb = pbs.getPolicyBinarys(j);
            Effect ef = evaluate(req, pb);
            if (ef.equals(PolicyEvaluator.Effect.EXPLICIT_DENY)) {
                return PolicyEvaluator.Effect.EXPLICIT_DENY;
            } else if (ef.equals(Effect.ALLOW)) {
                retEffect = Effect.ALLOW;
            }
        }
        return retEffect;
    }

}
