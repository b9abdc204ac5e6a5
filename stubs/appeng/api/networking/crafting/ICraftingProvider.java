package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;

/** Stand-in for AE2's crafting provider. */
public interface ICraftingProvider {
    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);
}
