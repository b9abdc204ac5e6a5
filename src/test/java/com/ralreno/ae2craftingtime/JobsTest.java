/*
 * Checks the time-left estimates end to end: rates learned per key on a NeoECO CPU, an AE2 or
 * Advanced AE CPU's estimate carried through a save and load, times in NeoECO status rows and
 * tooltips, recurrence and stored-variant flags of a craft confirmation synced to the client, a
 * CPU window's job time, a Mekanism sawmill's secondary chance, and startup registration. JUnit
 * makes a new instance per test, so grid, NeoECO CPU and server player are fresh, while LEVEL,
 * SERVER and the packets recorded in SENT are static and shared.
 */
package com.ralreno.ae2craftingtime;

import static com.ralreno.ae2craftingtime.CraftingJobExample.*;
import static com.ralreno.ae2craftingtime.api.ExternalCpuProfiling.remainingMillis;
import static com.ralreno.ae2craftingtime.mc1201.ProfilerBridge.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import appeng.crafting.CraftingPlan;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.helpers.patternprovider.*;
import appeng.me.Grid;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.menu.me.crafting.*;
import cn.dancingsnow.neoecoae.api.me.ECOCraftingCPU;
import cn.dancingsnow.neoecoae.crafting.display.processing.ECOProcessingProgress;
import cn.dancingsnow.neoecoae.gui.computation.*;
import com.ralreno.ae2craftingtime.core.*;
import com.ralreno.ae2craftingtime.integration.IntegrationMixinPlugin;
import com.ralreno.ae2craftingtime.mc1201.*;
import com.ralreno.ae2craftingtime.mc1201.net.*;
import com.ralreno.ae2craftingtime.neoeco.*;
import java.math.BigInteger;
import java.util.*;
import java.util.function.Consumer;
import mekanism.api.recipes.SawmillRecipe;
import mekanism.api.recipes.ingredients.ItemStackIngredient;
import mekanism.common.recipe.MekanismRecipeType;
import mekanism.common.tile.machine.TileEntityPrecisionSawmill;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;
import org.junit.jupiter.api.Test;

class JobsTest {
    static final List<Object> SENT = StatsNetwork.CHANNEL.sent;
    final Grid grid = new Grid();
    final ECOCraftingCPU eco = new ECOCraftingCPU(grid);
    final ServerPlayer serverPlayer = new ServerPlayer();
    CraftConfirmMenu server, client;

    /**
     * Starts a NeoECO job of two plank batches and one stick batch and delivers the first batch's
     * 4 planks 10 ticks after its push, so planks take 2.5 ticks each; the last argument of each
     * call is read as the game tick.
     */
    void ecoJob() {
        eco.submitJob(plan(Map.of(TO_PLANKS, 2L, TO_STICKS, 1L)), null, 0);
        eco.pushPattern(TO_PLANKS, 0);
        eco.insert(PLANKS, 4, 10);
    }

    @Test
    void externalCpuLearnsEachKeyButNotSuspendedTicksAndCountsDown() {
        ecoJob();
        assertTrue(remainingMillis(eco).isEmpty(), "sticks not learned yet");
        eco.pushPattern(TO_STICKS, 10);
        // The 10 suspended ticks from 15 to 25 are left out, so the 2 sticks at tick 30 took 10 of
        // the 20 ticks since their push, 5 ticks each.
        eco.setSuspended(true, 15);
        eco.setSuspended(false, 25);
        eco.insert(STICKS, 2, 30);
        // 4 planks left at 2.5 ticks plus 2 sticks left at 5 ticks, at 50 ms a tick: 500 + 500 =
        // 1000 ms.
        assertEquals(4 * 2.5 * 50 + 2 * 5 * 50, remainingMillis(eco).getAsDouble());
        eco.pushPattern(TO_PLANKS, 30);
        eco.insert(PLANKS, 4, 40);
        // The second plank batch has arrived, so only the 2 sticks remain: 2 × 5 × 50 = 500 ms.
        assertEquals(500, remainingMillis(eco).getAsDouble());
        eco.finishJob(41);
        assertTrue(remainingMillis(eco).isEmpty());
    }

    @Test
    void fluidsAreLearnedInBuckets() {
        var water = new AEFluidKey(new ResourceLocation("water"));
        var toWater = pattern(LOG, water);
        eco.submitJob(plan(Map.of(toWater, 1000L)), null, 0);
        eco.pushPattern(toWater, 0);
        eco.insert(water, 4, 10);
        // The expected 2000 ms counts the 3996 mB left as 4 whole buckets at the 10 ticks the
        // first delivery took.
        assertEquals(4 * 10 * 50, remainingMillis(eco).getAsDouble(), "3996 mB left");
    }

