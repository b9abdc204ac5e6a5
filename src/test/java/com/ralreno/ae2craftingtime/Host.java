package com.ralreno.ae2craftingtime;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import appeng.crafting.CraftingPlan;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.me.Grid;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The host as the tests start it: a running server and its level, the constructed mod, and a grid per test. */
class Host {
    static final MinecraftServer SERVER = new MinecraftServer();
    static final ServerLevel LEVEL = new ServerLevel(SERVER);
    static final AEItemKey LOG = item("log"), PLANKS = item("planks"), STICKS = item("sticks");
    static final AEProcessingPattern TO_PLANKS = pattern(LOG, PLANKS), TO_STICKS = pattern(PLANKS, STICKS);
    final Grid grid = new Grid();

    static {
        ServerLifecycleHooks.handleServerAboutToStart(SERVER);
        new Ae2CraftingTime();
    }

    static AEItemKey item(String id) {
        return new AEItemKey(new ResourceLocation(id), null);
    }

    /** One in, four out. */
    static AEProcessingPattern pattern(AEKey in, AEKey out) {
        return new AEProcessingPattern(new GenericStack[] {new GenericStack(in, 1)}, new GenericStack[] {new GenericStack(out, 4)});
    }

    static CraftingPlan plan(KeyCounter missing, Map<IPatternDetails, Long> patterns) {
        return new CraftingPlan(new GenericStack(STICKS, 4), false, new KeyCounter(), new KeyCounter(), missing, patterns);
    }

    /** An AE2 CPU on a job of `batches` times 4 planks, whose first 4 came in 10 ticks. */
    CraftingCPUCluster runningCpu(long batches) {
        grid.getCraftingService().addProvider(TO_PLANKS, (pattern, inputs) -> true);
        var cpu = new CraftingCPUCluster(grid, LEVEL);
        cpu.craftingLogic.trySubmitJob(grid, plan(new KeyCounter(), Map.of(TO_PLANKS, batches)), null);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        LEVEL.gameTime += 10;
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        return cpu;
    }
}
