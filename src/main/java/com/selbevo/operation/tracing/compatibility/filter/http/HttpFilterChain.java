/*
 * Binds the generic chain contract to the HTTP input and output types.
 */
package com.selbevo.operation.tracing.compatibility.filter.http;

import com.selbevo.operation.tracing.compatibility.filter.FilterChain;

public interface HttpFilterChain extends FilterChain<HttpInput, HttpOutput> {
}
