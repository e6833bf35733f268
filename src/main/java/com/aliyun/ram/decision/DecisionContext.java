/*
 * Holds everything gathered for one access decision: attached policy sets grouped by entity type
 * and id, request amendments, prepared policy documents, relevant sync messages, evaluation flags,
 * dryrun and version data, and engine configurations. The constructor creates each collection, so
 * their getters never return null, and those getters hand back the live internal objects, so
 * changes made through them change this context. ContextBuilder writes ids and default configs
 * directly, and its resolvers fill in the rest before evaluation reads it.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.sync_message.ActionDryrunRelation;
import com.aliyun.ram.sync_message.EngineConfiguration;
import com.aliyun.ram.sync_message.PrincipalActionVersion;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecisionContext {
    /**
     * Two levels: attached entity type name, then entity id, then the set of policies on that
     * entity.
     */
    private Map<String, Map<String, AttachedPolicySet>> policySetMap;
    private Map<String, String>                          authRequestAmending;

    private Map<String, PreparedPolicyDocument>          preparedPolicyDocumentsByKeys;

    private Map<String, SyncMessageObject>               relevantSyncMessages;

    private Set<EvaluationFlag>                          evaluationFlags;

    private ActionDryrunRelation effectiveActionDryrunRelation;
    private ActionDryrunRelation targetActionDryrunRelation;
    private PrincipalActionVersion principalActionVersion;

    /**
     * Starts as a fresh default so it is never null before a builder call; the beta config stays
     * null until set.
     */
    private PolicyEngineConfig                          policyEngineConfig = new PolicyEngineConfig();
    private PolicyEngineConfig                          betaPolicyEngineConfig;

    /**
     * Ids are set directly by ContextBuilder, while the matching EngineConfiguration fields stay
     * null until a setter fills them.
     */
    private String                                      engineConfigurationId;
    private String                                      backupEngineConfigurationId;

    private EngineConfiguration                         engineConfiguration;
    private EngineConfiguration                         backupEngineConfiguration;

    /**
     * Boxed value defaulting to false; setShouldBeta(null) makes the getter return null, and
     * unboxing that throws NullPointerException.
     */
    private Boolean                                     shouldBeta = false;
    private String                                      requestId;

    /**
     * Builds both map levels on demand, so adding ("RamUser", "u1", p1) and then ("RamUser", "u1",
     * p2) gives one set holding p1 and p2.
     */
    public void addPolicyIdentifier(String attachedEntityType, String attachedEntityId, PolicyIdentifier policyIdentifier) {
        Map<String, AttachedPolicySet> subMap = policySetMap.get(attachedEntityType);
        if (subMap == null) {
            subMap = new HashMap<String, AttachedPolicySet>();
            policySetMap.put(attachedEntityType, subMap);
        }

        AttachedPolicySet policySet = subMap.get(attachedEntityId);
        if (policySet == null) {
            policySet = new AttachedPolicySet(attachedEntityType, attachedEntityId);
            subMap.put(attachedEntityId, policySet);
        }

        policySet.getPolicies().add(policyIdentifier);
    }

    /**
     * Returns the live key set, so removing a key from it removes that whole type from the
     * context.
     */
    public Collection<String> getAllPolicyAttachedEntityTypes() {
        return policySetMap.keySet();
    }

    /**
     * An unknown type gives an empty list rather than null; a known type gives the live id set.
     */
    public Collection<String> getAllPolicyAttachedEntityIdsByType(String attachedEntityType) {
        Map<String, AttachedPolicySet> subMap = policySetMap.get(attachedEntityType);
        if (subMap == null) {
            return Collections.emptyList();
        }

        return subMap.keySet();
    }

    /**
     * Null when either the type or the id has never been added.
     */
    public AttachedPolicySet getPolicySetByAttachedEntity(String attachedEntityType, String attachedEntityId) {
        Map<String, AttachedPolicySet> subMap = policySetMap.get(attachedEntityType);
        if (subMap == null) {
            return null;
        }

        return subMap.get(attachedEntityId);
    }

    /**
     * Builds a new flat list on each call; its order follows HashMap iteration, not the order
     * policies were added.
     */
    public List<AttachedPolicySet> getAllAttachedPolicySets() {
        ArrayList<AttachedPolicySet> allPolicySets = new ArrayList<AttachedPolicySet>();

        Collection<Map<String, AttachedPolicySet>> subMaps = policySetMap.values();
        for(Map<String, AttachedPolicySet> subMap : subMaps) {
            allPolicySets.addAll(subMap.values());
        }

        return allPolicySets;
    }

    public Map<String, String> getAuthRequestAmending() {
        return authRequestAmending;
    }

    public Map<String, PreparedPolicyDocument> getPreparedPolicyDocuments() {
        return preparedPolicyDocumentsByKeys;
    }

    public Map<String, SyncMessageObject> getRelevantSyncMessages() {
        return relevantSyncMessages;
    }

    public Set<EvaluationFlag> getEvaluationFlags() {
        return evaluationFlags;
    }

    /**
     * Names come in HashSet iteration order, so their order is not fixed.
     */
    public List<String> getEvaluationFlagsAsText() {
        ArrayList<String> flagsNames = new ArrayList<String>(evaluationFlags.size());
        for(EvaluationFlag flag : evaluationFlags) {
            flagsNames.add(flag.name());
        }
        return flagsNames;
    }

    public void setEffectiveActionDryrunRelation(ActionDryrunRelation actionDryrunRelation){
        this.effectiveActionDryrunRelation = actionDryrunRelation;
    }

    public void setTargetActionDryrunRelation(ActionDryrunRelation actionDryrunRelation) {
        this.targetActionDryrunRelation = actionDryrunRelation;
    }
    public void setPrincipalActionVersion(PrincipalActionVersion principalActionVersion){
        this.principalActionVersion = principalActionVersion;
    }

    /**
     * Null until setEffectiveActionDryrunRelation is called with a value.
     */
    public ActionDryrunRelation getEffectiveActionDryrunRelation(){
       if(this.effectiveActionDryrunRelation == null){return null;}
       return this.effectiveActionDryrunRelation;
    }

    public ActionDryrunRelation getTargetActionDryrunRelation() {
        if(this.targetActionDryrunRelation == null){return null;}
        return this.targetActionDryrunRelation;
    }

    public PrincipalActionVersion getPrincipalActionVersion(){
        if(this.principalActionVersion == null){return null;}
        return this.principalActionVersion;
    }

    /**
     * Creates every collection up front, so addPolicyIdentifier and the collection getters can use
     * them without null checks.
     */
    public DecisionContext() {
        policySetMap = new HashMap<String, Map<String, AttachedPolicySet>>();

        authRequestAmending = new HashMap<String, String>();

        preparedPolicyDocumentsByKeys = new HashMap<String, PreparedPolicyDocument>();

        this.relevantSyncMessages = new HashMap<String, SyncMessageObject>();

        this.evaluationFlags = new HashSet<EvaluationFlag>();
    }

    public PolicyEngineConfig getPolicyEngineConfig() {
        return policyEngineConfig;
    }

    public void setPolicyEngineConfig(PolicyEngineConfig engineConfig) {
        this.policyEngineConfig = engineConfig;
    }

    public String getEngineConfigurationId() {
        return engineConfigurationId;
    }

    public void setEngineConfigurationId(String engineConfigurationId) {
        this.engineConfigurationId = engineConfigurationId;
    }

    public String getBackupEngineConfigurationId() {
        return backupEngineConfigurationId;
    }

    public void setBackupEngineConfigurationId(String engineConfigurationId) {
        this.backupEngineConfigurationId = engineConfigurationId;
    }

    public EngineConfiguration getEngineConfiguration() {
        return engineConfiguration;
    }

    public void setEngineConfiguration(EngineConfiguration engineConfiguration) {
        this.engineConfiguration = engineConfiguration;
    }

    public EngineConfiguration getBackupEngineConfiguration() {
        return backupEngineConfiguration;
    }

    public void setBackupEngineConfiguration(EngineConfiguration backupEngineConfiguration) {
        this.backupEngineConfiguration = backupEngineConfiguration;
    }

    public PolicyEngineConfig getBetaPolicyEngineConfig() {
        return betaPolicyEngineConfig;
    }

    public void setBetaPolicyEngineConfig(PolicyEngineConfig engineConfig) {
        this.betaPolicyEngineConfig = engineConfig;
    }

    public Boolean getShouldBeta() {
        return shouldBeta;
    }

    public void setShouldBeta(Boolean shouldBeta) {
        this.shouldBeta = shouldBeta;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
