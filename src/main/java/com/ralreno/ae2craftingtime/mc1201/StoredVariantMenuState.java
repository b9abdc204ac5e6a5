package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.networking.IGrid;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.menu.me.crafting.CraftingPlanSummary;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.net.StoredVariantS2C;

import java.util.BitSet;

import net.minecraft.server.level.ServerPlayer;

/** The server side of one menu's stored-variant flags: sends them when they change. */
public final class StoredVariantMenuState {
    private BitSet sent;
    private long sentRevision;
    private long updates;

    /** Sends, when they changed, which missing item rows have another variant of the item in the grid's storage. */
    public void broadcast(CraftingPlanSummary summary, IGrid grid, ServerPlayer player, int windowId, long revision,
            boolean enabled) {
        var entries = summary.getEntries();
        var rows = new BitSet(entries.size());
        if (enabled && grid != null) {
            KeyCounter stored = grid.getStorageService().getCachedInventory();
            for (int row = 0; row < entries.size(); row++) {
                var entry = entries.get(row);
                if (entry.getWhat() instanceof AEItemKey item && entry.getMissingAmount() > 0 && storesVariant(stored, item)) {
                    rows.set(row);
                }
            }
        }
        if (revision == sentRevision && rows.equals(sent)) {
            return;
        }
        sent = rows;
        sentRevision = revision;
        StatsNetwork.sendTo(player, new StoredVariantS2C(
                new PlanRecurrenceChunk(windowId, revision, entries.size(), 0, entries.size(), rows), ++updates));
    }

    private static boolean storesVariant(KeyCounter stored, AEItemKey item) {
        for (AEKey key : stored.keySet()) {
            if (!key.equals(item) && key.getId().equals(item.getId()) && stored.get(key) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Forgets what was sent. */
    public void close() {
        sent = null;
    }
}
