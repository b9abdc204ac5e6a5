package com.ralreno.ae2craftingtime.neoeco;

import appeng.api.networking.IGrid;

/** Duck interface exposing the grid of a NEO ECO crafting CPU. */
public interface NeoEcoStatusCpu {
    /**
     * Satisfied by ECOCraftingCPU's own getGrid, which the contract check requires.
     */
    IGrid getGrid();
}
