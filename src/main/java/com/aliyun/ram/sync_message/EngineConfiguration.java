/*
 * Carries an engine configuration received as a sync message, bound from JSON whose keys are
 * PascalCase names mapped by @JsonProperty onto camelCase fields. It holds a schema version, a
 * Current and a Beta Stage with the same shape, and a BetaRange that matches by uid lists, a uid
 * percent, and RAM code or resource type lists. Lombok @Data generates the accessors, equals and
 * hashCode for the outer and each nested class.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.decision.EngineConfigurationInterpreter;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class EngineConfiguration extends SyncMessageObject {
    @Data
    public static class UidMatches {
        /**
         * Each uid key maps to a list of strings; the map is null when the key is absent from the
         * JSON.
         */
        @JsonProperty("ByUidList")
        private Map<String, List<String>> byUidList;
        /**
         * Boxed so that an absent ByUidPercent stays null instead of defaulting to zero.
         */
        @JsonProperty("ByUidPercent")
        private Integer byUidPercent;
    }

    @Data
    public static class AuthResourceMatches {
        @JsonProperty("ByRamCodeList")
        private List<String> byRamCodeList;
        @JsonProperty("ByResourceTypeList")
        private List<String> byResourceTypeList;
    }

    @Data
    public static class AuthActionMatches {
        @JsonProperty("ByRamCodeList")
        private List<String> byRamCodeList;
    }

    @Data
    public static class BetaRange {
        @JsonProperty("UidMatches")
        private UidMatches uidMatches;
        @JsonProperty("AuthResourceMatches")
        private AuthResourceMatches authResourceMatches;
    }

    @Data
    public static class UseCaseSensitiveMatchForAction {
        @JsonProperty("FalseIfAuthActionMatches")
        private AuthActionMatches falseIfAuthActionMatches;
    }

    @Data
    public static class UseCaseSensitiveMatchForResource {
        @JsonProperty("FalseIfAuthResourceMatches")
        private AuthResourceMatches falseIfAuthResourceMatches;
    }

    @Data
    public static class Stage {
        @JsonProperty("UseCaseSensitiveMatchForResource")
        private UseCaseSensitiveMatchForResource useCaseSensitiveMatchForResource;
        @JsonProperty("UseCaseSensitiveMatchForAction")
        private UseCaseSensitiveMatchForAction useCaseSensitiveMatchForAction;
    }

    /**
     * Boxed like the other scalars, so a message without SchemaVersion decodes to null.
     */
    @JsonProperty("SchemaVersion")
    private Long schemaVersion;
    @JsonProperty("Current")
    private Stage current;
    @JsonProperty("Beta")
    private Stage beta;
    @JsonProperty("BetaRange")
    private BetaRange betaRange;

    private EngineConfigurationInterpreter interpreter;
}
