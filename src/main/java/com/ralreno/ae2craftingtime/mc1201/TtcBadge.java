package com.ralreno.ae2craftingtime.mc1201;

import net.minecraft.client.gui.GuiGraphics;

/** The badge painted behind an estimate line. */
public final class TtcBadge {
    public static final int BACKGROUND = 0xC0203040;

    private TtcBadge() {}

    /** Fills the rectangle with its four corner pixels left out. */
    public static void fillRoundedRect(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.m_280509_(x1 + 1, y1, x2 - 1, y2, color);
        graphics.m_280509_(x1, y1 + 1, x2, y2 - 1, color);
    }
}
