package mekanism.api.recipes.ingredients;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Mekanism's item ingredient. */
public record ItemStackIngredient(ResourceLocation item, long amount) {
    /**
     * Matches one item id only, ignoring the stack's data, where Mekanism ingredients can match
     * tags and data.
     */
    public boolean test(ItemStack stack) { return stack.item().equals(item) && stack.m_41613_() >= amount; }

    public long getNeededAmount(ItemStack stack) { return test(stack) ? amount : 0; }
}
