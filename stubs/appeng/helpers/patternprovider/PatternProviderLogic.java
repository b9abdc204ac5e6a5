package appeng.helpers.patternprovider;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.stacks.KeyCounter;

/** Stand-in for AE2's pattern provider logic: its grid and its host. Pushing into machines is not stood in. */
public class PatternProviderLogic implements ICraftingProvider {
    private final IGrid grid;
    private final PatternProviderLogicHost host;

    public PatternProviderLogic(IGrid grid, PatternProviderLogicHost host) {
        this.grid = grid;
        this.host = host;
    }

    public IGrid getGrid() { return grid; }
    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder) { return false; }
}
