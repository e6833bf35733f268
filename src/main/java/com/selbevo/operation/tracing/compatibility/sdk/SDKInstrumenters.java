package com.selbevo.operation.tracing.compatibility.sdk;

/**
 * The SDK clients that tracing providers can instrument; SpiLoader hands the name on to the
 * providers.
 */
public enum SDKInstrumenters {
    RAM_AUTH_CLIENT("ram-auth-client");

    private final String instrumenter;

    SDKInstrumenters(String instrumenter) {
        this.instrumenter = instrumenter;
    }

    public String getInstrumenter() {
        return instrumenter;
    }
}
