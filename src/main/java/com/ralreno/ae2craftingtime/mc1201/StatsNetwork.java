package com.ralreno.ae2craftingtime.mc1201;

import com.ralreno.ae2craftingtime.mc1201.net.PlanRecurrenceS2C;
import com.ralreno.ae2craftingtime.mc1201.net.RowStatsJobS2C;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's channel: packets from the server, each applied to the menu the client player has open. */
public final class StatsNetwork {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ae2craftingtime:stats"), () -> "1", "1"::equals, "1"::equals);

    private StatsNetwork() {}

    public static void register() {
        register(0, PlanRecurrenceS2C.class, PlanRecurrenceS2C::write, PlanRecurrenceS2C::read, PlanRecurrenceS2C::apply);
        register(1, RowStatsJobS2C.class, RowStatsJobS2C::write, RowStatsJobS2C::read, RowStatsJobS2C::apply);
    }

    private static <M> void register(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, AbstractContainerMenu> apply) {
        CHANNEL.registerMessage(index, type, encoder, decoder, (message, context) -> context.get().enqueueWork(() -> {
            var player = Minecraft.m_91087_().f_91074_;
            if (player != null && player.f_36096_ != null) apply.accept(message, player.f_36096_);
        }));
    }

    public static void sendTo(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
