package mekanism.common.recipe;

import java.util.*;
import mekanism.api.recipes.SawmillRecipe;
import net.minecraft.world.level.Level;

/** Stand-in for Mekanism's recipe types. */
public final class MekanismRecipeType<R> {
    public static final MekanismRecipeType<SawmillRecipe> SAWING = new MekanismRecipeType<>();
    public List<R> recipes = new ArrayList<>();

    /**
     * Ignores the level, where Mekanism reads recipes through the level's recipe manager.
     */
    public List<R> getRecipes(Level world) { return recipes; }
}
