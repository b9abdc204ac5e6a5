package com.ralreno.ae2craftingtime;

import static org.junit.jupiter.api.Assertions.*;
import appeng.api.stacks.*;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.helpers.patternprovider.*;
import com.ralreno.ae2craftingtime.mc1201.MekanismSawmillChanceDetector;
import java.util.*;
import mekanism.api.recipes.SawmillRecipe;
import mekanism.api.recipes.ingredients.ItemStackIngredient;
import mekanism.common.recipe.MekanismRecipeType;
import mekanism.common.tile.machine.TileEntityPrecisionSawmill;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

class SawmillTest extends Host {
    static final AEItemKey SAWDUST = item("sawdust");
    final AEProcessingPattern pattern = new AEProcessingPattern(new GenericStack[] {new GenericStack(LOG, 1)},
            new GenericStack[] {new GenericStack(PLANKS, 6), new GenericStack(SAWDUST, 1)});
    Set<Direction> targets = Set.of(Direction.EAST);

    Map<AEKey, Integer> detect(long logs, SawmillRecipe... recipes) {
        MekanismRecipeType.SAWING.recipes.clear();
        MekanismRecipeType.SAWING.recipes.addAll(List.of(recipes));
        var logic = new PatternProviderLogic(grid, new PatternProviderLogicHost() {
            public Set<Direction> getTargets() { return targets; }
            public BlockEntity getBlockEntity() { return new BlockEntity(LEVEL, new BlockPos(0, 64, 0)); }
        });
        grid.getCraftingService().addProvider(pattern, logic);
        var inputs = new KeyCounter();
        inputs.add(LOG, logs);
        return MekanismSawmillChanceDetector.detect(logic, pattern, new KeyCounter[] {inputs});
    }

    static SawmillRecipe recipe(AEItemKey main) {
        return new SawmillRecipe(new ItemStackIngredient(LOG.item(), 1), List.of(main.toStack(6)), List.of(SAWDUST.toStack(1)), 0.25);
    }

    @Test
    void secondaryChanceOfTheOneSawmillRecipe() {
        LEVEL.m_151523_(new TileEntityPrecisionSawmill(LEVEL, new BlockPos(1, 64, 0)));
        assertEquals(Map.of(SAWDUST, 2500), detect(1, recipe(PLANKS)));
        assertEquals(Map.of(), detect(2, recipe(PLANKS)), "not one recipe's worth");
        assertEquals(Map.of(), detect(1, recipe(PLANKS), recipe(STICKS)), "two recipes match");
        assertEquals(Map.of(), detect(1, recipe(SAWDUST)), "secondary is also a main output");
        targets = Set.of(Direction.EAST, Direction.UP);
        assertEquals(Map.of(), detect(1, recipe(PLANKS)), "two faces");
        targets = Set.of(Direction.WEST);
        assertEquals(Map.of(), detect(1, recipe(PLANKS)), "no sawmill there");
    }
}
