package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.stacks.AEKey;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/** A crafting plan that tells the keys that a pattern of it both consumes and produces. */
public interface PlanRecurrence {
    default Set<AEKey> ae2craftingtime$recurrentKeys() {
        return ((ICraftingPlan) this).patternTimes().keySet().stream().flatMap(pattern -> Arrays.stream(pattern.getInputs())
                .flatMap(input -> Arrays.stream(input.getPossibleInputs()))
                .filter(input -> Arrays.stream(pattern.getOutputs()).anyMatch(output -> output.what().equals(input.what())))
                .map(input -> input.what())).collect(Collectors.toSet());
    }
}
