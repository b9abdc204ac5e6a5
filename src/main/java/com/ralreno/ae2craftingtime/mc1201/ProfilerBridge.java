/*
 * Keeps one job record per crafting CPU and learns per-network, per-key timing from finished
 * outputs. A job begins from a plan in startExternalJob, or from a saved estimate in
 * restoreEstimate. start queues each dispatch; completeDispatched matches outputs to the oldest
 * dispatches and learns ticks per unit; setSuspended pauses the clock; finishJob drops the record.
 * remainingJobEstimate adds restored time to stats-based time for whatever amounts are left.
 * saveEstimate and restoreEstimate carry an estimate through a world save as a text blob.
 */
package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

import com.ralreno.ae2craftingtime.core.CraftingJobRecovery;
import com.ralreno.ae2craftingtime.core.TimeEstimate;
import com.ralreno.ae2craftingtime.core.TimingStats;
import com.ralreno.ae2craftingtime.core.TtcEstimate;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** The one registry of tracked crafting jobs per CPU and of learned stats per network and key. */
public final class ProfilerBridge {
    /**
     * Weak keys let a grid or CPU that is no longer referenced elsewhere drop out together with
     * its id or job. The synchronized wrappers allow access from more than one thread.
     */
    private static final Map<IGrid, UUID> NETWORKS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ICraftingCPU, Job> JOBS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Stats are never removed here and are keyed by the network's UUID, not by the grid object.
     */
    private static final Map<StatsKey, TimingStats> STATS = new ConcurrentHashMap<>();

    private ProfilerBridge() {}

    public record StatsKey(UUID network, AEKey key) {}

    /** Per key: amount to come; dispatches, oldest first, {amount awaited, tick, suspended ticks then}. */
    private static final class Job {
        final UUID network;
        /**
         * Amount of each key still to come, lowered as outputs arrive, never below zero.
         */
        final Map<AEKey, Long> remaining = new HashMap<>();
        /**
         * Per key, a FIFO of {amount still awaited, dispatch tick, suspended total at dispatch}.
         */
        final Map<AEKey, Deque<long[]>> dispatched = new HashMap<>();
        /**
         * Ticks from pauses that have ended.
         */
        long suspendedTicks;
        /**
         * Tick at which the current pause began, or -1 while running.
         */
        long suspendedSince = -1;
        /**
         * Time carried over from a saved estimate, 0 for a job started from a plan.
         */
        double restoredMs;
        boolean restoredReliable = true;

        Job(UUID network) { this.network = network; }

        /**
         * Suspended ticks up to tick, counting an open pause. For example, 40 earlier ticks plus a
         * pause since tick 100 give 40 + 20 = 60 at tick 120.
         */
        long suspendedAt(long tick) { return suspendedTicks + (suspendedSince < 0 ? 0 : tick - suspendedSince); }
    }

    public static Optional<UUID> networkId(IGrid grid) {
        // The first lookup of a grid assigns a random UUID, so a network's id is not stable across
        // server runs.
        return grid == null ? Optional.empty() : Optional.of(NETWORKS.computeIfAbsent(grid, g -> UUID.randomUUID()));
    }

    public static StatsKey key(Optional<UUID> networkId, AEKey key) {
        // Throws NoSuchElementException when the id is empty, as it is for a null grid.
        return new StatsKey(networkId.orElseThrow(), key);
    }

    public static Optional<TimingStats> stats(StatsKey key) { return Optional.ofNullable(STATS.get(key)); }

    public static Optional<UUID> jobOwner(IActionSource source) {
        // Empty for a null source or for a source without a player.
        return source == null ? Optional.empty() : source.player().map(Player::m_20148_);
    }

    public static boolean trackingEnabled(ICraftingCPU cpu) { return ServerOptionsRuntime.trackingEnabled(); }

    /** Each pattern's outputs times its count, plus emitted items, are to come. */
    public static void startExternalJob(Optional<UUID> networkId, ICraftingCPU cpu, ICraftingPlan plan,
            long startGameTick, Optional<UUID> owner) {
        // A fresh job has no dispatches and is not suspended.
        Job job = new Job(networkId.orElseThrow());
        plan.patternTimes().forEach((pattern, times) -> {
            // For example, a pattern giving 4 planks run 3 times adds 12 planks; the same key
            // produced by several patterns is summed.
            for (var output : pattern.getOutputs()) job.remaining.merge(output.what(), output.amount() * times, Long::sum);
        });
        for (AEKey key : plan.emittedItems().keySet()) job.remaining.merge(key, plan.emittedItems().get(key), Long::sum);
        // Replaces any job already tracked on this CPU.
        JOBS.put(cpu, job);
    }

    public static boolean tracksExternalJob(ICraftingCPU cpu) { return cpu != null && JOBS.containsKey(cpu); }

    public static void start(Optional<UUID> networkId, ICraftingCPU cpu, AEKey what, long amount, long gameTick) {
        Job job = JOBS.get(cpu);
        if (job != null && amount > 0) {
            // Saving the suspended total at dispatch lets pauses during the wait be subtracted
            // later. Nothing is recorded without a tracked job or for a non-positive amount.
            job.dispatched.computeIfAbsent(what, k -> new ArrayDeque<>()).add(new long[] {amount, gameTick, job.suspendedAt(gameTick)});
        }
    }

