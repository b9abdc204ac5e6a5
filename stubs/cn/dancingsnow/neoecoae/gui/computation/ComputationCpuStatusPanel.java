package cn.dancingsnow.neoecoae.gui.computation;

import appeng.api.networking.crafting.ICraftingCPU;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;

/** Stand-in for NEO ECO's CPU status panel. */
public class ComputationCpuStatusPanel {
    public static List<Component> itemDescription(ComputationCpuItemEntry entry, boolean card) {
        return List.of(entry.key().getDisplayName(), Component.m_237113_(entry.active().add(entry.pending()).toString()));
    }

    public static void drawItemDescription(GuiGraphics graphics, Font font, List<Component> lines, int x, int y) {
        for (int line = 0; line < lines.size(); line++) graphics.m_280614_(font, lines.get(line), x, y + line * font.f_93020_, 0xFFFFFF, false);
    }

    /** The server side: the CPU's rows, synced as pages of row tags. */
    public record ServerState(ICraftingCPU cpu, List<ComputationCpuItemEntry> entries) {
        public CompoundTag snapshot() {
            var tag = new CompoundTag();
            tag.m_128365_("items", page(cpu, entries, 0, entries.size(), Map.of(), entries.size(), 0));
            return tag;
        }

        public ListTag page(ICraftingCPU cpu, List entries, int from, int to, Map names, int size, int cards) {
            var page = new ListTag();
            for (int index = from; index < to; index++) page.add(((ComputationCpuItemEntry) entries.get(index)).write());
            return page;
        }
    }
}
