package net.minecraft.core;

/** Stand-in for Minecraft's block position. */
public record BlockPos(int x, int y, int z) {
    public BlockPos m_121945_(Direction direction) { return new BlockPos(x + direction.x, y + direction.y, z + direction.z); }
}
