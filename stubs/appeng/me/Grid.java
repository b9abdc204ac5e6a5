package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.KeyCounter;
import appeng.me.service.CraftingService;

/** Stand-in for AE2's grid. */
public class Grid implements IGrid {
    public KeyCounter storage = new KeyCounter();
    private CraftingService crafting = new CraftingService();

    public CraftingService getCraftingService() { return crafting; }

    /**
     * Storage is this one public counter, not gathered from the grid's drives as in AE2.
     */
    public IStorageService getStorageService() { return () -> storage; }
}