    @Test
    void untrackedJobsAndCallsDoNothing() throws InterruptedException {
        // A simulation plan with no final output and a plan with no patterns must both start no
        // tracking, so the push and delivery below teach PLANKS nothing.
        eco.submitJob(new CraftingPlan(null, true, new KeyCounter(), new KeyCounter(), new KeyCounter(), Map.of(TO_PLANKS, 1L)), null, 0);
        eco.submitJob(plan(Map.of()), null, 0);
        eco.pushPattern(TO_PLANKS, 0);
        eco.insert(PLANKS, 4, 10);
        assertTrue(stats(key(networkId(grid), PLANKS)).isEmpty());
        // The same job started from another thread, joined before the check, must not leave the
        // CPU tracked.
        Thread other = new Thread(this::ecoJob);
        other.start();
        other.join();
        assertFalse(tracksExternalJob(eco));
    }

    static CompoundTag saved(Consumer<CompoundTag> writer) {
        var tag = new CompoundTag();
        writer.accept(tag);
        return tag;
    }

    @Test
    void ae2CpuEstimateComesBackAfterLoad() {
        // Three batches leave 8 of 12 planks awaited at 2.5 ticks each: 20 ticks, the 1000 ms
        // checked after the load.
        var saved = saved(runningCpu(grid, 3).craftingLogic::writeToNBT);
        var loaded = new CraftingCPUCluster(grid, LEVEL);
        loaded.craftingLogic.readFromNBT(saved);
        // The estimate blob must survive a load and a new save byte for byte, before any tick.
        assertArrayEquals(SavedEstimateTag.read(saved), SavedEstimateTag.read(saved(loaded.craftingLogic::writeToNBT)));
        loaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        assertEquals(1000, remainingJobEstimate(loaded).orElseThrow().durationMs());
    }

    @Test
    void advancedAeCpuEstimateComesBackAfterLoad() {
        var cpu = new AdvCraftingCPU(grid, LEVEL);
        // Same timing as runningCpu with 2 batches: 4 planks left at 2.5 ticks, 500 ms.
        cpu.craftingLogic.trySubmitJob(grid, plan(Map.of(TO_PLANKS, 2L)), null);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        LEVEL.gameTime += 10;
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        var loaded = new AdvCraftingCPU(grid, LEVEL);
        loaded.craftingLogic.readFromNBT(saved(cpu.craftingLogic::writeToNBT));
        loaded.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        assertEquals(500, remainingJobEstimate(loaded).orElseThrow().durationMs());
    }

    @Test
    void missedOutputsAndBadBlobsAreNotRestored() {
        var cpu = runningCpu(grid, 2);
        var saved = saved(cpu.craftingLogic::writeToNBT);
        // A cluster with no grid loads the job and receives 1 plank, yet must track nothing on its
        // own.
        var gridless = new CraftingCPUCluster(null, LEVEL);
        gridless.craftingLogic.readFromNBT(saved);
        gridless.craftingLogic.insert(PLANKS, 1, Actionable.MODULATE);
        assertFalse(tracksExternalJob(gridless));
        // The held blob is restored by hand with the first CPU's crafting id after a missed
        // output; the estimate must come back but marked unreliable.
        var recovery = newRecovery();
        recovery.hold(SavedEstimateTag.read(saved));
        recovery.missedOutput();
        restoreEstimate(gridless, recovery, SERVER, cpu.craftingLogic.getLastLink().getCraftingID(), STICKS, grid, false);
        assertFalse(remainingJobEstimate(gridless).orElseThrow().reliable());
        // A three-byte blob restored on a fresh CPU with no crafting id must leave it untracked.
        recovery.hold(new byte[] {0, 9, 1});
        restoreEstimate(cpu = new CraftingCPUCluster(grid, LEVEL), recovery, SERVER, null, STICKS, grid, false);
        assertFalse(tracksExternalJob(cpu));
        // The test expects read to reject an estimate blob of 1048577 bytes, and a one-byte blob
        // written into an empty tag to give it no job compound.
        saved.m_128469_("job").m_128382_("ae2craftingtime:estimate", new byte[1048577]);
        assertNull(SavedEstimateTag.read(saved));
        SavedEstimateTag.write(saved = new CompoundTag(), Optional.of(new byte[1]));
        assertFalse(saved.m_128425_("job", 10));
    }

