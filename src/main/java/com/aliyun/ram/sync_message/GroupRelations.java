package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a RAM user belongs to. Type "UserGroups", keyed {@code UserGroups:<scopeId>-><userId>}
 * (scope: the account id, or a resource group id for the groups' resource-group scoped policies).
 * Value: {"Groups":["dev","ops"]}, the group names.
 */
@Data
public class GroupRelations extends SyncMessageObject {
    @JsonProperty("Groups")
    private List<String> groups = new ArrayList<String>();
}
