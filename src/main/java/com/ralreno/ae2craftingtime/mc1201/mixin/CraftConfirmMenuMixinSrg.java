/*
 * Adds recurrent-missing marks and stored-variant flags to AE2's craft confirmation menu. When
 * broadcastChanges builds a summary, missing entries whose keys the plan reports as recurrent are
 * marked. The first time a new plan object is seen, the revision advances and the marked rows go
 * to the player in BitSet chunks; stored-variant state is then broadcast on every call. setPlan
 * also advances the revision and clears both flags. Incoming chunks are applied only when they
 * match this menu's id, the current revision and the entry count, so chunks sent for an earlier
 * plan are dropped.
 */
package com.ralreno.ae2craftingtime.mc1201.mixin;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.menu.me.crafting.CraftConfirmMenu;
import appeng.menu.me.crafting.CraftingPlanSummary;
import appeng.menu.me.crafting.CraftingPlanSummaryEntry;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.core.PlanStoredVariantClientState;
import com.ralreno.ae2craftingtime.core.PlanStoredVariantLifecycle;
import com.ralreno.ae2craftingtime.core.PlanSummaryRevision;
import com.ralreno.ae2craftingtime.core.RecurrentMissing;
import com.ralreno.ae2craftingtime.mc1201.PlanRecurrence;
import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanEntry;
import com.ralreno.ae2craftingtime.mc1201.RecurrentPlanMenu;
import com.ralreno.ae2craftingtime.mc1201.StatsNetwork;
import com.ralreno.ae2craftingtime.mc1201.StoredVariantMenuState;
import com.ralreno.ae2craftingtime.mc1201.net.PlanRecurrenceS2C;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.BitSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftConfirmMenu.class)
public abstract class CraftConfirmMenuMixinSrg implements RecurrentPlanMenu {
    @Shadow
    private CraftingPlanSummary plan;
    @Shadow(remap = false)
    private IGrid getGrid() {
        throw new AssertionError();
    }

    /**
     * Compared by identity with plan, so each new summary object is sent exactly once.
     */
    @Unique
    private CraftingPlanSummary ae2craftingtime$sentPlan;
    /**
     * Shared by the sending and applying sides; chunks carry its value, and a chunk from an older
     * revision fails validation.
     */
    @Unique
    private final PlanSummaryRevision ae2craftingtime$revisions = new PlanSummaryRevision();
    /**
     * Reset to the new entry count on every setPlan.
     */
    @Unique
    private final PlanStoredVariantClientState ae2craftingtime$variantClient = new PlanStoredVariantClientState();
    /**
     * Closed whenever the menu cannot send, including when it is removed.
     */
    @Unique
    private final StoredVariantMenuState ae2craftingtime$variants = new StoredVariantMenuState();

    @WrapOperation(method = "broadcastChanges", at = @At(value = "INVOKE", target = "Lappeng/menu/me/crafting/CraftingPlanSummary;fromJob(Lappeng/api/networking/IGrid;Lappeng/api/networking/security/IActionSource;Lappeng/api/networking/crafting/ICraftingPlan;)Lappeng/menu/me/crafting/CraftingPlanSummary;", remap = false))
    private CraftingPlanSummary mark(IGrid grid, IActionSource source, ICraftingPlan job, Operation<CraftingPlanSummary> original) {
        final var summary = original.call(grid, source, job);
        // Only plans implementing PlanRecurrence carry recurrent keys; summaries from other plans
        // are returned unmarked.
        if (job instanceof final PlanRecurrence recurrence) for (final var entry : summary.getEntries()) {
            // Entries with nothing missing are never marked, even when their key recurs.
            if (entry.getMissingAmount() > 0L && recurrence.ae2craftingtime$recurrentKeys()
                    .contains(entry.getWhat())) ((RecurrentPlanEntry) entry).ae2craftingtime$recurrent(true);
        }
        return summary;
    }

    @Inject(method = "setPlan", at = @At("HEAD"), remap = false)
    private void clear(CraftingPlanSummary summary, CallbackInfo callback) {
        // Advancing before the reset makes chunks tagged with the previous revision fail validFor.
        ae2craftingtime$revisions.advance();
        // A null summary resets the state to zero rows.
        ae2craftingtime$variantClient.reset(summary == null ? 0 : summary.getEntries().size());
        // Both flags start cleared, so only chunks received under the new revision can set them.
        RecurrentMissing.clearPlan(summary, CraftingPlanSummary::getEntries, entry -> {
            ((RecurrentPlanEntry) entry).ae2craftingtime$recurrent(false);
            ((RecurrentPlanEntry) entry).ae2craftingtime$storedVariant(false);
        });
    }

