package com.selbevo.operation.tracing.compatibility.spi;

import com.selbevo.operation.tracing.compatibility.sdk.SDKInstrumenters;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * SpiLoader picks the registered provider with the highest priority for a client, and finds none
 * where none is registered (the RAM clients then build their plain default).
 */
class SpiLoaderTest {

    public static class Low implements HttpClientBuilderProviderSpi {
        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public HttpClientBuilder getBuilder() {
            return HttpClients.custom();
        }
    }

    public static class High extends Low {
        @Override
        public int getPriority() {
            return 5;
        }
    }

    /**
     * Highest of all, but it instruments another client only.
     */
    public static class Elsewhere extends Low {
        @Override
        public int getPriority() {
            return 9;
        }

        @Override
        public boolean isSupport(String instrumenter) {
            return "other-client".equals(instrumenter);
        }
    }

    @Test
    void highestPriorityProviderOrNone() {
        HttpClientBuilderProviderSpi spi = SpiLoader.getTopPrioritySpi(HttpClientBuilderProviderSpi.class,
                SDKInstrumenters.RAM_AUTH_CLIENT.getInstrumenter());
        assertEquals(High.class, spi.getClass());
        assertEquals(Elsewhere.class, SpiLoader.getTopPrioritySpi(HttpClientBuilderProviderSpi.class, "other-client").getClass());
        assertNull(SpiLoader.getTopPrioritySpi(HttpClientProviderSpi.class,
                SDKInstrumenters.RAM_AUTH_CLIENT.getInstrumenter()));
    }
}
