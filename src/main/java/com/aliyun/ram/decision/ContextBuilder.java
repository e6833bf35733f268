/*
 * Collects a DecisionContext through chained calls: each with* method either writes a value
 * straight into the context or queues a Resolver that fills it in later. build hands the queued
 * resolvers, in the order they were added, to a ResolverRunner made with the cache from
 * usingCache, then returns the same context it filled. The cache is null unless usingCache was
 * called before build. The resource-group variants reuse the account resolvers, passing the
 * resource group id in place of the account id with the flag set to true.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.RamException;
import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.sync_message.SyncMessageCache;

import java.util.LinkedList;

public class ContextBuilder {
    private DecisionContext       context;
    /**
     * Queue order is call order and is passed as it stands to ResolverRunner.
     */
    private LinkedList<Resolver> resolvers;

    private SyncMessageCache      cache;
    private String                 requestId;

    public ContextBuilder() {
        this.context = new DecisionContext();
        this.resolvers = new LinkedList<Resolver>();
    }

    public ContextBuilder usingCache(SyncMessageCache cache) {
        this.cache = cache;
        return this;
    }

    public ContextBuilder withRequestId(String requestId) {
        this.context.setRequestId(requestId);
        return this;
    }

    /**
     * The false flag marks account scope; the RgScope variants below pass true with a resource
     * group id.
     */
    public ContextBuilder withRamUserPolicies(String accountId, String subUserId) {
        resolvers.add( new UserPoliciesResolver(accountId, subUserId, false));
        return this;
    }
    public ContextBuilder WithRamRoleTrustedPolicy(String accountId, String role) {
        resolvers.add(new RoleTrustedPolicyResolver(accountId, role));
        return this;
    }

    public ContextBuilder withRamRolePolicies(String accountId, String roleId) {
        resolvers.add( new RolePoliciesResolver(accountId, roleId, false));
        return this;
    }

    public ContextBuilder withRamUserGroupsPolicies(String accountId, String subUserId) {
        resolvers.add( new UserGroupsResolver(accountId, subUserId, false));
        return this;
    }

    public ContextBuilder withRamUserForRgScopePolicies(String resourceGroupId, String subUserId) {
        resolvers.add( new UserPoliciesResolver(resourceGroupId, subUserId, true));
        return this;

    }
    public ContextBuilder withRamRoleForRgScopePolicies(String resourceGroupId, String roleId) {
        resolvers.add( new RolePoliciesResolver(resourceGroupId, roleId, true));
        return this;
    }

    public ContextBuilder withRamUserGroupsForRgScopePolicies(String resourceGroupId, String subUserId) {
        resolvers.add( new UserGroupsResolver(resourceGroupId, subUserId, true));
        return this;
    }

    public ContextBuilder withControlPolicies(String accountId) {
        resolvers.add(new AccountControlRoutesResolver(accountId));
        return this;
    }

    public ContextBuilder withRamRolePrincipalArnRequestKey(String accountId, String roleId) {
        resolvers.add(new RamRolePrincipalArnResolver(accountId, roleId));
        return this;
    }

    public ContextBuilder withRamUserPrincipalArnRequestKey() {
        resolvers.add(new RamUserPrincipalArnResolver());
        return this;
    }

    public ContextBuilder withRamRoleIsServiceLinkedRole(String accountId, String roleName) {
        resolvers.add(new RamRoleIsServiceLinkedRoleResolver(accountId, roleName));
        return this;
    }

    public ContextBuilder withActionDryrunRelations(String mvcTarget){
        this.resolvers.add(new ActionDryrunRelationsResolver(mvcTarget));
        return this;
    }

    public ContextBuilder withPrincipalActionVersion(String principalId,String mvcTarget){
        this.resolvers.add(new PrincipalActionVersionResolver(principalId,mvcTarget));
        return this;
    }

    /**
     * The normal and beta configs are each set from their own clone() call on the argument; a null
     * argument throws NullPointerException.
     */
    public ContextBuilder withDefaultPolicyEngineConfig(PolicyEngineConfig policyEngineConfig) {
    	context.setPolicyEngineConfig(policyEngineConfig.clone());
    	context.setBetaPolicyEngineConfig(policyEngineConfig.clone());
        return this;
    }

    /**
     * The id is stored on the context at once, while the configuration itself is left to the
     * queued resolver; the backup variant differs only by the true flag.
     */
    public ContextBuilder withEngineConfiguration(String engineConfigurationId) {
        this.context.setEngineConfigurationId(engineConfigurationId);
        this.resolvers.add(new EngineConfigurationResolver(engineConfigurationId, false));
        return this;
    }

    public ContextBuilder withBackupEngineConfiguration(String backupEngineConfigurationId) {
        this.context.setBackupEngineConfigurationId(backupEngineConfigurationId);
        this.resolvers.add(new EngineConfigurationResolver(backupEngineConfigurationId, true));
        return this;
    }

    /**
     * Calling build again runs the same resolvers once more on the same context object.
     */
    public DecisionContext build() throws RamException {
        new ResolverRunner(cache).runResolvers(resolvers, context);
        return context;
    }
}
