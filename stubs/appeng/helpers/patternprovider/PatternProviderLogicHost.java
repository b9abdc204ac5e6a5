package appeng.helpers.patternprovider;

import java.util.Set;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for the block that holds AE2's pattern provider logic. */
public interface PatternProviderLogicHost {
    Set<Direction> getTargets();

    BlockEntity getBlockEntity();
}
