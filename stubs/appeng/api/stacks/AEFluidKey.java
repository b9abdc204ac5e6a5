package appeng.api.stacks;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for AE2's fluid key, counted in millibuckets. */
public record AEFluidKey(ResourceLocation fluid) implements AEKey {
    public ResourceLocation getId() { return fluid; }
    public int getAmountPerUnit() { return 1000; }
}
