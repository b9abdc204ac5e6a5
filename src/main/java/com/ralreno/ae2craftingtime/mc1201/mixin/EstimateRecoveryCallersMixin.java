package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;

import com.ralreno.ae2craftingtime.mc1201.EstimateRecoveryAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A loaded CPU's estimate comes back on its first tick, or on an output accepted before; finishing drops it. */
@Pseudo
@Mixin(targets = {"appeng.crafting.execution.CraftingCpuLogic", "net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic"}, remap = false)
public abstract class EstimateRecoveryCallersMixin {
    @Inject(method = "tickCraftingLogic", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$resume(CallbackInfo ci) {
        ((EstimateRecoveryAccess) this).ae2craftingtime$recoverEstimate(false);
    }

    @Inject(method = "insert", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$output(AEKey what, long amount, Actionable type, CallbackInfoReturnable<Long> cir) {
        if (type == Actionable.MODULATE && cir.getReturnValueJ() > 0) {
            ((EstimateRecoveryAccess) this).ae2craftingtime$recoverEstimate(true);
        }
    }

    @Inject(method = "finishJob", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$finished(boolean success, CallbackInfo ci) {
        ((EstimateRecoveryAccess) this).ae2craftingtime$clearRecovery();
    }
}
