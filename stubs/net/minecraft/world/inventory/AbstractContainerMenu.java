package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's container menu. */
public abstract class AbstractContainerMenu {
    public int f_38840_;

    protected AbstractContainerMenu(int containerId) { f_38840_ = containerId; }

    /**
     * Empty; vanilla returns carried stack.
     */
    public void removed(Player player) {}
}
