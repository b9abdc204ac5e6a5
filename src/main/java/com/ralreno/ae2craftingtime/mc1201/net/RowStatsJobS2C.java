package com.ralreno.ae2craftingtime.mc1201.net;

import com.ralreno.ae2craftingtime.core.NeoEcoStatusRows;
import com.ralreno.ae2craftingtime.core.TtcEstimate;
import com.ralreno.ae2craftingtime.mc1201.RowStatsJobMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The time left of the job of the crafting CPU that window windowId shows; null for none (sent as -1 ms). */
public record RowStatsJobS2C(int windowId, TtcEstimate estimate) {
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(windowId);
        buf.writeDouble(estimate == null ? -1 : estimate.durationMs());
        buf.writeBoolean(estimate != null && estimate.reliable());
    }

    public static RowStatsJobS2C read(FriendlyByteBuf buf) {
        return new RowStatsJobS2C(buf.readInt(), NeoEcoStatusRows.decode(buf.readDouble(), buf.readBoolean()));
    }

    public void apply(AbstractContainerMenu menu) { RowStatsJobMenu.accept(menu, windowId, estimate); }
}
