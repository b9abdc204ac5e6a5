/*
 * Adds persistence and recovery of a crafting-time estimate to AE2's CraftingCpuLogic, keyed to
 * its CraftingCPUCluster. Loading gives the saved bytes to ProfilerBridge.readEstimate ahead of
 * the original read. Saving asks ProfilerBridge.saveEstimate for bytes and stores them in the
 * output passed to ExecutingCraftingJob.writeToNBT. One CraftingJobRecovery per instance is shared
 * between these hooks and the EstimateRecoveryAccess methods, so a later restore or clear acts on
 * what loading and saving left there.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.crafting.execution.CraftingCpuLogic;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import com.ralreno.ae2craftingtime.core.CraftingJobRecovery;
import com.ralreno.ae2craftingtime.mc1201.EstimateRecoveryAccess;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import com.ralreno.ae2craftingtime.mc1201.SavedEstimateValue;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingCpuLogic.class)
public abstract class CraftingCpuEstimate26Mixin implements EstimateRecoveryAccess {
    @Final
    @Shadow(remap = false)
    private CraftingCPUCluster cluster;

    /**
     * Created once per logic instance; every hook and interface method below reads or changes this
     * same recovery state.
     */
    @Unique
    private final CraftingJobRecovery ae2craftingtime$recovery = ProfilerBridge.newRecovery();

    /**
     * Runs before the original readFromNBT body; SavedEstimateValue.read yields null when no value
     * is stored or it exceeds 1048576 bytes.
     */
    @Inject(method = "readFromNBT(Lnet/minecraft/world/level/storage/ValueInput;)V", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$readEstimate(ValueInput data, CallbackInfo ci) {
        ProfilerBridge.readEstimate(cluster, ae2craftingtime$recovery, SavedEstimateValue.read(data));
    }

    /**
     * Rewrites the argument of the job's writeToNBT call: the estimate is stored into that
     * ValueOutput and the same object is returned, so the job's own write is unchanged and no
     * estimate is saved when that call does not happen.
     */
    @ModifyArg(
            method = "writeToNBT(Lnet/minecraft/world/level/storage/ValueOutput;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/crafting/execution/ExecutingCraftingJob;writeToNBT(Lnet/minecraft/world/level/storage/ValueOutput;)V"),
            index = 0,
            remap = false)
    private ValueOutput ae2craftingtime$writeEstimate(ValueOutput job) {
        var logic = (CraftingCpuLogic) (Object) this;
        var link = logic.getLastLink();
        var output = logic.getFinalJobOutput();
        SavedEstimateValue.write(
                job,
                ProfilerBridge.saveEstimate(
                        cluster,
                        ae2craftingtime$recovery,
                        cluster.getLevel().getServer(),
                        link == null ? null : link.getCraftingID(),
                        output == null ? null : output.what(),
                        cluster.getGrid()));
        return job;
    }

    @Override
    public void ae2craftingtime$recoverEstimate(boolean acceptedOutput) {
        var logic = (CraftingCpuLogic) (Object) this;
        var link = logic.getLastLink();
        var output = logic.getFinalJobOutput();
        var grid = cluster.getGrid();
        // An accepted output needs the link, final output and grid all present; if any is null,
        // only missedOutput is recorded and no restore is attempted, while a non-accepted call
        // passes the nulls on.
        if (acceptedOutput && (link == null || output == null || grid == null)) {
            ae2craftingtime$recovery.missedOutput();
            return;
        }
        ProfilerBridge.restoreEstimate(
                cluster,
                ae2craftingtime$recovery,
                cluster.getLevel().getServer(),
                link == null ? null : link.getCraftingID(),
                output == null ? null : output.what(),
                grid,
                acceptedOutput);
    }

    @Override
    public void ae2craftingtime$clearRecovery() {
        // Drops whatever state the shared recovery holds for this CPU.
        ae2craftingtime$recovery.clear();
    }
}
