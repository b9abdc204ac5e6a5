package appeng.api.networking;

import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.storage.IStorageService;

/** Stand-in for AE2's grid. */
public interface IGrid {
    ICraftingService getCraftingService();

    IStorageService getStorageService();
}