    /**
     * Builds one NeoECO status row for key with activeAndPending as its amount and returns its
     * snapshot's first item tag, which the tests read back as a client row.
     */
    CompoundTag statusRow(AEKey key, long activeAndPending) {
        var entry = new ComputationCpuItemEntry(key, BigInteger.valueOf(activeAndPending), BigInteger.ZERO, null);
        return new ComputationCpuStatusPanel.ServerState(eco, List.of(entry)).snapshot().m_128437_("items", 10).m_128728_(0);
    }

    static List<String> text(List<Component> lines) { return lines.stream().map(Component::getString).toList(); }

    @Test
    void neoEcoRowTimeGoesFromSnapshotToTooltips() {
        ecoJob();
        // 3 planks at 2.5 ticks and 50 ms a tick give 375 ms, which the tooltip shows as ~1s.
        var row = ComputationCpuItemEntry.read(statusRow(PLANKS, 3), null).withProcessing(new ECOProcessingProgress());
        assertEquals(3 * 2.5 * 50, ((NeoEcoStatusEntry) (Object) row).ae2craftingtime$estimate().durationMs());
        Component name = Component.m_237113_("Planks"), amount = Component.m_237113_("3");
        assertEquals(List.of("Planks", "Time left: ~1s", "3"), text(ComputationCards.item(List.of(name, amount), row, false).lines()));
        // Without an amount line the time still goes second and an empty line takes the amount's
        // place.
        assertEquals(List.of("Planks", "Time left: ~1s", ""), text(ComputationCards.item(List.of(name), row, false).lines()));
        assertEquals(List.of("planks", "3"), text(ComputationCpuStatusPanel.itemDescription(row, true)));
        var graphics = new GuiGraphics();
        // Lines step down 9 pixels from y 20; the time goes last at y 38, after two fills covering
        // its place.
        ComputationCpuStatusPanel.drawItemDescription(graphics, Minecraft.m_91087_().f_91062_, ComputationCpuStatusPanel.itemDescription(row, false), 10, 20);
        assertEquals(List.of("text planks at 10,20", "text 3 at 10,29", "fill 9,38,95,47", "fill 8,39,96,46",
                "text Time left: ~1s at 10,38"), graphics.drawn);
    }

    @Test
    void neoEcoRowsGetNoTimeWhenThereIsNoneToTell() {
        ecoJob();
        // Turning the client's status_rows option off removes the estimate from a row that
        // otherwise gets one.
        var statusRows = (ForgeConfigSpec.BooleanValue) ClientOptionsRuntime.SPEC.getValues().get("status_rows");
        statusRows.set(false);
        assertNull(NeoEcoStatusText.estimate((NeoEcoStatusEntry) (Object) ComputationCpuItemEntry.read(statusRow(PLANKS, 3), null)));
        statusRows.set(true);
        var disabled = (ForgeConfigSpec.ConfigValue<List<? extends String>>) ServerOptionsRuntime.SPEC.getValues().get("disabledKeys");
        // Every row collected in noTime must lack the time tag: planks while listed in
        // disabledKeys, a zero amount, unlearned sticks, a suspended CPU and a finished job.
        disabled.set(List.of("planks"));
        var noTime = new ArrayList<>(List.of(statusRow(PLANKS, 3)));
        disabled.set(List.of());
        noTime.addAll(List.of(statusRow(PLANKS, 0), statusRow(STICKS, 3)));
        eco.setSuspended(true, 40);
        noTime.add(statusRow(PLANKS, 3));
        eco.finishJob(50);
        noTime.add(statusRow(PLANKS, 3));
        assertTrue(noTime.stream().noneMatch(row -> row.m_128425_("ae2craftingtime:status_row", 10)));
    }

    /**
     * Runs the integration contract for one member against the bytecode IntegrationMixinPlugin
     * supplies; a non-null result names why it fails.
     */
    static String check(String owner, String name, String desc) {
        return IntegrationContract.check(List.of(new IntegrationContract.Member(owner, name, desc)), IntegrationMixinPlugin::bytecode);
    }

    @Test
    void neoEcoMixinsApplyOnlyWhenTheContractHolds() {
        String entry = "cn/dancingsnow/neoecoae/gui/computation/ComputationCpuItemEntry";
        // A missing class, a missing method, and a method whose descriptor must match ()I, no
        // arguments returning int, each fail the check.
        assertEquals("missing class a/Gone", check("a/Gone", "method:key", ".*"));
        assertNotNull(check(entry, "method:gone", ".*"));
        assertNotNull(check(entry, "method:key", "\\(\\)I"));
    }

    <M extends AbstractContainerMenu> M open(M serverMenu, M clientMenu) {
        // Sets the client player and its open menu, puts serverMenu on the server player, and
        // clears SENT so each test counts only its own packets.
        Minecraft.m_91087_().f_91074_ = new Player();
        Minecraft.m_91087_().f_91074_.f_36096_ = clientMenu;
        serverPlayer.f_36096_ = serverMenu;
        SENT.clear();
        return clientMenu;
    }

