package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.GroupRelations;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * A RAM user's groups ({@code UserGroups:<scopeId>-><userId>}); queues the policies of each group,
 * {@code GroupPolicies:<scopeId>-><groupName>}, attached to RamGroup, or RamGroupForRgScope when
 * the scope is a resource group.
 */
public class UserGroupsResolver extends Resolver {
    private final String scopeId;
    private final boolean isForRgScope;

    public UserGroupsResolver(String scopeId, String userId, boolean isForRgScope) {
        super(KeyConcor.conc("UserGroups", scopeId, userId));
        this.scopeId = scopeId;
        this.isForRgScope = isForRgScope;
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof GroupRelations)) {
            return;
        }
        String entityType = isForRgScope ? AttachedEntityNames.RamGroupForRgScope : AttachedEntityNames.RamGroup;
        for (String groupName : ((GroupRelations) object).getGroups()) {
            queue.add(new PolicyRelationsResolver("GroupPolicies", scopeId, entityType, groupName));
        }
    }
}
