/*
 * Sets up the mod's SimpleChannel with two server-to-client packets, and sends a packet to one
 * player. On the client each packet is decoded, then applied on the main thread to whatever menu
 * the local player has open at that moment.
 */
package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.mc1201.net.PlanRecurrenceS2C;
import com.ralreno.ae2craftingtime.mc1201.net.RowStatsJobS2C;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's channel: each packet applies to the client player's open menu. */
public final class StatsNetwork {
    /**
     * Protocol version "1": a peer must report exactly "1" on either side for the channel to
     * connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ae2craftingtime:stats"), () -> "1", "1"::equals, "1"::equals);

    private StatsNetwork() {}

    public static void register() {
        // Ids 0 and 1 must stay fixed and match on both sides. enqueueWork runs apply on the main
        // thread, not the network thread.
        CHANNEL.registerMessage(0, PlanRecurrenceS2C.class, PlanRecurrenceS2C::write, PlanRecurrenceS2C::read,
                (packet, context) -> context.get().enqueueWork(() -> packet.apply(clientMenu())));
        CHANNEL.registerMessage(1, RowStatsJobS2C.class, RowStatsJobS2C::write, RowStatsJobS2C::read,
                (packet, context) -> context.get().enqueueWork(() -> packet.apply(clientMenu())));
    }

    /** The menu the client player has open, or null. */
    private static AbstractContainerMenu clientMenu() {
        var player = Minecraft.m_91087_().f_91074_;
        // Null without a local player; PlanRecurrenceS2C.apply treats a null menu as one that does
        // not match.
        return player == null ? null : player.f_36096_;
    }

    public static void sendTo(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
