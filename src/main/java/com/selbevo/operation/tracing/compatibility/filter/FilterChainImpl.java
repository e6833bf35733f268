/*
 * Runs a list of filters by recursion: each phase method calls the filter at pos, and that filter
 * calls the same method again to reach the following one. before walks the list forward, while
 * afterComplete and whenException walk it backward. One ChainContext is shared by every call on
 * the instance.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import com.selbevo.operation.tracing.compatibility.utils.FilterLoggerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>责任链执行器</p>
 */

public class FilterChainImpl<Input, Output> implements FilterChain<Input, Output> {

    private List<Filter<Input, Output>> filterList;

    /**
     * 当前链条执行到的位置
     */
    private int pos;


    private int filterSize;

    /**
     * 链条处理中的上下文参数
     */
    private ChainContext context;

    public FilterChainImpl(List<? extends Filter<Input, Output>> filterList) {
        if (filterList == null) {
            this.filterList = Collections.emptyList();
        } else {
            this.context = new ChainContext();
            this.filterList = new ArrayList<>(filterList);
            filterSize = filterList.size();
        }
    }

    @Override
    public List<Filter<Input, Output>> getFilters() {
        return filterList;
    }

    private Filter<Input, Output> nextFilter() {
        return getFilters().get(pos++);
    }


    /**
     * Maps pos to the mirror index, so with 3 filters pos 0, 1, 2 selects indexes 2, 1, 0.
     */
    private Filter<Input, Output> previousFilter() {
        List<Filter<Input, Output>> filters = getFilters();
        return filters.get(filters.size() - pos++ - 1);
    }

    private void reset() {
        pos = 0;
    }

    @Override
    public void before(Input input) {
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        // With 2 filters, pos 0 runs filter 0 and pos becomes 1; its call back runs filter 1 and
        // pos becomes 2; the next call back finds pos not below 2 and only resets.
        if (pos < filterSize) {
            try {
                nextFilter().before(context, this, input);
            } catch (Exception e) {
                FilterLoggerUtils.logError(e, "before");
            }
            // Each nested level resets on the way out, so pos is 0 when the phase returns and the
            // next phase starts at its first filter again. A filter Exception is logged and
            // swallowed here, so the enclosing call still returns normally; an Error is not
            // caught.
            reset();
        } else {
            reset();
        }
    }

    @Override
    public void afterComplete(Input input, Output output) {
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        if (pos < filterSize) {
            try {
                previousFilter().afterComplete(context, this, input, output);
            } catch (Exception e) {
                FilterLoggerUtils.logError(e, "afterComplete");
            }
            reset();
        } else {
            reset();
        }


    }

    @Override
    public void whenException(Input input, Throwable e) {
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        if (pos < filterSize) {
            try {
                previousFilter().whenException(context, this, input, e);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "whenException");
            }
            reset();
        } else {
            reset();
        }
    }
}
