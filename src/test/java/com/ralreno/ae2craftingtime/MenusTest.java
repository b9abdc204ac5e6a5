package com.ralreno.ae2craftingtime;

import static org.junit.jupiter.api.Assertions.*;
import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.menu.me.crafting.*;
import com.ralreno.ae2craftingtime.core.PlanRecurrenceChunk;
import com.ralreno.ae2craftingtime.mc1201.*;
import com.ralreno.ae2craftingtime.mc1201.net.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

class MenusTest extends Host {
    static final List<Object> SENT = StatsNetwork.CHANNEL.sent;
    final ServerPlayer serverPlayer = new ServerPlayer();
    CraftConfirmMenu server, client;

    /** Opens the menus on the server and, with the same rows, on the client; the server then broadcasts. */
    <M extends AbstractContainerMenu> M open(M serverMenu, M clientMenu) {
        var clientPlayer = new Player();
        serverPlayer.f_36096_ = serverMenu;
        clientPlayer.f_36096_ = clientMenu;
        Minecraft.m_91087_().f_91074_ = clientPlayer;
        SENT.clear();
        return clientMenu;
    }

    void confirm(KeyCounter missing, Map<IPatternDetails, Long> patterns) {
        var plan = plan(missing, patterns);
        open(server = new CraftConfirmMenu(7, serverPlayer, grid, plan), client = new CraftConfirmMenu(7, null, null, null));
        client.setPlan(CraftingPlanSummary.fromJob(null, null, plan));
        server.broadcastChanges();
    }

    static KeyCounter missing(AEKey... keys) {
        var counter = new KeyCounter();
        for (AEKey key : keys) counter.add(key, 3);
        return counter;
    }

    static List<Boolean> flags(CraftConfirmMenu menu, boolean stored) {
        return menu.getPlan().getEntries().stream().map(entry -> (RecurrentPlanEntry) entry)
                .map(entry -> stored ? entry.ae2craftingtime$storedVariant() : entry.ae2craftingtime$recurrent()).toList();
    }

    static long sent(Class<?> type) {
        return SENT.stream().filter(type::isInstance).count();
    }

    @Test
    void recurrentMissingRowsAreMarkedOnServerAndClient() {
        var seed = item("seed");
        confirm(missing(seed, item("iron")), Map.of(pattern(seed, seed), 2L));
        server.broadcastChanges();
        assertEquals(List.of(true, false), flags(server, false));
        assertEquals(List.of(true, false), flags(client, false));
        assertEquals(1, sent(PlanRecurrenceS2C.class));
        var menu = (RecurrentPlanMenu) client;
        var rows = BitSet.valueOf(new long[] {3});
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(8, 1, 2, 0, 2, rows)), "other window");
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(7, 0, 2, 0, 2, rows)), "older revision");
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(7, 1, 3, 0, 2, rows)), "other row count");
        assertEquals(List.of(true, false), flags(client, false));
        client.setPlan(client.getPlan());
        assertEquals(List.of(false, false), flags(client, false));
    }

    @Test
    void largePlansGoInChunksOfFlaggedRows() {
        var keys = new AEKey[600];
        for (int row = 0; row < keys.length; row++) keys[row] = item("item" + row);
        confirm(missing(keys), Map.of(pattern(keys[0], keys[0]), 1L, pattern(keys[520], keys[520]), 1L));
        var chunks = SENT.stream().filter(PlanRecurrenceS2C.class::isInstance).map(p -> ((PlanRecurrenceS2C) p).chunk()).toList();
        assertEquals(List.of(0, 512), chunks.stream().map(PlanRecurrenceChunk::offset).toList());
        assertEquals(List.of(256, 88), chunks.stream().map(PlanRecurrenceChunk::count).toList());
        assertTrue(flags(client, false).get(520));
        assertEquals(2, flags(client, false).stream().filter(flag -> flag).count());
    }

    @Test
    void storedVariantsAreFlaggedUntilTheyLeaveStorage() {
        var tag = new CompoundTag();
        tag.m_128359_("variant", "worn");
        var worn = new AEItemKey(PLANKS.item(), tag);
        grid.storage.add(worn, 5);
        confirm(missing(PLANKS, item("iron"), new AEFluidKey(new ResourceLocation("water"))), Map.of());
        assertEquals(List.of(true, false, false), flags(client, true));
        server.broadcastChanges();
        assertEquals(1, sent(StoredVariantS2C.class));
        grid.storage.remove(worn, 5);
        server.broadcastChanges();
        assertEquals(List.of(false, false, false), flags(client, true));
        var latest = (StoredVariantS2C) SENT.get(SENT.size() - 1);
        assertFalse(((RecurrentPlanMenu) client).ae2craftingtime$applyStoredVariants(latest.chunk(), latest.updateRevision() - 1));
        serverPlayer.m_6915_();
        grid.storage.add(worn, 5);
        server.broadcastChanges();
        assertEquals(2, sent(StoredVariantS2C.class));
    }

    @Test
    void cpuMenuViewerGetsTheJobTimeWhenItChanges() {
        var cpu = runningCpu(2);
        var server = new CraftingCPUMenu(3, serverPlayer, cpu);
        var client = open(server, new CraftingCPUMenu(3, null, null));
        server.broadcastChanges();
        server.broadcastChanges();
        assertEquals(500, RowStatsJobMenu.estimate(client).orElseThrow().durationMs());
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        server.broadcastChanges();
        server.broadcastChanges();
        assertEquals(Optional.empty(), RowStatsJobMenu.estimate(client));
        assertEquals(2, sent(RowStatsJobS2C.class));
    }

    @Test
    void theStartRegistersConfigsAndChannelAndAppliesTheMixins() {
        new Ae2CraftingTime();
        assertTrue(ModLoadingContext.get().configs.get(ModConfig.Type.SERVER).contains(ServerOptionsRuntime.SPEC));
        assertTrue(ModLoadingContext.get().configs.get(ModConfig.Type.CLIENT).contains(ClientOptionsRuntime.SPEC));
        assertSame(StatsNetwork.CHANNEL, NetworkRegistry.CHANNELS.get(new ResourceLocation("ae2craftingtime:stats")));
        assertTrue((Object) new CraftingCpuLogic(null) instanceof EstimateRecoveryAccess);
    }
}