    void confirm(KeyCounter missing, Map<IPatternDetails, Long> patterns) {
        var plan = plan(missing, patterns);
        // Both menus use window 7; after the client gets the summary, the second broadcast must
        // send no flags packet again.
        open(server = new CraftConfirmMenu(7, serverPlayer, grid, plan), client = new CraftConfirmMenu(7, null, null, null));
        client.setPlan(CraftingPlanSummary.fromJob(null, null, plan));
        server.broadcastChanges();
        server.broadcastChanges();
    }

    static KeyCounter missing(AEKey... keys) {
        var counter = new KeyCounter();
        for (AEKey key : keys) counter.add(key, 3);
        return counter;
    }

    /**
     * Reads each plan row's stored-variant flag when stored is true, else its recurrent flag.
     */
    static List<Boolean> flags(CraftConfirmMenu menu, boolean stored) {
        return menu.getPlan().getEntries().stream().map(entry -> (RecurrentPlanEntry) entry)
                .map(entry -> stored ? entry.ae2craftingtime$storedVariant() : entry.ae2craftingtime$recurrent()).toList();
    }

    static List<PlanRecurrenceS2C> planFlags(boolean stored) {
        return SENT.stream().filter(packet -> packet instanceof PlanRecurrenceS2C flags && flags.storedVariantUpdate() > 0 == stored)
                .map(PlanRecurrenceS2C.class::cast).toList();
    }

