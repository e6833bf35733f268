/*
 * Maps the JSON reply of the GetAuthSDKConfig call, which RamSlaveClientImpl.getAuthSdkConfig
 * deserializes into this type. The nested Config carries a log service endpoint, access key pair,
 * project and store names and a DiagnosticEncryptionKey, and ConfigExtra carries a list of
 * endpoints. Each field binds to the exact JSON key named in its @JsonProperty. Every level
 * ignores unknown properties, so extra keys from the server do not break parsing, and any key
 * absent from the body leaves its field null.
 */
package com.aliyun.ram.ramslave;

import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionKey;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Either top-level object is null when the body has no "Config" or "ConfigExtra" key, so a caller
 * must check it before reading nested values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAuthSdkConfigResponse {

    /**
     * Keys match case-sensitively with their SLS_ prefix, for example "SLS_Endpoint", not the Java
     * field names.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("SLS_Endpoint")
        private String slsEndpoint;

        @JsonProperty("SLS_AccessKeyId")
        private String slsAccessKeyId;

        @JsonProperty("SLS_AccessKeySecret")
        private String slsAccessKeySecret;

        @JsonProperty("SLS_LogProjectName")
        private String slsLogProjectName;

        @JsonProperty("SLS_LogStoreName")
        private String slsLogStoreName;

        /**
         * Jackson builds this nested object with the DiagnosticEncryptionKey type's own mapping.
         */
        @JsonProperty("DiagnosticEncryptionKey")
        private DiagnosticEncryptionKey diagnosticEncryptionKey;

        public String getSlsEndpoint() {
            return slsEndpoint;
        }

        public void setSlsEndpoint(String slsEndpoint) {
            this.slsEndpoint = slsEndpoint;
        }

        public String getSlsAccessKeyId() {
            return slsAccessKeyId;
        }

        public void setSlsAccessKeyId(String slsAccessKeyId) {
            this.slsAccessKeyId = slsAccessKeyId;
        }

        public String getSlsAccessKeySecret() {
            return slsAccessKeySecret;
        }

        public void setSlsAccessKeySecret(String slsAccessKeySecret) {
            this.slsAccessKeySecret = slsAccessKeySecret;
        }

        public String getSlsLogProjectName() {
            return slsLogProjectName;
        }

        public void setSlsLogProjectName(String slsLogProjectName) {
            this.slsLogProjectName = slsLogProjectName;
        }

        public String getSlsLogStoreName() {
            return slsLogStoreName;
        }

        public void setSlsLogStoreName(String slsLogStoreName) {
            this.slsLogStoreName = slsLogStoreName;
        }

        public DiagnosticEncryptionKey getDiagnosticEncryptionKey() {
            return diagnosticEncryptionKey;
        }

        public void setDiagnosticEncryptionKey(DiagnosticEncryptionKey diagnosticEncryptionKey) {
            this.diagnosticEncryptionKey = diagnosticEncryptionKey;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConfigExtra {
        /**
         * Stays null, not an empty list, when "SLS_EndpointList" is missing from the body.
         */
        @JsonProperty("SLS_EndpointList")
        private List<String> slsEndpointList;

        public List<String> getSlsEndpointList() {
            return slsEndpointList;
        }

        public void setSlsEndpointList(List<String> slsEndpointList) {
            this.slsEndpointList = slsEndpointList;
        }
    }

    @JsonProperty("Config")
    private Config config;

    @JsonProperty("ConfigExtra")
    public ConfigExtra configExtra;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public ConfigExtra getConfigExtra() {
        return configExtra;
    }

    public void setConfigExtra(ConfigExtra configExtra) {
        this.configExtra = configExtra;
    }
}
