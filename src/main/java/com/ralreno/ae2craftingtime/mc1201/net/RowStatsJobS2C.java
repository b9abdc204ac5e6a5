package com.ralreno.ae2craftingtime.mc1201.net;

import com.ralreno.ae2craftingtime.core.TtcEstimate;
import com.ralreno.ae2craftingtime.mc1201.RowStatsJobMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The time left of the job of the crafting CPU that window windowId shows; null for none. */
public record RowStatsJobS2C(int windowId, TtcEstimate estimate) {
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(windowId);
        buf.writeBoolean(estimate != null);
        if (estimate != null) {
            buf.writeDouble(estimate.durationMs());
            buf.writeBoolean(estimate.reliable());
        }
    }

    public static RowStatsJobS2C read(FriendlyByteBuf buf) {
        int windowId = buf.readInt();
        return new RowStatsJobS2C(windowId, buf.readBoolean() ? new TtcEstimate(buf.readDouble(), buf.readBoolean()) : null);
    }

    public void apply(AbstractContainerMenu menu) {
        RowStatsJobMenu.accept(menu, windowId, estimate);
    }
}
