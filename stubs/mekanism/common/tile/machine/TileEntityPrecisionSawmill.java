package mekanism.common.tile.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Mekanism's precision sawmill block entity. */
public class TileEntityPrecisionSawmill extends BlockEntity {
    public TileEntityPrecisionSawmill(Level level, BlockPos pos) { super(level, pos); }
}
