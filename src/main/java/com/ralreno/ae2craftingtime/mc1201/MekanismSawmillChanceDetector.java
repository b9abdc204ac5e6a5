/*
 * Finds a chance-based secondary output when a pattern is pushed into a Mekanism precision
 * sawmill, returning that output's key mapped to its chance in parts of 10000. Detection is a
 * chain of checks, and any failed check returns an empty map. The provider must be the pattern's
 * only provider, facing exactly one target that is a sawmill in a server level. The push must
 * carry one item key in one slot. Exactly one sawing recipe must consume exactly that amount and
 * have a single secondary stack that the pattern lists with the same count.
 */
package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.me.service.CraftingService;

import com.ralreno.ae2craftingtime.mc1201.mixin.PatternProviderLogicHostAccessor;

import java.util.Map;

import mekanism.api.recipes.SawmillRecipe;
import mekanism.common.recipe.MekanismRecipeType;
import mekanism.common.tile.machine.TileEntityPrecisionSawmill;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class MekanismSawmillChanceDetector {
    public static Map<AEKey, Integer> detect(final ICraftingProvider provider, final IPatternDetails pattern, final KeyCounter[] inputs) {
        if (!(provider instanceof final PatternProviderLogic logic) || inputs == null) return Map.of();
        final var grid = logic.getGrid();
        if (grid == null || !(grid.getCraftingService() instanceof final CraftingService service)) return Map.of();
        final var providers = service.getProviders(pattern).iterator();
        // Requires this provider to be the pattern's one and only provider, so the sawmill found
        // below is the machine receiving this push.
        if (!providers.hasNext() || providers.next() != provider || providers.hasNext()) return Map.of();
        final var host = ((PatternProviderLogicHostAccessor) logic).ae2craftingtime$getHost();
        // A single target direction keeps the neighbouring block position unambiguous.
        if (host == null || host.getTargets().size() != 1) return Map.of();
        final var block = host.getBlockEntity();
        if (block == null || !(block.m_58904_() instanceof final ServerLevel level)) return Map.of();
        // The target is the block one step from the host in its only target direction.
        final var targetPos = block.m_58899_().m_121945_(host.getTargets().iterator().next());
        if (!(level.m_7702_(targetPos) instanceof TileEntityPrecisionSawmill)) return Map.of();
        AEItemKey inputKey = null;
        long inputAmount = 0L;
        for (final KeyCounter slot : inputs) {
            if (slot == null || slot.isEmpty()) continue;
            // Only one non-empty slot is allowed, and it must hold exactly one item key; a second
            // non-empty slot ends detection.
            if (slot.size() != 1 || !(slot.getFirstKey() instanceof final AEItemKey item) || inputKey != null) return Map.of();
            inputKey = item;
            inputAmount = slot.get(item);
        }
        if (inputKey == null || inputAmount <= 0L) return Map.of();
        // The test stack is capped at 64, so the int cast cannot overflow; an input of 100 tests a
        // stack of 64.
        final var stack = inputKey.toStack((int) Math.min(inputAmount, 64L));
        final var candidates = MekanismRecipeType.SAWING.getRecipes(level);
        // With more than 512 sawing recipes, no recipe is tested and the result is empty.
        if (candidates.size() > 512) return Map.of();
        final var matching = candidates.stream().filter(recipe -> recipe.test(stack)).toList();
        // No match or more than one match is treated as unknown.
        if (matching.size() != 1) return Map.of();
        final SawmillRecipe recipe = matching.get(0);
        // The pushed amount must equal what the recipe consumes; for example, a recipe needing 1
        // log rejects a push carrying 2.
        if (recipe.getInput().getNeededAmount(stack) != inputAmount) return Map.of();
        final double chance = recipe.getSecondaryChance();
        // A chance of exactly 0 or 1 is not a chance drop, so only values strictly between them
        // pass, with one secondary stack.
        if (!(chance > 0D && chance < 1D) || recipe.getSecondaryOutputDefinition().size() != 1) return Map.of();
        final ItemStack secondary = recipe.getSecondaryOutputDefinition().get(0);
        final var key = AEItemKey.of(secondary);
        // If the secondary item also appears among the main outputs, its share of the pattern
        // output cannot be separated, so none is reported.
        if (key == null || recipe.getMainOutputDefinition().stream().anyMatch(mainOutput -> AEItemKey.matches(key, mainOutput))) {
            return Map.of();
        }
        for (final var output : pattern.getOutputs()) {
            // The same item id with a different key means the pattern names a variant of the
            // secondary, which is rejected.
            if (key.getId().equals(output.what().getId()) && !key.equals(output.what())) {
                return Map.of();
            }
            if (key.equals(output.what()) && output.amount() == secondary.m_41613_()) {
                // The chance is scaled to parts of 10000 and rounded: 0.25 gives 2500, and 0.12345
                // gives 1235.
                return Map.of(key, (int) Math.round(chance * 10000.0));
            }
        }
        return Map.of();
    }

    private MekanismSawmillChanceDetector() {
    }
}
