package appeng.me.service;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.*;
import java.util.*;

/** Stand-in for AE2's crafting service. */
public class CraftingService implements ICraftingService {
    private Map<IPatternDetails, List<ICraftingProvider>> providers = new HashMap<>();

    /**
     * Providers are added by hand here, where AE2 collects them from grid nodes.
     */
    public void addProvider(IPatternDetails pattern, ICraftingProvider provider) {
        providers.computeIfAbsent(pattern, key -> new ArrayList<>()).add(provider);
    }

    public Iterable<ICraftingProvider> getProviders(IPatternDetails pattern) { return providers.getOrDefault(pattern, List.of()); }
}
