package mekanism.api.recipes;

import java.util.List;
import mekanism.api.recipes.ingredients.ItemStackIngredient;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Mekanism's sawing recipe. */
public record SawmillRecipe(ItemStackIngredient getInput, List<ItemStack> getMainOutputDefinition,
        List<ItemStack> getSecondaryOutputDefinition, double getSecondaryChance) {
    public boolean test(ItemStack stack) { return getInput.test(stack); }
}
