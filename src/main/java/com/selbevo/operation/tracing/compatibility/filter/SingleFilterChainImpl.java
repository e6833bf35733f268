/*
 * Runs one filter per phase, using the same call-back protocol as the list chain but without
 * indexing. A null filter leaves filterSize 0, so every phase only resets pos and never
 * dereferences the filter.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import com.selbevo.operation.tracing.compatibility.utils.FilterLoggerUtils;

import java.util.Collections;
import java.util.List;

public class SingleFilterChainImpl<Input, Output> implements FilterChain<Input, Output> {

    private Filter<Input, Output> filter;

    private ChainContext context;

    int pos = 0;

    int filterSize = 0;

    public SingleFilterChainImpl(Filter<Input, Output> filter) {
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
    public List<Filter<Input, Output>> getFilters() {
        return filter == null ? Collections.emptyList() : Collections.singletonList(filter);
    }

    @Override
    public void before(Input input) {
        // The post-increment absorbs the filter's call back: the first call sees pos 0 and runs
        // the filter. When that filter calls back into the chain, pos is 1, so the nested call
        // just resets and returns.
        if (pos++ < filterSize) {
            try {
                filter.before(context, this, input);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "before");
            }
            // Reset after the filter returns so the next phase starts again at 0. A filter
            // Exception is logged and not rethrown.
            reset();
        } else {
            reset();
        }
    }

    @Override
    public void afterComplete(Input input, Output output) {
        if (pos++ < filterSize) {
            try {
                filter.afterComplete(context, this, input, output);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "afterComplete");
            }
            reset();
        } else {
            reset();
        }

    }

    @Override
    public void whenException(Input input, Throwable e) {
        if (pos++ < filterSize) {
            try {
                filter.whenException(context, this, input, e);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "whenException");
            }
            reset();
        } else {
            reset();
        }
    }
}
