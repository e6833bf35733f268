package com.aliyun.ram.decision;

import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides one request against the policy sets a {@link DecisionContext} holds. The request is the
 * caller's map with the context's amendments (for example the principal ARN) laid over it.
 * <p>
 * The sets are combined in three groups: control policies (ControlPolicyTarget), identity policies
 * (RamUser, RamGroup, RamRole and their resource-group scoped forms) and the token's session policy
 * (TokenPolicy). An explicit deny in any policy of any group gives EXPLICIT_DENY. Control policies
 * only restrict, so they grant nothing. Otherwise the result is ALLOW when an identity policy allows
 * and, if the context holds a session policy, that policy allows as well; else it is DENY.
 * <p>
 * Policies are evaluated in a fixed order, control policies first, then the identity sets by entity
 * type and id, then the session policy; the first explicit deny ends the evaluation. Matches are
 * recorded for the decision report: explicit denies always, allows only when asked for.
 */
public class Evaluator {
    private static Logger logger = LoggerFactory.getLogger(Evaluator.class);

    /**
     * Identity set types in evaluation order; any other type that is not control, token or trusted
     * policy is treated as an identity type and comes after these.
     */
    private static final List<String> IDENTITY_TYPE_ORDER = Arrays.asList(
            AttachedEntityNames.RamUser,
            AttachedEntityNames.RamGroup,
            AttachedEntityNames.RamRole,
            AttachedEntityNames.RamUserForRgScope,
            AttachedEntityNames.RamGroupForRgScope,
            AttachedEntityNames.RamRoleForRgScope);

    private final Map<String, String> request;
    private final DecisionContext context;
    private final PolicyEvaluator policyEvaluator;
    private final boolean enableRecordMatchedAllowPolicy;
    private final List<MatchInfo> matchedPolicyInfo = new ArrayList<MatchInfo>();

    public Evaluator(Map<String, String> authRequest, DecisionContext context, PolicyEngineConfig policyEngineConfig,
                     boolean enableRecordMatchedAllowPolicy) {
        this.request = new HashMap<String, String>(authRequest);
        this.request.putAll(context.getAuthRequestAmending());
        this.context = context;
        this.policyEvaluator = new PolicyEvaluator(policyEngineConfig);
        this.enableRecordMatchedAllowPolicy = enableRecordMatchedAllowPolicy;
    }

    /**
     * Whether control policies take part. They do unless the principal is a service-linked role,
     * which control policies do not restrict.
     */
    protected boolean isControlPolicyApplied() {
        return !context.getEvaluationFlags().contains(EvaluationFlag.SERVICE_LINKED_ROLE);
    }

    /**
     * @return EXPLICIT_DENY, ALLOW or DENY as described on the class
     */
    public PolicyEvaluator.Effect evaluate() {
        if (isControlPolicyApplied()) {
            if (evaluateSets(setsOfType(AttachedEntityNames.ControlPolicyTarget)) == PolicyEvaluator.Effect.EXPLICIT_DENY) {
                return PolicyEvaluator.Effect.EXPLICIT_DENY;
            }
        }

        PolicyEvaluator.Effect identityEffect = evaluateSets(identitySets());
        if (identityEffect == PolicyEvaluator.Effect.EXPLICIT_DENY) {
            return identityEffect;
        }

        List<AttachedPolicySet> tokenSets = setsOfType(AttachedEntityNames.TokenPolicy);
        if (tokenSets.isEmpty()) {
            return identityEffect;
        }
        PolicyEvaluator.Effect tokenEffect = evaluateSets(tokenSets);
        if (tokenEffect == PolicyEvaluator.Effect.EXPLICIT_DENY) {
            return tokenEffect;
        }
        if (identityEffect == PolicyEvaluator.Effect.ALLOW && tokenEffect == PolicyEvaluator.Effect.ALLOW) {
            return PolicyEvaluator.Effect.ALLOW;
        }
        return PolicyEvaluator.Effect.DENY;
    }

    /**
     * Evaluates the role's trust policy (the RoleTrustedPolicy sets) alone, for an AssumeRole
     * request naming the would-be principal.
     */
    public PolicyEvaluator.Effect evaluateRoleTrustedPolicy() {
        return evaluateSets(setsOfType(AttachedEntityNames.RoleTrustedPolicy));
    }

    /**
     * The policies matched so far: explicit denies, and allows when recording them was asked for.
     */
    public List<MatchInfo> getMatchedPolicyInfo() {
        return matchedPolicyInfo;
    }

    /**
     * EXPLICIT_DENY at the first denying policy, else ALLOW if any policy allowed, else DENY.
     */
    private PolicyEvaluator.Effect evaluateSets(List<AttachedPolicySet> policySets) {
        PolicyEvaluator.Effect effect = PolicyEvaluator.Effect.DENY;
        for (AttachedPolicySet policySet : policySets) {
            for (PolicyIdentifier policy : policySet.getPolicies()) {
                PreparedPolicyDocument document = context.getPreparedPolicyDocuments().get(policy.getPolicyKey());
                if (document == null) {
                    logger.debug("no prepared document for policy {}, requestId: {}", policy, context.getRequestId());
                    continue;
                }
                PolicyEvaluator.Result result = policyEvaluator.evaluatePreparedPolicyDocument(request, document);
                if (result.getEffect() == PolicyEvaluator.Effect.EXPLICIT_DENY) {
                    recordMatch(policySet, policy, result);
                    return PolicyEvaluator.Effect.EXPLICIT_DENY;
                }
                if (result.getEffect() == PolicyEvaluator.Effect.ALLOW) {
                    if (enableRecordMatchedAllowPolicy) {
                        recordMatch(policySet, policy, result);
                    }
                    effect = PolicyEvaluator.Effect.ALLOW;
                }
            }
        }
        return effect;
    }

    private void recordMatch(AttachedPolicySet policySet, PolicyIdentifier policy, PolicyEvaluator.Result result) {
        matchedPolicyInfo.add(new MatchInfo(policySet.getAttachedEntityType(), policySet.getAttachedEntityId(), policy,
                result.getEffect().name(), result.getMatchedStatementIndex()));
    }

    private List<AttachedPolicySet> identitySets() {
        List<String> types = new ArrayList<String>(IDENTITY_TYPE_ORDER);
        List<String> otherTypes = new ArrayList<String>();
        for (String type : context.getAllPolicyAttachedEntityTypes()) {
            if (!types.contains(type) && !AttachedEntityNames.ControlPolicyTarget.equals(type)
                    && !AttachedEntityNames.TokenPolicy.equals(type)
                    && !AttachedEntityNames.RoleTrustedPolicy.equals(type)) {
                otherTypes.add(type);
            }
        }
        Collections.sort(otherTypes);
        types.addAll(otherTypes);

        List<AttachedPolicySet> sets = new ArrayList<AttachedPolicySet>();
        for (String type : types) {
            sets.addAll(setsOfType(type));
        }
        return sets;
    }

    /**
     * The sets of one entity type, ordered by entity id.
     */
    private List<AttachedPolicySet> setsOfType(String attachedEntityType) {
        List<String> ids = new ArrayList<String>(context.getAllPolicyAttachedEntityIdsByType(attachedEntityType));
        Collections.sort(ids);
        List<AttachedPolicySet> sets = new ArrayList<AttachedPolicySet>(ids.size());
        for (String id : ids) {
            sets.add(context.getPolicySetByAttachedEntity(attachedEntityType, id));
        }
        return sets;
    }
}
