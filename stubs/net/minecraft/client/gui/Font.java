package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's font: lines 9 px high, every character 6 px wide. */
public class Font {
    public int f_93020_ = 9;

    public int m_92852_(Component text) { return 6 * text.getString().length(); }
}
