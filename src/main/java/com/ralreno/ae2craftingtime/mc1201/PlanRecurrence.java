package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.stacks.AEKey;

import java.util.HashSet;
import java.util.Set;

/** A crafting plan that tells which keys a pattern of it both consumes and produces. */
public interface PlanRecurrence {
    default Set<AEKey> ae2craftingtime$recurrentKeys() {
        Set<AEKey> keys = new HashSet<>();
        for (var pattern : ((ICraftingPlan) this).patternTimes().keySet()) {
            for (var input : pattern.getInputs()) {
                for (var possible : input.getPossibleInputs()) {
                    for (var output : pattern.getOutputs()) {
                        if (output.what().equals(possible.what())) {
                            keys.add(possible.what());
                        }
                    }
                }
            }
        }
        return keys;
    }
}
