/*
 * Base filter whose hooks only hand control back to the chain, so a subclass overrides one hook
 * and calls super to keep the chain moving.
 */
package com.selbevo.operation.tracing.compatibility.filter;

public abstract class FilterAdaptor<Input, Output> implements Filter<Input, Output> {

    /**
     * <p>在业务方法执行之前触发：</p>
     * <p>由于责任链方式：自增了链条中的Filter序号就会触发下一个filter的动作。</p>
     */
    @Override
    public void before(ChainContext ctx, FilterChain<Input, Output> chain, Input input) {
        chain.before(input);
    }

    /**
     * <p>在业务方法执行之后触发：</p>
     * <p>由于责任链方式：自增了链条中的Filter序号就会触发下一个filter的动作。</p>
     */
    @Override
    public void afterComplete(ChainContext ctx, FilterChain<Input, Output> chain, Input requestHolder, Output responseHolder) {
        chain.afterComplete(requestHolder, responseHolder);
    }

    /**
     * An override that skips the chain call stops all remaining filters for this phase.
     */
    @Override
    public void whenException(ChainContext ctx, FilterChain<Input, Output> chain, Input requestHolder, Throwable e) {
        chain.whenException(requestHolder, e);
    }

}
