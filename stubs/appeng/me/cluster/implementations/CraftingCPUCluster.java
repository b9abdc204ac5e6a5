package appeng.me.cluster.implementations;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.crafting.execution.CraftingCpuLogic;
import net.minecraft.world.level.Level;

/** Stand-in for AE2's crafting CPU. */
public class CraftingCPUCluster implements ICraftingCPU {
    public CraftingCpuLogic craftingLogic = new CraftingCpuLogic(this);
    private IGrid grid;
    private Level level;

    /**
     * AE2 builds this cluster from multiblock bounds; here grid and level are passed in.
     */
    public CraftingCPUCluster(IGrid grid, Level level) { this.grid = grid; this.level = level; }

    public IGrid getGrid() { return grid; }
    public Level getLevel() { return level; }

    public boolean isBusy() { return craftingLogic.getLastLink() != null; }
}
