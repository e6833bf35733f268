package com.selbevo.operation.tracing.compatibility.spi;

import java.util.ServiceLoader;

/**
 * Finds tracing providers with java.util.ServiceLoader.
 */
public class SpiLoader {

    /**
     * Returns the provider of the given kind with the highest priority among those that serve the
     * instrumenter (the first one found on a tie), or null when none is registered, in which case
     * callers fall back to their plain default.
     */
    public static <T extends PrioritySpi> T getTopPrioritySpi(Class<T> spiClass, String instrumenter) {
        T top = null;
        for (T spi : ServiceLoader.load(spiClass)) {
            if (spi.isSupport(instrumenter) && (top == null || spi.getPriority() > top.getPriority())) {
                top = spi;
            }
        }
        return top;
    }
}