    @Inject(method = "broadcastChanges", at = @At("RETURN"))
    private void send(CallbackInfo callback) {
        final CraftConfirmMenu menu = (CraftConfirmMenu) (Object) this;
        // Updates go only to a server player whose open container is this menu, and only while a
        // plan exists and the menu is valid; otherwise variant broadcasting stops.
        if (!(menu.getPlayer() instanceof final ServerPlayer player) || player.f_36096_ != menu || plan == null || !menu.isValidMenu()) {
            ae2craftingtime$variants.close();
            return;
        }
        if (plan != ae2craftingtime$sentPlan) {
            ae2craftingtime$sentPlan = plan;
            // A non-positive revision is treated as invalid and stops all sending for this call.
            final long revision = ae2craftingtime$revisions.advance();
            if (revision <= 0L) {
                ae2craftingtime$variants.close();
                return;
            }
            final List<CraftingPlanSummaryEntry> entries = plan.getEntries();
            // Recurrence flags are sent in chunks of up to 256 rows
            for (int offset = 0; offset < entries.size(); offset += 256) {
                // With 600 entries, chunks start at offsets 0, 256 and 512, with counts 256, 256
                // and 88.
                final int count = Math.min(256, entries.size() - offset);
                // Bit indices are relative to the chunk offset.
                final var rows = new BitSet(count);
                for (int index = 0; index < count; index++) {
                    if (((RecurrentPlanEntry) entries.get(offset + index)).ae2craftingtime$recurrent()) rows.set(index);
                }
                // A chunk with no marked rows is not sent, since the rows are already cleared on
                // the receiving side by setPlan.
                if (!rows.isEmpty()) StatsNetwork.sendTo(player,
                        PlanRecurrenceS2C.of(menu.f_38840_, revision, entries.size(), offset, count, rows));
            }
        }
        // Checked on every broadcast, including when the plan has not changed.
        if (ae2craftingtime$revisions.value() <= 0L) {
            ae2craftingtime$variants.close();
            return;
        }
        // Stored-variant updates are broadcast on every broadcastChanges call, tagged with the
        // current revision.
        ae2craftingtime$variants.broadcast(plan, getGrid(), player, menu.f_38840_,
                ae2craftingtime$revisions.value(), true);
    }

    @Inject(method = "removed", at = @At("RETURN"))
    private void close(Player player, CallbackInfo callback) {
        ae2craftingtime$variants.close();
    }

    @Override
    public long ae2craftingtime$summaryRevision() {
        return ae2craftingtime$revisions.value();
    }

    @Override
    public boolean ae2craftingtime$apply(PlanRecurrenceChunk chunk) {
        // A chunk is accepted only if its window id, revision and entry count match this menu; a
        // rejected chunk changes nothing and returns false.
        if (plan == null || !chunk.validFor(((CraftConfirmMenu) (Object) this).f_38840_,
                ae2craftingtime$revisions.value(), plan.getEntries().size())) return false;
        final var rows = chunk.rows();
        // Each set bit is offset into the full list; offset 256 with bit 3 marks entry 259.
        for (int row = rows.nextSetBit(0); row >= 0; row = rows.nextSetBit(row + 1)) {
            final var entry = plan.getEntries().get(chunk.offset() + row);
            // The missing amount is checked again here, so a row that is not missing locally is
            // never marked.
            if (entry.getMissingAmount() > 0L) ((RecurrentPlanEntry) entry).ae2craftingtime$recurrent(true);
        }
        return true;
    }

    @Override
    public boolean ae2craftingtime$applyStoredVariants(PlanRecurrenceChunk chunk, long updateRevision) {
        if (plan == null) return false;
        // For each row, PlanStoredVariantLifecycle.show decides the visible flag from whether the
        // entry is an item key, its missing amount and the received stored bit.
        return ae2craftingtime$variantClient.apply(chunk, updateRevision,
                ((CraftConfirmMenu) (Object) this).f_38840_, ae2craftingtime$revisions.value(),
                plan.getEntries().size(), (row, stored) -> {
                    final var entry = plan.getEntries().get(row);
                    ((RecurrentPlanEntry) entry).ae2craftingtime$storedVariant(PlanStoredVariantLifecycle.show(
                            entry.getWhat() instanceof AEItemKey, entry.getMissingAmount(), stored, true));
                });
    }
}
