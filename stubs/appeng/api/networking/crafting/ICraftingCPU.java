package appeng.api.networking.crafting;

/** Stand-in for AE2's crafting CPU. */
public interface ICraftingCPU {
    boolean isBusy();
}
