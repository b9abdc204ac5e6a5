/*
 * Persists and recovers the crafting-time estimate for Advanced AE's crafting CPU logic. @Pseudo
 * lets the mixin be skipped when that class is absent. Reading NBT loads a saved blob into a
 * per-CPU CraftingJobRecovery. Writing encodes the current estimate, but only when a job tag is
 * present. A pending blob is restored on the next crafting tick, or earlier when an insert is
 * really accepted. Finishing a job clears the recovery whether the job succeeded or failed.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.ralreno.ae2craftingtime.core.CraftingJobRecovery;
import com.ralreno.ae2craftingtime.mc1201.EstimateRecoveryAccess;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import com.ralreno.ae2craftingtime.mc1201.SavedEstimateTag;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;
import net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic", remap = false)
public abstract class AdvancedCpuEstimate1201Mixin implements EstimateRecoveryAccess {
    @Shadow
    @Final
    private AdvCraftingCPU cpu;

    /**
     * Holds this CPU's loaded estimate until it is restored or cleared.
     */
    @Unique
    private final CraftingJobRecovery ae2craftingtime$recovery = ProfilerBridge.newRecovery();

    @Inject(method = "readFromNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$readEstimate(final CompoundTag data, final CallbackInfo ci) {
        // Injected at HEAD, so the saved estimate is taken from the tag before the CPU logic reads
        // the same tag.
        ProfilerBridge.readEstimate(cpu, ae2craftingtime$recovery, SavedEstimateTag.read(data));
    }

    @Inject(method = "writeToNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$writeEstimate(final CompoundTag data, final CallbackInfo ci) {
        // 10 is the compound tag type
        if (!data.m_128425_("job", 10)) return;
        // Casting through Object reaches the target instance that this mixin is merged into.
        final AdvCraftingCPULogic logic = (AdvCraftingCPULogic) (Object) this;
        final ICraftingLink link = logic.getLastLink();
        final GenericStack output = logic.getFinalJobOutput();
        // A missing link or output is passed as null; SavedEstimateTag.write receives the optional
        // result, whether it is empty or not.
        final Optional<byte[]> encoded = ProfilerBridge.saveEstimate(cpu, ae2craftingtime$recovery, cpu.getLevel().m_7654_(),
                link == null ? null : link.getCraftingID(), output == null ? null : output.what(), cpu.getGrid());
        SavedEstimateTag.write(data, encoded);
    }

    @Override
    public void ae2craftingtime$recoverEstimate(final boolean acceptedOutput) {
        final AdvCraftingCPULogic logic = (AdvCraftingCPULogic) (Object) this;
        final ICraftingLink link = logic.getLastLink();
        final GenericStack output = logic.getFinalJobOutput();
        final IGrid grid = cpu.getGrid();
        // An accepted output with no link, output or grid cannot be matched to a job, so it is
        // recorded as a missed output instead of being restored.
        if (acceptedOutput && (link == null || output == null || grid == null)) {
            ae2craftingtime$recovery.missedOutput();
            return;
        }
        // On the tick path (acceptedOutput false), restore is attempted even with null pieces, and
        // ProfilerBridge handles them.
        ProfilerBridge.restoreEstimate(cpu, ae2craftingtime$recovery, cpu.getLevel().m_7654_(),
                link == null ? null : link.getCraftingID(), output == null ? null : output.what(), grid, acceptedOutput);
    }

    @Override
    public void ae2craftingtime$clearRecovery() {
        ae2craftingtime$recovery.clear();
    }

    /** A load's first tick, or an output accepted before it, restores the estimate. */
    @Inject(method = "tickCraftingLogic", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$resume(final CallbackInfo ci) {
        // Passing false means that missing link data seen on a tick is not recorded as a missed
        // output.
        if (ae2craftingtime$recovery.blob() != null) ae2craftingtime$recoverEstimate(false);
    }

    @Inject(method = "insert", at = @At("RETURN"), remap = false)
    private void ae2craftingtime$inserted(final AEKey what, final long amount, final Actionable type,
            final CallbackInfoReturnable<Long> cir) {
        // Only real inserts that accepted at least one unit count; simulated inserts and fully
        // rejected ones leave recovery alone.
        if (type == Actionable.MODULATE && cir.getReturnValueJ() > 0) ae2craftingtime$recoverEstimate(true);
    }

    @Inject(method = "finishJob", at = @At("HEAD"), remap = false)
    private void ae2craftingtime$finished(final boolean success, final CallbackInfo ci) {
        // Runs at HEAD, so recovery is dropped before finishJob's own work, for successful and
        // failed jobs alike.
        ae2craftingtime$clearRecovery();
    }
}
