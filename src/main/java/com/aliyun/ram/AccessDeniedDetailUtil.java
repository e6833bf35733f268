/*
 * Builds the access-denied detail for a denied authorization, with one entry point for permission
 * checks and one for trust-entity checks. Each entry point returns an empty result for null input
 * or an ALLOW effect; otherwise it takes the first explicit-deny match, settles a policy type,
 * fills an AccessDeniedDetailImpl and stores its JSON. When the shared flag is on and the shared
 * holder has a valid key, an encrypted diagnostic message is added to the detail. The flag and
 * holder are atomic references read on every call, so the owner's updates apply without rebuilding
 * this object. The time spent building each detail goes to the latency statistics when one is
 * given.
 */
package com.aliyun.ram;

import com.aliyun.ram.decision.MatchInfo;
import com.aliyun.ram.decision.PrincipalInfo;
import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionKey;
import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionKeyHolder;
import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionUtil;
import com.aliyun.ram.diagnostic_message.DiagnosticMessage;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.heartbeat.LatencyStatistics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessDeniedDetailUtil {
    private static Logger logger = LoggerFactory.getLogger(AccessDeniedDetailUtil.class);
    /**
     * An auth request whose size, as DiagnosticEncryptionUtil.calculateAuthRequestSize reports it,
     * is above this is left out of the diagnostic message, and the message is marked as unable to
     * replay.
     */
    private static final int MAX_AUTH_REQUEST_SIZE_IN_DIAGNOSTIC_MESSAGE = 500;

    private final AtomicBoolean encryptDiagnosticEnabled;
    private final List<String> serviceNames;
    private final AtomicReference<DiagnosticEncryptionKeyHolder> holder;
    private final LatencyStatistics latencyMeasurement;

    AccessDeniedDetailUtil(List<String> serviceNames, AtomicReference<DiagnosticEncryptionKeyHolder> holder,
                           AtomicBoolean encryptDiagnosticEnabled, LatencyStatistics latencyMeasurement) {
        this.serviceNames = serviceNames;
        this.encryptDiagnosticEnabled = encryptDiagnosticEnabled;
        this.holder = holder;
        this.latencyMeasurement = latencyMeasurement;
    }

    /**
     * The principal is parsed from the request's "Principal" entry rather than passed in, and the
     * policy type is always AssumeRolePolicy.
     */
    public AccessDeniedDetailResult createAccessDeniedDetailForCheckTrustedEntity(Map<String, String> authRequest, List<MatchInfo> matchInfoList, PolicyEvaluator.Effect effect) {
        if (authRequest == null) {
            return new AccessDeniedDetailResult();
        }
        if (PolicyEvaluator.Effect.ALLOW.equals(effect)) {
            return new AccessDeniedDetailResult();
        }
        AccessDeniedDetailResult result = new AccessDeniedDetailResult();
        // The timer covers the whole build, including the match search, the encryption and the
        // JSON serialization, not just the encryption.
        long startEncryptionNs = System.nanoTime();
        MatchInfo explicitDenyMatchInfo = findFirstExplicitDenyPolicy(matchInfoList);
        PrincipalInfo principalInfo = extractTrustEntityPrincipalInfoFromRequest(authRequest);
        AccessDeniedDetailImpl accessDeniedDetail = this.createAccessDeniedDetail(authRequest, principalInfo, AccessDeniedDetailImpl.POLICY_TYPE_ASSUME_ROLE_POLICY, explicitDenyMatchInfo, effect);
        // createAccessDeniedDetail gives null only for ALLOW, which was already returned above;
        // with a null detail the result would stay empty.
        if (accessDeniedDetail != null) {
            result.setAccessDeniedDetail(accessDeniedDetail);
            result.setAccessDeniedDetailStr(accessDeniedDetail.toJsonString());
        }
        long encryptionLatency = System.nanoTime() - startEncryptionNs;
        if (latencyMeasurement != null) {
            latencyMeasurement.update(encryptionLatency);
        }
        return result;
    }

    /**
     * The policy type here depends on the effect: a DENY uses the resource-group rule, and other
     * denials use the explicit-deny match.
     */
    public AccessDeniedDetailResult createAccessDeniedDetailForCheckPermission(Map<String, String> authRequest, PrincipalInfo principalInfo, List<MatchInfo> matchInfoList, PolicyEvaluator.Effect effect) {
        if (authRequest == null || principalInfo == null) {
            return new AccessDeniedDetailResult();
        }
        if (PolicyEvaluator.Effect.ALLOW.equals(effect)) {
            return new AccessDeniedDetailResult();
        }
        AccessDeniedDetailResult result = new AccessDeniedDetailResult();
        long startEncryptionNs = System.nanoTime();
        MatchInfo explicitDenyMatchInfo = findFirstExplicitDenyPolicy(matchInfoList);
        String noPermissionPolicyType = this.findNoPermissionPolicyType(authRequest, explicitDenyMatchInfo, effect);
        AccessDeniedDetailImpl accessDeniedDetail = this.createAccessDeniedDetail(authRequest, principalInfo, noPermissionPolicyType, explicitDenyMatchInfo, effect);
        if (accessDeniedDetail != null) {
            result.setAccessDeniedDetail(accessDeniedDetail);
            result.setAccessDeniedDetailStr(accessDeniedDetail.toJsonString());
        }
        long encryptionLatency = System.nanoTime() - startEncryptionNs;
        if (latencyMeasurement != null) {
            latencyMeasurement.update(encryptionLatency);
        }
        return result;
    }


    /**
     * principalInfo must be non-null because its getters are called directly; both public callers
     * check this before calling.
     */
    private AccessDeniedDetailImpl createAccessDeniedDetail(Map<String, String> authRequest,
                                                            PrincipalInfo principalInfo, String noPermissionPolicyType,
                                                            MatchInfo explicitDenyMatchInfo, PolicyEvaluator.Effect effect) {
        if (PolicyEvaluator.Effect.ALLOW.equals(effect)) {
            return null;
        }
        AccessDeniedDetailImpl deniedDetail = new AccessDeniedDetailImpl();
        deniedDetail.setAuthPrincipalOwnerId(principalInfo.getPrincipalOwnerId());
        deniedDetail.setAuthPrincipalType(principalInfo.getPrincipalType());
        deniedDetail.setAuthPrincipalDisplayName(principalInfo.getPrincipalDisplayName());


        // With no "Action" entry the detail keeps its empty-string default.
        String authAction = authRequest.get("Action");
        if (authAction != null) {
            deniedDetail.setAuthAction(authAction);
        }


        // DENY means no policy denied explicitly, so it counts as implicit; every other denying
        // effect, such as EXPLICIT_DENY, is reported as explicit.
        if (PolicyEvaluator.Effect.DENY.equals(effect)) {
            deniedDetail.setNoPermissionType(AccessDeniedDetailImpl.NO_PERMISSION_IMPLICIT_DENY);
        } else {
            deniedDetail.setNoPermissionType(AccessDeniedDetailImpl.NO_PERMISSION_EXPLICIT_DENY);
        }
        deniedDetail.setPolicyType(noPermissionPolicyType);


        // A null flag counts as off, and an empty result from the encryption step leaves the field
        // empty, so the JSON leaves the message out.
        if (this.encryptDiagnosticEnabled != null && this.encryptDiagnosticEnabled.get()) {
            String encodedDiagnosticMessage = createEncodedDiagnosticMessage(authRequest, principalInfo, noPermissionPolicyType, explicitDenyMatchInfo, effect);
            if (StringUtils.isNotEmpty(encodedDiagnosticMessage)) {
                deniedDetail.setEncodedDiagnosticMessage(encodedDiagnosticMessage);
            }
        }
        return deniedDetail;
    }


    private String createEncodedDiagnosticMessage(Map<String, String> authRequest, PrincipalInfo principalInfo, String noPermissionPolicyType, MatchInfo matchedPolicy, PolicyEvaluator.Effect effect) {
        // With no holder, no key, or a key that is not valid, no diagnostic message is made.
        if (holder == null || holder.get() == null) {
            return "";
        }
        DiagnosticEncryptionKeyHolder keyHolder = holder.get();

        DiagnosticEncryptionKey encryptionKey = keyHolder.getDiagnosticEncryptionKey();
        if (encryptionKey == null || !encryptionKey.isValid()) {
            return "";
        }

        boolean isExplicitDeny = PolicyEvaluator.Effect.EXPLICIT_DENY.equals(effect);

        DiagnosticMessage message = new DiagnosticMessage();
        message.setNoPermissionPolicyType(noPermissionPolicyType);
        message.setExplicitDeny(isExplicitDeny);
        message.setPrincipal(principalInfo);

        if (this.serviceNames != null) {
            message.setServiceNames(this.serviceNames);
        }

        if (matchedPolicy != null) {
            // At most one matched policy goes in: the first explicit deny found by
            // findFirstExplicitDenyPolicy.
            message.getMatchedPolicies().add(matchedPolicy);
        }

        // A request of size 500 or less is copied in whole and marked as able to replay; at 501
        // none of its entries are copied and replay is marked false.
        if (DiagnosticEncryptionUtil.calculateAuthRequestSize(authRequest) <= MAX_AUTH_REQUEST_SIZE_IN_DIAGNOSTIC_MESSAGE) {
            message.getAuthRequest().putAll(authRequest);
            message.setAbleToReplay(true);
        } else {
            message.setAbleToReplay(false);
        }

        String encryptedMessage = "";
        // The encryption call gets the current time in whole seconds, not milliseconds.
        long timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        try {
            byte[] plainMessage = message.toJsonBytes();
            encryptedMessage = DiagnosticEncryptionUtil.EncryptDiagnosticMessage(plainMessage, timestamp, encryptionKey);
        } catch (Exception e) {
            logger.debug("Cannot generate diagnostic message.", e);
        }

        return encryptedMessage;
    }


    /**
     * Returns the first non-null entry, in list order, whose effect string equals the enum name
     * "EXPLICIT_DENY"; it returns null for a null list or when no entry matches.
     */
    private MatchInfo findFirstExplicitDenyPolicy(List<MatchInfo> matchInfoList) {

        if (matchInfoList == null) {
            return null;
        }

        for (MatchInfo info : matchInfoList) {
            if (info == null) {
                continue;
            }

            if (StringUtils.equals(info.getEffect(), PolicyEvaluator.Effect.EXPLICIT_DENY.name())) {
                return info;
            }

        }

        return null;
    }

    private String findNoPermissionPolicyType(Map<String, String> authRequest, MatchInfo matchInfo, PolicyEvaluator.Effect effect) {
        // An implicit DENY has no denying policy to point to, so a non-empty "acs:ResourceGroupId"
        // in the request selects the resource-group type; a missing or empty one selects the
        // account-level type.
        if (PolicyEvaluator.Effect.DENY.equals(effect)) {
            String resourceGroupId = authRequest.get("acs:ResourceGroupId");
            Boolean hasResourceGroupId = resourceGroupId != null && resourceGroupId.isEmpty() == false;
            if (hasResourceGroupId) {
                return AccessDeniedDetailImpl.POLICY_TYPE_RESOURCE_GROUP_LEVEL_IDENTITY_BASED_POLICY;
            } else {
                return AccessDeniedDetailImpl.POLICY_TYPE_ACCOUNT_LEVEL_IDENTITY_BASED_POLICY;
            }
        } else if (matchInfo != null) {
            return AccessDeniedDetailImpl.convertAttachedEntityNameToPolicyType(matchInfo.getAttachedEntityType());
        }

        return "";
    }

    /**
     * Extract PrincipalInfo from `Action: AssumeRole` requests
     */
    public static PrincipalInfo extractTrustEntityPrincipalInfoFromRequest(Map<String, String> authRequest) {
        // The null, empty and malformed cases all return a PrincipalInfo from the no-argument
        // constructor instead of null.
        if (authRequest == null) {
            return new PrincipalInfo();
        }

        String principal = authRequest.get("Principal");
        if (StringUtils.isEmpty(principal)) {
            return new PrincipalInfo();
        }

        // At least two colons are needed because the shortest accepted form,
        // "RAM:owner:principalId", has three fields.
        int numColons = StringUtils.countMatches(principal, ":");
        if (numColons < 2) {
            return new PrincipalInfo();
        }

        // The -1 limit keeps trailing empty fields, so the array always holds one more element
        // than the colon count and the indexes below stay in range.
        String info[] = principal.split(":", -1);

        String prefix = info[0];
        // A federated principal needs exactly six fields, for example
        // "Federated:p1:p2:p3:100:prov" gives owner "100" and provider "prov"; any other colon
        // count keeps only the type.
        if (StringUtils.equalsIgnoreCase("FEDERATED", prefix)) {
            if (numColons != 5) {
                return new PrincipalInfo("Federated");
            }
            String ownerId = info[4];
            String providerName = info[5];
            return new PrincipalInfo(ownerId, "", "Federated", providerName, "");
        } else if (StringUtils.equalsIgnoreCase("RAM", prefix)) {
            // A RAM principal must be exactly "RAM:owner:principalId"; the first character of
            // principalId selects the type: '2' gives SubUser, '3' gives AssumedRoleUser, and
            // anything else uses the three-argument constructor with an empty type.
            if (numColons != 2) {
                return new PrincipalInfo();
            }
            String ownerId = info[1];
            String principalId = info[2];
            if (principalId.startsWith("2")) {
                return new PrincipalInfo(ownerId, principalId, "SubUser");
            } else if (principalId.startsWith("3")) {
                String anotherPrincipalType = "AssumedRoleUser";
                String arn = authRequest.get("acs:PrincipalARN");
                if (StringUtils.isNotEmpty(arn)) {
                    // The role name is taken only from an ARN containing "role" that splits into
                    // exactly five fields; for example "acs:ram::100:role/admin" gives "admin".
                    // Any other ARN leaves the role name empty.
                    if (arn.contains("role")) {
                        String roleInfo[] = arn.split(":", -1);
                        if (roleInfo.length == 5) {
                            String roleName = roleInfo[4].replace("role/", "");
                            return new PrincipalInfo(ownerId, principalId, anotherPrincipalType, roleName, "");
                        }
                    }
                }
                return new PrincipalInfo(ownerId, principalId, anotherPrincipalType, "", "");
            } else {
                // RAM User
                return new PrincipalInfo(ownerId, principalId, "");
            }
        } else if (StringUtils.equalsIgnoreCase("Service", prefix)) {
            // A service principal keeps only its type, with no owner or id.
            return new PrincipalInfo("Service");
        } else {
            return new PrincipalInfo();
        }

    }

}
