package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for AE2's item key. */
public record AEItemKey(ResourceLocation item, CompoundTag tag) implements AEKey {
    /**
     * Gives null for a null stack; AE2 does so for an empty one.
     */
    public static AEItemKey of(ItemStack stack) { return stack == null ? null : new AEItemKey(stack.item(), stack.tag()); }
    public static boolean matches(AEKey key, ItemStack stack) { return key != null && key.equals(of(stack)); }
    public ItemStack toStack(int count) { return new ItemStack(item, count, tag); }
    public ResourceLocation getId() { return item; }
}
