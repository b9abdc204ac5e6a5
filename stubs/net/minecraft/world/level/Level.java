package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's level. */
public class Level {
    /**
     * Set by hand, and nothing advances it per tick here.
     */
    public long gameTime;
    private MinecraftServer server;
    private Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(MinecraftServer server) { this.server = server; }

    public MinecraftServer m_7654_() { return server; }
    public long m_46467_() { return gameTime; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void m_151523_(BlockEntity entity) { blockEntities.put(entity.m_58899_(), entity); }
}
