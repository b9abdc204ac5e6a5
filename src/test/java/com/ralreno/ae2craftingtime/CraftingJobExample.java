/*
 * Builds the shared server, level, item keys and one-in-four-out patterns, and runs one AE2 CPU
 * job whose time left is printed as planks arrive, then again after a save, a load into a new
 * cluster and a tick. JobsTest uses these statics, so all tests share one LEVEL whose game time
 * only grows.
 */
package com.ralreno.ae2craftingtime;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import appeng.crafting.CraftingPlan;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.me.Grid;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The host that the tests start, and the example: one AE2 job's time left before and after a save and load. */
public final class CraftingJobExample {
    static final MinecraftServer SERVER = new MinecraftServer();
    static final ServerLevel LEVEL = new ServerLevel(SERVER);
    static final AEItemKey LOG = item("log"), PLANKS = item("planks"), STICKS = item("sticks");
    static final AEProcessingPattern TO_PLANKS = pattern(LOG, PLANKS), TO_STICKS = pattern(PLANKS, STICKS);

    static {
        // Runs the first time any member is used, so every test sees the server started and the
        // mod constructed before its own body runs.
        ServerLifecycleHooks.handleServerAboutToStart(SERVER);
        new Ae2CraftingTime();
    }

    static AEItemKey item(String id) { return new AEItemKey(new ResourceLocation(id), null); }

    /** One in, four out. */
    static AEProcessingPattern pattern(AEKey in, AEKey out) {
        return new AEProcessingPattern(new GenericStack[] {new GenericStack(in, 1)}, new GenericStack[] {new GenericStack(out, 4)});
    }

    /**
     * Every plan asks for 4 sticks and is no simulation; only the missing items and the pattern
     * counts vary.
     */
    static CraftingPlan plan(KeyCounter missing, Map<IPatternDetails, Long> patterns) {
        return new CraftingPlan(new GenericStack(STICKS, 4), false, new KeyCounter(), new KeyCounter(), missing, patterns);
    }

    static CraftingPlan plan(Map<IPatternDetails, Long> patterns) { return plan(new KeyCounter(), patterns); }

    /** An AE2 CPU on `batches` times 4 planks, all pushed at once; the first 4 came 10 ticks later. */
    static CraftingCPUCluster runningCpu(Grid grid, long batches) {
        // The provider accepts every push, so the one tick below pushes all batches and the CPU
        // then awaits batches times 4 planks; with 3 batches, 8 remain after the 4 inserted here.
        grid.getCraftingService().addProvider(TO_PLANKS, (pattern, inputs) -> true);
        var cpu = new CraftingCPUCluster(grid, LEVEL);
        cpu.craftingLogic.trySubmitJob(grid, plan(Map.of(TO_PLANKS, batches)), null);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        LEVEL.gameTime += 10;
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        return cpu;
    }

    public static void main(String[] args) {
        var grid = new Grid();
        var cpu = runningCpu(grid, 4);
        // The three prints come with 12, 8 and then 4 of the 16 planks still awaited.
        for (int batch = 2; batch <= 3; batch++) {
            System.out.println("tick " + LEVEL.gameTime + ": time left " + ProfilerBridge.remainingJobEstimate(cpu).orElseThrow());
            LEVEL.gameTime += 10;
            cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        }
        System.out.println("tick " + LEVEL.gameTime + ": time left " + ProfilerBridge.remainingJobEstimate(cpu).orElseThrow());
        var saved = new CompoundTag();
        cpu.craftingLogic.writeToNBT(saved);
        var loaded = new CraftingCPUCluster(grid, LEVEL);
        loaded.craftingLogic.readFromNBT(saved);
        // The loaded job keeps no patterns left but still awaits 4 planks, so this tick leaves it
        // running.
        loaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        System.out.println("saved, loaded, ticked: time left " + ProfilerBridge.remainingJobEstimate(loaded).orElseThrow());
    }
}
