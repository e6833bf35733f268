/*
 * Pairs a decoded STS token with a prepared policy document. Callers build it with the document,
 * then call copyValue to pull the listed token fields from an existing DecodedStsToken through the
 * inherited setters.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.DecodedStsToken;

public class DecodedStsTokenWithPolicy extends DecodedStsToken {

    /**
     * Held apart from the raw policy string that copyValue copies through setPolicy; nothing in
     * this class keeps the two in step.
     */
    private PreparedPolicyDocument policyDocument;

    public DecodedStsTokenWithPolicy(PreparedPolicyDocument policyDocument) {
        this.policyDocument = policyDocument;
    }

    /**
     * Copies field by field through the parent's getters and setters. The prepared policy document
     * is left as it was, so it must come from the constructor or setPolicyDocument.
     */
    public void copyValue(DecodedStsToken decodedStsToken) {
        setAccountUid(decodedStsToken.getAccountUid());
        setAccountBid(decodedStsToken.getAccountBid());
        setTokenType(decodedStsToken.getTokenType());
        setGrantorId(decodedStsToken.getGrantorId());
        setGrantee(decodedStsToken.getGrantee());
        setTokenPrincipalId(decodedStsToken.getTokenPrincipalId());
        setTokenPrincipalName(decodedStsToken.getTokenPrincipalName());
        setMfaAuthenticated(decodedStsToken.isMfaAuthenticated());
        setRoleId(decodedStsToken.getRoleId());
        setUserId(decodedStsToken.getUserId());
        setAkProxy(decodedStsToken.getAkProxy());
        setProxyTrustTransportInfo(decodedStsToken.isProxyTrustTransportInfo());
        setPolicy(decodedStsToken.getPolicy());
        setRoleName(decodedStsToken.getRoleName());
        setUserName(decodedStsToken.getUserName());
        setVertifyKeyId(decodedStsToken.getVertifyKeyId());
        setPlayerUid(decodedStsToken.getPlayerUid());
        setExpireDate(decodedStsToken.getExpireDate());
    }

    public PreparedPolicyDocument getPolicyDocument() {
        return policyDocument;
    }

    public void setPolicyDocument(PreparedPolicyDocument policyDocument) {
        this.policyDocument = policyDocument;
    }
}
