/*
 * Holds the only field read from the AuthSDKHeartbeat reply, the active diagnostic encryption key
 * id; it stays null when the body omits it, and other keys are ignored.
 */
package com.aliyun.ram.ramslave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HeartbeatResponse {
    @JsonProperty("DiagnosticEncryptionActiveKeyId")
    private Long DiagnosticEncryptionActiveKeyId;

    public Long getDiagnosticEncryptionActiveKeyId() {
        return DiagnosticEncryptionActiveKeyId;
    }

    public void setDiagnosticEncryptionActiveKeyId(Long diagnosticEncryptionActiveKeyId) {
        DiagnosticEncryptionActiveKeyId = diagnosticEncryptionActiveKeyId;
    }
}
