package com.selbevo.operation.tracing.compatibility.filter.http;

import com.selbevo.operation.tracing.compatibility.filter.Filter;

/**
 * Http API 过滤器
 *
 */
public interface HttpFilter extends Filter<HttpInput, HttpOutput> {
}
