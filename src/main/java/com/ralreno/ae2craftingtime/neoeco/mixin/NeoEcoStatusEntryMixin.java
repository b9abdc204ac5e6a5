/*
 * Adds a per-row estimate field to NEO ECO item entries and keeps it across the two ways entries
 * are produced. On read from a synced tag, the estimate is decoded from the payload. On
 * withProcessing, the returned entry takes this entry's estimate. Without these hooks, the value
 * written on the server would be lost when the row is decoded or updated with processing progress.
 */
package com.ralreno.ae2craftingtime.neoeco.mixin;

import com.ralreno.ae2craftingtime.core.TtcEstimate;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusEntry;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusPayload;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Stores the row estimate and carries it through read and withProcessing. */
@Mixin(targets = "cn.dancingsnow.neoecoae.gui.computation.ComputationCpuItemEntry",
        remap = false)
@Pseudo
public abstract class NeoEcoStatusEntryMixin implements NeoEcoStatusEntry {
    /**
     * Null means no estimate, and NeoEcoStatusText then shows no line for the row.
     */
    @Unique
    private TtcEstimate ae2craftingtime$estimate;

    @Override
    public TtcEstimate ae2craftingtime$estimate() {
        return ae2craftingtime$estimate;
    }

    @Override
    public void ae2craftingtime$estimate(TtcEstimate estimate) {
        ae2craftingtime$estimate = estimate;
    }

    @Inject(method = "read", at = @At("RETURN"), require = 0)
    private static void ae2craftingtime$read(CompoundTag tag, HolderLookup.Provider registries,
            CallbackInfoReturnable<Object> callback) {
        // Sets the estimate on the returned entry, possibly to null when the tag carries no valid
        // payload.
        if (callback.getReturnValue() instanceof NeoEcoStatusEntry entry) {
            entry.ae2craftingtime$estimate(NeoEcoStatusPayload.read(tag));
        }
    }

    @Inject(method = "withProcessing", at = @At("RETURN"), require = 0)
    private void ae2craftingtime$copy(CallbackInfoReturnable<Object> callback) {
        // Copies this entry's estimate onto whatever entry withProcessing returns, so a derived
        // entry keeps the value.
        if (callback.getReturnValue() instanceof NeoEcoStatusEntry entry) {
            entry.ae2craftingtime$estimate(ae2craftingtime$estimate);
        }
    }
}
