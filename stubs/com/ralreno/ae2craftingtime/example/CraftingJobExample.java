package com.ralreno.ae2craftingtime.example;

import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import appeng.crafting.CraftingPlan;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.me.Grid;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import com.ralreno.ae2craftingtime.Ae2CraftingTime;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The example: does the game's part for one crafting job on an AE2 crafting CPU, prints the time left the CPU
 * reports, saves the CPU logic, loads it into a fresh CPU, ticks it and prints the time left again.
 */
public final class CraftingJobExample {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        new Ae2CraftingTime();
        ServerLevel level = new ServerLevel(server);
        Grid grid = new Grid();
        AEKey log = new AEItemKey(new ResourceLocation("minecraft:oak_log"), null);
        AEKey planks = new AEItemKey(new ResourceLocation("minecraft:oak_planks"), null);
        var pattern = new AEProcessingPattern(new GenericStack[] {new GenericStack(log, 1)}, new GenericStack[] {new GenericStack(planks, 4)});
        grid.getCraftingService().addProvider(pattern, (details, inputs) -> true);
        var cpu = new CraftingCPUCluster(grid, level);
        cpu.craftingLogic.trySubmitJob(grid, new CraftingPlan(new GenericStack(planks, 16), false, new KeyCounter(),
                new KeyCounter(), new KeyCounter(), Map.of(pattern, 4L)), IActionSource.ofPlayer(null));
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        for (int batch = 0; batch < 3; batch++) {
            level.gameTime += 20;
            cpu.craftingLogic.insert(planks, 4, appeng.api.config.Actionable.MODULATE);
            cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
            System.out.println("tick " + level.gameTime + ": time left " + ProfilerBridge.remainingJobEstimate(cpu).orElseThrow());
        }
        CompoundTag saved = new CompoundTag();
        cpu.craftingLogic.writeToNBT(saved);
        var reloaded = new CraftingCPUCluster(grid, level);
        reloaded.craftingLogic.readFromNBT(saved);
        level.gameTime++;
        reloaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        System.out.println("after reload, tick " + level.gameTime + ": time left " + ProfilerBridge.remainingJobEstimate(reloaded).orElseThrow());
    }
}
