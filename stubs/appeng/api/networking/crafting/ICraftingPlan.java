package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import java.util.Map;

/** Stand-in for AE2's crafting plan. */
public interface ICraftingPlan {
    GenericStack finalOutput();

    boolean simulation();

    KeyCounter usedItems();

    KeyCounter emittedItems();

    KeyCounter missingItems();

    Map<IPatternDetails, Long> patternTimes();
}
