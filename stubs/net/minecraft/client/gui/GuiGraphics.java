package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GUI renderer: records what is drawn, in order. */
public class GuiGraphics {
    public List<String> drawn = new ArrayList<>();

    /**
     * Draw calls only append a line to drawn, and nothing renders.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text.getString() + " at " + x + "," + y);
        return x + font.m_92852_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + "," + x2 + "," + y2);
    }
}
