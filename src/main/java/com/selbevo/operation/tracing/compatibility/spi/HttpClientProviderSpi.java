package com.selbevo.operation.tracing.compatibility.spi;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * Supplies a (traced) commons-httpclient 3 client over the caller's connection manager. Providers
 * are registered in META-INF/services under this interface's name.
 */
public interface HttpClientProviderSpi extends PrioritySpi {

    HttpClient getHttpClient(MultiThreadedHttpConnectionManager connectionManager);
}
