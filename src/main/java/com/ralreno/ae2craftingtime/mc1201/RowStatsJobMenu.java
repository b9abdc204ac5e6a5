/*
 * On the server, computes a CPU menu's remaining job time and sends it to the menu's player only
 * when it changes. On the client, stores the value that arrives. Both sides use the same weak map,
 * keyed by menu.
 */
package com.ralreno.ae2craftingtime.mc1201;

import appeng.menu.me.crafting.CraftingCPUMenu;

import com.ralreno.ae2craftingtime.core.TtcEstimate;
import com.ralreno.ae2craftingtime.mc1201.mixin.CraftingCPUMenuAccessor;
import com.ralreno.ae2craftingtime.mc1201.net.RowStatsJobS2C;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The time left of a CPU menu's job: the last sent per server menu, the latest received per client menu. */
public final class RowStatsJobMenu {
    /**
     * Weak keys let closed menus drop out, and a menu without an entry reads as no estimate.
     */
    private static final Map<AbstractContainerMenu, Optional<TtcEstimate>> VALUES = Collections.synchronizedMap(new WeakHashMap<>());

    private RowStatsJobMenu() {}

    public static void broadcast(CraftingCPUMenu menu) {
        var cpu = ((CraftingCPUMenuAccessor) menu).ae2craftingtime$getCpu();
        // An idle CPU, or one without a tracked job, yields empty, which is also sent when it
        // differs from the last value.
        var value = cpu != null && cpu.isBusy() ? ProfilerBridge.remainingJobEstimate(cpu) : Optional.<TtcEstimate>empty();
        // put returns the previous value, so the first broadcast compares against null and always
        // sends.
        if (menu.getPlayer() instanceof ServerPlayer player && !value.equals(VALUES.put(menu, value))) {
            StatsNetwork.sendTo(player, new RowStatsJobS2C(menu.f_38840_, value.orElse(null)));
        }
    }

    public static Optional<TtcEstimate> estimate(AbstractContainerMenu menu) {
        return VALUES.getOrDefault(menu, Optional.empty());
    }

    public static void accept(AbstractContainerMenu menu, int windowId, TtcEstimate estimate) {
        // Ignores non-CPU menus and packets whose window id differs from f_38840_; a null estimate
        // is stored as empty.
        if (menu instanceof CraftingCPUMenu && menu.f_38840_ == windowId) VALUES.put(menu, Optional.ofNullable(estimate));
    }
}
