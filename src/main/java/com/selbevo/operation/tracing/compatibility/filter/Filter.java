/*
 * Defines a chain node with three hooks; each hook gets the shared context and the chain so it can
 * hand control to the next filter.
 */
package com.selbevo.operation.tracing.compatibility.filter;

/**
 * <p>责任链过滤节点</p>
 *
 */
public interface Filter<Input, Output> {

   void before(ChainContext ctx, FilterChain<Input, Output> chain, Input input);

   void afterComplete(ChainContext ctx, FilterChain<Input, Output> chain, Input input, Output response);

   void whenException(ChainContext ctx, FilterChain<Input, Output> chain, Input input, Throwable cause);

}
