/*
 * Adds estimate persistence and profiling to AE2's own crafting CPU logic. The saved-estimate
 * handling works as it does for other CPUs: the blob is read with the NBT, written only when a job
 * tag exists, restored on the next tick or on an accepted insert, and cleared on finish. The class
 * also reports the job's life to ExternalCpuProfiling. A job starts on a successful submit, and
 * outputs are expected after each successful pattern push. Outputs are accepted on real inserts,
 * and the job finishes in finishJob. Every event is stamped with the same level tick.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import com.ralreno.ae2craftingtime.api.ExternalCpuProfiling;
import com.ralreno.ae2craftingtime.core.CraftingJobRecovery;
import com.ralreno.ae2craftingtime.mc1201.EstimateRecoveryAccess;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import com.ralreno.ae2craftingtime.mc1201.SavedEstimateTag;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CraftingCpuLogic.class)
public abstract class CraftingCpuEstimate1201Mixin implements EstimateRecoveryAccess {
    @Shadow(remap = false)
    @Final
    private CraftingCPUCluster cluster;

    /**
     * Holds this CPU's loaded estimate until it is restored or cleared.
     */
    @Unique
    private final CraftingJobRecovery ae2craftingtime$recovery = ProfilerBridge.newRecovery();

    @Inject(method = "readFromNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$readEstimate(final CompoundTag data, final CallbackInfo ci) {
        // Injected at HEAD, so the saved estimate is taken from the tag before the CPU logic reads
        // it.
        ProfilerBridge.readEstimate(cluster, ae2craftingtime$recovery, SavedEstimateTag.read(data));
    }

    @Inject(method = "writeToNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$writeEstimate(final CompoundTag data, final CallbackInfo ci) {
        // 10 is the compound tag type
        if (!data.m_128425_("job", 10)) return;
        final CraftingCpuLogic logic = (CraftingCpuLogic) (Object) this;
        final ICraftingLink link = logic.getLastLink();
        final GenericStack output = logic.getFinalJobOutput();
        // A missing link or output is passed as null; the optional result goes to
        // SavedEstimateTag.write either way.
        final Optional<byte[]> encoded = ProfilerBridge.saveEstimate(cluster, ae2craftingtime$recovery, cluster.getLevel().m_7654_(),
                link == null ? null : link.getCraftingID(), output == null ? null : output.what(), cluster.getGrid());
        SavedEstimateTag.write(data, encoded);
    }

    @Override
    public void ae2craftingtime$recoverEstimate(final boolean acceptedOutput) {
        final CraftingCpuLogic logic = (CraftingCpuLogic) (Object) this;
        final ICraftingLink link = logic.getLastLink();
        final GenericStack output = logic.getFinalJobOutput();
        final IGrid grid = cluster.getGrid();
        // An accepted output with no link, output or grid cannot be tied to a job, so it is
        // recorded as a missed output instead.
        if (acceptedOutput && (link == null || output == null || grid == null)) {
            ae2craftingtime$recovery.missedOutput();
            return;
        }
        // On the tick path, restore runs even with null pieces, and ProfilerBridge handles them.
        ProfilerBridge.restoreEstimate(cluster, ae2craftingtime$recovery, cluster.getLevel().m_7654_(),
                link == null ? null : link.getCraftingID(), output == null ? null : output.what(), grid, acceptedOutput);
    }

    @Override
    public void ae2craftingtime$clearRecovery() {
        ae2craftingtime$recovery.clear();
    }

    /** Tracks AE2's CPU as other CPU mods track theirs; a load's first tick or output restores the estimate. */
    @Inject(method = "trySubmitJob", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$submitted(final IGrid grid, final ICraftingPlan plan, final IActionSource src,
            final CallbackInfoReturnable<ICraftingSubmitResult> cir) {
        // Only successful submissions start a profiled job; a failed submit reports nothing.
        if (cir.getReturnValue().successful()) ExternalCpuProfiling.startJob(cluster, grid, plan, src, ae2craftingtime$tick());
    }

    @WrapOperation(method = "executeCrafting", at = @At(value = "INVOKE", target = "Lappeng/api/networking/crafting/ICraftingProvider;pushPattern(Lappeng/api/crafting/IPatternDetails;[Lappeng/api/stacks/KeyCounter;)Z", remap = false), remap = false)
    private boolean ae2craftingtime$pushed(final ICraftingProvider provider, final IPatternDetails pattern,
            final KeyCounter[] inputs, final Operation<Boolean> original) {
        // The original push runs first, and expectations are recorded only when it succeeds.
        final boolean pushed = original.call(provider, pattern, inputs);
        // Each successful push reports every pattern output once; a pattern yielding 4 planks,
        // pushed in two calls, expects 4 twice.
        if (pushed) for (final var output : pattern.getOutputs()) {
            ExternalCpuProfiling.expectOutput(cluster, cluster.getGrid(), output.what(), output.amount(), ae2craftingtime$tick());
        }
        return pushed;
    }

    @Inject(method = "tickCraftingLogic", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$resume(final CallbackInfo ci) {
        // Passing false keeps missing link data seen on a tick from being counted as a missed
        // output.
        if (ae2craftingtime$recovery.blob() != null) ae2craftingtime$recoverEstimate(false);
    }

    @Inject(method = "insert", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$inserted(final AEKey what, final long amount, final Actionable type,
            final CallbackInfoReturnable<Long> cir) {
        if (type != Actionable.MODULATE || cir.getReturnValueJ() <= 0) return;
        // Recovery runs before acceptOutput, so an estimate pending from load is restored before
        // the profiler sees this output.
        ae2craftingtime$recoverEstimate(true);
        // The accepted amount is reported, not the offered one; offering 10 with 6 accepted
        // reports 6.
        ExternalCpuProfiling.acceptOutput(cluster, cluster.getGrid(), what, cir.getReturnValueJ(), ae2craftingtime$tick());
    }

    @Inject(method = "finishJob", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$finished(final boolean success, final CallbackInfo ci) {
        // Recovery is cleared before the profiler finishes the job, for successful and failed jobs
        // alike.
        ae2craftingtime$clearRecovery();
        ExternalCpuProfiling.finishJob(cluster, success, ae2craftingtime$tick());
    }

    @Unique
    private long ae2craftingtime$tick() {
        // Start, expect, accept and finish events all use this one level clock, so their ticks can
        // be compared.
        return cluster.getLevel().m_46467_();
    }
}
