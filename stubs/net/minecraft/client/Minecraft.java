package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's client. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Font f_91062_ = new Font();
    public Player f_91074_;

    public static final Minecraft m_91087_() { return INSTANCE; }
}
