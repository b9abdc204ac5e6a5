package appeng.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.stacks.*;
import java.util.Map;

/** Stand-in for AE2's computed crafting plan. */
public record CraftingPlan(GenericStack finalOutput, boolean simulation, KeyCounter usedItems, KeyCounter emittedItems,
        KeyCounter missingItems, Map<IPatternDetails, Long> patternTimes) implements ICraftingPlan {}
