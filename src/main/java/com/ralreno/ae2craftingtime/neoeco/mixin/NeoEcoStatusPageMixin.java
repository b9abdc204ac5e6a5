/*
 * Runs on the server and wraps the first page() call in snapshot, so each built row page gets
 * estimate payloads before it is synced. The original call builds the page first. Rows are then
 * paired with entries by index starting at from, which is why the page size must match the
 * requested range. For each row with a positive remaining amount on an enabled key, stats for that
 * network and key feed TimeEstimate, and the result is written into the row tag that the entry
 * mixin's read hook decodes.
 */
package com.ralreno.ae2craftingtime.neoeco.mixin;

import appeng.api.networking.crafting.ICraftingCPU;

import com.ralreno.ae2craftingtime.core.NeoEcoStatusRows;
import com.ralreno.ae2craftingtime.core.TimeEstimate;
import com.ralreno.ae2craftingtime.mc1201.AeKeyAmounts;
import com.ralreno.ae2craftingtime.mc1201.ProfilerBridge;
import com.ralreno.ae2craftingtime.mc1201.ServerOptionsRuntime;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusCpu;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusEntry;
import com.ralreno.ae2craftingtime.neoeco.NeoEcoStatusPayload;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.ListTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

/** Adds status metadata to the synced NEO ECO row page before it reaches the client. */
@Mixin(targets = "cn.dancingsnow.neoecoae.gui.computation."
        + "ComputationCpuStatusPanel$ServerState", remap = false)
@Pseudo
public abstract class NeoEcoStatusPageMixin {
    @WrapOperation(method = "snapshot", require = 0,
            at = @At(value = "INVOKE", ordinal = 0,
                    target = "Lcn/dancingsnow/neoecoae/gui/computation/"
                    + "ComputationCpuStatusPanel$ServerState;page("
                    + "Lappeng/api/networking/crafting/ICraftingCPU;Ljava/util/List;IILjava/util/Map;II)"
                    + "Lnet/minecraft/nbt/ListTag;"))
    private ListTag ae2craftingtime$itemPage(@Coerce Object state,
            ICraftingCPU cpu, List<?> entries, int from, int to, Map<?, ?> names,
            int size, int cards, Operation<ListTag> original) {
        var page = original.call(state, cpu, entries, from, to, names, size, cards);
        // Idle, untracked or suspended CPUs get no estimates, and their page is returned
        // unchanged.
        if (!(cpu instanceof NeoEcoStatusCpu status) || !cpu.isBusy()
                || !ProfilerBridge.tracksExternalJob(cpu) || ProfilerBridge.isSuspended(cpu)) {
            return page;
        }
        var grid = status.getGrid();
        // The expected size is to - min(from, to): for from 3 and to 8 that is 5 rows, and for
        // from greater than to it is 0. On any mismatch the rows cannot be paired with
        // entries[from + i], so nothing is added.
        if (grid == null || page.size() != to - Math.min(from, to)) {
            return page;
        }
        var networkId = ProfilerBridge.networkId(grid);
        // An empty network id leaves the page untouched, since stats are looked up per network.
        if (networkId.isEmpty()) {
            return page;
        }
        for (var i = 0; i < page.size(); i++) {
            if (!(entries.get(from + i) instanceof NeoEcoStatusEntry entry)) {
                continue;
            }
            var key = entry.key();
            if (key == null || !ServerOptionsRuntime.keyEnabled(key)) {
                continue;
            }
            // The remaining amount is derived from the active and pending counts, and rows with
            // nothing remaining are skipped.
            var amount = NeoEcoStatusRows.remaining(entry.active(), entry.pending());
            if (amount <= 0) {
                continue;
            }
            // Write the estimate directly into the synced row tag.
            var row = page.m_128728_(i);
            // The amount is normalized for the key before estimating. Missing stats or an empty
            // estimate leave the row without a payload.
            ProfilerBridge.stats(ProfilerBridge.key(networkId, key))
                    .flatMap(stats -> TimeEstimate.milliseconds(
                            AeKeyAmounts.normalize(key, amount), stats))
                    .ifPresent(estimate -> NeoEcoStatusPayload.write(row, estimate));
        }
        return page;
    }
}
