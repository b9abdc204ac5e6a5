package net.pedroksl.advanced_ae.common.cluster;

import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingCPU;
import net.minecraft.world.level.Level;
import net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic;

/** Stand-in for Advanced AE's crafting CPU. */
public class AdvCraftingCPU implements ICraftingCPU {
    public AdvCraftingCPULogic craftingLogic = new AdvCraftingCPULogic(this);
    private IGrid grid;
    private Level level;

    public AdvCraftingCPU(IGrid grid, Level level) { this.grid = grid; this.level = level; }

    public IGrid getGrid() { return grid; }
    public Level getLevel() { return level; }

    public boolean isBusy() { return craftingLogic.getLastLink() != null; }
}
