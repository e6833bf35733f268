/*
 * Drives the generic and HTTP chains from FilterChains with recording filters. The log pins the
 * order in which before, afterComplete and whenException reach each filter. It also shows one
 * ChainContext persisting across the events of a chain. Each Recorder logs and then calls super,
 * which hands on to the next filter. When a filter throws in before, the filters after it miss
 * that event and the caller gets no exception, while later events still reach every filter.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import com.selbevo.operation.tracing.compatibility.filter.http.HttpFilter;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpFilterChain;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpInput;
import com.selbevo.operation.tracing.compatibility.filter.http.HttpOutput;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * S17: the generic and the HTTP filter chains.
 */
class FilterChainsTest {

    /**
     * Records each hook as name + event, then hands on to the next filter.
     */
    static class Recorder<I, O> extends FilterAdaptor<I, O> {
        /**
         * Prefix for each log entry, and the value this filter adds to the context's seen list.
         */
        final String name;
        /**
         * Shared by every recorder in a test, so entries interleave in chain order.
         */
        final List<String> log;
        /**
         * When set, before logs and marks seen, then throws instead of handing on.
         */
        boolean failBefore;

        Recorder(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void before(ChainContext ctx, FilterChain<I, O> chain, I input) {
            log.add(name + ".before(" + input + ")");
            // Appends this name to a comma-separated seen value. The after entries read it back,
            // so it lists every filter whose before ran on this chain.
            ctx.set("seen", ctx.get("seen") == null ? name : ctx.get("seen") + "," + name);
            if (failBefore) {
                // Thrown after logging and marking seen, so the failing filter still appears in
                // both.
                throw new IllegalStateException("boom in " + name);
            }
            // Handing on is what makes the next filter run; the single-filter case shows it does
            // not rerun the same filter.
            super.before(ctx, chain, input);
        }

        @Override
        public void afterComplete(ChainContext ctx, FilterChain<I, O> chain, I input, O output) {
            // seen is read as a String and is null when no before ran on this chain, as in the
            // HTTP case.
            log.add(name + ".after(" + output + "," + ctx.get("seen", String.class) + ")");
            super.afterComplete(ctx, chain, input, output);
        }

        @Override
        public void whenException(ChainContext ctx, FilterChain<I, O> chain, I input, Throwable cause) {
            log.add(name + ".error(" + cause.getMessage() + ")");
            super.whenException(ctx, chain, input, cause);
        }
    }

    /**
     * Binds the generic recorder to the HTTP types, so newHttpFilterChain accepts it.
     */
    static class HttpRecorder extends Recorder<HttpInput, HttpOutput> implements HttpFilter {
        HttpRecorder(String name, List<String> log) {
            super(name, log);
        }
    }

    @Test
    void chainsRunEveryFilterInTheirOrder() {
        List<String> log = new ArrayList<String>();
        FilterChain<String, Integer> chain = FilterChains.newFilterChain(Arrays.asList(
                new Recorder<String, Integer>("f1", log), new Recorder<String, Integer>("f2", log),
                new Recorder<String, Integer>("f3", log)));
        chain.before("req");
        chain.afterComplete("req", 200);
        // Each call is one event. The context persists between them, so the after entries see all
        // three names set during before.
        chain.whenException("req", new RuntimeException("down"));
        // before runs first to last, the after-events last to first, over one shared context
        assertEquals(Arrays.asList("f1.before(req)", "f2.before(req)", "f3.before(req)",
                "f3.after(200,f1,f2,f3)", "f2.after(200,f1,f2,f3)", "f1.after(200,f1,f2,f3)",
                "f3.error(down)", "f2.error(down)", "f1.error(down)"), log);

        // the HTTP chain runs its after-events first to last
        log.clear();
        HttpFilterChain http = FilterChains.newHttpFilterChain(Arrays.asList(
                new HttpRecorder("h1", log), new HttpRecorder("h2", log)));
        HttpOutput output = new HttpOutput(404, "missing");
        // No before ran on this chain, so the log shows null for seen.
        http.afterComplete(new HttpInput(), output);
        assertEquals(Arrays.asList("h1.after(" + output + ",null)", "h2.after(" + output + ",null)"), log);

        // one filter runs once per event although it calls the chain back; none runs nothing
        log.clear();
        FilterChain<String, Integer> single = FilterChains.newFilterChain(
                Collections.singletonList(new Recorder<String, Integer>("s", log)));
        single.before("a");
        single.before("b");
        assertEquals(Arrays.asList("s.before(a)", "s.before(b)"), log);
        // An empty filter list gives a chain with no filters.
        assertTrue(FilterChains.newFilterChain(Collections.<Recorder<String, Integer>>emptyList()).getFilters().isEmpty());
        // A null list for the HTTP chain also gives no filters, not an exception.
        assertTrue(FilterChains.newHttpFilterChain(null).getFilters().isEmpty());
    }

    @Test
    void aFailingFilterIsLoggedAndStopsOnlyThatEvent() {
        List<String> log = new ArrayList<String>();
        Recorder<String, Integer> failing = new Recorder<String, Integer>("f2", log);
        failing.failBefore = true;
        FilterChain<String, Integer> chain = FilterChains.newFilterChain(Arrays.asList(
                new Recorder<String, Integer>("f1", log), failing, new Recorder<String, Integer>("f3", log)));
        // f2 throws in before, so f3's before never runs, yet the call returns normally.
        chain.before("req");
        // afterComplete still reaches all three, last to first; seen holds only f1 and f2 because
        // f3's before never ran.
        chain.afterComplete("req", 500);
        assertEquals(Arrays.asList("f1.before(req)", "f2.before(req)",
                "f3.after(500,f1,f2)", "f2.after(500,f1,f2)", "f1.after(500,f1,f2)"), log);

        log.clear();
        HttpRecorder httpFailing = new HttpRecorder("h", log);
        httpFailing.failBefore = true;
        HttpFilterChain single = FilterChains.newHttpFilterChain(Collections.singletonList(httpFailing));
        // The null input reaches the filter unchanged and is printed as null.
        single.before(null);
        // whenException still reaches the filter that failed in before.
        single.whenException(null, new RuntimeException("timeout"));
        assertEquals(Arrays.asList("h.before(null)", "h.error(timeout)"), log);
    }
}
