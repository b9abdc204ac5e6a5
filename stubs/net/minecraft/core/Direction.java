package net.minecraft.core;

/** Stand-in for Minecraft's directions, each a step along one axis. */
public enum Direction {
    UP(0, 1, 0), WEST(-1, 0, 0), EAST(1, 0, 0);

    int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
}
