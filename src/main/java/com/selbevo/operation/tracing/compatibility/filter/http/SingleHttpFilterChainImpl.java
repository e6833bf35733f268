/*
 * HTTP variant of the single-filter chain: each phase runs its one filter once. The filter's call
 * back into the chain is absorbed because pos has already passed filterSize. A null filter gives
 * filterSize 0, so phases run nothing and getFilters returns an empty list.
 */
package com.selbevo.operation.tracing.compatibility.filter.http;

import com.selbevo.operation.tracing.compatibility.filter.ChainContext;
import com.selbevo.operation.tracing.compatibility.utils.FilterLoggerUtils;

import java.util.Collections;
import java.util.List;

public class SingleHttpFilterChainImpl implements HttpFilterChain {

    private HttpFilter filter;

    private ChainContext context;

    int pos = 0;

    int filterSize = 0;

    public SingleHttpFilterChainImpl(HttpFilter filter) {
        if (filter != null) {
            this.context = new ChainContext();
            this.filter = filter;
            filterSize = 1;
        }
    }

    private void reset() {
        pos = 0;
    }

    @Override
    public List<HttpFilter> getFilters() {
        return filter == null ? Collections.emptyList() : Collections.singletonList(filter);
    }

    @Override
    public void before(HttpInput httpInput) {
        // Trace: pos 0 < 1 runs the filter and pos becomes 1; a nested before sees 1 < 1 as false,
        // resets pos to 0 and returns.
        if (pos++ < filterSize) {
            try {
                filter.before(context, this, httpInput);
            } catch (Exception e) {
                FilterLoggerUtils.logError(e, "before");
            }
            // Reset again after the filter returns. Any Exception it threw has been logged and
            // dropped, so callers of before never see it.
            reset();
        } else {
            reset();
        }
    }

    @Override
    public void afterComplete(HttpInput httpInput, HttpOutput httpOutput) {
        if (pos++ < filterSize) {
            try {
                filter.afterComplete(context, this, httpInput, httpOutput);
            } catch (Exception e) {
                FilterLoggerUtils.logError(e, "afterComplete");
            }
            reset();
        } else {
            reset();
        }

    }

    @Override
    public void whenException(HttpInput httpInput, Throwable e) {
        if (pos++ < filterSize) {
            try {
                filter.whenException(context, this, httpInput, e);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "whenException");
            }
            reset();
        } else {
            reset();
        }
    }
}
