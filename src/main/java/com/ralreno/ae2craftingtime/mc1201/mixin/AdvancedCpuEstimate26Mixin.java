/*
 * Adds saving, loading and recovery of a crafting-time estimate to AdvCraftingCPULogic. On load,
 * the saved bytes go to ProfilerBridge.readEstimate before the logic reads its own state. On save,
 * ProfilerBridge.saveEstimate produces the bytes, which are added to the output handed to the
 * executing job's writeToNBT. Each instance keeps one CraftingJobRecovery that these hooks and the
 * EstimateRecoveryAccess methods share.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import com.ralreno.ae2craftingtime.core.CraftingJobRecovery;
import com.ralreno.ae2craftingtime.mc1201.EstimateRecoveryAccess;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import com.ralreno.ae2craftingtime.mc1201.SavedEstimateValue;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;
import net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic", remap = false)
@Pseudo
public abstract class AdvancedCpuEstimate26Mixin implements EstimateRecoveryAccess {
    @Final
    @Shadow
    private AdvCraftingCPU cpu;

    /**
     * Made once per logic instance and never replaced; read, save, restore and clear all work on
     * this same object.
     */
    @Unique
    private final CraftingJobRecovery ae2craftingtime$recovery = ProfilerBridge.newRecovery();

    /**
     * Injected at HEAD, so the estimate is handed over before the original readFromNBT body runs;
     * a missing or oversized value arrives as null.
     */
    @Inject(method = "readFromNBT(Lnet/minecraft/world/level/storage/ValueInput;)V", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$readEstimate(ValueInput data, CallbackInfo ci) {
        ProfilerBridge.readEstimate(cpu, ae2craftingtime$recovery, SavedEstimateValue.read(data));
    }

    /**
     * Only the ValueOutput argument of the ExecutingCraftingJob.writeToNBT call is touched, and
     * the same object is returned, so the estimate rides along with the job's data and nothing is
     * written when that call is not reached.
     */
    @ModifyArg(
            method = "writeToNBT(Lnet/minecraft/world/level/storage/ValueOutput;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/pedroksl/advanced_ae/common/logic/ExecutingCraftingJob;writeToNBT(Lnet/minecraft/world/level/storage/ValueOutput;)V"),
            index = 0,
            remap = false)
    private ValueOutput ae2craftingtime$writeEstimate(ValueOutput job) {
        var logic = (AdvCraftingCPULogic) (Object) this;
        var link = logic.getLastLink();
        var output = logic.getFinalJobOutput();
        SavedEstimateValue.write(
                job,
                ProfilerBridge.saveEstimate(
                        cpu,
                        ae2craftingtime$recovery,
                        cpu.getLevel().getServer(),
                        link == null ? null : link.getCraftingID(),
                        output == null ? null : output.what(),
                        cpu.getGrid()));
        return job;
    }

    @Override
    public void ae2craftingtime$recoverEstimate(boolean acceptedOutput) {
        var logic = (AdvCraftingCPULogic) (Object) this;
        var link = logic.getLastLink();
        var output = logic.getFinalJobOutput();
        var grid = cpu.getGrid();
        // When output was accepted but the link, final output or grid is missing, nothing can be
        // matched, so only the miss is recorded; without accepted output, nulls pass straight to
        // restoreEstimate.
        if (acceptedOutput && (link == null || output == null || grid == null)) {
            ae2craftingtime$recovery.missedOutput();
            return;
        }
        ProfilerBridge.restoreEstimate(
                cpu,
                ae2craftingtime$recovery,
                cpu.getLevel().getServer(),
                link == null ? null : link.getCraftingID(),
                output == null ? null : output.what(),
                grid,
                acceptedOutput);
    }

    @Override
    public void ae2craftingtime$clearRecovery() {
        ae2craftingtime$recovery.clear();
    }
}
