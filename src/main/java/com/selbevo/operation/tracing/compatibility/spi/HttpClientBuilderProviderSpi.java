package com.selbevo.operation.tracing.compatibility.spi;

import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Supplies a (traced) Apache HttpClient 4 builder; the caller adds its pool and request settings.
 * Providers are registered in META-INF/services under this interface's name.
 */
public interface HttpClientBuilderProviderSpi extends PrioritySpi {

    HttpClientBuilder getBuilder();
}
