package appeng.api.networking.storage;

import appeng.api.stacks.KeyCounter;

/** Stand-in for AE2's storage service. */
public interface IStorageService {
    KeyCounter getCachedInventory();
}
