package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Minecraft's player. */
public class Player {
    public AbstractContainerMenu f_36096_;
    private UUID uuid = UUID.randomUUID();

    public UUID m_20148_() { return uuid; }

    public void m_6915_() {
        f_36096_.removed(this);
        // Minecraft resets to the inventory menu, not null.
        f_36096_ = null;
    }
}
