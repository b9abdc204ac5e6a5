package appeng.api.networking.crafting;

/** Stand-in for AE2's answer to a job submission. */
public interface ICraftingSubmitResult {
    boolean successful();
}
