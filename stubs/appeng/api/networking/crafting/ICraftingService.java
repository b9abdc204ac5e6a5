package appeng.api.networking.crafting;

/** Stand-in for AE2's crafting service interface. */
public interface ICraftingService {}
