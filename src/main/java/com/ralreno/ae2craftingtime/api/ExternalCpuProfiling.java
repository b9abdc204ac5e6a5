/*
 * Forwards crafting-job lifecycle events for CPUs outside AE2's own cluster to ProfilerBridge: a
 * job is started, its expected and accepted outputs are reported, it can be suspended or resumed,
 * and it is finished. Every entry point first resolves the server through server() and does
 * nothing when that yields null. All calls except startJob and finishJob also require
 * ProfilerBridge to already track the CPU as an external job, so startJob must have registered it
 * first. remainingMillis reads that same tracked state to report a remaining time.
 */
package com.ralreno.ae2craftingtime.api;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

import com.ralreno.ae2craftingtime.core.TtcEstimate;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Shared CPU telemetry hooks for crafting CPUs tracked outside AE2's own CPU cluster. */
public final class ExternalCpuProfiling {
    private ExternalCpuProfiling() {
    }

    public static void startJob(ICraftingCPU cpu, IGrid grid, ICraftingPlan plan, IActionSource source,
            long startGameTick) {
        if (server() == null || cpu == null || grid == null || !ProfilerBridge.trackingEnabled(cpu)) {
            return;
        }
        // Simulated plans are not profiled, and neither are plans with no pattern times and no
        // emitted items. Because && binds tighter than ||, both lists must be empty for that
        // second skip.
        if (plan == null || plan.simulation()
                || plan.patternTimes().isEmpty() && plan.emittedItems().isEmpty()) {
            return;
        }
        // The job owner comes from the action source and is passed along with the grid's network
        // id and the start tick.
        ProfilerBridge.startExternalJob(ProfilerBridge.networkId(grid), cpu, plan, startGameTick,
                ProfilerBridge.jobOwner(source));
    }

    public static void expectOutput(ICraftingCPU cpu, IGrid grid, AEKey what, long amount, long startGameTick) {
        if (server() == null || grid == null || !ProfilerBridge.tracksExternalJob(cpu)) {
            return;
        }
        ProfilerBridge.start(ProfilerBridge.networkId(grid), cpu, what, amount, startGameTick);
    }

    public static void acceptOutput(ICraftingCPU cpu, IGrid grid, AEKey what, long amount, long gameTick) {
        MinecraftServer server = server();
        if (server == null || grid == null || !ProfilerBridge.tracksExternalJob(cpu)) {
            return;
        }
        ProfilerBridge.completeDispatched(
                ProfilerBridge.networkId(grid), cpu, what, amount, gameTick, server);
    }

    public static void finishJob(ICraftingCPU cpu, boolean success, long gameTick) {
        MinecraftServer server = server();
        if (server != null && cpu != null) {
            // Wall-clock nanoTime is captured here alongside the game tick. Unlike the other
            // hooks, this call is made for any non-null CPU without a tracksExternalJob check.
            ProfilerBridge.finishJob(cpu, success, gameTick, System.nanoTime(), server);
        }
    }

    public static void setSuspended(ICraftingCPU cpu, boolean suspended, long gameTick) {
        MinecraftServer server = server();
        if (server != null && ProfilerBridge.tracksExternalJob(cpu)) {
            ProfilerBridge.setSuspended(cpu, suspended, gameTick, server);
        }
    }

    public static OptionalDouble remainingMillis(ICraftingCPU cpu) {
        if (server() == null || !ProfilerBridge.tracksExternalJob(cpu) || !cpu.isBusy()) {
            return OptionalDouble.empty();
        }
        Optional<TtcEstimate> estimate = ProfilerBridge.remainingJobEstimate(cpu);
        return estimate.isEmpty() ? OptionalDouble.empty() : OptionalDouble.of(estimate.get().durationMs());
    }

    private static MinecraftServer server() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Yields null unless a server exists and passes this check, and every caller treats null
        // as a reason to skip.
        return server != null && server.m_18695_() ? server : null;
    }
}
