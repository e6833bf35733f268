/*
 * Factory that picks a chain type by list size. A null or empty list gets a shared no-op chain,
 * one element gets a single-filter chain, and anything longer gets a list-walking chain. The
 * generic and HTTP variants follow the same rule.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import com.selbevo.operation.tracing.compatibility.filter.http.HttpFilter;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpFilterChain;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpFilterChainImpl;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpInput;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpOutput;
import com.selbevo.operation.tracing.compatibility.filter.http.SingleHttpFilterChainImpl;

import java.util.Collections;
import java.util.List;

/**
 * 过滤器加载工厂
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class FilterChains {

    /**
     * <p>Create FilterChain</p>
     */
    public static <F extends Filter<S, D>, S, D> FilterChain<S, D> newFilterChain(List<F> filterList) {
        if (filterList == null || filterList.size() == 0) {
            return EMPTY_CHAIN;
        }
        // Each call builds a new chain, because these chain objects hold a mutable position and
        // their own context.
        if (filterList.size() == 1) {
            return new SingleFilterChainImpl(filterList.get(0));
        } else {
            return new FilterChainImpl(filterList);
        }
    }

    // HTTP counterpart. Its multi-filter chain runs all three phases in list order, while the
    // generic one runs afterComplete and whenException in reverse.
    public static <F extends HttpFilter> HttpFilterChain newHttpFilterChain(List<F> filterList) {
        if (filterList == null || filterList.size() == 0) {
            return EMPTY_HTTP_CHAIN;
        }
        if (filterList.size() == 1) {
            return new SingleHttpFilterChainImpl(filterList.get(0));
        } else {
            return new HttpFilterChainImpl(filterList);
        }
    }


    // One shared instance serves every empty request. Its methods do nothing, so callers need no
    // null or size checks.
    final static FilterChain EMPTY_CHAIN = new FilterChain() {

        @Override
        public List<? extends Filter> getFilters() {
            return Collections.emptyList();
        }

        @Override
        public void before(Object requestHolder) {

        }

        @Override
        public void afterComplete(Object requestHolder, Object responseHolder) {

        }

        @Override
        public void whenException(Object requestHolder, Throwable e) {

        }
    };


    // Same no-op role for HTTP callers, typed so it can be returned as an HttpFilterChain.
    final static HttpFilterChain EMPTY_HTTP_CHAIN = new HttpFilterChain() {

        @Override
        public List<? extends Filter<HttpInput, HttpOutput>> getFilters() {
            return Collections.emptyList();
        }

        @Override
        public void before(HttpInput httpInput) {

        }

        @Override
        public void afterComplete(HttpInput httpInput, HttpOutput httpOutput) {

        }

        @Override
        public void whenException(HttpInput httpInput, Throwable e) {

        }
    };
}
