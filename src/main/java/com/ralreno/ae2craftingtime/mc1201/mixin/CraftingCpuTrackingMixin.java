package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import com.ralreno.ae2craftingtime.api.ExternalCpuProfiling;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Tracks the jobs of AE2's own CPUs: submitted, pattern pushed, output inserted, finished. */
@Mixin(CraftingCpuLogic.class)
public abstract class CraftingCpuTrackingMixin {
    @Shadow(remap = false)
    @Final
    private CraftingCPUCluster cluster;

    @Inject(method = "trySubmitJob", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$submitted(IGrid grid, ICraftingPlan plan, IActionSource src,
            CallbackInfoReturnable<ICraftingSubmitResult> cir) {
        if (cir.getReturnValue().successful()) ExternalCpuProfiling.startJob(cluster, grid, plan, src, ae2craftingtime$tick());
    }

    @WrapOperation(method = "executeCrafting", at = @At(value = "INVOKE", target = "Lappeng/api/networking/crafting/ICraftingProvider;pushPattern(Lappeng/api/crafting/IPatternDetails;[Lappeng/api/stacks/KeyCounter;)Z", remap = false), remap = false)
    private boolean ae2craftingtime$pushed(ICraftingProvider provider, IPatternDetails pattern, KeyCounter[] inputs,
            Operation<Boolean> original) {
        boolean pushed = original.call(provider, pattern, inputs);
        if (pushed) for (var output : pattern.getOutputs()) {
            ExternalCpuProfiling.expectOutput(cluster, cluster.getGrid(), output.what(), output.amount(), ae2craftingtime$tick());
        }
        return pushed;
    }

    @Inject(method = "insert", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$inserted(AEKey what, long amount, Actionable type, CallbackInfoReturnable<Long> cir) {
        if (type == Actionable.MODULATE && cir.getReturnValueJ() > 0) {
            ExternalCpuProfiling.acceptOutput(cluster, cluster.getGrid(), what, cir.getReturnValueJ(), ae2craftingtime$tick());
        }
    }

    @Inject(method = "finishJob", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$finished(boolean success, CallbackInfo ci) {
        ExternalCpuProfiling.finishJob(cluster, success, ae2craftingtime$tick());
    }

    @Unique
    private long ae2craftingtime$tick() {
        return cluster.getLevel().m_46467_();
    }
}
