/*
 * Turns a synced EngineConfiguration into an EngineConfigurationInterpreter. build() creates a
 * fresh interpreter, loads the beta range matchers and then the current stage's option matchers.
 * It then marks beta valid only when the configuration has both a beta stage and a beta range, and
 * loads the beta stage only in that case. Every loader mutates the interpreter through the lists
 * and option objects returned by its getters.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.decision.EngineConfigurationInterpreter.ActionRamCodeAuthActionMatches;
import com.aliyun.ram.decision.EngineConfigurationInterpreter.OptionValueInterpreter;
import com.aliyun.ram.decision.EngineConfigurationInterpreter.ResourceRamCodeWhitelistMatcher;
import com.aliyun.ram.decision.EngineConfigurationInterpreter.StagedInternalInterpreterGroup;
import com.aliyun.ram.decision.EngineConfigurationInterpreter.UidWhitelistMatcher;
import com.aliyun.ram.sync_message.EngineConfiguration;

import java.util.List;
import java.util.Map;

public class EngineConfigurationInterpreterBuilder {
    private final EngineConfiguration engineConfiguration;

    public EngineConfigurationInterpreterBuilder(EngineConfiguration mEngineConfiguration) {
        this.engineConfiguration = mEngineConfiguration;
    }

    /**
     * With no beta range nothing changes, leaving matches-all false and the list empty. An absent
     * uidMatches puts every uid in range. Each byUidList entry becomes its own whitelist matcher,
     * and the map keys are not read; because matchers are ORed, a uid listed under any entry
     * qualifies.
     */
    private void loadBetaUidSetMatchers(EngineConfigurationInterpreter interpreter) {
        if (engineConfiguration.getBetaRange() == null) {
            return;
        }

        if (engineConfiguration.getBetaRange().getUidMatches() == null) {
            interpreter.setBetaUidMatchesAll(true);
            return;
        }

        interpreter.setBetaUidMatchesAll(false);
        EngineConfiguration.UidMatches uidMatches = engineConfiguration.getBetaRange().getUidMatches();

        if (uidMatches.getByUidList() != null) {
            Map<String, List<String>> byUidList = uidMatches.getByUidList();
            for (Map.Entry<String, List<String>> entry : byUidList.entrySet()) {
                interpreter.getBetaUidSetMatchers().add(new UidWhitelistMatcher(entry.getValue()));
            }
        }
    }

    /**
     * Same shape as the uid loader, but only byRamCodeList is read, and it becomes a single
     * matcher.
     */
    private void loadBetaAuthResourceMatchers(EngineConfigurationInterpreter interpreter) {
        if (engineConfiguration.getBetaRange() == null) {
            return;
        }

        if (engineConfiguration.getBetaRange().getAuthResourceMatches() == null) {
            interpreter.setBetaAuthResourceMatchesAll(true);
            return;
        }

        interpreter.setBetaAuthResourceMatchesAll(false);
        List<String> byRamCodeList = engineConfiguration.getBetaRange().getAuthResourceMatches().getByRamCodeList();

        interpreter.getBetaAuthResourceMatchers().add(new ResourceRamCodeWhitelistMatcher(byRamCodeList));
    }

    /**
     * The stage passed in must be non-null, because both loaders dereference it.
     */
    private void loadStateMatchers(StagedInternalInterpreterGroup current, EngineConfiguration.Stage stage) {
        loadResourceMatchers(current, stage);
        loadActionMatchers(current, stage);
    }

    /**
     * A missing option leaves the group's defaults in place (true, no matchers). When the option
     * is present, the default is reset to true and whitelisted resource ram codes map to false.
     */
    private void loadResourceMatchers(StagedInternalInterpreterGroup current, EngineConfiguration.Stage stage) {
        if (stage.getUseCaseSensitiveMatchForResource() == null) {
            return;
        }

        OptionValueInterpreter<Boolean> interpreter = current.getUseCaseSensitiveMatchForResource();
        EngineConfiguration.UseCaseSensitiveMatchForResource optionConfig = stage.getUseCaseSensitiveMatchForResource();

        interpreter.setDefaultOptionValue(true);
        if (optionConfig != null && optionConfig.getFalseIfAuthResourceMatches() != null && optionConfig.getFalseIfAuthResourceMatches().getByRamCodeList() != null) {
            interpreter.addMatcher(new ResourceRamCodeWhitelistMatcher(optionConfig.getFalseIfAuthResourceMatches().getByRamCodeList()), false);
        }
    }

    /**
     * Example: with whitelist ["ecs"], the action "ecs:Describe" resolves to false, while
     * "oss:Get" falls through to the default true.
     */
    private void loadActionMatchers(StagedInternalInterpreterGroup current, EngineConfiguration.Stage stage) {
        if (stage.getUseCaseSensitiveMatchForAction() == null) {
            return;
        }

        OptionValueInterpreter<Boolean> interpreter = current.getUseCaseSensitiveMatchForAction();
        EngineConfiguration.UseCaseSensitiveMatchForAction optionConfig = stage.getUseCaseSensitiveMatchForAction();

        interpreter.setDefaultOptionValue(true);
        if (optionConfig != null && optionConfig.getFalseIfAuthActionMatches() != null && optionConfig.getFalseIfAuthActionMatches().getByRamCodeList() != null) {
            interpreter.addMatcher(new ActionRamCodeAuthActionMatches(optionConfig.getFalseIfAuthActionMatches().getByRamCodeList()), false);
        }
    }

    /**
     * The beta range matchers are loaded even when beta ends up invalid. They are never consulted
     * in that case, because getAuthOptionsFor checks the validity flag first.
     */
    public EngineConfigurationInterpreter build() {
        EngineConfigurationInterpreter interpreter = new EngineConfigurationInterpreter();

        loadBetaUidSetMatchers(interpreter);
        loadBetaAuthResourceMatchers(interpreter);
        loadStateMatchers(interpreter.getCurrent(), engineConfiguration.getCurrent());
        // A range without a stage, or a stage without a range, disables beta entirely.
        interpreter.setBetaStateValid(engineConfiguration.getBeta() != null && engineConfiguration.getBetaRange() != null);
        if (Boolean.TRUE.equals(interpreter.getBetaStateValid())) {
            loadStateMatchers(interpreter.getBeta(), engineConfiguration.getBeta());
        }

        return interpreter;
    }
}
