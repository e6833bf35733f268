package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * One version of an action under multi-version control, as held in {@link ActionDryrunRelations}:
 * {"Version":"2"}.
 */
@Data
public class ActionDryrunRelation {
    @JsonProperty("Version")
    private String version;
}