    @Test
    void recurrentMissingRowsAreMarkedAndSentInChunksOfFlaggedRows() {
        var keys = new AEKey[300];
        for (int row = 0; row < keys.length; row++) keys[row] = item("item" + row);
        // Of 300 missing items only keys 0 and 299 have a pattern giving back their own input, so
        // the client must end with the server's two recurrent flags.
        confirm(missing(keys), Map.of(pattern(keys[0], keys[0]), 2L, pattern(keys[299], keys[299]), 1L));
        assertEquals(List.of(true, false), flags(server, false).subList(0, 2));
        assertEquals(flags(server, false), flags(client, false));
        assertEquals(2, flags(client, false).stream().filter(flag -> flag).count());
        var chunks = planFlags(false).stream().map(PlanRecurrenceS2C::chunk).toList();
        // The 300 rows go out as two chunks: rows 0 to 255, then the 44 left.
        assertEquals(List.of(0, 256), chunks.stream().map(PlanRecurrenceChunk::offset).toList());
        assertEquals(List.of(256, 44), chunks.stream().map(PlanRecurrenceChunk::count).toList());
        var menu = (RecurrentPlanMenu) client;
        client.setPlan(client.getPlan());
        assertFalse(flags(client, false).contains(true));
        // Bits 0 and 1 are set; a chunk for window 8, for revision 1 or for 301 rows must each be
        // refused.
        var rows = BitSet.valueOf(new long[] {3});
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(8, 2, 300, 0, 2, rows)), "other window");
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(7, 1, 300, 0, 2, rows)), "older revision");
        assertFalse(menu.ae2craftingtime$apply(new PlanRecurrenceChunk(7, 2, 301, 0, 2, rows)), "other row count");
    }

    @Test
    void storedVariantsAreFlaggedUntilTheyLeaveStorage() {
        var tag = new CompoundTag();
        // A planks key with a variant tag in storage flags the missing PLANKS row as a stored
        // variant; iron and water stay unflagged.
        tag.m_128359_("variant", "worn");
        var worn = new AEItemKey(PLANKS.item(), tag);
        grid.storage.add(worn, 5);
        confirm(missing(PLANKS, item("iron"), new AEFluidKey(new ResourceLocation("water"))), Map.of());
        assertEquals(List.of(true, false, false), flags(client, true));
        assertEquals(1, planFlags(true).size());
        grid.storage.remove(worn, 5);
        // Once the worn planks leave storage, the next broadcast clears the flag on the client.
        server.broadcastChanges();
        assertEquals(List.of(false, false, false), flags(client, true));
        var latest = (PlanRecurrenceS2C) SENT.get(SENT.size() - 1);
        assertFalse(((RecurrentPlanMenu) client).ae2craftingtime$applyStoredVariants(latest.chunk(), latest.storedVariantUpdate() - 1));
        serverPlayer.m_6915_();
        grid.storage.add(worn, 5);
        server.broadcastChanges();
        assertEquals(2, planFlags(true).size());
    }

    @Test
    void cpuMenuViewerGetsTheJobTimeWhenItChanges() {
        // Two batches leave 4 planks at 2.5 ticks, 500 ms, which reaches the client after the
        // broadcasts.
        var cpu = runningCpu(grid, 2);
        var server = new CraftingCPUMenu(3, serverPlayer, cpu);
        var client = open(server, new CraftingCPUMenu(3, null, null));
        server.broadcastChanges();
        server.broadcastChanges();
        assertEquals(500, RowStatsJobMenu.estimate(client).orElseThrow().durationMs());
        // The last 4 planks arrive and the tick ends the job, so the client shows no time; two
        // packets in all mean the repeated broadcasts resent nothing.
        cpu.craftingLogic.insert(PLANKS, 4, Actionable.MODULATE);
        cpu.craftingLogic.tickCraftingLogic(grid.getCraftingService());
        server.broadcastChanges();
        server.broadcastChanges();
        assertEquals(Optional.empty(), RowStatsJobMenu.estimate(client));
        assertEquals(2, SENT.stream().filter(RowStatsJobS2C.class::isInstance).count());
    }

    /**
     * Faces the provider pushes to; sawmillChance reads it on each call and the sawmill test
     * changes it between calls.
     */
    Set<Direction> targets = Set.of(Direction.EAST);
    final AEItemKey sawdust = item("sawdust");

    /**
     * Replaces the sawing recipes with one per main output, each turning 1 log into 6 of it plus
     * sawdust at chance 0.25, then asks the detector about pushing the given logs through a
     * provider at 0,64,0.
     */
    Map<AEKey, Integer> sawmillChance(long logs, AEItemKey... mainOutputs) {
        MekanismRecipeType.SAWING.recipes.clear();
        for (var main : mainOutputs) MekanismRecipeType.SAWING.recipes.add(new SawmillRecipe(
                new ItemStackIngredient(LOG.item(), 1), List.of(main.toStack(6)), List.of(sawdust.toStack(1)), 0.25));
        var logic = new PatternProviderLogic(grid, new PatternProviderLogicHost() {
            public Set<Direction> getTargets() { return targets; }
            public BlockEntity getBlockEntity() { return new BlockEntity(LEVEL, new BlockPos(0, 64, 0)); }
        });
        var pattern = new AEProcessingPattern(new GenericStack[] {new GenericStack(LOG, 1)},
                new GenericStack[] {new GenericStack(PLANKS, 6), new GenericStack(sawdust, 1)});
        var inputs = new KeyCounter();
        inputs.add(LOG, logs);
        grid.getCraftingService().addProvider(pattern, logic);
        return MekanismSawmillChanceDetector.detect(logic, pattern, new KeyCounter[] {inputs});
    }

    @Test
    void sawmillSecondaryChanceOfTheOneRecipe() {
        // The sawmill sits at 1,64,0, east of the provider, so only an EAST target reaches it.
        LEVEL.m_151523_(new TileEntityPrecisionSawmill(LEVEL, new BlockPos(1, 64, 0)));
        // One log through the one matching recipe gives sawdust's 0.25 chance back as 2500.
        assertEquals(Map.of(sawdust, 2500), sawmillChance(1, PLANKS));
        assertEquals(Map.of(), sawmillChance(2, PLANKS), "not one recipe's worth");
        assertEquals(Map.of(), sawmillChance(1, PLANKS, STICKS), "two recipes match");
        assertEquals(Map.of(), sawmillChance(1, sawdust), "secondary is also a main output");
        targets = Set.of(Direction.EAST, Direction.UP);
        assertEquals(Map.of(), sawmillChance(1, PLANKS), "two faces");
        targets = Set.of(Direction.WEST);
        assertEquals(Map.of(), sawmillChance(1, PLANKS), "no sawmill there");
    }

    @Test
    void theStartRegistersConfigsAndChannelAndAppliesTheMixins() {
        new Ae2CraftingTime();
        assertTrue(ModLoadingContext.get().configs.get(ModConfig.Type.SERVER).contains(ServerOptionsRuntime.SPEC));
        assertTrue(ModLoadingContext.get().configs.get(ModConfig.Type.CLIENT).contains(ClientOptionsRuntime.SPEC));
        assertSame(StatsNetwork.CHANNEL, NetworkRegistry.CHANNELS.get(new ResourceLocation("ae2craftingtime:stats")));
        // A CraftingCpuLogic made with no cluster already implementing EstimateRecoveryAccess
        // shows the mixin reached AE2's logic class.
        assertTrue((Object) new CraftingCpuLogic(null) instanceof EstimateRecoveryAccess);
    }
}
