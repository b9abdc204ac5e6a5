package com.ralreno.ae2craftingtime;

import static org.junit.jupiter.api.Assertions.*;
import appeng.api.stacks.*;
import cn.dancingsnow.neoecoae.api.me.ECOCraftingCPU;
import cn.dancingsnow.neoecoae.crafting.display.processing.ECOProcessingProgress;
import cn.dancingsnow.neoecoae.gui.computation.*;
import com.ralreno.ae2craftingtime.core.IntegrationContract;
import com.ralreno.ae2craftingtime.integration.IntegrationMixinPlugin;
import com.ralreno.ae2craftingtime.mc1201.*;
import com.ralreno.ae2craftingtime.neoeco.*;
import java.math.BigInteger;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

class NeoEcoTest extends Host {
    final ECOCraftingCPU cpu = new ECOCraftingCPU(grid);

    NeoEcoTest() {
        cpu.submitJob(plan(new KeyCounter(), Map.of(TO_PLANKS, 2L, TO_STICKS, 1L)), null, 0);
        cpu.pushPattern(TO_PLANKS, 0);
        cpu.insert(PLANKS, 4, 10);
    }

    boolean rowHasTime(AEKey key, long active) {
        return row(key, active).m_128425_("ae2craftingtime:status_row", 10);
    }

    CompoundTag row(AEKey key, long active) {
        var entry = new ComputationCpuItemEntry(key, BigInteger.valueOf(active), BigInteger.TWO.negate(), null);
        return new ComputationCpuStatusPanel.ServerState(cpu, List.of(entry)).snapshot().m_128437_("items", 10).m_128728_(0);
    }

    static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void rowTimeGoesFromSnapshotToTooltips() {
        var client = ComputationCpuItemEntry.read(row(PLANKS, 5), null).withProcessing(new ECOProcessingProgress(1, 3));
        assertEquals(3 * 2.5 * 50, ((NeoEcoStatusEntry) client).ae2craftingtime$estimate().durationMs());
        Component name = Component.m_237113_("Planks"), amount = Component.m_237113_("3");
        assertEquals(List.of("Planks", "Time left: ~1s", "3"), text(ComputationCards.item(List.of(name, amount), client, false).lines()));
        assertEquals(List.of("Planks", "Time left: ~1s", ""), text(ComputationCards.item(List.of(name), client, false).lines()));
        assertEquals(List.of("planks", "3"), text(ComputationCpuStatusPanel.itemDescription(client, true)));
        var lines = ComputationCpuStatusPanel.itemDescription(client, false);
        var graphics = new GuiGraphics();
        ComputationCpuStatusPanel.drawItemDescription(graphics, Minecraft.m_91087_().f_91062_, lines, 10, 20);
        assertEquals(List.of("text planks at 10,20", "text 3 at 10,29", "fill 9,38,95,47", "fill 8,39,96,46",
                "text Time left: ~1s at 10,38"), graphics.drawn);
    }

    @Test
    @SuppressWarnings("unchecked")
    void noRowTimeWhenThereIsNoneToTell() {
        assertFalse(rowHasTime(PLANKS, 2), "nothing left");
        assertFalse(rowHasTime(STICKS, 5), "not learned");
        var statusRows = (ForgeConfigSpec.BooleanValue) ClientOptionsRuntime.SPEC.getValues().get("status_rows");
        statusRows.set(false);
        assertNull(NeoEcoStatusText.estimate((NeoEcoStatusEntry) ComputationCpuItemEntry.read(row(PLANKS, 5), null)));
        statusRows.set(true);
        var disabled = (ForgeConfigSpec.ConfigValue<List<? extends String>>) ServerOptionsRuntime.SPEC.getValues().get("disabledKeys");
        disabled.set(List.of("planks"));
        assertFalse(rowHasTime(PLANKS, 5));
        disabled.set(List.of());
        cpu.setSuspended(true, 40);
        assertFalse(rowHasTime(PLANKS, 5));
        cpu.setSuspended(false, 40);
        assertTrue(rowHasTime(PLANKS, 5));
        cpu.finishJob(50);
        assertFalse(rowHasTime(PLANKS, 5));
    }

    @Test
    void mixinsApplyOnlyWhenTheContractHolds() {
        assertTrue((Object) cpu instanceof NeoEcoStatusCpu);
        String entry = "cn/dancingsnow/neoecoae/gui/computation/ComputationCpuItemEntry";
        assertNull(check(entry, "method:key", ".*"));
        assertEquals("missing class a/Gone", check("a/Gone", "method:key", ".*"));
        assertNotNull(check(entry, "method:gone", ".*"));
        assertNotNull(check(entry, "method:key", "\\(\\)I"));
    }

    static String check(String owner, String name, String desc) {
        return IntegrationContract.check(List.of(new IntegrationContract.Member(owner, name, desc)), IntegrationMixinPlugin::bytecode);
    }
}
