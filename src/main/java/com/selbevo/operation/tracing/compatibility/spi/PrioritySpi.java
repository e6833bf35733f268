package com.selbevo.operation.tracing.compatibility.spi;

/**
 * What SpiLoader asks of every provider: whether it serves an SDK client and how much it is
 * preferred.
 */
public interface PrioritySpi {

    /**
     * Among the providers that serve a client, the highest priority wins.
     */
    int getPriority();

    /**
     * @param instrumenter a name from SDKInstrumenters, such as "ram-auth-client"
     */
    default boolean isSupport(String instrumenter) {
        return true;
    }
}
