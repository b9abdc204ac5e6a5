package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's block entity. */
public class BlockEntity {
    private Level level;
    private BlockPos pos;

    /**
     * Level is given at construction, where Minecraft sets it later.
     */
    public BlockEntity(Level level, BlockPos pos) { this.level = level; this.pos = pos; }

    public Level m_58904_() { return level; }
    public BlockPos m_58899_() { return pos; }
}
