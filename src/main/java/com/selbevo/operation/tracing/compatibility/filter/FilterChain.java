/*
 * Contract for a chain that drives filters through three phases: each method runs the next filter,
 * and that filter calls back into the chain to continue.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import java.util.List;

public interface FilterChain<Input, Output> {

    List<? extends Filter<Input, Output>> getFilters();

    /**
     * <p>在业务方法执行之前触发：</p>
     * <p>由于责任链方式：自增了链条中的Filter序号就会触发下一个filter的动作。</p>
     */
    void before(Input input);

    /**
     * <p>在业务方法执行之后触发</p>
     */
    void afterComplete(Input input, Output output);

    /**
     * <p>在业务异常的时候，触发</p>
     */
    void whenException(Input input, Throwable e);

}
