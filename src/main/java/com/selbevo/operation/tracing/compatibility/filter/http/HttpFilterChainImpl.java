/*
 * HTTP version of the list chain: each phase method runs the filter at pos and relies on that
 * filter calling back into the chain to reach the next one. All three phases use nextFilter, so
 * before, afterComplete and whenException all visit filters in list order. One ChainContext serves
 * every call.
 */
package com.selbevo.operation.tracing.compatibility.filter.http;

import com.selbevo.operation.tracing.compatibility.filter.ChainContext;
import com.selbevo.operation.tracing.compatibility.utils.FilterLoggerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>责任链执行器</p>
 *
 */

public class HttpFilterChainImpl implements HttpFilterChain {

    /**
     * Filter列表
     */
    private List<HttpFilter> filterList;

    /**
     * 当前链条执行到的位置
     */
    private int pos;


    private int filterSize;

    /**
     * 链条处理中的上下文参数
     */
    private ChainContext context;

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not reach
     * this chain. A null list yields an empty list, and then no phase ever calls a filter.
     */
    public HttpFilterChainImpl(List<? extends HttpFilter> filterList) {
        if (filterList == null) {
            this.filterList = Collections.emptyList();
        } else {
            this.context = new ChainContext();
            this.filterList = new ArrayList<>(filterList);
            filterSize = filterList.size();
        }
    }

    private void reset() {
        pos = 0;
    }

    @Override
    public List<HttpFilter> getFilters() {
        return filterList;
    }

    private HttpFilter nextFilter() {
        return getFilters().get(pos++);
    }


    @Override
    public void before(HttpInput httpInput) {
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        // Once pos reaches filterSize, the innermost call back only resets. Each enclosing level
        // then resets too, so pos is 0 when the phase returns.
        if (pos < filterSize) {
            try {
                nextFilter().before(context, this, httpInput);
            } catch (Exception e) {
                FilterLoggerUtils.logError(e, "before");
            }
            reset();
        } else {
            reset();
        }
    }

    @Override
    public void afterComplete(HttpInput httpInput, HttpOutput httpOutput) {
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        // The reset after before is what lets afterComplete start again at index 0, after before
        // has walked the whole list.
        if (pos < filterSize) {
            try {
                nextFilter().afterComplete(context, this, httpInput, httpOutput);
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
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        if (pos < filterSize) {
            try {
                nextFilter().whenException(context, this, httpInput, e);
            } catch (Exception ex) {
                FilterLoggerUtils.logError(ex, "whenException");
            }
            reset();
        } else {
            reset();
        }
    }
}
