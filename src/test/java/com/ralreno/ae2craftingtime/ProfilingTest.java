package com.ralreno.ae2craftingtime;

import static com.ralreno.ae2craftingtime.api.ExternalCpuProfiling.remainingMillis;
import static com.ralreno.ae2craftingtime.mc1201.ProfilerBridge.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.stacks.*;
import appeng.crafting.CraftingPlan;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import cn.dancingsnow.neoecoae.api.me.ECOCraftingCPU;
import com.ralreno.ae2craftingtime.mc1201.SavedEstimateTag;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;
import org.junit.jupiter.api.Test;

class ProfilingTest extends Host {
    final ECOCraftingCPU cpu = new ECOCraftingCPU(grid);

    @Test
    void externalCpuLearnsEachKeyAndCountsDown() {
        cpu.submitJob(plan(new KeyCounter(), Map.of(TO_PLANKS, 2L, TO_STICKS, 1L)), null, 0);
        cpu.pushPattern(TO_PLANKS, 0);
        cpu.insert(PLANKS, 4, 10);
        assertTrue(remainingMillis(cpu).isEmpty(), "sticks not learned yet");
        cpu.pushPattern(TO_STICKS, 10);
        cpu.insert(STICKS, 2, 30);
        assertEquals(4 * 2.5 * 50 + 2 * 10 * 50, remainingMillis(cpu).getAsDouble());
        cpu.pushPattern(TO_PLANKS, 30);
        cpu.insert(PLANKS, 4, 40);
        assertEquals(1000, remainingMillis(cpu).getAsDouble());
        cpu.finishJob(41);
        assertTrue(remainingMillis(cpu).isEmpty());
    }

    @Test
    void suspendedTicksAreNotLearnedAndFluidsCountInBuckets() {
        var water = new AEFluidKey(new ResourceLocation("water"));
        var toWater = pattern(LOG, water);
        cpu.submitJob(plan(new KeyCounter(), Map.of(toWater, 1000L)), null, 0);
        cpu.pushPattern(toWater, 0);
        cpu.setSuspended(true, 5);
        cpu.setSuspended(false, 25);
        cpu.insert(water, 4, 30);
        assertEquals(4 * 10 * 50, remainingMillis(cpu).getAsDouble(), "3996 mB: 4 buckets at 10 ticks");
    }

    @Test
    void untrackedJobsAndCallsDoNothing() throws InterruptedException {
        cpu.submitJob(new CraftingPlan(null, true, new KeyCounter(), new KeyCounter(), new KeyCounter(), Map.of(TO_PLANKS, 1L)), null, 0);
        cpu.submitJob(plan(new KeyCounter(), Map.of()), null, 0);
        cpu.pushPattern(TO_PLANKS, 0);
        cpu.insert(PLANKS, 4, 10);
        assertTrue(stats(key(networkId(grid), PLANKS)).isEmpty());
        Thread other = new Thread(() -> cpu.submitJob(plan(new KeyCounter(), Map.of(TO_PLANKS, 1L)), null, 0));
        other.start();
        other.join();
        assertFalse(tracksExternalJob(cpu));
    }

    @Test
    void ae2CpuEstimateComesBackAfterLoad() {
        var saved = new CompoundTag();
        runningCpu(3).craftingLogic.writeToNBT(saved);
        var loaded = new CraftingCPUCluster(grid, LEVEL);
        loaded.craftingLogic.readFromNBT(saved);
        var savedAgain = new CompoundTag();
        loaded.craftingLogic.writeToNBT(savedAgain);
        assertArrayEquals(SavedEstimateTag.read(saved), SavedEstimateTag.read(savedAgain));
        assertFalse(tracksExternalJob(loaded));
        loaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        assertEquals(1000, remainingJobEstimate(loaded).orElseThrow().durationMs());
    }

    @Test
    void advancedAeCpuEstimateComesBackAfterLoad() {
        grid.getCraftingService().addProvider(TO_PLANKS, (pattern, inputs) -> true);
        var cpu = new AdvCraftingCPU(grid, LEVEL);
        cpu.craftingLogic.trySubmitJob(grid, plan(new KeyCounter(), Map.of(TO_PLANKS, 2L)), null);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        LEVEL.gameTime += 10;
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        var saved = new CompoundTag();
        cpu.craftingLogic.writeToNBT(saved);
        var loaded = new AdvCraftingCPU(grid, LEVEL);
        loaded.craftingLogic.readFromNBT(saved);
        loaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        assertEquals(500, remainingJobEstimate(loaded).orElseThrow().durationMs());
    }

    @Test
    void missedOutputsAndBadBlobsAreNotRestored() {
        var cpu = runningCpu(2);
        var saved = new CompoundTag();
        cpu.craftingLogic.writeToNBT(saved);
        var gridless = new CraftingCPUCluster(null, LEVEL);
        gridless.craftingLogic.readFromNBT(saved);
        gridless.craftingLogic.insert(PLANKS, 1, Actionable.MODULATE);
        assertFalse(tracksExternalJob(gridless));
        var recovery = newRecovery();
        recovery.hold(SavedEstimateTag.read(saved));
        recovery.missedOutput();
        restoreEstimate(gridless, recovery, SERVER, cpu.craftingLogic.getLastLink().getCraftingID(), STICKS, grid, false);
        assertFalse(remainingJobEstimate(gridless).orElseThrow().reliable());
        recovery.hold(new byte[] {0, 9, 1});
        var fresh = new CraftingCPUCluster(grid, LEVEL);
        restoreEstimate(fresh, recovery, SERVER, null, STICKS, grid, false);
        assertFalse(tracksExternalJob(fresh));
        var oversized = new CompoundTag();
        oversized.m_128365_("job", new CompoundTag());
        SavedEstimateTag.write(oversized, Optional.of(new byte[1048577]));
        assertNull(SavedEstimateTag.read(oversized));
        SavedEstimateTag.write(saved = new CompoundTag(), Optional.of(new byte[1]));
        assertFalse(saved.m_128425_("job", 10));
    }
}
