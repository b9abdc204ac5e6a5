/*
 * For one menu, flags each missing item row whose item is stored on the grid under another key
 * with the same id. The whole plan goes as one chunk, sent only when it differs from the last
 * chunk sent. Each send carries a rising update number, so the client can drop updates older than
 * one it already applied.
 */
package com.ralreno.ae2craftingtime.mc1201;

import appeng.api.networking.IGrid;
import appeng.api.stacks.AEItemKey;
import appeng.menu.me.crafting.CraftingPlanSummary;

import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.net.PlanRecurrenceS2C;

import java.util.*;

import net.minecraft.server.level.ServerPlayer;

/** Sends a menu's viewer, when they change, its missing item rows with another variant stored. */
public final class StoredVariantMenuState {
    private PlanRecurrenceChunk sent;
    private long updates;

    public void broadcast(CraftingPlanSummary summary, IGrid grid, ServerPlayer player, int windowId, long revision,
            boolean enabled) {
        var entries = summary.getEntries();
        var rows = new BitSet();
        var stored = grid == null ? null : grid.getStorageService().getCachedInventory();
        var variants = new HashMap<Object, Integer>();
        // Counts stored keys per id; for example, three stored keys sharing one id give 3.
        if (enabled && stored != null) stored.keySet().forEach(key -> variants.merge(key.getId(), 1, Integer::sum));
        for (int row = 0; enabled && stored != null && row < entries.size(); row++) {
            var entry = entries.get(row);
            if (entry.getWhat() instanceof AEItemKey item && entry.getMissingAmount() > 0) {
                // Flags a row when its id has more stored keys than the row's own key accounts
                // for. A count of 2 with the exact key stored (2 > 1), or 1 without it (1 > 0),
                // both flag the row.
                rows.set(row, variants.getOrDefault(item.getId(), 0) > (stored.keySet().contains(item) ? 1 : 0));
            }
        }
        // With the feature off or no grid, the chunk is all false but is still compared and sent
        // when it differs.
        var chunk = new PlanRecurrenceChunk(windowId, revision, entries.size(), 0, entries.size(), rows);
        // updates only grows, even across close, so each send carries a higher number than any
        // before it.
        if (!chunk.equals(sent)) StatsNetwork.sendTo(player, new PlanRecurrenceS2C(sent = chunk, ++updates));
    }

    /**
     * Forgetting the last chunk makes the next broadcast send again.
     */
    public void close() { sent = null; }
}