    /** Matched to the oldest dispatches, whose ticks per unit are learned; lowers what is left. */
    public static void completeDispatched(Optional<UUID> networkId, ICraftingCPU cpu, AEKey what, long amount,
            long gameTick, MinecraftServer server) {
        Job job = JOBS.get(cpu);
        if (job == null) return;
        // Lowers the amount left even for outputs no dispatch awaited; a key absent from remaining
        // stays absent.
        job.remaining.computeIfPresent(what, (k, left) -> Math.max(0, left - amount));
        // With no dispatches for the key the deque is empty and nothing is learned.
        Deque<long[]> waiting = job.dispatched.getOrDefault(what, new ArrayDeque<>());
        // Oldest first: dispatches of 5 and 10 met by an output of 8 finish the first (5 learned)
        // and leave 7 awaited on the second (3 learned).
        for (long left = amount; left > 0 && !waiting.isEmpty(); ) {
            long[] dispatch = waiting.peek();
            long matched = Math.min(left, dispatch[0]);
            left -= matched;
            if ((dispatch[0] -= matched) == 0) waiting.poll();
            // Ticks learned leave out suspension during the wait. For example, a dispatch at tick
            // 100 with 10 suspended, finished at tick 160 with 30 suspended, gives 60 - (30 - 10)
            // = 40 ticks for the matched amount in key units.
            STATS.computeIfAbsent(new StatsKey(job.network, what), k -> new TimingStats()).learn(
                    AeKeyAmounts.normalize(what, matched), gameTick - dispatch[1] - job.suspendedAt(gameTick) + dispatch[2]);
        }
    }

    public static void setSuspended(ICraftingCPU cpu, boolean suspended, long gameTick, MinecraftServer server) {
        Job job = JOBS.get(cpu);
        // A call that would not change the state is ignored, so a repeated suspend keeps the
        // original pause start.
        if (job == null || suspended == isSuspended(cpu)) return;
        // Folds the open pause into the total before a pause starts or ends.
        job.suspendedTicks = job.suspendedAt(gameTick);
        job.suspendedSince = suspended ? gameTick : -1;
    }

    public static boolean isSuspended(ICraftingCPU cpu) {
        Job job = JOBS.get(cpu);
        return job != null && job.suspendedSince >= 0;
    }

    public static void finishJob(ICraftingCPU cpu, boolean success, long gameTick, long nanoTime, MinecraftServer server) {
        // Drops the job whatever the outcome; learned stats remain.
        JOBS.remove(cpu);
    }

    /** Empty until every key left has stats. */
    public static Optional<TtcEstimate> remainingJobEstimate(ICraftingCPU cpu) {
        Job job = JOBS.get(cpu);
        if (job == null) return Optional.empty();
        // Begins from any restored time.
        double millis = job.restoredMs;
        boolean reliable = job.restoredReliable;
        for (var left : job.remaining.entrySet()) {
            // Keys already fully produced add nothing.
            if (left.getValue() <= 0) continue;
            var estimate = stats(new StatsKey(job.network, left.getKey())).flatMap(stats ->
                    TimeEstimate.milliseconds(AeKeyAmounts.normalize(left.getKey(), left.getValue()), stats));
            // One key without stats, or with stats that have no samples, makes the whole estimate
            // unknown.
            if (estimate.isEmpty()) return Optional.empty();
            millis += estimate.get().durationMs();
            // Reliable only when the restored part and every key's estimate are reliable.
            reliable &= estimate.get().reliable();
        }
        return Optional.of(new TtcEstimate(millis, reliable));
    }

    public static CraftingJobRecovery newRecovery() { return new CraftingJobRecovery(); }

    public static void readEstimate(ICraftingCPU cpu, CraftingJobRecovery recovery, byte[] blob) {
        // Only holds the blob and resets the missed flag; parsing waits for restoreEstimate.
        recovery.hold(blob);
    }

    /** The blob still held since the load, else the CPU's estimate with its crafting id and output. */
    public static Optional<byte[]> saveEstimate(ICraftingCPU cpu, CraftingJobRecovery recovery, MinecraftServer server,
            UUID craftingId, AEKey output, IGrid grid) {
        // A blob loaded but not yet restored is written back unchanged. Without a crafting id or
        // an output, only that held blob, if any, is returned.
        if (recovery.blob() != null || craftingId == null || output == null) return Optional.ofNullable(recovery.blob());
        // The blob is the UTF-8 text "craftingId|outputId|millis|reliable". It is empty when no
        // estimate can be formed yet.
        return remainingJobEstimate(cpu).map(estimate -> (craftingId + "|" + output.getId() + "|" + estimate.durationMs()
                + "|" + estimate.reliable()).getBytes(StandardCharsets.UTF_8));
    }

    /** The held estimate, if saved for this crafting id and output; unreliable once an output came before. */
    public static void restoreEstimate(ICraftingCPU cpu, CraftingJobRecovery recovery, MinecraftServer server,
            UUID craftingId, AEKey output, IGrid grid, boolean acceptedOutput) {
        // The blob and missed flag are read and then cleared before any check, so a blob that does
        // not match is dropped for good.
        String saved = recovery.blob() == null ? "" : new String(recovery.blob(), StandardCharsets.UTF_8);
        boolean missed = recovery.missed();
        recovery.clear();
        // A well-formed blob splits into exactly 4 fields; any other count is ignored.
        String[] estimate = saved.split("\\|");
        // The prefix ties the blob to this crafting id and output, so a blob saved for another job
        // is ignored.
        if (grid == null || output == null || estimate.length != 4 || !saved.startsWith(craftingId + "|" + output.getId() + "|")) return;
        // The restored job has no remaining keys or dispatches, so its estimate is the saved time
        // alone.
        Job job = new Job(networkId(grid).orElseThrow());
        job.restoredMs = Double.parseDouble(estimate[2]);
        // An output accepted now, or one missed while the blob was held, marks the restored time
        // unreliable.
        job.restoredReliable = Boolean.parseBoolean(estimate[3]) && !acceptedOutput && !missed;
        JOBS.put(cpu, job);
    }
}
